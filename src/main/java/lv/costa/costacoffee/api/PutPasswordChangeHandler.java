/*
 * Sends a PUT to the user's passwordChange endpoint with the current password in a JSON body,
 * authorised by a bearer token. doInBackground builds and sends the request. onPostExecute runs
 * the result string through the inherited succeeded check, hands the outcome to the callback, and
 * then calls the superclass's own post-execute step.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Starts a password change with the current password; the server emails a code.
 */
public class PutPasswordChangeHandler extends ApiHandler {

    private String                     url;
    private PutPasswordChangeInterface putPasswordChangeInterface;


    public PutPasswordChangeHandler(PutPasswordChangeInterface putPasswordChangeInterface) {

        this.url                        = Helper.baseUrl + "web.api/User/passwordChange";
        this.putPasswordChangeInterface = putPasswordChangeInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        // The callback hears the outcome before super.onPostExecute runs.
        putPasswordChangeInterface.putPasswordChangeFinished(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // Parameters arrive as token then password; fewer than two throws
        // ArrayIndexOutOfBoundsException.
        String token    = parameters[0];
        String password = parameters[1];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("password", password);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .put(body)
                .build());
    }
}
