/*
 * Sends a PUT with the code and the new password to passwordChangeConfirm, authorized with a
 * Bearer session token. It reports the success flag to its listener and stores nothing locally.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the emailed code with the new password to finish a password change.
 */
public class PutPasswordChangeConfirmHandler extends ApiHandler {

    private String                            url;
    private PutPasswordChangeConfirmInterface putPasswordChangeConfirmInterface;


    public PutPasswordChangeConfirmHandler(PutPasswordChangeConfirmInterface putPasswordChangeConfirmInterface) {

        this.url                               = Helper.baseUrl + "web.api/User/passwordChangeConfirm";
        this.putPasswordChangeConfirmInterface = putPasswordChangeConfirmInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        putPasswordChangeConfirmInterface.putPasswordChangeConfirmFinished(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // execute needs the token, code and new password in this order. The token goes into the
        // header, and the other two go into the body under "code" and "newPassword".
        String token       = parameters[0];
        String code        = parameters[1];
        String newPassword = parameters[2];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("code", code);
        requestBodyJson.addProperty("newPassword", newPassword);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .put(body)
                .build());
    }
}
