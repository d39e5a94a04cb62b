// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SpeechConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Speech settings plus the translation targets and the voice that speaks the translation.
 */
public class SpeechTranslationConfig extends SpeechConfig {
    private final List<String> targetLanguages = new ArrayList<>();
    private String voiceName;

    private SpeechTranslationConfig(String subscriptionKey, String region) {
        super(subscriptionKey, region);
    }

    public static SpeechTranslationConfig fromSubscription(String subscriptionKey, String region) {
        return new SpeechTranslationConfig(subscriptionKey, region);
    }

    public void addTargetLanguage(String language) {
        targetLanguages.add(language);
    }

    public List<String> getTargetLanguages() {
        return new ArrayList<>(targetLanguages);
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getVoiceName() {
        return voiceName;
    }
}
