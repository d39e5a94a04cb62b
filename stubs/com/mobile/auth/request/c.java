// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.request;

/**
 * Result listener of a sign-in request: code 1 = ok (result holds the reply), 2 = failed.
 */
public interface c {
    void a(int code, String result);
}
