// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.ab;

import android.content.Context;
import android.net.Network;

/**
 * Requests and releases the mobile-data network for the sign-in calls. This stand-in has no
 * carrier gateway: it reports that mobile data is not available and holds nothing to release.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Asks for the mobile-data network to reach url; always answers (false, null) here. */
    public void a(Context context, String url, b callback) {
        d.c("no mobile data network for " + url);
        callback.a(false, null);
    }

    /** Releases the requested network. */
    public void b() {
    }

    public interface b {
        void a(boolean isMobile, Network network);
    }
}
