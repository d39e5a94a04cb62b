// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One event of a recognizer: the listeners added to it are called, in order, when it is raised.
 */
public class EventHandlerImpl<T> {
    private final List<EventHandler<T>> listeners = new CopyOnWriteArrayList<>();

    /**
     * This has no removeEventListener, unlike the SDK's, so listeners stay once added.
     */
    public void addEventListener(EventHandler<T> listener) {
        listeners.add(listener);
    }

    /** Calls every listener; one that throws is reported and the others still run. */
    public void fireEvent(Object sender, T e) {
        for (EventHandler<T> listener : listeners) {
            try {
                listener.onEvent(sender, e);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }
}
