/*
 * Fetches the store list with a GET that has no authorization header. It parses the body into
 * Stores and saves it through Data, then tells the listener whether the call succeeded.
 */
package lv.costa.costacoffee.api;

import com.google.gson.Gson;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Stores;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;

/**
 * Loads the store list and saves it through Data.
 */
public class GetStoresHandler extends ApiHandler {

    private String             url;
    private GetStoresInterface getStoresInterface;


    public GetStoresHandler(GetStoresInterface getStoresInterface) {

        this.url                = Helper.baseUrl + "web.api/Store/list";
        this.getStoresInterface = getStoresInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        boolean success = succeeded(result);

        // Data.saveStores is not called on failure, so a failed call never writes anything.
        if (success)
            Data.saveStores(new Gson().fromJson(result, Stores.class));

        getStoresInterface.getStoresFinished(success);

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        // The request needs no execute arguments, and parameters is ignored.
        return call(new Request.Builder()
                .url(url)
                .get()
                .build());
    }
}
