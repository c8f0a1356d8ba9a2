/*
 * Logging and connectivity helpers. Every message goes to Android's log under the single tag in
 * TAG, and the error paths also send it to Crashlytics. The varargs overloads turn each argument
 * into JSON with Gson and join the pieces with spaces. printError builds on error to log a
 * throwable's message, its cause's message and one line per stack frame. isInternetConnected asks
 * the system connectivity service about the active network.
 */
package com.selroza.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

public class CommonHelper {
    public static final String TAG = "ONKA";

    /**
     * Each argument becomes JSON from a fresh Gson and is followed by one space, so strings come
     * out in quotes and the text ends with a space: log("a", 1) writes "a" 1 plus a trailing
     * space.
     */
    public static void log(Object... arguments) {
        String output = "";
        for (int i = 0; i < arguments.length; i++) {
            output += new Gson().toJson(arguments[i]) + " ";
        }
        Log.i(TAG, output);
    }

    /**
     * A single String argument picks this overload, so the text is written as-is instead of
     * JSON-quoted; a null is logged as one space.
     */
    public static void log(String tag) {
        Log.i(TAG, tag == null ? " " : tag);
    }

    public static void error(Object... arguments) {
        String output = "";
        for (int i = 0; i < arguments.length; i++) {
            output += new Gson().toJson(arguments[i]) + " ";
        }
        Log.e(TAG, output);

        // A lone Throwable is reported to Crashlytics as an exception with its stack; any other
        // argument list is added to the Crashlytics log only as the joined text.
        if(arguments.length == 1 && (arguments[0] instanceof Throwable)) {
            Crashlytics.logException((Throwable) arguments[0]);
        } else {
            Crashlytics.log(Log.ERROR, TAG, output);
        }
    }

    public static void error(String tag) {
        Log.e(TAG, tag == null ? " " : tag);
        Crashlytics.log(Log.ERROR, TAG, tag);
    }

    /**
     * Each message and frame goes through error(...), so it also lands in the Crashlytics log next
     * to the exception report, and the prefix starts every line JSON-quoted.
     */
    public static void printError(String prefix, Throwable error) {
        Crashlytics.logException(error);

        if (error != null) {
            error(prefix, error.getMessage());
            if (error.getCause() != null) {
                error(prefix, error.getCause().getMessage());
            }
            if (error.getStackTrace() != null) {
                // One error line per frame, in the order class, method, line number, file name.
                for (int i = 0; i < error.getStackTrace().length; i++) {
                    StackTraceElement item = error.getStackTrace()[i];
                    error(prefix,
                            item.getClassName(),
                            item.getMethodName(),
                            item.getLineNumber(),
                            item.getFileName()
                    );
                }
            }

            error.printStackTrace();
        }
    }

    /**
     * Returns false when no network is active; a network that is still connecting counts as
     * connected.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
