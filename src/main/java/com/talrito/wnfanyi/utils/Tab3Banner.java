package com.talrito.wnfanyi.utils;

import android.app.Activity;

/**
 * Stand-in ad banner (unnamed ad network) for this screen; see Banner.
 */
public class Tab3Banner extends Banner {
    private static Tab3Banner instance;

    public static synchronized Tab3Banner getInstance(Activity activity) {
        if (instance == null) {
            instance = new Tab3Banner();
        }
        return instance;
    }
}
