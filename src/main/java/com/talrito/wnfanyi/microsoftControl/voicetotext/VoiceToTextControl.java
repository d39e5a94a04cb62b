/*
 * Runs continuous speech translation and turns each translated utterance into a Tab1Bean record.
 * The record goes at the front of a shared static list, is bound to the current adapter, is passed
 * to SuperSpUtils.writeObject_add and is reported to the RefreshMethod listener. A working order
 * of calls is getInstance, setTabFlag, setCurrentAdapter and setRefreshControl, then
 * getVoiceControl to build the recognizer and startControl/stopControl to run it. Language codes,
 * the latest texts, the recognizer and the list are static, so every user of the class shares
 * them. A TitleChangeModel event on EventBus swaps the source and target languages and calls
 * RefreshChangeMethod.
 */
package com.talrito.wnfanyi.microsoftControl.voicetotext;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.adapter.Tab_1Adapter;
import com.talrito.wnfanyi.adapter.Tab_2Adapter;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.microsoftControl.ClearMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshChangeMethod;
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
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceToTextControl {
    /**
     * Tab type codes; the chosen one is stored as each record's type and selects which saved list
     * setTabFlag loads.
     */
    public static final String FLAG_0 = "0";
    public static final String FLAG_1 = "1";
    public static final String FLAG_2 = "2";
    public static final String FLAG_3 = "3";
    private Context context;
    private static VoiceToTextControl instance;
    /**
     * Latest texts, written by the recognizer callbacks and read by addOneVoiceControl when a
     * translated result arrives.
     */
    public static String currentRecognizedText = "";
    public static String currentTranslationsText = "";
    /**
     * Source locale code passed to the recognizer; fromLanguage_text is its display name, kept in
     * step by the language swap.
     */
    public static String fromLanguage = "zh-CN";
    public static String fromLanguage_text = "中文";
    /**
     * At most one recognizer is held, because getVoiceControl closes the previous one before
     * replacing it.
     */
    private static TranslationRecognizer recognizer;
    public static String toLanguage = "en-US";
    public static String toLanguage_text = "英文";
    /**
     * Defaults to FLAG_0, so records are typed FLAG_0 until setTabFlag runs.
     */
    public String current_Flag = FLAG_0;
    /**
     * Replaced by setTabFlag, emptied in place by the clear button, and handed to adapters and
     * listeners by reference.
     */
    public static ArrayList<Tab1Bean> currentlist = new ArrayList<>();
    public RecyclerView.Adapter current_adapter = null;
    public File recordFile = null;
    /**
     * Scratch fields, used only while swapping languages.
     */
    public String current_flag_change_1 = "";
    public String current_flag_change_2 = "";
    public  RefreshChangeMethod refreshChangeMethod;

    //声音选项
    private static String voicename = "en-US-BenjaminRUS";

    /**
     * Creates the instance on the first call and returns the same one afterwards, so through this
     * path the constructor's EventBus registration happens once.
     */
    public static VoiceToTextControl getInstance() {
        if (instance == null) {
            instance = new VoiceToTextControl();
        }

        return instance;
    }

    /**
     * Registering lets the default bus deliver TitleChangeModel events to eventSwapLanguages.
     */
    public VoiceToTextControl() {
        EventBus.getDefault().register(this);
    }

    public VoiceToTextControl getVoiceControl(Context context) {
        try {
            this.context = context;
            // The languages are read from the static fields at this point, so
            // setSpeechRecognitionLanguage or addTargetLanguage take effect only when this method
            // runs again.
            SpeechTranslationConfig config = SpeechTranslationConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
            // Sets source and target languages
            config.setSpeechRecognitionLanguage(fromLanguage);
            // Only one target is added, so each result's translations map has a single entry.
            config.addTargetLanguage(toLanguage);

            Log.i("这是新的内部语言", "getVoiceControl: "+fromLanguage+"======"+toLanguage);

            // A recognizer built by an earlier call is released (and so stopped) first.
            if (recognizer != null) {
                recognizer.close();
            }
            recognizer = new TranslationRecognizer(config);
            // Handles partial results: the loop sets the same getText() value once per target key,
            // keeping the latest partial source text.
            recognizer.recognizing.addEventListener((o, e) -> {
                for (String element : e.getResult().getTranslations().keySet()) {
                    currentRecognizedText = e.getResult().getText();
                }
                Log.i("currentRecognizedText", "getVoiceControl: "+currentRecognizedText);
            });

            // Only a TranslatedSpeech result creates a record; RecognizedSpeech and NoMatch
            // results are only logged.
            recognizer.recognized.addEventListener((s, e) -> {
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech ) {

                    Log.i("666666666currenext", "getVoiceControl: "+ currentRecognizedText);
                }
                else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    System.out.println("666666NOMATCH: Speech could not be recognized.不匹配");
                }

                if (e.getResult().getReason() == ResultReason.TranslatedSpeech) {
                    currentRecognizedText = e.getResult().getText();
                    Map<String, String> map = e.getResult().getTranslations();
                    // With one target, the loop takes its single translation; with several, the
                    // value for the last key iterated would be kept.
                    for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
                        String key = (String) it.next();
                        currentTranslationsText = map.get(key);
                    }

                    // Runs on the thread that delivers recognizer events, which is why the UI work
                    // inside it is posted with runOnUiThread.
                    addOneVoiceControl();

                    Log.i("curtRecognizedText11", "currentRecognizedText: "+currentRecognizedText+"===="+ fromLanguage);
                    Log.i("curTranslationsText11", "currentRecognizedText: "+currentTranslationsText+"===="+ toLanguage);

                }
            });

            recognizer.synthesizing.addEventListener((s, e) -> {
                int i = e.getResult().getAudio().length;
            });

            recognizer.canceled.addEventListener((s, e) -> {
                // Only cancellations whose reason is Error are reported; other reasons are
                // ignored.
                if (e.getReason() == CancellationReason.Error) {
                    System.out.println("666666CANCELED: ErrorCode=" + e.getErrorCode());
                    System.out.println("666666CANCELED: ErrorDetails=" + e.getErrorDetails());
                    System.out.println("666666CANCELED: Did you update the subscription info?");
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            });

            recognizer.sessionStarted.addEventListener((s, e) -> {
                System.out.println("666666\nSession started event.");
            });

            recognizer.sessionStopped.addEventListener((s, e) -> {
                System.out.println("666666\nSession stopped event.");
            });

            System.out.println("666666Say something...");
        } catch (Exception ex) {
            // Setup failures are printed, not rethrown, and this is still returned, so a caller
            // cannot tell whether a new recognizer was built.
            ex.printStackTrace();
        }

        return this;
    }

    public void startControl() {
        try {
            // get() blocks the caller until starting completes; if no recognizer was built, the
            // exception is caught and printed.
            recognizer.startContinuousRecognitionAsync().get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public VoiceToTextControl stopControl() {
        try {
            // Does nothing when no recognizer has been built yet; otherwise get() waits until
            // recognition has stopped.
            if (recognizer != null) {
                recognizer.stopContinuousRecognitionAsync().get();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return this;
    }

    public VoiceToTextControl setSpeechRecognitionLanguage(String fromLanguage) {
        // Only stores the code; see getVoiceControl for when it takes effect.
        VoiceToTextControl.fromLanguage = fromLanguage;

        return this;
    }

    public VoiceToTextControl addTargetLanguage(String toLanguage) {
        VoiceToTextControl.toLanguage = toLanguage;

        return this;
    }

    public VoiceResult voiceResult;
    public VoiceResultStop voiceResultStop;
    //语音识别toTextListener
    public VoiceResultTextList voiceResultTextList;
    public RefreshMethod refreshMethod;

    //RefreshChangeMethod回调　修改完语言重新设置适配器语言
    public void setRefreshChangeControl(RefreshChangeMethod refreshChangeMethod){
        this.refreshChangeMethod=refreshChangeMethod;

    }
    public VoiceToTextControl setRefreshControl(RefreshMethod refreshMethod) {
        this.refreshMethod=refreshMethod;
        return this;
    }

    public ArrayList<Tab1Bean> getCurrentlist() {
        // Returns the live static list, not a copy.
        return currentlist;
    }

    //往适配器中添加一行记录
    public void addOneVoiceControl() {
        // setCurrentAdapter must run first; otherwise this throws on the recognizer's event thread
        // for every translated result.
        if (current_adapter == null) {
            throw new NullPointerException();
        }

        // A result with an empty or null translation adds nothing, and saving and the listener are
        // skipped.
        if (currentTranslationsText == null || currentTranslationsText.equals("")) {
            return;
        }

        // The pattern yyyyMMddHHmmss gives a 14-digit id with one-second resolution, so two
        // results within the same second get the same mid and the same sound file name.
        String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date());
        Tab1Bean tab1Bean = new Tab1Bean();

        tab1Bean.setMid("" + timestamp);
        tab1Bean.setType(current_Flag);
        tab1Bean.setFromText(currentRecognizedText);
        tab1Bean.setToText(currentTranslationsText);
        tab1Bean.setFromLangeText(fromLanguage);
        tab1Bean.setToLangeText(toLanguage);

        Log.i("cropFile", "addOneVoiceControl: "+currentRecognizedText+"====="+currentTranslationsText+"===="+fromLanguage+"========"+toLanguage);

        //设置录音路径
        this.recordFile = new File(context.getExternalCacheDir(), timestamp + "ssfy_sound.wav");
        // The path is the external cache directory plus timestamp + "ssfy_sound.wav". Only the
        // path is built and stored; this method writes no audio.
        tab1Bean.setUrlRecord("" + recordFile.getAbsolutePath());

        // Inserted at index 0, so the newest record appears first. The list is changed on the UI
        // thread only, where the list view reads it.
        ((MainActivity) context).runOnUiThread(() -> currentlist.add(0, tab1Bean));

        // Adapters of any other type get no data or notification, though the record is still
        // saved.
        if (this.current_adapter instanceof Tab_1Adapter) {
            // 保存到会话框
            Tab_1Adapter adapter = (Tab_1Adapter) this.current_adapter;
            // The list is handed over on the event thread, but the notify call must run on the UI
            // thread, after the add, so context must be a MainActivity.
            adapter.setDatas(currentlist);
            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        } else if (this.current_adapter instanceof Tab_2Adapter) {
            Tab_2Adapter adapter = (Tab_2Adapter) this.current_adapter;
            adapter.setDatas(currentlist);
            ((MainActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        // The record is passed to SuperSpUtils.writeObject_add whichever adapter branch ran. The
        // RefreshMethod listener is then called without a null check, so setRefreshControl must
        // have been called first.
        SuperSpUtils.writeObject_add(Super.getContext(), tab1Bean);
        //监听器
        refreshMethod.refreshMethod(currentlist);
    }

    /**
     * Replaces the static list with the saved list that SuperSpUtils returns for this flag, so the
     * previous tab's in-memory list is dropped here.
     */
    public VoiceToTextControl setTabFlag(String currentFlag) {
        this.current_Flag = currentFlag;

        currentlist = SuperSpUtils.getListForTab(Super.getContext(), current_Flag);

        return this;
    }

    public ClearMethod clearMethod;

    //点击后清空当前列表
    public VoiceToTextControl setClearListClickControl(ImageView clearButton, ClearMethod clearMethod) {
        // Requires setCurrentAdapter to have run; this is checked when the listener is attached,
        // not on each click.
        if (current_adapter == null) {
            throw new NullPointerException();
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the in-memory list is cleared; this handler makes no SuperSpUtils call.
                currentlist.clear();
                if (current_adapter instanceof Tab_1Adapter) {
                    Tab_1Adapter adapter = (Tab_1Adapter) current_adapter;
                    adapter.setDatas(currentlist);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                } else if (current_adapter instanceof Tab_2Adapter) {
                    Tab_2Adapter adapter = (Tab_2Adapter) current_adapter;
                    adapter.setDatas(currentlist);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();

                        }
                    });
                }
                ToastUtils.makeToast(Super.getContext(), "清屏后可在历史记录中查看");

                // Calls the clearMethod argument captured by this listener, passing the now-empty
                // list.
                clearMethod.clearMethod(currentlist);
            }
        });

        return this;
    }

    public VoiceToTextControl setCurrentAdapter(RecyclerView.Adapter adapter) throws Exception {
        // A null adapter is rejected before any state changes.
        if (adapter == null) {
            throw new NullPointerException();
        }
        this.current_adapter = adapter;
        //开始绑定数据
        if (this.current_adapter instanceof Tab_1Adapter) {
            Tab_1Adapter adapter1 = (Tab_1Adapter) this.current_adapter;
            adapter1.setDatas(currentlist);
            // notifyDataSetChanged is called directly on the caller's thread here, not posted as
            // in addOneVoiceControl.
            this.current_adapter.notifyDataSetChanged();
        } else if (this.current_adapter instanceof Tab_2Adapter) {
            Tab_2Adapter adapter1 = (Tab_2Adapter) this.current_adapter;
            adapter1.setDatas(currentlist);
            this.current_adapter.notifyDataSetChanged();
        }

        return this;
    }

    /**
     * 接收事件
     *
     * @param event 语言切换事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void eventSwapLanguages(TabFragement_1.TitleChangeModel event) {
        //执行中英文切换

        this.current_flag_change_1 = fromLanguage;
        this.current_flag_change_2 = toLanguage;

        // Swaps through the scratch fields. With zh-CN and en-US, fromLanguage becomes en-US and
        // toLanguage becomes zh-CN, and the display names swap the same way below. The running
        // recognizer keeps its old languages until getVoiceControl runs again.
        fromLanguage = current_flag_change_2;
        toLanguage = current_flag_change_1;

        this.current_flag_change_1 = fromLanguage_text;
        this.current_flag_change_2 = toLanguage_text;

        fromLanguage_text = current_flag_change_2;
        toLanguage_text = current_flag_change_1;
        // setRefreshChangeControl must have been called; EventBus delivers this handler on the
        // main thread.
        refreshChangeMethod.refreshMethod();
    }
}
