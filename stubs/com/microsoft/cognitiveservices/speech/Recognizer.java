// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import localdevice.Microphone;

/**
 * Continuous recognition from the default microphone (localdevice.Microphone). A background thread
 * raises sessionStarted, hands every phrase heard to the subclass (growing partials, then the final
 * text), and raises sessionStopped once stopped. Phrases already said when it stops are still heard.
 */
public abstract class Recognizer {
    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();

    private volatile boolean running;
    private Thread worker;

    /** Called on the recognition thread for a partial phrase, then once with the final one ("" = silence). */
    protected abstract void onSpeech(String sessionId, String text, boolean isFinal);

    public synchronized Future<Void> startContinuousRecognitionAsync() {
        if (worker == null) {
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            running = true;
            worker = new Thread(() -> listen(sessionId), "speech-recognition");
            worker.start();
        }
        return done();
    }

    public synchronized Future<Void> stopContinuousRecognitionAsync() {
        running = false;
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        worker = null;
        return done();
    }

    /** Releases the recognizer; one still listening is stopped first. */
    public void close() {
        stopContinuousRecognitionAsync();
    }

    private void listen(String sessionId) {
        sessionStarted.fireEvent(this, new SessionEventArgs(sessionId));
        while (true) {
            String said = Microphone.listen(running ? 50 : 0);
            if (said == null) {
                if (!running) {
                    break;
                }
                continue;
            }
            String text = said.trim();
            for (int i = text.indexOf(' '); i > 0; i = text.indexOf(' ', i + 1)) {
                onSpeech(sessionId, text.substring(0, i), false);
            }
            if (!text.isEmpty()) {
                onSpeech(sessionId, text, false);
            }
            onSpeech(sessionId, text, true);
        }
        sessionStopped.fireEvent(this, new SessionEventArgs(sessionId));
    }

    /**
     * Already done when returned, so get() never waits here; the SDK's Futures complete only once
     * its service has acted.
     */
    private static Future<Void> done() {
        FutureTask<Void> task = new FutureTask<>(() -> null);
        task.run();
        return task;
    }
}
