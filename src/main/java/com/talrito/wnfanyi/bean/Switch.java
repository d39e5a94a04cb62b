/*
 * Holds a single switch state string with a plain getter and setter.
 */
package com.talrito.wnfanyi.bean;

public class Switch {
    private String sw_state;

    public String getSw_state() {
        return sw_state;
    }

    public void setSw_state(String sw_state) {
        this.sw_state = sw_state;
    }
}
