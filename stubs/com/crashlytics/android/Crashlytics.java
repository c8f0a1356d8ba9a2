/*
 * Stand-in for Fabric with its Crashlytics and Answers kits, which no registry here serves: a
 * plain reporting service whose reports, user id and events go to logcat.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    static final String TAG = "Crashlytics";

    public static void setUserIdentifier(String identifier) {
        Log.i(TAG, "user id: " + identifier);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, TAG, tag + ": " + msg);
    }
}
