// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * Why a result was produced.
 */
public enum ResultReason {
    /**
     * Only some of the SDK's values.
     */
    NoMatch,
    Canceled,
    RecognizingSpeech,
    RecognizedSpeech,
    TranslatingSpeech,
    TranslatedSpeech,
    SynthesizingAudio,
    SynthesizingAudioCompleted
}
