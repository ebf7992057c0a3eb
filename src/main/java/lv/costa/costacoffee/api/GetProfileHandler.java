/*
 * Fetches the profile with a Bearer-token GET, parses the body into Profile with Gson and saves it
 * through Data. After that it reports the success flag to its listener.
 */
package lv.costa.costacoffee.api;

import com.google.gson.Gson;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Profile;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;

/**
 * Loads the user's profile with the session token and saves it through Data.
 */
public class GetProfileHandler extends ApiHandler {

    private String              url;
    private GetProfileInterface getProfileInterface;


    public GetProfileHandler(GetProfileInterface getProfileInterface) {

        this.url                 = Helper.baseUrl + "web.api/User/profile";
        this.getProfileInterface = getProfileInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        boolean success = succeeded(result);

        // Only a successful answer is parsed, so an error body is never handed to
        // Data.saveProfile.
        if (success)
            Data.saveProfile(new Gson().fromJson(result, Profile.class));

        getProfileInterface.getProfileFinished(success);

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // The first execute argument is the session token; this call uses no other arguments.
        String token = parameters[0];

        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build());
    }
}
