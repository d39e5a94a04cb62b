package com.talrito.wnfanyi.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.talrito.wnfanyi.utils.app.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Static helpers: the application context, screen metrics, device ids and MD5.
 */
public class Super {

    public static Context getContext() {
        return App.self();
    }

    public static Application getApplication() {
        return App.self();
    }

    /**
     * Status bar height in px from the system "status_bar_height" dimen, 0 when there is none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen doesn't exist.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Device id, or null when it is not allowed (Android 10+) or not available.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Screen width in px.
     */
    public static int getWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Uses the application context, so App must already be created.
     */
    public static int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest px, e.g. 10 dp at density 1.75 is 17.5 + 0.5 = 18.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Lowercase 32-digit hex MD5 of the UTF-8 bytes.
     */
    public static String stringToMD5(String text) {
        try {
            // A null text throws here and comes out as a RuntimeException.
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Two digits per byte keep leading zeros, e.g. 5 gives "05", so the result is
                // always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
