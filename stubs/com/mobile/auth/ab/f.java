// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.ab;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device, package and hashing helpers for the sign-in requests.
 */
public class f {

    /**
     * Network mode: 1 = mobile data must be switched on, 0 = on mobile data, anything else = no
     * way to reach the carrier gateway. This stand-in has no carrier gateway, so it always reports
     * -1 ("not on mobile data"), which the callers treat as failure.
     */
    public static int a(Context context) {
        return -1;
    }

    /** Signature hash: SHA-256 hex of the UTF-8 text. */
    public static String a(String source) {
        return hex("SHA-256", source.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 hex of the package's first signing certificate, "" when it has none. */
    @SuppressWarnings("deprecation")
    public static String b(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            return hex("MD5", info.signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException ex) {
            return "";
        }
    }

    /** Device fingerprint text: brand, model, Android release and device id. */
    public static String c(Context context) {
        return Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE + "|" + e(context);
    }

    /** The business key, URL-encoded ("" for none). */
    public static String d(String key) throws UnsupportedEncodingException {
        return URLEncoder.encode(key == null ? "" : key, "utf-8");
    }

    /** Device id: the ANDROID_ID, "" when there is none. */
    public static String e(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    private static String hex(String algorithm, byte[] bytes) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
