package com.talrito.wnfanyi.utils;

import android.util.Log;

/**
 * Error log helper with one fixed tag.
 */
public class LogUtils {
    private static final String TAG = "wnfanyi";

    public static void e(String msg) {
        // valueOf turns a null msg into "null", so logging it never fails.
        Log.e(TAG, String.valueOf(msg));
    }
}
