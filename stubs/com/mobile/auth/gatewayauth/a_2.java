// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.gatewayauth;

import android.util.Log;

/**
 * Sink for exceptions caught inside the SDK: they are logged.
 */
public class a_2 {

    public static void a(Throwable t) {
        Log.e("MobileAuth", "caught", t);
    }
}
