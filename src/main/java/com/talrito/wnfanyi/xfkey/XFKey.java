/*
 * Compile-time string constants; Java inlines them, so code that uses them must be recompiled
 * after a change.
 */
package com.talrito.wnfanyi.xfkey;

public class XFKey {


    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String HISTORY_TAG = "history";
}
