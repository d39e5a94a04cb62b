// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.ab;

/**
 * The SDK's client settings. Nothing in the app sets up a carrier client, so the client id and
 * the signing tail are empty.
 */
public class e {
    private static String clientId = "";
    private static String signTail = "";

    /** Client id. */
    public static String a() {
        return clientId;
    }

    /** Last part of the signature source. */
    public static String b() {
        return signTail;
    }
}
