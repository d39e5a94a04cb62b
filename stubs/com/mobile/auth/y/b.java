// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.y;

import android.util.Base64;

/**
 * Encodes request data. The carrier's RSA public key is not available here, so this stand-in
 * only Base64-encodes the bytes.
 */
public class b {

    public static String a(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
