package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Asks the server to email a password reset code.
 */
public class PutForgotPasswordHandler extends AsyncTask<String, Void, String> {

    private String                     url;
    private PutForgotPasswordInterface putForgotPasswordInterface;
    private OkHttpClient               client;
    private Response                   response;
    private static final String TAG = "PutForgotPasswordHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public PutForgotPasswordHandler(PutForgotPasswordInterface putForgotPasswordInterface) {

        this.url                        = Helper.baseUrl + "web.api/User/forgotPassword";
        this.putForgotPasswordInterface = putForgotPasswordInterface;
        this.client                     = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            putForgotPasswordInterface.putForgotPasswordFinished(false);
        else {

            Log.e(TAG, result);

            putForgotPasswordInterface.putForgotPasswordFinished(response.isSuccessful());
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String email = parameters[0];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("email", email);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        Request request = new Request.Builder()
                .url(url)
                .put(body)
                .build();

        Log.e(TAG, request.toString());

        try {

            response = client.newCall(request).execute();

            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
