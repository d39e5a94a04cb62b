// Stand-in for Baidu's speech translation SDK (com.baidu.translate.asr): the SDK is not served on
// Maven Central and cannot be obtained here, so the project carries this small working version of
// the members it calls.
package com.baidu.translate.asr;

import com.baidu.translate.asr.data.RecognitionResult;

/**
 * Receives recognition results from {@link TransAsrClient}.
 */
public interface OnRecognizeListener {
    int TYPE_FINAL_RESULT = 0;
    int TYPE_PARTIAL_RESULT = 1;

    void onRecognized(int resultType, RecognitionResult result);
}
