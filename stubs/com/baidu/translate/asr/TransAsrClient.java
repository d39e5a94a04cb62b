// Stand-in for Baidu's speech translation SDK (com.baidu.translate.asr): the SDK is not served on
// Maven Central and cannot be obtained here, so the project carries this small working version of
// the members it calls. It hears the device microphone stand-in (localdevice.Microphone) and
// translates with the shared plain translation rule (localserver.PlainTranslation).
package com.baidu.translate.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.RecognitionResult;

import localdevice.Microphone;
import localserver.PlainTranslation;

/**
 * Real-time speech translation client. Between startRecognize and stopRecognize a background
 * thread takes each utterance from the microphone and reports it on the main thread: a partial
 * result with the heard text (when enabled), then a final result with the text and its translation.
 */
public class TransAsrClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TransAsrConfig config;
    private OnRecognizeListener listener;
    private volatile Thread worker;

    public TransAsrClient(Context context, TransAsrConfig config) {
        this.config = config;
    }

    public void setRecognizeListener(OnRecognizeListener listener) {
        this.listener = listener;
    }

    public void setConfig(TransAsrConfig config) {
        this.config = config;
    }

    public synchronized void startRecognize(final Language from, final Language to) {
        stopRecognize();
        Thread thread = new Thread(() -> listen(from, to), "TransAsrClient");
        worker = thread;
        thread.start();
    }

    public synchronized void stopRecognize() {
        Thread thread = worker;
        worker = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    private void listen(Language from, Language to) {
        Thread self = Thread.currentThread();
        while (worker == self) {
            String heard = Microphone.listen(200);
            // What is heard after stopRecognize is dropped, as a stopped recognizer hears nothing.
            if (heard == null || worker != self) {
                continue;
            }
            if (config.isPartialCallbackEnabled()) {
                deliver(OnRecognizeListener.TYPE_PARTIAL_RESULT, new RecognitionResult(0, "", heard, null));
            }
            String translation = PlainTranslation.translate(heard, from.getAbbreviation(), to.getAbbreviation());
            deliver(OnRecognizeListener.TYPE_FINAL_RESULT, new RecognitionResult(0, "", heard, translation));
        }
    }

    private void deliver(final int type, final RecognitionResult result) {
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRecognized(type, result);
            }
        });
    }
}
