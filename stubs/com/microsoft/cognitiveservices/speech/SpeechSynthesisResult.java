// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * The outcome of one synthesis: its reason and the WAV bytes (RIFF, 16 kHz mono 16-bit PCM).
 */
public class SpeechSynthesisResult {
    private final ResultReason reason;
    private final byte[] audioData;

    SpeechSynthesisResult(ResultReason reason, byte[] audioData) {
        this.reason = reason;
        this.audioData = audioData;
    }

    public ResultReason getReason() {
        return reason;
    }

    public byte[] getAudioData() {
        return audioData;
    }
}
