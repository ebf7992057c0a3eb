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
 * Deletes the user's profile; the server asks for the password again.
 */
public class DeleteProfileHandler extends AsyncTask<String, Void, String> {

    private String                 url;
    private DeleteProfileInterface deleteProfileInterface;
    private OkHttpClient           client;
    private Response               response;
    private static final String TAG = "DeleteProfileHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public DeleteProfileHandler(DeleteProfileInterface deleteProfileInterface) {

        this.url                    = Helper.baseUrl + "web.api/User/profile";
        this.deleteProfileInterface = deleteProfileInterface;
        this.client                 = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            deleteProfileInterface.profileDeleted(false);
        else {

            Log.e(TAG, result);

            deleteProfileInterface.profileDeleted(response.isSuccessful());
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token    = parameters[0];
        String password = parameters[1];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("password", password);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .delete(body)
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
