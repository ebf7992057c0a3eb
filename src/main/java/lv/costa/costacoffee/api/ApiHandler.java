package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * What the club's API handlers share, in the way of RegisterPostHandler: each handler builds its
 * own client with 30 second connect, write and read limits, sends one request in the background
 * and reports on the main thread.
 */
abstract class ApiHandler extends AsyncTask<String, Void, String> {

    static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final String       tag    = getClass().getSimpleName();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    /**
     * Set by call in the background and read in onPostExecute; stays null when the call throws.
     */
    private Response response;

    /**
     * Sends the request and returns the body, which can only be read once; null when nothing
     * answered.
     */
    protected String call(Request request) {

        Log.e(tag, request.toString());

        try {

            response = client.newCall(request).execute();

            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * True when the server answered the call with a success status.
     */
    protected boolean succeeded(String result) {

        if (response == null || result == null)
            return false;

        Log.e(tag, result);

        return response.isSuccessful();
    }
}
