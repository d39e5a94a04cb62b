// Stand-in for Baidu's speech translation SDK (com.baidu.translate.asr): the SDK is not served on
// Maven Central and cannot be obtained here, so the project carries this small working version of
// the members it calls.
package com.baidu.translate.asr.data;

/**
 * One recognition result: the heard text, its translation (final results only) and an error
 * code (0 = no error) with its message.
 */
public class RecognitionResult {
    private final int error;
    private final String errorMsg;
    private final String asrResult;
    private final String transResult;

    public RecognitionResult(int error, String errorMsg, String asrResult, String transResult) {
        this.error = error;
        this.errorMsg = errorMsg;
        this.asrResult = asrResult;
        this.transResult = transResult;
    }

    public int getError() {
        return error;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAsrResult() {
        return asrResult;
    }

    public String getTransResult() {
        return transResult;
    }
}
