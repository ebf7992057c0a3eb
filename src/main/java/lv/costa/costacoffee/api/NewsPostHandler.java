package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Publications;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Loads the publications and saves them through Data. The token is optional.
 */
public class NewsPostHandler extends AsyncTask<String, Void, String> {

    private String            url;
    private NewsPostInterface newsPostInterface;
    private OkHttpClient      client;
    private Response          response;
    private static final String TAG = "NewsPostHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public NewsPostHandler(NewsPostInterface newsPostInterface) {

        this.url               = Helper.baseUrl + "web.api/Publication/list";
        this.newsPostInterface = newsPostInterface;
        this.client            = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            newsPostInterface.newsPostFinished(false);
        else {

            Log.e(TAG, result);

            if (response.isSuccessful()) {

                Gson gson = new Gson();
                Data.savePublications(gson.fromJson(result, Publications.class));

                newsPostInterface.newsPostFinished(true);
            }
            else
                newsPostInterface.newsPostFinished(false);
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // Called with no argument when no user is logged in yet.
        String token = parameters.length > 0 ? parameters[0] : null;

        RequestBody body = RequestBody.create(JSON, "{}");

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        if (token != null)
            builder.header("Authorization", "Bearer " + token);

        Request request = builder.build();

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
