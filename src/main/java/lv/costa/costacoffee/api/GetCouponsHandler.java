/*
 * Fetches the coupon list with a Bearer token. On the main thread it splits the list into active
 * coupons and history, saves both through Data, and only then tells its listener. On failure
 * nothing is saved and the listener gets false.
 */
package lv.costa.costacoffee.api;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import lv.costa.costacoffee.data.Data;
import lv.costa.costacoffee.gson.Coupon;
import lv.costa.costacoffee.gson.Coupons;
import lv.costa.costacoffee.helper.Helper;

import okhttp3.Request;

/**
 * Loads the user's coupons and saves the active ones and the history (used or expired)
 * separately through Data.
 */
public class GetCouponsHandler extends ApiHandler {

    private String              url;
    private GetCouponsInterface getCouponsInterface;


    public GetCouponsHandler(GetCouponsInterface getCouponsInterface) {

        this.url                 = Helper.baseUrl + "web.api/Coupon/list";
        this.getCouponsInterface = getCouponsInterface;
    }

    @Override
    protected void onPostExecute(String result) {

        boolean success = succeeded(result);

        if (success) {

            // The body is parsed only after succeeded returned true, so result is not null here.
            Coupons coupons = new Gson().fromJson(result, Coupons.class);
            List<Coupon> active  = new ArrayList<>();
            List<Coupon> history = new ArrayList<>();

            // Each coupon goes into exactly one list. For example, with three coupons (one used,
            // one past its date, one neither), history gets two and active gets one.
            for (Coupon coupon : coupons.getCoupons()) {

                // A coupon past its date counts as expired even if the server has not marked it.
                if (Helper.compareStringDateToToday(coupon.getExpired()))
                    coupon.setIsExpired(true);

                if (coupon.isUsed() || coupon.isExpired())
                    history.add(coupon);
                else
                    active.add(coupon);
            }

            // The parsed object is reused to hold the active list, and a new Coupons wraps the
            // history, so the two are saved as separate objects.
            Coupons expiredCoupons = new Coupons();
            expiredCoupons.setCoupons(history);
            coupons.setCoupons(active);

            Data.saveCoupons(coupons);
            Data.saveExpiredCoupons(expiredCoupons);
        }

        // Runs after saving, so a listener that reads Data on success sees the new lists.
        getCouponsInterface.getCouponsFinished(success);

        super.onPostExecute(result);
    }


    @Override
    protected String doInBackground(String... parameters) {

        String token = parameters[0];

        return call(new Request.Builder()
                .url(url)
                .header("Authorization", "Bearer " + token)
                .get()
                .build());
    }
}
