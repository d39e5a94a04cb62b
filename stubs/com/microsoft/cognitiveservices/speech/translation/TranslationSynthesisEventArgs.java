// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.SessionEventArgs;

/**
 * The arguments of TranslationRecognizer's synthesizing event.
 */
public class TranslationSynthesisEventArgs extends SessionEventArgs {
    private final TranslationSynthesisResult result;

    TranslationSynthesisEventArgs(String sessionId, TranslationSynthesisResult result) {
        super(sessionId);
        this.result = result;
    }

    public TranslationSynthesisResult getResult() {
        return result;
    }
}
