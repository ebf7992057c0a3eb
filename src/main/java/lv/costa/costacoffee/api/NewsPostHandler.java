/*
 * Sends a POST with an empty JSON object to the publication list endpoint, with a Bearer token if
 * one is given. On success it saves the parsed Publications through Data, then reports the
 * outcome.
 */
package lv.costa.costacoffee.api;

import com.google.gson.Gson;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Publications;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Loads the publications and saves them through Data. The token is optional.
 */
public class NewsPostHandler extends ApiHandler {

    private String            url;
    private NewsPostInterface newsPostInterface;


    public NewsPostHandler(NewsPostInterface newsPostInterface) {

        this.url               = Helper.baseUrl + "web.api/Publication/list";
        this.newsPostInterface = newsPostInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        boolean success = succeeded(result);

        if (success)
            Data.savePublications(new Gson().fromJson(result, Publications.class));

        newsPostInterface.newsPostFinished(success);

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // Called with no argument when no user is logged in yet.
        String token = parameters.length > 0 ? parameters[0] : null;

        // The request body is always the literal empty object; the only per-call difference is the
        // optional header.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, "{}"));

        // With no token, the request has no Authorization header at all rather than an empty
        // Bearer value.
        if (token != null)
            builder.header("Authorization", "Bearer " + token);

        return call(builder.build());
    }
}
