/*
 * Posts the email, password and hint as JSON to the login endpoint. A success body is parsed into
 * SessionData and saved through Data before the listener hears the outcome, so the session is
 * stored by the time the listener reacts.
 */
package lv.costa.costacoffee.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.SessionData;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Logs in with email, password and hint and saves the session token through Data.
 */
public class LoginPostHandler extends ApiHandler {

    private String             url;
    private LoginPostInterface loginPostInterface;


    public LoginPostHandler(LoginPostInterface loginPostInterface) {

        this.url                = Helper.baseUrl + "web.api/User/login";
        this.loginPostInterface = loginPostInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        boolean success = succeeded(result);

        if (success)
            Data.saveSessionData(new Gson().fromJson(result, SessionData.class));

        loginPostInterface.loginPostFinished(success);

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // execute needs three strings in this order: email, password, hint. Passing fewer throws
        // ArrayIndexOutOfBoundsException.
        String email    = parameters[0];
        String password = parameters[1];
        String hint     = parameters[2];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("email", email);
        requestBodyJson.addProperty("password", password);
        requestBodyJson.addProperty("hint", hint);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        return call(new Request.Builder()
                .url(url)
                .post(body)
                .build());
    }
}
