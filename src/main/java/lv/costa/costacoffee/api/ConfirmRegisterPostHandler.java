/*
 * Posts a registration confirmation code as JSON to the User/confirm endpoint, adding the email
 * and phone read from Global. It then reports to its listener on the main thread whether the
 * server answered with a success status.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Global;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the confirmation code with the email and phone kept in Global from registration;
 * the server then emails the password.
 */
public class ConfirmRegisterPostHandler extends ApiHandler {

    private String                       url;
    private ConfirmRegisterPostInterface confirmRegisterPostInterface;


    public ConfirmRegisterPostHandler(ConfirmRegisterPostInterface confirmRegisterPostInterface) {

        this.url                          = Helper.baseUrl + "web.api/User/confirm";
        this.confirmRegisterPostInterface = confirmRegisterPostInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        // The value is false both when the call threw and when the server returned a non-success
        // status, so the listener cannot tell the two apart.
        confirmRegisterPostInterface.confirmRegisterPostFinished(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // This is the only execute argument used; execute must pass at least one string, or this
        // line throws ArrayIndexOutOfBoundsException.
        String code = parameters[0];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("code", code);
        requestBodyJson.addProperty("email", Global.getRegistrationEmail());
        requestBodyJson.addProperty("phone", Global.getRegistrationPhone());
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .post(body)
                .build());
    }
}
