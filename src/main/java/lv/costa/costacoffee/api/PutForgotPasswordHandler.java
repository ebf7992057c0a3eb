/*
 * Sends a PUT with only the email as JSON to forgotPassword, with no token. It passes the success
 * flag to the listener and stores nothing.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Asks the server to email a password reset code.
 */
public class PutForgotPasswordHandler extends ApiHandler {

    private String                     url;
    private PutForgotPasswordInterface putForgotPasswordInterface;


    public PutForgotPasswordHandler(PutForgotPasswordInterface putForgotPasswordInterface) {

        this.url                        = Helper.baseUrl + "web.api/User/forgotPassword";
        this.putForgotPasswordInterface = putForgotPasswordInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        putForgotPasswordInterface.putForgotPasswordFinished(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // The single execute argument is the email; it becomes the body's only field.
        String email = parameters[0];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("email", email);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .put(body)
                .build());
    }
}
