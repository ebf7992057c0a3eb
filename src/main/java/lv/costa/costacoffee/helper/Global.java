/*
 * Keeps process-wide state in static fields behind plain getters and setters. This covers the
 * shared preferences that Data reads and writes, several strings and a User set by one part of the
 * app and read by another, and loaded typefaces. Nothing here is persisted, so every value is lost
 * when the process ends and must be set again.
 */
package lv.costa.costacoffee.helper;

import android.content.SharedPreferences;
import android.graphics.Typeface;

import lv.costa.costacoffee.gson.User;

public class Global {

    /**
     * Null until setSharedPreferences is called; every Data method dereferences it, so that call
     * must come first.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Starts as a non-null value with no @, so it fails Helper.isEmailValid until a real address
     * is set.
     */
    private static String newRegisteredUserEmail = "notanemail";
    private static String registrationPhone;
    private static String registrationEmail;
    private static String newPassword;
    private static String forgotPasswordEmail;

    /**
     * Held by reference, so changes made through the returned User are seen by every later
     * getRegisterUser caller.
     */
    private static User registerUser;

    /**
     * The typefaces are null until their setters run; each getter returns whatever was last set.
     */
    private static Typeface fontBold;
    private static Typeface fontBlk;
    private static Typeface fontMedium;
    private static Typeface fontNew;
    private static Typeface fontNewBold;


    public static Typeface getFontBold() {
        return fontBold;
    }

    public static void setFontBold(Typeface fontBold) {
        Global.fontBold = fontBold;
    }

    public static Typeface getFontBlk() {
        return fontBlk;
    }

    public static void setFontBlk(Typeface fontBlk) {
        Global.fontBlk = fontBlk;
    }

    public static Typeface getFontMedium() {
        return fontMedium;
    }

    public static void setFontMedium(Typeface fontMedium) {
        Global.fontMedium = fontMedium;
    }

    public static Typeface getFontNew() {
        return fontNew;
    }

    public static void setFontNew(Typeface fontNew) {
        Global.fontNew = fontNew;
    }

    public static Typeface getFontNewBold() {
        return fontNewBold;
    }

    public static void setFontNewBold(Typeface fontNewBold) {
        Global.fontNewBold = fontNewBold;
    }


    public static User getRegisterUser() {
        return registerUser;
    }

    public static void setRegisterUser(User registerUser) {
        Global.registerUser = registerUser;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public static void setSharedPreferences(SharedPreferences sharedPreferences) {
        // Replaces the instance for all later Data calls; passing null makes them throw
        // NullPointerException.
        Global.sharedPreferences = sharedPreferences;
    }

    public static String getRegistrationPhone() {
        return registrationPhone;
    }

    public static void setRegistrationPhone(String registrationPhone) {
        Global.registrationPhone = registrationPhone;
    }

    public static String getRegistrationEmail() {
        return registrationEmail;
    }

    public static void setRegistrationEmail(String registrationEmail) {
        Global.registrationEmail = registrationEmail;
    }

    public static String getNewPassword() {
        return newPassword;
    }

    public static void setNewPassword(String newPassword) {
        Global.newPassword = newPassword;
    }

    public static String getForgotPasswordEmail() {
        return forgotPasswordEmail;
    }

    public static void setForgotPasswordEmail(String forgotPasswordEmail) {
        Global.forgotPasswordEmail = forgotPasswordEmail;
    }

    public static String getNewRegisteredUserEmail() {
        return newRegisteredUserEmail;
    }

    public static void setNewRegisteredUserEmail(String newRegisteredUserEmail) {
        Global.newRegisteredUserEmail = newRegisteredUserEmail;
    }
}
