// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.translation;

import com.microsoft.cognitiveservices.speech.Recognizer;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechRecognitionCanceledEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import localserver.PlainTranslation;

/**
 * Speech translation from the default microphone: each phrase is translated into every target
 * language (localserver.PlainTranslation); with a voice name set the translation is also spoken
 * through the synthesizing event, in chunks.
 */
public class TranslationRecognizer extends Recognizer {
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<TranslationSynthesisEventArgs> synthesizing = new EventHandlerImpl<>();
    /** Never raised: nothing in the stand-in fails once recognition has started. */
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();

    private static final int AUDIO_CHUNK = 4096;

    private final SpeechTranslationConfig config;

    public TranslationRecognizer(SpeechTranslationConfig config) {
        this.config = config;
    }

    @Override
    protected void onSpeech(String sessionId, String text, boolean isFinal) {
        Map<String, String> translations = new LinkedHashMap<>();
        if (!text.isEmpty()) {
            for (String target : config.getTargetLanguages()) {
                translations.put(target,
                        PlainTranslation.translate(text, config.getSpeechRecognitionLanguage(), target));
            }
        }
        if (!isFinal) {
            recognizing.fireEvent(this, new TranslationRecognitionEventArgs(sessionId,
                    new TranslationRecognitionResult(ResultReason.TranslatingSpeech, text, translations)));
            return;
        }
        ResultReason reason = text.isEmpty() ? ResultReason.NoMatch : ResultReason.TranslatedSpeech;
        recognized.fireEvent(this, new TranslationRecognitionEventArgs(sessionId,
                new TranslationRecognitionResult(reason, text, translations)));
        String voice = config.getVoiceName();
        if (voice != null && !translations.isEmpty()) {
            String spoken = translations.values().iterator().next();
            for (Map.Entry<String, String> t : translations.entrySet()) {
                // A target whose code starts the voice name is spoken; with none matching, the
                // first target's text is.
                if (voice.startsWith(t.getKey())) {
                    spoken = t.getValue();
                }
            }
            // The SDK speaks the translation in the named voice; here the voice only picks which
            // text becomes tones.
            byte[] audio = new SpeechSynthesizer(config, null).SpeakText(spoken).getAudioData();
            // The audio arrives in chunks, as the service streams it; an empty chunk ends it.
            for (int from = 0; from < audio.length; from += AUDIO_CHUNK) {
                synthesizing.fireEvent(this, new TranslationSynthesisEventArgs(sessionId, new TranslationSynthesisResult(
                        ResultReason.SynthesizingAudio, Arrays.copyOfRange(audio, from, Math.min(audio.length, from + AUDIO_CHUNK)))));
            }
            synthesizing.fireEvent(this, new TranslationSynthesisEventArgs(sessionId,
                    new TranslationSynthesisResult(ResultReason.SynthesizingAudioCompleted, new byte[0])));
        }
    }
}
