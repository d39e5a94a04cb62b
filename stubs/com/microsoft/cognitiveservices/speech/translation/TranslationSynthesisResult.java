// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.ResultReason;

/**
 * Spoken audio of a translation (WAV bytes); empty audio marks the end of it.
 */
public class TranslationSynthesisResult {
    private final ResultReason reason;
    private final byte[] audio;

    TranslationSynthesisResult(ResultReason reason, byte[] audio) {
        this.reason = reason;
        this.audio = audio;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudio() {
        return audio;
    }
}
