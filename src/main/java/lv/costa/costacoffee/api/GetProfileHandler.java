package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Profile;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the user's profile with the session token and saves it through Data.
 */
public class GetProfileHandler extends AsyncTask<String, Void, String> {

    private String              url;
    private GetProfileInterface getProfileInterface;
    private OkHttpClient        client;
    private Response            response;
    private static final String TAG = "GetProfileHandler";


    public GetProfileHandler(GetProfileInterface getProfileInterface) {

        this.url                 = Helper.baseUrl + "web.api/User/profile";
        this.getProfileInterface = getProfileInterface;
        this.client              = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            getProfileInterface.getProfileFinished(false);
        else {

            Log.e(TAG, result);

            if (response.isSuccessful()) {

                Gson gson = new Gson();
                Data.saveProfile(gson.fromJson(result, Profile.class));

                getProfileInterface.getProfileFinished(true);
            }
            else
                getProfileInterface.getProfileFinished(false);
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token = parameters[0];

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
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
