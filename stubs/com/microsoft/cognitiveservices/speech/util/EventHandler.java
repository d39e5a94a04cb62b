// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech.util;

/**
 * A listener for one recognizer event: (sender, eventArgs).
 */
public interface EventHandler<T> {
    void onEvent(Object sender, T e);
}
