// Stand-in for the carrier one-click sign-in SDK (com.mobile.auth.*): the SDK is not served on
// Maven Central and cannot be obtained here. Only the pieces that the three com/mobile/auth source
// files call are written, as plain versions; the sign-in never yields a token (as on a device
// without mobile data).
package com.mobile.auth.ab;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Turns a flat JSON object into query parameters.
 */
public class b {

    /** "k1=v1" + separator + "k2=v2" ..., values URL-encoded. */
    public static String a(String json, String separator) throws JSONException, UnsupportedEncodingException {
        JSONObject object = new JSONObject(json);
        StringBuilder out = new StringBuilder();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (out.length() > 0) {
                out.append(separator);
            }
            out.append(key).append('=').append(URLEncoder.encode(object.optString(key), "utf-8"));
        }
        return out.toString();
    }
}
