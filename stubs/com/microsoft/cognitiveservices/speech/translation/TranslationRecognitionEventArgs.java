// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SessionEventArgs;

/**
 * The arguments of TranslationRecognizer's recognizing and recognized events.
 */
public class TranslationRecognitionEventArgs extends SessionEventArgs {
    private final TranslationRecognitionResult result;

    TranslationRecognitionEventArgs(String sessionId, TranslationRecognitionResult result) {
        super(sessionId);
        this.result = result;
    }

    public TranslationRecognitionResult getResult() {
        return result;
    }
}
