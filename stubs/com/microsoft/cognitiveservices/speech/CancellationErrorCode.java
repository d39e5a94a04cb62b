// Stand-in for the Microsoft Speech SDK (its servers and native libraries are not available here).
package com.microsoft.cognitiveservices.speech;

/**
 * The error code of a canceled recognition. The stand-in has no service that can fail once
 * recognition has started, so it raises no cancellation and no code is defined.
 */
public enum CancellationErrorCode {
}
