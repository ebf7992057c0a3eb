package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Stores;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the store list and saves it through Data.
 */
public class GetStoresHandler extends AsyncTask<String, Void, String> {

    private String             url;
    private GetStoresInterface getStoresInterface;
    private OkHttpClient       client;
    private Response           response;
    private static final String TAG = "GetStoresHandler";


    public GetStoresHandler(GetStoresInterface getStoresInterface) {

        this.url                = Helper.baseUrl + "web.api/Store/list";
        this.getStoresInterface = getStoresInterface;
        this.client             = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            getStoresInterface.getStoresFinished(false);
        else {

            Log.e(TAG, result);

            if (response.isSuccessful()) {

                Gson gson = new Gson();
                Data.saveStores(gson.fromJson(result, Stores.class));

                getStoresInterface.getStoresFinished(true);
            }
            else
                getStoresInterface.getStoresFinished(false);
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        Request request = new Request.Builder()
                .url(url)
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
