package com.talrito.wnfanyi.utils;

import android.app.Activity;

/**
 * Stand-in ad banner (unnamed ad network) for this screen; see Banner.
 */
public class MineBanner extends Banner {
    private static MineBanner instance;

    /**
     * One instance per process; the activity argument is ignored and never kept.
     */
    public static synchronized MineBanner getInstance(Activity activity) {
        if (instance == null) {
            instance = new MineBanner();
        }
        return instance;
    }
}
