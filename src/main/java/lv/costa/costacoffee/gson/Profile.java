/*
 * Holds a user profile as plain fields with getters and setters, read from and written to JSON by
 * Gson; Data stores it under "profile". Gson maps JSON keys to these field names directly, so
 * renaming a field changes the stored and exchanged format. A key missing from the JSON leaves its
 * field at false, 0 or null.
 */
package lv.costa.costacoffee.gson;

public class Profile {

    private boolean isVip;
    private boolean isMale;
    /**
     * The three birthday fields have the same names as the keys RegisterPostHandler sends.
     */
    private int     birthdayOnDay;
    private int     birthdayOnMonth;
    private int     birthdayOnYear;
    private String  cardNo;
    private boolean isSubscribed;
    /**
     * This is an int, so a balance absent from the JSON reads as 0 rather than as missing.
     */
    private int     coffeeBalance;
    private String  id;
    private String  email;
    private String  phone;

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean male) {
        isMale = male;
    }

    public int getBirthdayOnDay() {
        return birthdayOnDay;
    }

    public void setBirthdayOnDay(int birthdayOnDay) {
        this.birthdayOnDay = birthdayOnDay;
    }

    public int getBirthdayOnMonth() {
        return birthdayOnMonth;
    }

    public void setBirthdayOnMonth(int birthdayOnMonth) {
        this.birthdayOnMonth = birthdayOnMonth;
    }

    public int getBirthdayOnYear() {
        return birthdayOnYear;
    }

    public void setBirthdayOnYear(int birthdayOnYear) {
        this.birthdayOnYear = birthdayOnYear;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public int getCoffeeBalance() {
        return coffeeBalance;
    }

    public void setCoffeeBalance(int coffeeBalance) {
        this.coffeeBalance = coffeeBalance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }
}
