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
 * Sends the emailed code with the new password to finish a password change.
 */
public class PutPasswordChangeConfirmHandler extends AsyncTask<String, Void, String> {

    private String                            url;
    private PutPasswordChangeConfirmInterface putPasswordChangeConfirmInterface;
    private OkHttpClient                      client;
    private Response                          response;
    private static final String TAG = "PutPasswordChangeConfirmHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public PutPasswordChangeConfirmHandler(PutPasswordChangeConfirmInterface putPasswordChangeConfirmInterface) {

        this.url                               = Helper.baseUrl + "web.api/User/passwordChangeConfirm";
        this.putPasswordChangeConfirmInterface = putPasswordChangeConfirmInterface;
        this.client                            = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            putPasswordChangeConfirmInterface.putPasswordChangeConfirmFinished(false);
        else {

            Log.e(TAG, result);

            putPasswordChangeConfirmInterface.putPasswordChangeConfirmFinished(response.isSuccessful());
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token       = parameters[0];
        String code        = parameters[1];
        String newPassword = parameters[2];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("code", code);
        requestBodyJson.addProperty("newPassword", newPassword);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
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
