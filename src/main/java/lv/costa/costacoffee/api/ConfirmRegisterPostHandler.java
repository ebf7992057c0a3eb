package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the confirmation code with the email and phone kept in Global from registration;
 * the server then emails the password.
 */
public class ConfirmRegisterPostHandler extends AsyncTask<String, Void, String> {

    private String                       url;
    private ConfirmRegisterPostInterface confirmRegisterPostInterface;
    private OkHttpClient                 client;
    private Response                     response;
    private static final String TAG = "ConfirmRegisterPostHandler";
    private static final MediaType JSON
            = MediaType.get("application/json; charset=utf-8");


    public ConfirmRegisterPostHandler(ConfirmRegisterPostInterface confirmRegisterPostInterface) {

        this.url                          = Helper.baseUrl + "web.api/User/confirm";
        this.confirmRegisterPostInterface = confirmRegisterPostInterface;
        this.client                       = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            confirmRegisterPostInterface.confirmRegisterPostFinished(false);
        else {

            Log.e(TAG, result);

            confirmRegisterPostInterface.confirmRegisterPostFinished(response.isSuccessful());
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String code = parameters[0];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("code", code);
        requestBodyJson.addProperty("email", Global.getRegistrationEmail());
        requestBodyJson.addProperty("phone", Global.getRegistrationPhone());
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
