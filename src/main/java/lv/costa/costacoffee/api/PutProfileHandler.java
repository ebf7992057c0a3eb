/*
 * PUTs a profile JSON string, built by the caller, to the user's profile endpoint with a bearer
 * token. On success the response body is parsed as a Profile and stored through Data before the
 * callback runs. A listener that reads Data when told of success therefore gets the profile the
 * server returned.
 */
package lv.costa.costacoffee.api;

import com.google.gson.Gson;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Profile;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the profile JSON and saves the profile the server returns through Data.
 */
public class PutProfileHandler extends ApiHandler {

    private String              url;
    private PutProfileInterface putProfileInterface;


    public PutProfileHandler(PutProfileInterface putProfileInterface) {

        this.url                 = Helper.baseUrl + "web.api/User/profile";
        this.putProfileInterface = putProfileInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        boolean success = succeeded(result);

        // On failure nothing is parsed or saved, so the stored profile stays as it was.
        if (success)
            Data.saveProfile(new Gson().fromJson(result, Profile.class));

        putProfileInterface.putProfileFinished(success);

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token       = parameters[0];
        // Sent exactly as given; the handler neither builds nor checks the JSON.
        String profileJson = parameters[1];

        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .put(RequestBody.create(JSON, profileJson))
                .build());
    }
}
