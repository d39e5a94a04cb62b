/*
 * Static string store keyed by the names of Keys constants, with empty values normalised when they
 * are stored.
 */
package com.talrito.wnfanyi.config;

import java.util.HashMap;
import java.util.Map;

public class User {
    public static Map<String, String> map = new HashMap<>();

    /**
     * 记录key 值数据，空值记为 "None"
     */
    public static void put(Keys keys, String value) {
        if (value == null || value.equals(""))
            value = "None";
        map.put(keys.name(), value);
    }

    /**
     * 获取 key 值数据
     */
    public static String get(Keys keys) {
        return map.get(keys.name());
    }

    /**
     * 获取 key 值数据
     * 空值替换
     */
    public static String get(Keys keys, String nulls_instead) {
        // Only null or "" return the fallback. A value stored empty through put reads back as
        // "None", not nulls_instead: put(k, "") followed by get(k, "x") returns "None".
        String s = null;
        if ((s = map.get(keys.name())) == null || s.equals(""))
            return nulls_instead;
        return s;
    }
}
