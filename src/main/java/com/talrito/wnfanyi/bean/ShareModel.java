package com.talrito.wnfanyi.bean;

/**
 * Invitation link shared to a WeChat chat.
 */
public class ShareModel {
    /**
     * No setters, so these values are only ever set by deserialization.
     */
    private String link;
    private String title;
    private String content;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
