/*
 * Reads the Wi-Fi hardware address by walking the network interfaces and formatting the wlan0
 * address as colon-separated uppercase hex. Any failure falls back to one fixed string.
 */
package com.talrito.wnfanyi.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device identifiers.
 */
public class DeviceUtils {
    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * MAC address of wlan0, or "02:00:00:00:00:00" when it can't be read; never null.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 is used. If it has no readable address, the loop ends at once instead
                // of trying other interfaces, and the fallback is returned.
                if (mac == null || mac.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // b & 0xff turns the signed byte into 0..255, so a byte of -1 prints as FF
                    // rather than as a negative number.
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        return UNKNOWN_MAC;
    }
}
