/*
 * Holds one value read from preferences and converts it on demand: each numeric method returns the
 * value directly when it already has the matching boxed type, parses it when it is a String, and
 * otherwise gives zero. A failed parse also gives zero, and toString gives an empty string for a
 * non-String value.
 */
package com.talrito.wnfanyi.utils.app.sp;

import androidx.annotation.NonNull;

/**
 * SharedPreferences get之后返回的类型对象
 *
 */
@SuppressWarnings("unused")
public class SpGetReturn {
    /**
     * May be null, in which case the numeric conversions return zero.
     */
    private Object object;

    public SpGetReturn(Object object) {
        this.object = object;
    }

    public int toInt() {
        // Only an Integer counts; a stored Long such as 5L is not a String either, so it returns 0
        // rather than 5.
        if (object instanceof Integer) {
            return (int) object;
        } else if (object instanceof String) {
            try {
                return Integer.parseInt((String) object);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public String toString() {
        try {
            // A non-String value makes the cast throw ClassCastException, caught here to give an
            // empty string.
            return (String) object;
        } catch (Exception e) {
            return "";
        }
    }

    public long toLong() {
        if (object instanceof Long) {
            return (long) object;
        } else if (object instanceof String) {
            try {
                return Long.parseLong((String) object);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public double toDouble() {
        // SP never stores a Double, so values from it reach this only as a String; a Float such as
        // 1.5f falls through to 0.
        if (object instanceof Double) {
            return (double) object;
        } else if (object instanceof String) {
            try {
                return Double.parseDouble((String) object);
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public Float toFloat() {
        if (object instanceof Float) {
            return (Float) object;
        } else if (object instanceof String) {
            try {
                return Float.parseFloat((String) object);
            } catch (Exception e) {
                return 0.0f;
            }
        } else {
            return 0.0f;
        }
    }
}
