// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionResult;

import java.util.Map;

/**
 * The text heard for one phrase and its translation into each target language.
 */
public class TranslationRecognitionResult extends SpeechRecognitionResult {
    private final Map<String, String> translations;

    TranslationRecognitionResult(ResultReason reason, String text, Map<String, String> translations) {
        super(reason, text);
        this.translations = translations;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }
}
