// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Text to speech. The "voice" is a plain tone per character (silence for spaces), 60 ms each,
 * as a WAV (RIFF, 16 kHz mono 16-bit PCM); it goes to the audio output and into the result.
 */
public class SpeechSynthesizer {
    private static final int SAMPLE_RATE = 16000;
    private static final int SAMPLES_PER_CHAR = SAMPLE_RATE * 60 / 1000;

    private final SpeechConfig config;
    private final AudioConfig audioConfig;

    /** A null audio config keeps the audio in the result only. */
    public SpeechSynthesizer(SpeechConfig config, AudioConfig audioConfig) {
        // The config is kept but never read, so language and voice leave the tones unchanged,
        // unlike the SDK.
        this.config = config;
        this.audioConfig = audioConfig;
    }

    /** Blocks until the text is synthesized; an output file that cannot be written gives Canceled. */
    public SpeechSynthesisResult SpeakText(String text) {
        byte[] wav = wav(text);
        try {
            if (audioConfig != null) {
                audioConfig.writeAudio(wav);
            }
        } catch (IOException e) {
            return new SpeechSynthesisResult(ResultReason.Canceled, wav);
        }
        return new SpeechSynthesisResult(ResultReason.SynthesizingAudioCompleted, wav);
    }

    /** Releases the synthesizer; it holds nothing once SpeakText has returned. */
    public void close() {
    }

    private static byte[] wav(String text) {
        int dataBytes = text.length() * SAMPLES_PER_CHAR * 2;
        ByteBuffer b = ByteBuffer.allocate(44 + dataBytes).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataBytes);
        b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16);
        b.putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2);
        b.putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataBytes);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            double hz = Character.isWhitespace(c) ? 0 : 220 + (c % 32) * 20;
            for (int n = 0; n < SAMPLES_PER_CHAR; n++) {
                b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * n / SAMPLE_RATE)));
            }
        }
        return b.array();
    }
}
