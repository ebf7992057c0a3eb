/*
 * Sends a PUT with the device push token as JSON to notificationToken, authorized with the session
 * token, and reports the success flag to its listener.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Registers the device's push token for the session.
 */
public class PutNotificationTokenHandler extends ApiHandler {

    private String                   url;
    private PutNotificationInterface putNotificationInterface;


    public PutNotificationTokenHandler(PutNotificationInterface putNotificationInterface) {

        this.url                      = Helper.baseUrl + "web.api/User/notificationToken";
        this.putNotificationInterface = putNotificationInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        putNotificationInterface.putNotificationFinished(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // The call uses two different tokens. The session token is used only for the Authorization
        // header, and the push token is what gets sent, under the JSON key "token".
        String token     = parameters[0];
        String pushToken = parameters[1];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("token", pushToken);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .put(body)
                .build());
    }
}
