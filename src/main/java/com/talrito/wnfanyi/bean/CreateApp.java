/*
 * Plain mutable holder for a user id, a region and two speech keys, with no checks on any value.
 */
package com.talrito.wnfanyi.bean;

public class CreateApp {
    private String uid;
    private String region;
    private String key1;
    private String key2;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Accessor names differ from the fields: input_speech_key is stored in key1 and
     * video_speech_key in key2.
     */
    public String getInput_speech_key() {
        return key1;
    }

    public void setInput_speech_key(String input_speech_key) {
        this.key1 = input_speech_key;
    }

    public String getVideo_speech_key() {
        return key2;
    }

    public void setVideo_speech_key(String video_speech_key) {
        this.key2 = video_speech_key;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
