package com.talrito.wnfanyi.microsoftControl.voicetotext;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.xfkey.WRKey;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Speaks translated text by synthesizing a WAV file once, then playing it. A file that already
 * exists is reused without another synthesis.
 */
public class TextToVoiceControl {
    public static final String FLAG_0 = "0";
    /**
     * Static, so every caller shares it. Only the completion listener in playMethod sets it here;
     * getVoiceControl does nothing while it is false.
     */
    public static boolean onCompletion = true;//默认情况下播放完毕，才能点击
    private Context context;
    private static TextToVoiceControl instance;

    /**
     * The handler is bound to the thread that builds the instance, which must have a Looper. It
     * plays the file the message names, the one its request synthesized.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playMethod("" + msg.obj);
        }
    };

    public static TextToVoiceControl getInstance() {
        if (instance == null) {
            instance = new TextToVoiceControl();
        }

        return instance;
    }

    public String toLangeText = "";
    public String newtext = "";
    public String voiceFile = "";

    /**
     * Stores the arguments in fields that the background thread reads. fromLangeText is not used here.
     */
    public void getVoiceControl(String fromLangeText, String toLangeText, String newtext, String voiceFile) {
        this.toLangeText = toLangeText;
        this.newtext = newtext;
        this.voiceFile = voiceFile;

        if (onCompletion) {//等待播放完毕
            //播放已有语音文件，没有则开始合成语音
            makeFileVoice();
        }
    }

    /**
     * Runs on a new thread because SpeakText blocks until synthesis finishes.
     */
    public void makeFileVoice() {
        // Read now: a later request changes the fields while this one's thread still runs.
        final String voiceFile = this.voiceFile, newtext = this.newtext, toLangeText = this.toLangeText;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A file already at this path is played directly and the synthesis step is
                // skipped.
                if (new File(voiceFile).exists()) {
                    playMethod("" + voiceFile);
                    Log.i("cropFile11111", "run: "+voiceFile);
                    return;
                } else {
                    Log.i("cropFile22222", "run: "+voiceFile);
                    SpeechConfig speechConfig = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
                    // The synthesized audio is written to voiceFile, the same path that is checked
                    // above and played afterward.
                    AudioConfig audioConfig = AudioConfig.fromWavFileOutput(""+voiceFile);
                    speechConfig.setSpeechSynthesisLanguage(toLangeText);
                    SpeechSynthesizer synthesizer = new SpeechSynthesizer(speechConfig, audioConfig);
                    // Blocks until the file is written, so the message below is only sent once the
                    // audio exists. A failed synthesis leaves no file to be taken as done later.
                    if (synthesizer.SpeakText(newtext).getReason() == ResultReason.Canceled) {
                        new File(voiceFile).delete();
                    }
                    synthesizer.close();
                    audioConfig.close();
                    speechConfig.close();

                    Message message = handler.obtainMessage();
                    message.what = 1;
                    message.obj = voiceFile;
                    // Hands playback to the handler's thread after a 1 ms delay.
                    handler.sendMessageDelayed(message, 1);

                }
            }
        }).start();
    }

    /**
     * 播放语音信息
     *
     * @param filePath 语音文件路径
     */
    public static void playMethod(String filePath) {
        // Returns without doing anything when the file is missing.
        Log.i("播放语音功能", "playMethod: ===="+filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // Each call creates its own player. The completion listener releases it once playback
        // ends.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {

            mediaPlayer.setDataSource("" + filePath);
            // Preparation is asynchronous, so playback starts in onPrepared rather than here.
            mediaPlayer.prepareAsync();
            //播放完结监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    onCompletion = true;//播放完毕
                    EventBus.getDefault().post(new TabFragement_1.VoiceChangeModel());
                    mp.release();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
