/*
 * Sends a PUT with the reset code and the email as JSON to forgotPasswordConfirm, with no
 * authorization header. It tells the listener whether the server returned a success status and
 * stores nothing locally.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the emailed reset code; the server then emails a new password.
 */
public class PutForgotPasswordConfirmHandler extends ApiHandler {

    private String                            url;
    private PutForgotPasswordConfirmInterface putForgotPasswordConfirmInterface;


    public PutForgotPasswordConfirmHandler(PutForgotPasswordConfirmInterface putForgotPasswordConfirmInterface) {

        this.url                               = Helper.baseUrl + "web.api/User/forgotPasswordConfirm";
        this.putForgotPasswordConfirmInterface = putForgotPasswordConfirmInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        putForgotPasswordConfirmInterface.putForgotPasswordConfirmFinished(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // execute must pass the code first and the email second; a missing argument throws
        // ArrayIndexOutOfBoundsException.
        String code  = parameters[0];
        String email = parameters[1];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("code", code);
        requestBodyJson.addProperty("email", email);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .put(body)
                .build());
    }
}
