// Stand-in for Baidu's speech translation SDK (com.baidu.translate.asr): the SDK is not served on
// Maven Central and cannot be obtained here, so the project carries this small working version of
// the members it calls.
package com.baidu.translate.asr;

/**
 * Settings for {@link TransAsrClient}: the app's credentials (kept only, as the stand-in calls no
 * server) and the callback options.
 */
public class TransAsrConfig {
    private final String appId;
    private final String secretKey;
    private boolean partialCallbackEnabled = true;
    private boolean autoPlayTts;

    public TransAsrConfig(String appId, String secretKey) {
        this.appId = appId;
        this.secretKey = secretKey;
    }

    public void setPartialCallbackEnabled(boolean enabled) {
        this.partialCallbackEnabled = enabled;
    }

    public boolean isPartialCallbackEnabled() {
        return partialCallbackEnabled;
    }

    /** Recorded only: this stand-in has no speech synthesis, so nothing is played. */
    public void setAutoPlayTts(boolean autoPlayTts) {
        this.autoPlayTts = autoPlayTts;
    }
}
