/*
 * Gson model of one coupon as the server sends it. Only the expired flag can be changed after
 * parsing.
 */
package lv.costa.costacoffee.gson;

public class Coupon {

    private String  id;
    private String  name;
    /**
     * Expiry date as "dd-MM-yyyy".
     */
    private String  expired;
    /**
     * Held apart from the expired date text; setIsExpired lets code override the parsed value.
     */
    private boolean isExpired;
    private boolean isUsed;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExpired() {
        return expired;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setIsExpired(boolean isExpired) {
        this.isExpired = isExpired;
    }

    public boolean isUsed() {
        return isUsed;
    }
}
