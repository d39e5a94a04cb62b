// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * The text heard for one phrase (partial or final) and why it was produced.
 */
public class SpeechRecognitionResult {
    private final ResultReason reason;
    private final String text;

    protected SpeechRecognitionResult(ResultReason reason, String text) {
        this.reason = reason;
        this.text = text;
    }

    public ResultReason getReason() {
        return reason;
    }

    public String getText() {
        return text;
    }
}
