package com.selroza.infra;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * Base application of the library's apps.
 */
public class OnkaBaseApplication extends Application {

    /**
     * This install's id: a random UUID made on the first call and kept in the app's preferences,
     * so every later start returns the same id.
     */
    public String GetUserId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String userId = prefs.getString("onka_user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("onka_user_id", userId).apply();
        }
        return userId;
    }
}
