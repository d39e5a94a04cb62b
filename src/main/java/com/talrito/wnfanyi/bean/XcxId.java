/*
 * Holds one id string, x_id, with a plain getter and setter.
 */
package com.talrito.wnfanyi.bean;

public class XcxId {
    private String x_id;

    public String getX_id() {
        return x_id;
    }

    public void setX_id(String x_id) {
        this.x_id = x_id;
    }
}
