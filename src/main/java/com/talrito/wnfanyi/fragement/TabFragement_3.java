/*
 * Runs the voice-to-text tab: a list of past recognition records loaded from storage under tab key
 * "3", an empty-state hint, a source-language picker and a record button. initView wires the
 * VoiceToTextControl3 singleton to this fragment's adapter, clear button and refresh callback, so
 * the singleton drives later list and hint updates. Each click first passes a VIP check. The
 * record button then checks microphone and storage permissions before it opens a recording dialog,
 * and dismissing that dialog stops recognition. EventBus events, received between registration in
 * initView and unregistration in onDestroy, show the ad area or reload the history.
 */
package com.talrito.wnfanyi.fragement;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.TransAsrConfig;
import com.baidu.translate.asr.data.Language;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.adapter.LanguageAdapter;
import com.talrito.wnfanyi.adapter.Tab_2Adapter;
import com.talrito.wnfanyi.base.BaseFragment;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.dialog.LuYinDialog;
import com.talrito.wnfanyi.dialog.VoiceToTextDialog;
import com.talrito.wnfanyi.microsoftControl.ClearMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshMethod;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl3;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.utils.Tab3Banner;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so that one onClick method serves both the language picker and the
 * record button registered in setListener.
 */
public class TabFragement_3 extends BaseFragment implements View.OnClickListener {
    /******************************    控件 区域      *************************************************************/
    private ImageView clear_button;
    private TextView left_search;
    private EditText edittext;
    private Spinner toSpinner;
    private RecyclerView recyclerview;
    /**
     * Handed to the singleton through setCurrentAdapter in initView, so the singleton and this
     * fragment fill and refresh the same adapter.
     */
    public Tab_2Adapter tabAdapter;
    private RelativeLayout select_root;
    private RelativeLayout search_top_left;
    private LinearLayout center_edit_text;
    private ImageView clear_button_2;
    private RelativeLayout root_root_guanggao;
    private LinearLayout from_click_root;
    private RelativeLayout guanggao_root;

    /******************************    即时翻译 start      *************************************************************/
    private static final int PERMISSION_REQUEST_CODE = 2014; // 动态权限状态码
    private TransAsrClient client;
    private TransAsrConfig config;
    private static final String APP_ID = "YOUR_APP_ID";       //  即时翻译 应用id
    private static final String SECRET_KEY = "YOUR_SECRET_KEY";    // 即时翻译 密钥
    private RelativeLayout root_root_002;
    private TextView text_left_click_1;
    private TextView text_left_click_2;
    private LinearLayout start_button;
    private LinearLayout start_button_root;
    /**
     * Static, so a language code picked in the dialog outlives this fragment instance for the rest
     * of the process; initView and startRecognize both read it when configuring recognition.
     */
    private static String fromLanguage = "zh-CN";
    private Language fromLang = Language.Chinese;

    private FrameLayout ad_layout;
    private LanguageAdapter toAdapter;

    //即时翻译混合历史 相关
    public ArrayList<Tab1Bean> arrayList = new ArrayList<>();
    private String toLang = "中文";

    /**
     * Builds the fragment with an arguments bundle that holds a single string entry under the key
     * "text".
     */
    public static TabFragement_3 newInstance() {
        Bundle args = new Bundle();
        TabFragement_3 fragment = new TabFragement_3();
        args.putString("text", "text");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_3;
    }

    @Override
    protected void initView() throws Exception {
        // Paired with the unregister in onDestroy; the two @Subscribe methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this);
        edittext = findViewById(R.id.edittext);
        root_root_002 = findViewById(R.id.root_root_002);
        left_search = findViewById(R.id.left_search);
        text_left_click_1 = findViewById(R.id.text_left_click_1);
        text_left_click_2 = findViewById(R.id.text_left_click_2);
        clear_button = findViewById(R.id.clear_button);
        select_root = findViewById(R.id.select_root);
        search_top_left = findViewById(R.id.search_top_left);
        root_root_guanggao = findViewById(R.id.root_root_guanggao);
        // A click listener with an empty body makes this view consume taps, so they do not pass
        // through to views beneath it.
        root_root_002.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        center_edit_text = findViewById(R.id.center_edit_text);
        start_button = findViewById(R.id.start_button);
        start_button_root = findViewById(R.id.start_button_root);
        recyclerview = findViewById(R.id.recyclerview);

        left_search.setText("中文");
        text_left_click_1.setText("点击说话");
        text_left_click_2.setText("点击说话");
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        tabAdapter = new Tab_2Adapter(getActivity());
        recyclerview.setAdapter(tabAdapter);
        // A tapped record's audio path goes to the singleton's playback, not to playMethod in this
        // fragment.
        tabAdapter.setOnItemClickListener(new Tab_2Adapter.OnTabListener() {
            @Override
            public void onTabResult(String path) {
                VoiceToTextControl3.getInstance().playMethod(path);
            }
        });
        // Records are stored per tab key, and "3" selects this tab's history; eventClearList reads
        // the same key. The result can be null, which the emptiness check below also treats as
        // empty.
        arrayList = SuperSpUtils.getListForTab(getActivity(), "3");
        tabAdapter.setDatas(arrayList);
        tabAdapter.notifyDataSetChanged();
        // The hint is shown when there are no records and hidden otherwise; the refresh callback
        // and eventClearList apply the same rule.
        if (arrayList == null || arrayList.size() == 0) {
            center_edit_text.setVisibility(View.VISIBLE);
        } else {
            center_edit_text.setVisibility(View.GONE);
        }

        // Each setter returns the control, which lets the calls chain. The language is set before
        // getVoiceControl, and the tab flag "3" matches the storage key used above.
        VoiceToTextControl3.getInstance().
                setSpeechRecognitionLanguage(fromLanguage).//设置语言 zh-CN  en-US
                getVoiceControl(getActivity()).//获取控制类并设置上下文环境
                setTabFlag("3").
                setCurrentAdapter(tabAdapter).//设置适配器等参数
                setClearListClickControl(clear_button, new ClearMethod() {
            @Override
            public void clearMethod(ArrayList list) {
                // The clear callback only shows the empty-state hint and leaves emptying the list
                // to the control.
                center_edit_text.setVisibility(View.VISIBLE);
            }
        }). //清空所有记录点击事件
                setRefreshControl(new RefreshMethod() {
            @Override
            public void refreshMethod(ArrayList arrayList) {
                // The refresh callback may arrive off the main thread, so view changes and
                // closeLoading are posted to the UI thread. A detached fragment (no activity)
                // shows nothing.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked example: a refresh with an empty or null list shows the hint and
                        // logs 0, while a list of 2 records hides it and logs 2.
                        if (arrayList == null || arrayList.size() == 0) {
                            center_edit_text.setVisibility(View.VISIBLE);
                        } else {
                            center_edit_text.setVisibility(View.GONE);
                        }
                        Log.i("arrayList", "refreshMethod: " + (arrayList == null ? 0 : arrayList.size()));
                        closeLoading();
                    }
                });
            }
        });

        ad_layout = findViewById(R.id.ad_layout);
        // The banner is considered only when this preference is true, and an unset key counts as
        // true. User info with is_vip "1" hides the ad layout; any other value shows the banner.
        if (SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER", true)) {
            AppConfig.User.getUserInfo(false, (UserInfo info) -> {
                if (!info.getIs_vip().equals("1")) {
                    Tab3Banner.getInstance(getActivity()).showAdView(ad_layout);
                } else {
                    ad_layout.setVisibility(View.GONE);
                }
            });
        }

    }


    @Override
    protected void setListener() {
        // search_top_left and start_button_root both route to this fragment's onClick, which tells
        // them apart by view id.
        search_top_left.setOnClickListener(this);
        search_top_left.setOnClickListener(this);
        start_button_root.setOnClickListener(this);//语音识别
    }

    /**
     * Hides both the outer ad root and the inner ad layout; before initView has found ad_layout
     * this does nothing.
     */
    public void hideBanner() {
        if (ad_layout != null) {
            root_root_guanggao.setVisibility(View.GONE);
            ad_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Only reloads the banner content; it does not change the visibility of either ad container.
     */
    public void showBanner() {
        if (ad_layout != null) {
            //显示
            Tab3Banner.getInstance(getActivity()).load();
        }
    }

    @Override
    public void onClick(View view) {
        // Each click goes through jumpVipPage first, and the click is acted on only when the
        // callback reports isVip true; otherwise nothing happens here.
        AppConfig.User.jumpVipPage(getActivity(), new AppConfig.User.VipState() {
            @Override
            public void isVip(boolean isVip) {
                if (isVip) {
                    int id = view.getId();
                    if (id == R.id.search_top_left) {
                        new VoiceToTextDialog(getActivity()).showdialog(new VoiceToTextDialog.OnSelectListener() {
                            @Override
                            public void onselfResult(String name, String code) {
                                // The label shows the name and code joined with no separator, so
                                // name "英语" with code "en-US" displays as "英语en-US". The new code
                                // reaches the recognizer only at the next startRecognize.
                                left_search.setText(name + code);
                                fromLanguage = code;
                                text_left_click_1.setText(name + code);
                                Log.i("切换的语言", "onselfResult: " + fromLanguage);
                            }
                        });
                    } else if (id == R.id.start_button_root) {
                        //对录音进行判断
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Permissions are requested one at a time, microphone first and then
                            // storage. Each request ends the tap, so the user must tap again after
                            // granting, and recording starts only once both are granted.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
                            } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                            } else {
                                new LuYinDialog(getActivity()).showdialog(new LuYinDialog.DialogButtonClick() {
                                    @Override
                                    public void onSure() {
                                    }

                                    @Override
                                    public void onDiss() {
                                        // Dismissing the dialog is what ends the session:
                                        // recognition stops first, then the loading indicator is
                                        // shown and closed.
                                        stopRecognize();
                                        showLoading();
                                        closeLoading();
                                    }
                                });
                                // Recognition starts right after the dialog is shown, not in
                                // onSure; dismissing the dialog is what stops it. The stop has
                                // completed when stopRecognize returns, so the loading state is
                                // closed again there.
                                startRecognize();
                            }
                        } else {
                            // Below Android M, permissions are granted at install time, so the
                            // dialog opens and recognition starts without any runtime check.
                            new LuYinDialog(getActivity()).showdialog(new LuYinDialog.DialogButtonClick() {
                                @Override
                                public void onSure() {
                                }

                                @Override
                                public void onDiss() {
                                    stopRecognize();
                                    showLoading();
                                    closeLoading();
                                }
                            });
                            startRecognize();
                        }
                    }
                }
            }
        });
    }

    /**
     * On Android M and above this requests all three permissions and returns false whatever their
     * current state; it returns true only below M.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }

    /**
     * 动态权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is cancelled, leaves granted
                // true, so no toast is shown in that case.
                boolean granted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (!granted) {
                    Toast.makeText(getActivity(), "未授予应用权限，请授予权限后再试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 开始语音识别
     */
    private void startRecognize() {

        // The language is passed again here so that a code chosen in the dialog after initView
        // applies to this session.
        VoiceToTextControl3.getInstance().
                setSpeechRecognitionLanguage(fromLanguage).//设置语言 zh-CN  en-US
                getVoiceControl(getActivity()).//获取控制类并设置上下文环境
                startControl();
    }

    /**
     * 结束语音识别
     */
    private void stopRecognize() {
        Log.d("语音识别结束", "语音识别结束");
        VoiceToTextControl3.getInstance().stopControl();
    }


    /******************************    即时翻译 END      *************************************************************/


    public void playMethod(String path) {//语音翻译播放


        Log.i("播放语音功能", "playMethod: ====" + path);

        // A path with no file behind it returns quietly, with no player created and no message
        // shown.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource("" + path);
            // prepareAsync returns at once, and playback begins only in the prepared listener. The
            // completion listener shows a toast and releases the player.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Toast.makeText(getActivity(), "播放完成", Toast.LENGTH_SHORT).show();
                    mp.release();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be set as the source is not played; its player is freed.
            mediaPlayer.release();
            return;
        }

        // Starts playback once asynchronous preparation has finished.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery of both subscribed events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //事件注册,显示广告区域
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void eventShowAd(GuangGaoMOdel_3 model) {
        // Runs on the main thread because of ThreadMode.MAIN; it reveals the ad root that
        // hideBanner collapses.
        root_root_guanggao.setVisibility(View.VISIBLE);
        Log.i("通知来了", "eventPayList: 通知来了3333");
    }

    //事件注册,清空历史记录并刷新列表
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void eventClearList(TabFragement_1.ClearHistoryDemo model) {


        // Both the singleton's list and this fragment's list are reloaded from the store, so a
        // cleared or deleted record disappears and the others stay.
        VoiceToTextControl3.getInstance().currentlist = SuperSpUtils.getListForTab(getActivity(), "3");
        // Storage is read twice, so the singleton and this fragment each hold their own list
        // loaded from the same tab key "3".
        arrayList = SuperSpUtils.getListForTab(getActivity(), "3");
        tabAdapter.setDatas(arrayList);
        tabAdapter.notifyDataSetChanged();

        // Same empty-state rule as in initView: the hint is visible for a null or empty list and
        // gone otherwise.
        if (arrayList == null || arrayList.size() == 0) {
            center_edit_text.setVisibility(View.VISIBLE);
        } else {
            center_edit_text.setVisibility(View.GONE);
        }

    }


    /**
     * Event with no fields; posting an instance on the EventBus triggers eventShowAd in this
     * fragment.
     */
    public static class GuangGaoMOdel_3 {

    }
}
