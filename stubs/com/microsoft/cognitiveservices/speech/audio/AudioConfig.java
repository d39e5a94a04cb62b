// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.audio;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Where audio comes from (the default microphone, localdevice.Microphone) or goes to (the default
 * speaker, or a WAV file).
 */
public class AudioConfig {
    private final String wavFile;

    private AudioConfig(String wavFile) {
        this.wavFile = wavFile;
    }

    public static AudioConfig fromDefaultMicrophoneInput() {
        return new AudioConfig(null);
    }

    /**
     * Audio written here is dropped; the SDK plays it on the speaker.
     */
    public static AudioConfig fromDefaultSpeakerOutput() {
        return new AudioConfig(null);
    }

    public static AudioConfig fromWavFileOutput(String path) {
        return new AudioConfig(path);
    }

    /** Releases the input or output; each write has already closed its file. */
    public void close() {
    }

    /** Stand-in only: sends synthesized WAV bytes to this output (written when it is a file). */
    public void writeAudio(byte[] wav) throws IOException {
        if (wavFile != null) {
            try (FileOutputStream out = new FileOutputStream(wavFile)) {
                out.write(wav);
            }
        }
    }
}
