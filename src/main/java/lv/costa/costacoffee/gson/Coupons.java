/*
 * Gson wrapper for the coupon list; setCoupons can replace the list after parsing.
 */
package lv.costa.costacoffee.gson;

import java.util.List;

public class Coupons {

    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }
}
