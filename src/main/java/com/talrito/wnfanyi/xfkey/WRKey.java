package com.talrito.wnfanyi.xfkey;

public class WRKey {


    public static String APP_ID = "";
    public static String subscriptionKey = "";
    public static String STATE = "";
}
