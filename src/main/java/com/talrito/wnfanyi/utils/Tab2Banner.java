package com.talrito.wnfanyi.utils;

import android.app.Activity;

/**
 * Stand-in ad banner (unnamed ad network) for this screen; see Banner.
 */
public class Tab2Banner extends Banner {
    private static Tab2Banner instance;

    public static synchronized Tab2Banner getInstance(Activity activity) {
        if (instance == null) {
            instance = new Tab2Banner();
        }
        return instance;
    }
}
