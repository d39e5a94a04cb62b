// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.ab;

import android.util.Log;

/**
 * SDK logger: a = debug, b = error, c = info.
 */
public class d {
    private static final String TAG = "MobileAuth";

    public static void a(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void b(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void c(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
