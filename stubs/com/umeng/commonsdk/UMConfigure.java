// Stand-in for Umeng's analytics SDK (com.umeng.commonsdk.UMConfigure): the app also calls an
// internal class that exists in no served build (com.umeng.analytics.pro.aq), so the project carries
// plain stand-ins of the members it calls. No data is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Analytics set-up: init only records that it ran (no network).
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";
    private static boolean logEnabled;
    private static volatile boolean initialized;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
        if (logEnabled) {
            Log.i(TAG, "init: package=" + context.getPackageName() + ", deviceType=" + deviceType);
        }
    }

    /** Whether init has run. */
    public static boolean isInitialized() {
        return initialized;
    }
}
