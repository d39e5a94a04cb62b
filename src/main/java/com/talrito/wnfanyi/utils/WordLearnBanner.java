package com.talrito.wnfanyi.utils;

import android.app.Activity;

/**
 * Stand-in ad banner (unnamed ad network) for this screen; see Banner.
 */
public class WordLearnBanner extends Banner {
    private static WordLearnBanner instance;

    public static synchronized WordLearnBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new WordLearnBanner();
        }
        return instance;
    }
}
