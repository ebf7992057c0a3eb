/*
 * Sends an authorized DELETE with a JSON body to the User/profile endpoint and tells its listener
 * whether the server accepted it.
 */
package lv.costa.costacoffee.api;

import com.google.gson.JsonObject;

import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Deletes the user's profile; the server asks for the password again.
 */
public class DeleteProfileHandler extends ApiHandler {

    private String                 url;
    private DeleteProfileInterface deleteProfileInterface;


    public DeleteProfileHandler(DeleteProfileInterface deleteProfileInterface) {

        this.url                    = Helper.baseUrl + "web.api/User/profile";
        this.deleteProfileInterface = deleteProfileInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        deleteProfileInterface.profileDeleted(succeeded(result));

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // execute must get both strings, the token first and the password second. The token goes
        // only into the Bearer header, and the password goes only into the body.
        String token    = parameters[0];
        String password = parameters[1];

        JsonObject requestBodyJson = new JsonObject();
        requestBodyJson.addProperty("password", password);
        RequestBody body = RequestBody.create(JSON, requestBodyJson.toString());

        // OkHttp's delete(RequestBody) lets this DELETE carry a body; GetProfileHandler sends its
        // GET to the same URL.
        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .delete(body)
                .build());
    }
}
