/*
 * Typed read and write over one SharedPreferences file named after the package, opened on the
 * first put or get through App.self(). The runtime type of the value or default picks the typed
 * setter or getter; only String, Boolean, Float, Integer and Long are handled and anything else
 * throws. Reads come back wrapped in SpGetReturn for conversion.
 */
package com.talrito.wnfanyi.utils.app.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrito.wnfanyi.utils.app.App;

/**
 * SharedPreferences
 *
 */
@SuppressWarnings("unused")
public final class SP {
    /**
     * Null until the first put or get; both methods open it the same way.
     */
    private SharedPreferences spc;

    public SP(App app) {
        if (app == null) throw new NullPointerException("请通过App管理类调用这个类");
    }

    /**
     * 写
     *
     * @param key 键
     * @param val 值
     */
    public boolean put(String key, Object val) {
        if (spc == null) {
            spc = App.self().getSharedPreferences(App.self().getPackageName(), Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = spc.edit();
        // A null val matches no branch and so also ends in the exception below.
        if (val instanceof String) {
            editor.putString(key, (String) val);
        } else if (val instanceof Boolean) {
            editor.putBoolean(key, (boolean) val);
        } else if (val instanceof Float) {
            editor.putFloat(key, (float) val);
        } else if (val instanceof Integer) {
            editor.putInt(key, (int) val);
        } else if (val instanceof Long) {
            editor.putLong(key, (long) val);
        } else {
            throw new RuntimeException("SP.self().put了不支持的数据类型？");
        }
        // commit() writes synchronously and returns whether the write succeeded, which becomes the
        // result.
        return editor.commit();
    }

    /**
     * 读
     *
     * @param key     键
     * @param default_ 默认值
     * @return SpGetReturn
     */
    public SpGetReturn get(String key, Object default_) {
        if (spc == null) {
            spc = App.self().getSharedPreferences(App.self().getPackageName(), Context.MODE_PRIVATE);
        }
        // The default's type decides the getter, so a key written as Long must be read with a Long
        // default such as 0L, as timeEvent does; SharedPreferences getInt throws
        // ClassCastException when the stored value is a long.
        if (default_ instanceof String) {
            return new SpGetReturn(spc.getString(key, (String) default_));
        } else if (default_ instanceof Boolean) {
            return new SpGetReturn(spc.getBoolean(key, (boolean) default_));
        } else if (default_ instanceof Float) {
            return new SpGetReturn(spc.getFloat(key, (float) default_));
        } else if (default_ instanceof Integer) {
            return new SpGetReturn(spc.getInt(key, (int) default_));
        } else if (default_ instanceof Long) {
            return new SpGetReturn(spc.getLong(key, (long) default_));
        } else {
            throw new RuntimeException("SP.self().get了不支持的数据类型？");
        }
    }
}
