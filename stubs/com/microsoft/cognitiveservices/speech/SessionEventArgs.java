// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * The arguments of a session event (and the base of the recognition events).
 */
public class SessionEventArgs {
    private final String sessionId;

    protected SessionEventArgs(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }
}
