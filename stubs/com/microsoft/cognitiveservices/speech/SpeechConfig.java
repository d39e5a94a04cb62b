// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * Subscription and language settings for recognizers and synthesizers.
 */
public class SpeechConfig {
    private final String subscriptionKey;
    private final String region;
    private String recognitionLanguage = "en-US";
    private boolean dictation;
    private String synthesisLanguage;

    protected SpeechConfig(String subscriptionKey, String region) {
        if (subscriptionKey == null || subscriptionKey.isEmpty()) {
            throw new IllegalArgumentException("Invalid subscription key: must not be null or empty");
        }
        if (region == null || region.isEmpty()) {
            throw new IllegalArgumentException("Invalid region: must not be null or empty");
        }
        this.subscriptionKey = subscriptionKey;
        this.region = region;
    }

    public static SpeechConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechConfig(subscriptionKey, region);
    }

    public void setSpeechRecognitionLanguage(String language) {
        recognitionLanguage = language;
    }

    public String getSpeechRecognitionLanguage() {
        return recognitionLanguage;
    }

    /**
     * Only recorded here; nothing reads it, while the SDK switches recognition to dictation mode.
     */
    public void enableDictation() {
        dictation = true;
    }

    public void setSpeechSynthesisLanguage(String language) {
        synthesisLanguage = language;
    }

    /** Releases the settings; they hold nothing beyond their fields. */
    public void close() {
    }
}
