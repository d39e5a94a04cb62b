/*
 * Single-method callback through which code hands back one String value.
 */
package com.talrito.wnfanyi.interfaces;

public interface StringCallBack {
    void call(String value);
}
