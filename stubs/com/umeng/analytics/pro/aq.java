// Stand-in for com.umeng.analytics.pro.aq, an obfuscated internal of one Umeng build that exists in
// no served build of the SDK; the app calls it to read the device's OAID.
package com.umeng.analytics.pro;

import android.content.Context;

/**
 * OAID reader. This stand-in has no OAID provider (the vendors' identifier services are not
 * available here), so the OAID is always empty, as on a device without such a service.
 */
public class aq {

    public static String a(Context context) {
        return "";
    }
}
