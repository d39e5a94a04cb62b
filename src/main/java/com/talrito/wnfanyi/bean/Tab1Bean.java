/*
 * Record of one translation: source and target language labels, source and result text, an audio
 * address and a local path, a type and a time. Every field is public and also has a getter and
 * setter, so both routes read and write the same value. Serializable lets the record travel
 * through Java serialization, such as an Intent extra.
 */
package com.talrito.wnfanyi.bean;

import java.io.Serializable;

public class Tab1Bean implements Serializable {
    /**
     * No constructor sets anything, so each field stays null until a setter or a direct write
     * fills it.
     */
    public String mid;
    public String fromLangeText;
    public String toLangeText;// 语言
    public String urlRecord;// 音频地址
    public String type;
    public String selfTimer;// 转换时间
    public String fromText;
    public String toText;// 转换文字
    public String pathRecord;

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getFromLangeText() {
        return fromLangeText;
    }

    public void setFromLangeText(String fromLangeText) {
        this.fromLangeText = fromLangeText;
    }

    public String getToLangeText() {
        return toLangeText;
    }

    public void setToLangeText(String toLangeText) {
        this.toLangeText = toLangeText;
    }

    public String getUrlRecord() {
        return urlRecord;
    }

    public void setUrlRecord(String urlRecord) {
        this.urlRecord = urlRecord;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSelfTimer() {
        return selfTimer;
    }

    public void setSelfTimer(String selfTimer) {
        this.selfTimer = selfTimer;
    }


    public String getFromText() {
        return fromText;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public String getToText() {
        return toText;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public String getPathRecord() {
        return pathRecord;
    }

    public void setPathRecord(String pathRecord) {
        this.pathRecord = pathRecord;
    }
}
