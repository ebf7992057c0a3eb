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
 * Sends the emailed reset code; the server then emails a new password.
 */
public class PutForgotPasswordConfirmHandler extends AsyncTask<String, Void, String> {

    private String                            url;
    private PutForgotPasswordConfirmInterface putForgotPasswordConfirmInterface;
    private OkHttpClient                      client;
    private Response                          response;
    private static final String TAG = "PutForgotPasswordConfirmHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public PutForgotPasswordConfirmHandler(PutForgotPasswordConfirmInterface putForgotPasswordConfirmInterface) {

        this.url                               = Helper.baseUrl + "web.api/User/forgotPasswordConfirm";
        this.putForgotPasswordConfirmInterface = putForgotPasswordConfirmInterface;
        this.client                            = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            putForgotPasswordConfirmInterface.putForgotPasswordConfirmFinished(false);
        else {

            Log.e(TAG, result);

            putForgotPasswordConfirmInterface.putForgotPasswordConfirmFinished(response.isSuccessful());
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String code  = parameters[0];
        String email = parameters[1];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("code", code);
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
