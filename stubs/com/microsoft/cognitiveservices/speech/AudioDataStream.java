// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The audio of a synthesis result, which can be saved as a WAV file.
 */
public class AudioDataStream {
    private final byte[] wav;

    private AudioDataStream(byte[] wav) {
        this.wav = wav;
    }

    public static AudioDataStream fromResult(SpeechSynthesisResult result) {
        return new AudioDataStream(result.getAudioData());
    }

    public void saveToWavFile(String fileName) {
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            out.write(wav);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + fileName, e);
        }
    }
}
