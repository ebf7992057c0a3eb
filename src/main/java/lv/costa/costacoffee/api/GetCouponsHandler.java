package lv.costa.costacoffee.api;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Coupon;
import lv.costa.costacoffee.gson.Coupons;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the user's coupons and saves the active ones and the history (used or expired)
 * separately through Data.
 */
public class GetCouponsHandler extends AsyncTask<String, Void, String> {

    private String              url;
    private GetCouponsInterface getCouponsInterface;
    private OkHttpClient        client;
    private Response            response;
    private static final String TAG = "GetCouponsHandler";


    public GetCouponsHandler(GetCouponsInterface getCouponsInterface) {

        this.url                 = Helper.baseUrl + "web.api/Coupon/list";
        this.getCouponsInterface = getCouponsInterface;
        this.client              = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected void onPostExecute(String result) {

        if (response == null || result == null)
            getCouponsInterface.getCouponsFinished(false);
        else {

            Log.e(TAG, result);

            if (response.isSuccessful()) {

                Gson gson = new Gson();
                Coupons coupons = gson.fromJson(result, Coupons.class);
                List<Coupon> active  = new ArrayList<>();
                List<Coupon> history = new ArrayList<>();

                for (Coupon coupon : coupons.getCoupons()) {

                    // A coupon past its date counts as expired even if the server has not marked it.
                    if (Helper.compareStringDateToToday(coupon.getExpired()))
                        coupon.setIsExpired(true);

                    if (coupon.isUsed() || coupon.isExpired())
                        history.add(coupon);
                    else
                        active.add(coupon);
                }

                Coupons expiredCoupons = new Coupons();
                expiredCoupons.setCoupons(history);
                coupons.setCoupons(active);

                Data.saveCoupons(coupons);
                Data.saveExpiredCoupons(expiredCoupons);

                getCouponsInterface.getCouponsFinished(true);
            }
            else
                getCouponsInterface.getCouponsFinished(false);
        }

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token = parameters[0];

        Request request = new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build();

        Log.e(TAG, request.toString());

        try {

            response = client.newCall(request).execute();

            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
