package com.talrito.wnfanyi.bean;

/**
 * An order for a plan; info goes to the payment mini program.
 */
public class WeChatOrder {
    /**
     * Passed on as it is; this class neither parses nor checks it.
     */
    private String info;

    public String getInfo() {
        return info;
    }
}
