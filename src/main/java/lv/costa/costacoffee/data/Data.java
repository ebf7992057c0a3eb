/*
 * Persists app state as JSON strings in the shared preferences set through Global, with one save
 * and one get method per kind of data. Each save serializes with Gson and writes under a fixed
 * key. Each get reads that key and deserializes it, returning null when nothing was stored.
 * Global.setSharedPreferences must run before any method here, because every method uses that
 * instance directly.
 */
package lv.costa.costacoffee.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import lv.costa.costacoffee.gson.Coupons;
import lv.costa.costacoffee.gson.LoginDetails;
import lv.costa.costacoffee.gson.Profile;
import lv.costa.costacoffee.gson.Publications;
import lv.costa.costacoffee.gson.SessionData;
import lv.costa.costacoffee.gson.Stores;
import lv.costa.costacoffee.helper.Global;

public class Data {

    // SharedPreferences

    public static SessionData getSessionData() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        // Gson returns null for a null string, so a missing key yields null instead of an
        // exception.
        return gson.fromJson(sharedPreferences.getString("sessionData", null), SessionData.class);
    }

    public static void saveSessionData(SessionData sessionData) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        // Saving null stores the text "null", which reads back as null; Helper.logOut relies on
        // this to clear entries.
        String sessionDataString = gson.toJson(sessionData);
        editor.putString("sessionData", sessionDataString);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        editor.apply();
    }

    public static Publications getPublications() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        return gson.fromJson(sharedPreferences.getString("publications", null), Publications.class);
    }

    public static void savePublications(Publications publications) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String publicationsString = gson.toJson(publications);
        editor.putString("publications", publicationsString);
        editor.apply();
    }

    public static Stores getStores() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        return gson.fromJson(sharedPreferences.getString("stores", null), Stores.class);
    }

    public static void saveStores(Stores stores) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String storesString = gson.toJson(stores);
        editor.putString("stores", storesString);
        editor.apply();
    }

    public static Profile getProfile() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        return gson.fromJson(sharedPreferences.getString("profile", null), Profile.class);
    }

    public static void saveProfile(Profile profile) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String profileString = gson.toJson(profile);
        editor.putString("profile", profileString);
        editor.apply();
    }

    public static Coupons getCoupons() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        return gson.fromJson(sharedPreferences.getString("coupons", null), Coupons.class);
    }

    public static void saveCoupons(Coupons coupons) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String couponsString = gson.toJson(coupons);
        editor.putString("coupons", couponsString);
        editor.apply();
    }


    public static Coupons getExpiredCoupons() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        // This key is spelled with a capital E and differs from "coupons", so expired and current
        // coupons are kept apart even though they share the Coupons type.
        return gson.fromJson(sharedPreferences.getString("ExpiredCoupons", null), Coupons.class);
    }

    public static void saveExpiredCoupons(Coupons coupons) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String couponsString = gson.toJson(coupons);
        editor.putString("ExpiredCoupons", couponsString);
        editor.apply();
    }


    public static String getFirstTime() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        // Read under the key "firstime"; changing that spelling would make values already stored
        // unreadable.
        return gson.fromJson(sharedPreferences.getString("firstime", null), String.class);

    }

    public static void saveFirstTime(String firstTime) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        // The string is stored as JSON, so "yes" is saved with surrounding quotes, which
        // getFirstTime removes again.
        String firstTimeData = gson.toJson(firstTime);

        editor.putString("firstime", firstTimeData);
        editor.apply();

    }

    public static boolean isFirstTime() {

        // True until saveFirstTime stores a non-null value; saving null writes "null", which reads
        // back as null and keeps this true.
        return (getFirstTime() == null);

    }


    public static LoginDetails getLoginDetails() {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        Gson gson = new Gson();

        // As with the other getters, stored JSON that does not fit LoginDetails makes Gson throw
        // JsonSyntaxException, and nothing here catches it.
        return gson.fromJson(sharedPreferences.getString("loginDetails", null), LoginDetails.class);
    }

    public static void saveLoginDetails(LoginDetails loginDetails) {

        SharedPreferences sharedPreferences = Global.getSharedPreferences();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();

        String loginDetailsString = gson.toJson(loginDetails);
        editor.putString("loginDetails", loginDetailsString);
        editor.apply();
    }

}
