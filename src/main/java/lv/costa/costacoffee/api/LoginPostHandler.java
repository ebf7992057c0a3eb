package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.SessionData;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Logs in with email, password and hint and saves the session token through Data.
 */
public class LoginPostHandler extends AsyncTask<String, Void, String> {

    private String             url;
    private LoginPostInterface loginPostInterface;
    private OkHttpClient       client;
    private Response           response;
    private static final String TAG = "LoginPostHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public LoginPostHandler(LoginPostInterface loginPostInterface) {

        this.url                = Helper.baseUrl + "web.api/User/login";
        this.loginPostInterface = loginPostInterface;
        this.client             = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            loginPostInterface.loginPostFinished(false);
        else {

            Log.e(TAG, result);

            if (response.isSuccessful()) {

                Gson gson = new Gson();
                Data.saveSessionData(gson.fromJson(result, SessionData.class));

                loginPostInterface.loginPostFinished(true);
            }
            else
                loginPostInterface.loginPostFinished(false);
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String email    = parameters[0];
        String password = parameters[1];
        String hint     = parameters[2];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("email", email);
        requestBodyJson.addProperty("password", password);
        requestBodyJson.addProperty("hint", hint);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        Request request = new Request.Builder()
                .url(url)
                .post(body)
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
