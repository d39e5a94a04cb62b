// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

/**
 * Speech to text in the configured recognition language, from the default microphone.
 */
public class SpeechRecognizer extends Recognizer {
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    /** Never raised: nothing in the stand-in fails once recognition has started. */
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    private final SpeechConfig config;

    /**
     * The audio config is ignored; the SDK reads from the source it names.
     */
    public SpeechRecognizer(SpeechConfig config, AudioConfig audioConfig) {
        this.config = config;
    }

    @Override
    protected void onSpeech(String sessionId, String text, boolean isFinal) {
        if (!isFinal) {
            recognizing.fireEvent(this, new SpeechRecognitionEventArgs(sessionId,
                    new SpeechRecognitionResult(ResultReason.RecognizingSpeech, text)));
        } else {
            ResultReason reason = text.isEmpty() ? ResultReason.NoMatch : ResultReason.RecognizedSpeech;
            recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId,
                    new SpeechRecognitionResult(reason, text)));
        }
    }
}
