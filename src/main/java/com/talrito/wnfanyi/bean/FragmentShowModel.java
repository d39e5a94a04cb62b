/*
 * Carries one int index, set at construction but public and writable afterwards.
 */
package com.talrito.wnfanyi.bean;

public class FragmentShowModel {
    public int index;

    public FragmentShowModel(int index) {
        this.index = index;
    }
}
