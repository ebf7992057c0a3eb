// Stand-in for Crashlytics: the user details only go to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.d(TAG, "user identifier: " + identifier);
    }

    public static void setUserEmail(String email) {
        Log.d(TAG, "user email: " + email);
    }

    public static void setUserName(String name) {
        Log.d(TAG, "user name: " + name);
    }
}
