/*
 * Three non-final static strings, so any code may reassign them at runtime.
 */
package com.talrito.wnfanyi.xfkey;

public class WRKey {


    public static String SPEECH_KEY = "";
    public static String subscriptionKey = "";
    public static String REGION = "";
}
