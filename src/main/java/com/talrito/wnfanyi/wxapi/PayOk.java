/*
 * EventBus message telling subscribers whether WXEntryActivity read a payment success from a
 * mini-program response.
 */
package com.talrito.wnfanyi.wxapi;

public class PayOk {


    private boolean isOK;

    public PayOk(boolean isOK) {
        this.isOK = isOK;
    }

    public boolean isOK() {
        return isOK;
    }

    public void setOK(boolean OK) {
        isOK = OK;
    }
}
