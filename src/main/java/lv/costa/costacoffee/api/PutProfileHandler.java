package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Profile;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the profile JSON and saves the profile the server returns through Data.
 */
public class PutProfileHandler extends AsyncTask<String, Void, String> {

    private String              url;
    private PutProfileInterface putProfileInterface;
    private OkHttpClient        client;
    private Response            response;
    private static final String TAG = "PutProfileHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public PutProfileHandler(PutProfileInterface putProfileInterface) {

        this.url                 = Helper.baseUrl + "web.api/User/profile";
        this.putProfileInterface = putProfileInterface;
        this.client              = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            putProfileInterface.putProfileFinished(false);
        else {

            Log.e(TAG, result);

            if (response.isSuccessful()) {

                Gson gson = new Gson();
                Data.saveProfile(gson.fromJson(result, Profile.class));

                putProfileInterface.putProfileFinished(true);
            }
            else
                putProfileInterface.putProfileFinished(false);
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token       = parameters[0];
        String profileJson = parameters[1];

        RequestBody body = RequestBody.create(JSON, profileJson);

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
