/*
 * Single-method callback through which code hands back one boolean value.
 */
package com.talrito.wnfanyi.interfaces;

public interface BooleanCallBack {
    void call(boolean open);
}
