package com.talrito.wnfanyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.wnfanyi.utils.app.App;

/**
 * Static SharedPreferences facade over the app's settings file (the same file utils.app.sp.SP uses).
 */
public class SPUtil {

    private static SharedPreferences prefs() {
        // Needs App.onCreate to have run; before that App.self() is null.
        return App.self().getSharedPreferences(App.self().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Stores a String, Boolean, Float, Integer or Long value.
     */
    public static void put(String key, Object value) {
        // Same need as prefs(): App.sp() is only set in App.onCreate.
        App.sp().put(key, value);
    }

    public static String getString(String key, String def) {
        // Throws ClassCastException if the key holds a value of another type.
        return prefs().getString(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }
}
