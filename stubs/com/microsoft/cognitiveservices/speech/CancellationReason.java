// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * Why recognition was canceled.
 */
public enum CancellationReason {
    /**
     * Only Error is defined here; the SDK also has other reasons, such as EndOfStream.
     */
    Error
}
