/*
 * Stand-in for Fabric with its Crashlytics and Answers kits, which no registry here serves: a
 * plain reporting service whose reports, user id and events go to logcat.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", "content view: " + event);
    }
}
