/*
 * Receives whether the coupons were loaded and saved.
 */
package lv.costa.costacoffee.api;

public interface GetCouponsInterface {

    public void getCouponsFinished(boolean success);
}
