package com.talrito.wnfanyi.utils;

import android.app.Activity;

/**
 * Stand-in ad banner (unnamed ad network) for this screen; see Banner.
 */
public class Tab1Banner extends Banner {
    private static Tab1Banner instance;

    public static synchronized Tab1Banner getInstance(Activity activity) {
        if (instance == null) {
            instance = new Tab1Banner();
        }
        return instance;
    }
}
