/*
 * Drives Baidu's real-time speech translation SDK through one shared instance. initResult builds
 * the TransAsrConfig and TransAsrClient once and registers a listener that routes intermediate
 * text, final recognition plus translation, or an error message to the current OnVoiceListener.
 * startRecognize then applies the config options and starts Chinese-to-English recognition, and
 * stopRecognize ends it. initResult must run before either start or stop, because both use client
 * and config, which stay null until then.
 */
package com.talrito.wnfanyi.maincontrol;

import android.util.Log;

import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.TransAsrConfig;
import com.baidu.translate.asr.data.Language;
import com.talrito.wnfanyi.utils.Super;

/**
 * 实时语音翻译 单例
 * 先初始化 => 设置监听 =>　开始识别 => 停止识别
 */
public class TimeVoiceControl {

    private static final String TAG = "MainActivity";

    private static final int PERMISSION_REQUEST_CODE = 2014;

    private static final String APP_ID = "YOUR_BAIDU_APP_ID";
    private static final String SECRET_KEY = "YOUR_BAIDU_SECRET_KEY";

    private TransAsrClient client;
    private TransAsrConfig config;

    /**
     * startRecognize always passes these two as source and target; nothing in this class changes
     * them.
     */
    private Language fromLang = Language.Chinese;
    private Language toLang = Language.English;

    private OnVoiceListener onVoiceListener;


    private TimeVoiceControl() {
    }

    public static TimeVoiceControl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily and only once, guarded by JVM class initialisation rather than a lock.
     */
    private static class SingletonHolder {
        private static TimeVoiceControl INSTANCE = new TimeVoiceControl();
    }

    /**
     * 创建参数配置对象和识别客户端，并设置识别回调
     */
    public void initResult(OnVoiceListener listener) {

        // The latest listener gets the results. Repeated calls keep the objects once both exist.
        onVoiceListener = listener;
        if (config != null && client != null)
            return;

        config = new TransAsrConfig(APP_ID, SECRET_KEY);

        client = new TransAsrClient(Super.getContext(), config);
        // Callbacks go to the listener last passed here or to setOnVoiceListener.
        client.setRecognizeListener((type, result) -> {
            // 1：中间结果，0：最终结果
            if (type == 1) {

                Log.d(TAG, "中间识别结果：" + result.getAsrResult());
                // Concatenating with an empty string turns a null result into the text "null"
                // instead of passing null to the listener.
                onVoiceListener.onPartialResult("" + result.getAsrResult());

            } else if (type == 0) {

                // An error code of 0 counts as success; for any other value only the message is
                // passed on, not the code.
                if (result.getError() == 0) {

                    Log.d(TAG, "最终识别结果：" + result.getAsrResult());
                    Log.d(TAG, "翻译结果：" + result.getTransResult());
                    onVoiceListener.onFinalRecognizedResult("" + result.getAsrResult());
                    onVoiceListener.onFinalTranslationResult("" + result.getTransResult());
                } else {

                    Log.d(TAG, "语音翻译出错 错误码：" + result.getError() + " 错误信息：" + result.getErrorMsg());
                    onVoiceListener.onFinalResultError("" + result.getErrorMsg());
                }
            }
        });
    }

    /**
     * Sets the listener that initResult's callbacks report to.
     */
    public void setOnVoiceListener(OnVoiceListener onVoiceListener) {
        this.onVoiceListener = onVoiceListener;
    }

    //开始语音识别
    public void startRecognize() {

        Log.d(TAG, "开始语音识别");

        //识别到中间结果时，是否回调onPartialResult
        config.setPartialCallbackEnabled(false);
        //收到最终翻译结果时，是否自动播放TTS合成音频
        config.setAutoPlayTts(false);
        //更新配置参数
        client.setConfig(config);
        // setConfig runs just before this call, so the options set above apply to the session that
        // starts here.
        client.startRecognize(fromLang, toLang);

    }

    //结束语音识别
    public void stopRecognize() {

        Log.d(TAG, "语音识别结束");
        client.stopRecognize();
    }

    /**
     * The listener must be non-null whenever results arrive, because the callback in initResult
     * calls it without a check.
     */
    public interface OnVoiceListener {

        void onFinalResultError(String error);

        void onFinalRecognizedResult(String result);

        void onFinalTranslationResult(String translation);

        void onPartialResult(String partial);
    }
}
