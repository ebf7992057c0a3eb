/*
 * Callback through which both coupon adapters hand a tapped coupon to their host.
 */
package lv.costa.costacoffee.activities.main.fragments.bonus;

import lv.costa.costacoffee.gson.Coupon;

public interface CouponInterface {
    void couponClicked(Coupon coupon);
}
