/*
 * Sends a user registration to the server and reports the result through RegisterPostInterface.
 * The caller passes eleven strings to execute, and doInBackground builds a JSON body from them. It
 * posts that body to the registration URL on a worker thread and returns the response body,
 * keeping the response itself in a field. onPostExecute then runs on the main thread, reads that
 * field together with the body, and calls registerPostFinished exactly once with a success flag
 * and an error text.
 */
package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.gson.ErrorMessage;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RegisterPostHandler extends AsyncTask<String, Void, String> {

    private String             url;
    private RegisterPostInterface    registerPostInterface;
    private OkHttpClient       client;
    /**
     * Written by doInBackground and read by onPostExecute; it stays null when execute throws,
     * which onPostExecute treats as failure.
     */
    private Response           response;
    private static final String TAG = "RegisterPostHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public RegisterPostHandler(RegisterPostInterface registerPostInterface) {

        this.url                    = Helper.baseUrl + "web.api/User/registration";
        this.registerPostInterface = registerPostInterface;
        // Connecting, writing and reading each time out separately after 30 seconds, so a stalled
        // request ends in an IOException and a failure callback.
        this.client         = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        // A null response or body means the request never completed, so failure is reported with
        // an empty message.
        if (response == null || result == null)
            registerPostInterface.registerPostFinished(false, "");
        else {

            Log.e(TAG, result);

            // isSuccessful is true only for status codes 200 to 299; any other code goes through
            // the error handling below.
            if (response.isSuccessful())
                registerPostInterface.registerPostFinished(true, "");
            else {

                //Treat this error like a successful registration.
                if (result.contains("Reģistrācija netika pabeigta, atkārtojiet reģistrāciju"))
                    registerPostInterface.registerPostFinished(true, "");
                else {

                    // A failed response that is not the known message is parsed as an
                    // ErrorMessage; a body that is not that JSON shape gives an empty message.
                    Gson gson         = new Gson();
                    ErrorMessage error = null;
                    try {
                        // An empty body makes Gson return null rather than throw, and the null
                        // check below turns that into an empty message.
                        error = gson.fromJson(result, ErrorMessage.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    registerPostInterface.registerPostFinished(false, error != null ? error.getError() : "");
                }
            }
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // Parameters must come in this order; fewer than eleven throws
        // ArrayIndexOutOfBoundsException. Day, month, year, isMale and isSubscribed go into the
        // JSON unquoted, so each must already be a JSON literal such as "7" or "true".
        String birthdayDay   = parameters[0];
        String birthdayMonth = parameters[1];
        String birthdayYear  = parameters[2];
        String isMale        = parameters[3];
        String email         = parameters[4];
        String phone         = parameters[5];
        String isSubscribed  = parameters[6];
        String fbAccToken    = parameters[7];
        String fbUserId      = parameters[8];
        String googleAccToken = parameters[9];
        String googleUserId   = parameters[10];

        // Email and phone are wrapped in quotes. The Facebook pair is added only when fbUserId is
        // not null, and the Google pair only when googleUserId is not null, so both pairs can
        // appear together.
        String requestBodyJson = "{"+
                        "\"birthdayOnDay\": "   + birthdayDay                + ","+
                        "\"birthdayOnMonth\": " + birthdayMonth              + ","+
                        "\"birthdayOnYear\": "  + birthdayYear               + ","+
                        "\"isMale\": "          + isMale                     + ","+
                        "\"email\": "    + "\"" + email         + "\","+
                        "\"phone\": "    + "\"" + phone         + "\","+
                        "\"isSubscribed\": "    + isSubscribed                + ","+
                        (fbUserId != null? ("\"facebookAccessToken\": "+ "\"" + fbAccToken + "\","+
                                 "\"facebookUserId\": "     + "\"" + fbUserId   + "\","):"")+
                        (googleUserId != null? ("\"googleAccessToken\": "+ "\"" + googleAccToken + "\","+
                                 "\"googleUserId\": "     + "\"" + googleUserId + "\","):"")+
                    "}";
        RequestBody body = RequestBody.create(JSON, requestBodyJson);

        Request request  = new Request.Builder()
                .url(url)
                .post(body)
                .build();


        Log.e(TAG, request.toString());

        try {

            // execute blocks this worker thread until the server answers. A non-2xx status still
            // returns normally; only network or timeout failures throw.
            response = client.newCall(request).execute();

            // string reads the whole body into memory and closes it.
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Null reaches onPostExecute, which takes the failure branch.
        return null;
    }
}
