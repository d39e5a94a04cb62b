/*
 * Records speech from the microphone, recognizes it continuously with the Speech SDK, and adds
 * each recognized sentence as an entry at the head of a static list shown by the current tab's
 * adapter, saving it through SuperSpUtils. getVoiceControl builds the recognizer and its event
 * handlers. startControl begins an AMR-WB recording and recognition together, and stopControl ends
 * both. Each final result goes through addOneVoiceControl, which stores the recognized text as
 * both the source and the target text, along with the recording's path. playMethod plays a stored
 * recording back by its path.
 */
package com.talrito.wnfanyi.microsoftControl.voicetotext;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.adapter.Tab_1Adapter;
import com.talrito.wnfanyi.adapter.Tab_2Adapter;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.microsoftControl.ClearMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshMethod;
import com.talrito.wnfanyi.microsoftControl.VoiceResult;
import com.talrito.wnfanyi.microsoftControl.VoiceResultStop;
import com.talrito.wnfanyi.microsoftControl.VoiceResultTextList;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.talrito.wnfanyi.xfkey.WRKey;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

public class VoiceToTextControl3 {
    private static VoiceToTextControl3 instance;

    // 语音识别的语言
    private static String fromLanguage = "en-US";
    private static String fromLanguage22 = "th-TH";
    private Context context;
    private static String voicename = "en-US-BenjaminRUS";
    private static TranslationRecognizer recognizer;

    /**
     * Starts with zero permits and gains one on cancel and one on session stop; getVoiceControl
     * replaces it on each call.
     */
    private static Semaphore stopTranslationWithFileSemaphore;
    /**
     * Null until getVoiceControl succeeds, and reset to null when it fails.
     */
    public SpeechRecognizer speechRecognizer;
    /**
     * Non-null only while a recording runs; startRecord and stopRecord keep that state.
     */
    public MediaRecorder mr;
    public String current_Flag = "0";
    public RecyclerView.Adapter current_adapter = null;
    public static ArrayList<Tab1Bean> currentlist = new ArrayList<>();
    public VoiceResult voiceResult;
    public VoiceResultStop voiceResultStop;
    public VoiceResultTextList voiceResultTextList;
    public RefreshMethod refreshMethod;
    /**
     * Set from each final recognition result on the SDK's event thread, then read by
     * addOneVoiceControl; both fields hold the same text.
     */
    public static String currentRecognizedText = "";
    public static String currentTranslationsText = "";
    public ClearMethod clearMethod;
    /**
     * Relative placeholder path until startRecord sets the real file, so entries added before any
     * recording store this path.
     */
    public File soundFile = new File("11_sound.amr");

    public final static String FLAG_0 = "0";//所有
    public final static String FLAG_1 = "1";//说话
    public final static String FLAG_2 = "2";//拍照
    public final static String FLAG_3 = "3";//收藏


    /**
     * Built on the first call; later calls return the same object, so the handlers attached by
     * getVoiceControl stay on it.
     */
    public static VoiceToTextControl3 getInstance() {
        if (instance == null) {
            instance = new VoiceToTextControl3();
        }
        return instance;
    }

    /**
     * Builds a fresh recognizer on each call and reads the static fromLanguage at that moment, so
     * setSpeechRecognitionLanguage must come first to take effect. Dictation mode is on, and input
     * comes from the default microphone. context is kept for the UI-thread posts in
     * addOneVoiceControl.
     */
    public VoiceToTextControl3 getVoiceControl(Context context) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);//时间戳
            File file = new File(Environment
                    .getExternalStorageDirectory().toString(), str + ".wav");

            this.context = context;
            SpeechConfig speechConfig = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);

            // A new zero-permit semaphore per call. The cancel and stop handlers read the static
            // field when they fire, so they release whichever semaphore is current at that time.
            stopTranslationWithFileSemaphore = new Semaphore(0);

            SpeechConfig config = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
            config.enableDictation();
            config.setSpeechRecognitionLanguage(fromLanguage);

            // 使用默认麦克风作为识别输入
            AudioConfig audioInput = AudioConfig.fromDefaultMicrophoneInput();
            speechRecognizer = new SpeechRecognizer(config, audioInput);

            // Partial hypotheses are only printed; no entry is made from them.
            speechRecognizer.recognizing.addEventListener((s, e) -> {
                System.out.println("7777777RECOGNIZING: Text=" + e.getResult().getText());
            });

            speechRecognizer.recognized.addEventListener((s, e) -> {
                // Only final speech results add an entry; a NoMatch result, for example from
                // silence, leaves the list alone. This runs on the SDK's thread, which is why
                // addOneVoiceControl posts its UI work.
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    System.out.println("7777777RECOGNIZED: Text=" + e.getResult().getText());
                    currentRecognizedText = e.getResult().getText();
                    // The recognized text is also used as the translation text, so an entry's two
                    // texts match.
                    currentTranslationsText = e.getResult().getText();
                    addOneVoiceControl();
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    // 未识别出语音时不处理
                }
            });

            // Fires for errors and for the end of the stream alike; either way one permit is
            // released.
            speechRecognizer.canceled.addEventListener((s, e) -> {
                if (e.getReason() == CancellationReason.Error) {
                    // 出错时不做额外处理
                }
                stopTranslationWithFileSemaphore.release();
            });

            speechRecognizer.sessionStopped.addEventListener((s, e) -> {
                stopTranslationWithFileSemaphore.release();
            });
        } catch (Exception e) {
            e.printStackTrace();
            // No recognizer is left from an earlier call, so a later start does not use a stale one.
            speechRecognizer = null;
        }
        return this;
    }

    /**
     * The recording is started before recognition. If getVoiceControl failed, speechRecognizer is
     * null; that, or recognition failing to start, is printed and stops the recording again.
     */
    public void startControl() {
        try {
            startRecord();
            // get() blocks until recognition has started or failed; results then arrive through
            // the recognized handler.
            speechRecognizer.startContinuousRecognitionAsync().get();
        } catch (Exception e) {
            e.printStackTrace();
            stopRecord();
        }
    }

    /**
     * Stops the recording first, then waits for recognition to stop. An interruption or an
     * execution failure is printed, and the method still returns this.
     */
    public VoiceToTextControl3 stopControl() {
        try {
            try {
                stopRecord();
                if (speechRecognizer != null) {
                    speechRecognizer.stopContinuousRecognitionAsync().get();
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Takes effect only at the next getVoiceControl, which copies this static value into a new
     * config.
     */
    public VoiceToTextControl3 setSpeechRecognitionLanguage(String language) {
        fromLanguage = language;
        return this;
    }

    /**
     * 功能：增加一个数据
     */
    public void addOneVoiceControl() {
        // An adapter must be set before any recognition result arrives.
        if (current_adapter == null) {
            throw new NullPointerException();
        }
        // An empty result adds nothing and skips the refresh callback.
        if (currentTranslationsText == null || "".equals(currentTranslationsText)) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timestamp = formatter.format(curDate);//时间戳
        Tab1Bean tab1Bean = new Tab1Bean();
        tab1Bean.setMid("" + timestamp);
        tab1Bean.setType(current_Flag);
        tab1Bean.setFromText(currentRecognizedText);
        tab1Bean.setToText(currentRecognizedText);
        tab1Bean.setFromLangeText(fromLanguage);
        // Path of the recording now running, or the placeholder if none has started. No target
        // language is set on these entries.
        tab1Bean.setPathRecord(soundFile.getAbsolutePath() + "");
        // Changed on the UI thread only, where the list view reads it.
        ((MainActivity) context).runOnUiThread(() -> currentlist.add(0, tab1Bean));
        // The repaint is posted after the add, so on the UI thread the adapter already sees the
        // new entry.
        if (current_adapter instanceof Tab_1Adapter) {
            Tab_1Adapter current_adapter_1 = (Tab_1Adapter) current_adapter;
            current_adapter_1.setDatas(currentlist);
            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    current_adapter_1.notifyDataSetChanged();
                }
            });

        } else if (current_adapter instanceof Tab_2Adapter) {
            Tab_2Adapter current_adapter_2 = (Tab_2Adapter) current_adapter;
            current_adapter_2.setDatas(currentlist);
            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    current_adapter_2.notifyDataSetChanged();
                }
            });
        }
        // Saved before refreshMethod runs; refreshMethod must be set before results arrive.
        SuperSpUtils.writeObject_add(Super.getContext(), tab1Bean);
        refreshMethod.refreshMethod(currentlist);
    }

    /**
     * Loads the stored list for tabFlag into this class's own static list, which is separate from
     * the text-translation list. An adapter holding the old list keeps it until setCurrentAdapter
     * is called.
     */
    public VoiceToTextControl3 setTabFlag(String tabFlag) {
        current_Flag = tabFlag;
        currentlist = SuperSpUtils.getListForTab(Super.getContext(), tabFlag);
        return this;
    }

    public VoiceToTextControl3 setRefreshControl(RefreshMethod _refreshMethod) {
        refreshMethod = _refreshMethod;
        return this;
    }


    /**
     * Requires an adapter at call time. On a click the list is cleared in place, the adapter is
     * repainted, a toast is shown and _clearMethod gets the empty list; stored records are not
     * cleared here.
     */
    public VoiceToTextControl3 setClearListClickControl(ImageView imageView, ClearMethod _clearMethod) {
        if (current_adapter == null) {
            throw new NullPointerException();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentlist.clear();
                if (current_adapter instanceof Tab_1Adapter) {
                    Tab_1Adapter current_adapter_1 = (Tab_1Adapter) current_adapter;
                    current_adapter_1.setDatas(currentlist);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            current_adapter_1.notifyDataSetChanged();
                        }
                    });

                } else if (current_adapter instanceof Tab_2Adapter) {
                    Tab_2Adapter current_adapter_2 = (Tab_2Adapter) current_adapter;
                    current_adapter_2.setDatas(currentlist);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            current_adapter_2.notifyDataSetChanged();
                        }
                    });
                }
                ToastUtils.makeToast(Super.getContext(), "\u6e05\u5c4f\u540e\u53ef\u5728\u5386\u53f2\u8bb0\u5f55\u4e2d\u67e5\u770b");
                _clearMethod.clearMethod(currentlist);
            }
        });
        return this;
    }

    /**
     * Binds the adapter to the static list and repaints directly, so it must be called on the UI
     * thread; only the two known adapter types get the list.
     */
    public VoiceToTextControl3 setCurrentAdapter(RecyclerView.Adapter adapter) throws Exception {
        if (adapter == null) {
            throw new NullPointerException();
        }
        this.current_adapter = adapter;
        if (current_adapter instanceof Tab_1Adapter) {
            Tab_1Adapter current_adapter_1 = (Tab_1Adapter) current_adapter;
            current_adapter_1.setDatas(currentlist);
            current_adapter.notifyDataSetChanged();

        } else if (current_adapter instanceof Tab_2Adapter) {
            Tab_2Adapter current_adapter_2 = (Tab_2Adapter) current_adapter;
            current_adapter_2.setDatas(currentlist);
            current_adapter.notifyDataSetChanged();
        }
        return this;
    }

    /*
        录音部分代码
     */
    public String current_name = "";

    /**
     * Does nothing while a recording runs, so repeated starts keep the first file. Otherwise it
     * creates the sounds folder under external storage and a timestamped file, then starts an
     * AMR-WB recorder on the microphone.
     */
    private void startRecord() {
        if (mr == null) {
            File soundDir = new File(Environment.getExternalStorageDirectory(), "sounds");
            if (!soundDir.exists()) {
                try {
                    soundDir.mkdirs();// 创建文件目录
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            current_name = format.format(new Date(System.currentTimeMillis())) + "_sound";
            soundFile = new File(soundDir, current_name + "_sound.amr");
            if (!soundFile.exists()) {
                try {
                    soundFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (mr != null) {
                mr.stop();
                mr.release();
                mr = null;
            }
            mr = new MediaRecorder();
            //设置输出文件
            mr.setOutputFile(soundFile.getAbsolutePath());
            //设置音频采集方式
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置文件录音的格式
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            //设置录制方式
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            try {
                mr.prepare();
                // On success mr stays set, which marks the recording as running for stopRecord.
                mr.start();
            } catch (IOException e) {
                e.printStackTrace();
                // A recorder that could not be prepared is dropped, so the next start tries again.
                mr.release();
                mr = null;
            }
        }
    }

    /**
     * Does nothing when no recording runs. Afterwards mr is null, so startRecord can begin a new
     * file.
     */
    private void stopRecord() {
        if (mr != null) {
            // stop() throws a RuntimeException when nothing was recorded yet; that recorder is
            // still released below.
            try {
                mr.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            mr.release();
            mr = null;
        }
    }

    /**
     * 功能：播放语音
     */
    public static void playMethod(String url) {
        Log.i("\u64ad\u653e\u8bed\u97f3\u529f\u80fd", "playMethod: ====" + url);
        File file = new File(url);
        if (!file.exists()) {
            return;
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {

            mediaPlayer.setDataSource(url + "");
            mediaPlayer.prepareAsync();  // 这步准备是异步的
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set after prepareAsync; playback begins only when this callback runs.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
    }

}
