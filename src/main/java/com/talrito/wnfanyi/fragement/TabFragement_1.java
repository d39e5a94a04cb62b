/*
 * Shows the stored voice-translation records for tab key "0" in a list and drives speech
 * recognition through the object returned by VoiceToTextControl.getInstance(). initView loads the
 * records into Tab_1Adapter and hands that adapter, the current languages and clear, refresh and
 * language-change callbacks to the control. Every click first goes through
 * AppConfig.User.jumpVipPage and acts only when it reports a VIP. The language codes are static
 * fields shared with VoiceToTextControl's static fields, and startRecognize re-sends them on each
 * start. EventBus is registered in initView and unregistered in onDestroy; its subscribers reload
 * the list, reveal the ad area or redraw the rows.
 */
package com.talrito.wnfanyi.fragement;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.translate.asr.TransAsrClient;
import com.baidu.translate.asr.TransAsrConfig;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.adapter.LanguageAdapter;
import com.talrito.wnfanyi.adapter.Tab_1Adapter;
import com.talrito.wnfanyi.base.BaseFragment;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.dialog.SSYYDialog;
import com.talrito.wnfanyi.dialog.VoiceToTextDialog;
import com.talrito.wnfanyi.microsoftControl.ClearMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshChangeMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshMethod;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl2;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.utils.Tab1Banner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音模块
 */
public class TabFragement_1 extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerview;
    /**
     * Handed to VoiceToTextControl through setCurrentAdapter in initView; the event handlers below
     * also replace its data or redraw it.
     */
    public Tab_1Adapter tabAdapter;
    /**
     * Replaced by a fresh list from SuperSpUtils for key "0" in initView and eventClearList; the
     * null checks treat a null result the same as an empty list and show the empty-state view.
     */
    public ArrayList<Tab1Bean> arrayList = new ArrayList<>();
    /**
     * Must match the check in onRequestPermissionsResult, or the denial toast never appears.
     */
    private static final int PERMISSION_REQUEST_CODE = 2014;
    /**
     * A Handler built without a looper binds to the looper of the thread that creates the
     * fragment; handleMessage never reads the message, so any message stops recognition and hides
     * the loading view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 对话框确认后结束识别
            stopRecognize();
            closeLoading();
        }
    };
    private RelativeLayout root_root_001;
    private RelativeLayout root_root_guanggao;
    private TextView text_left_click_1;
    private TextView text_left_click_2;
    private LinearLayout center_edit_text;
    private ImageView clear_button;
    private TransAsrClient client;
    private TransAsrConfig config;
    private LanguageAdapter fromAdapter;
    private LanguageAdapter toAdapter;
    private Spinner fromSpinner;
    private Spinner toSpinner;

    public static TabFragement_1 newInstance() {
        TabFragement_1 tabFragement_1 = new TabFragement_1();
        Bundle bundle = new Bundle();
        bundle.putString("text", "text");
        tabFragement_1.setArguments(bundle);
        return tabFragement_1;
    }

    private RelativeLayout search_top_middle;

    @Override
    protected void initView() throws Exception {
        // Paired with unregister in onDestroy; the subscriber methods below use views that are
        // bound further down in this method.
        EventBus.getDefault().register(this);
        clear_button = findViewById(R.id.clear_button);
        search_top_middle = findViewById(R.id.search_top_middle);
        ad_layout = findViewById(R.id.ad_layout);
        recyclerview = findViewById(R.id.recyclerview);
        root_root_001 = findViewById(R.id.root_root_001);
        root_root_guanggao = findViewById(R.id.root_root_guanggao);
        text_left_click_1 = findViewById(R.id.text_left_click_1);
        text_left_click_2 = findViewById(R.id.text_left_click_2);
        center_edit_text = findViewById(R.id.center_edit_text);
        // Setting a click listener makes this view clickable, so taps on it are consumed here
        // instead of reaching the views beneath it.
        root_root_001.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        search_top_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No method in this class subscribes to TitleChangeModel, so the title tap is
                // handled by other subscribers.
                EventBus.getDefault().post(new TitleChangeModel());
            }
        });
        search_top_left = findViewById(R.id.search_top_left);
        left_search = findViewById(R.id.left_search);
        right_search = findViewById(R.id.right_search);
        search_top_right = findViewById(R.id.search_top_right);
        center_edit_text = findViewById(R.id.center_edit_text);
        from_click_root = findViewById(R.id.from_click_root);
        to_click_root = findViewById(R.id.to_click_root);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        tabAdapter = new Tab_1Adapter(getActivity());
        recyclerview.setAdapter(tabAdapter);
        tabAdapter.setSelfOnPlayClickListener(new Tab_1Adapter.OnPlayListener() {
            @Override
            public void onselfResult(String str) {
            }
        });
        // Key "0" is the same tab key passed to setTabFlag below and reloaded in eventClearList,
        // so all three work on one stored list.
        arrayList = SuperSpUtils.getListForTab(getActivity(), "0");
        tabAdapter.setDatas(arrayList);
        tabAdapter.notifyDataSetChanged();
        // The empty-state view is shown only while there are no records; the same toggle is
        // repeated in the refresh callback and eventClearList.
        if (arrayList == null || arrayList.size() == 0) {
            center_edit_text.setVisibility(View.VISIBLE);
        } else {
            center_edit_text.setVisibility(View.GONE);
        }
        // String concatenation turns a null language text into the word "null" instead of
        // throwing.
        left_search.setText("" + VoiceToTextControl.fromLanguage_text);
        right_search.setText("" + VoiceToTextControl.toLanguage_text);

        // Configures the shared control with the current static languages; the same getInstance()
        // object is later started and stopped by startRecognize and stopRecognize.
        VoiceToTextControl.getInstance()
                .setSpeechRecognitionLanguage(fromLanguage)
                .addTargetLanguage(toLanguage)
                .getVoiceControl(getActivity()).setTabFlag("0").setCurrentAdapter(tabAdapter).setClearListClickControl(clear_button, new ClearMethod() {
            @Override
            public void clearMethod(ArrayList arrayList) {
                center_edit_text.setVisibility(View.VISIBLE);
            }
        }).setRefreshControl(new RefreshMethod() {
            @Override
            public void refreshMethod(final ArrayList arrayList) {
                // The refresh callback may arrive off the main thread, so view changes are posted
                // to the UI thread. A detached fragment (no activity) shows nothing.
                Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
        }).setRefreshChangeControl(new RefreshChangeMethod() {
            @Override
            public void refreshMethod() {
                left_search.setText("" + VoiceToTextControl.fromLanguage_text);
                right_search.setText("" + VoiceToTextControl.toLanguage_text);
                fromLanguage = VoiceToTextControl.fromLanguage;
                toLanguage = VoiceToTextControl.toLanguage;
                text_left_click_1.setText("" + VoiceToTextControl.fromLanguage_text);
            }
        });
        // The banner needs both the IS_SHOW_SPEECH_BANNER preference (true when unset) and a
        // non-VIP user; when the preference is false, ad_layout keeps its layout visibility.
        if (SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER", true)) {
            AppConfig.User.getUserInfo(false, new AppConfig.User.Call() {
                @Override
                public void info(UserInfo info) {
                    // is_vip is compared as the string "1"; any other value, such as "0", loads
                    // the banner into ad_layout.
                    if (!info.getIs_vip().equals("1")) {
                        Tab1Banner.getInstance(getActivity()).showAdView(ad_layout);
                    } else {
                        ad_layout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private LinearLayout from_click_root;
    private LinearLayout to_click_root;

    @Override
    protected void setListener() {
        // All four views share this fragment's onClick, which tells them apart by view id.
        from_click_root.setOnClickListener(this);
        to_click_root.setOnClickListener(this);
        search_top_left.setOnClickListener(this);
        search_top_right.setOnClickListener(this);
    }

    private FrameLayout ad_layout;

    /**
     * 隐藏广告
     */
    public void hideBanner() {
        // The null check covers calls made before initView has bound ad_layout; root_root_guanggao
        // is hidden too and becomes visible again only through eventShowAd.
        if (ad_layout != null) {
            ad_layout.setVisibility(View.GONE);
            root_root_guanggao.setVisibility(View.GONE);
        }
    }

    /**
     * 显示广告
     */
    public void showBanner() {
        if (ad_layout != null) {
            // Only loads the ad; the visibility of ad_layout is not changed here.
            Tab1Banner.getInstance(getActivity()).load();
        }
    }

    private RelativeLayout search_top_left;
    private RelativeLayout search_top_right;
    private TextView left_search;
    private TextView right_search;
    /**
     * Static, so the chosen languages are shared by every instance and outlive fragment
     * recreation; until a dialog or the refresh callback changes them, recognition runs from zh-CN
     * to en-US.
     */
    private static String fromLanguage = "zh-CN";
    private static String toLanguage = "en-US";
    private static String voicename = "en-US-BenjaminRUS";

    @Override
    public void onClick(final View v) {
        // The view is captured as final because the VIP check answers through a callback; when
        // isVip is false, nothing happens for any of the four views.
        AppConfig.User.jumpVipPage(getActivity(), new AppConfig.User.VipState() {
            @Override
            public void isVip(boolean isVip) {
                if (isVip) {
                    switch (v.getId()) {
                        case R.id.to_click_root:

                            break;
                        case R.id.from_click_root:
                            // Only RECORD_AUDIO decides whether to ask; after the request,
                            // recognition does not start, because onRequestPermissionsResult only
                            // shows a toast on denial, so the user has to tap again.
                            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(
                                        new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_CODE);
                            } else {
                                // Recognition starts right after this dialog is shown, not after
                                // it is confirmed. Confirming it posts to mHandler, which stops
                                // recognition, and shows the loading view until the stop has
                                // completed.
                                new SSYYDialog(getActivity()).showdialog(new SSYYDialog.DialogButtonClick() {
                                    @Override
                                    public void onSure() {
                                        Message message = new Message();
                                        // handleMessage never reads arg1; only the arrival of the
                                        // message matters.
                                        message.arg1 = 88;
                                        mHandler.sendMessage(message);
                                        // sendMessage only queues the message, so when onSure runs
                                        // on the handler's thread, the loading view appears first
                                        // and handleMessage hides it after stopping recognition.
                                        showLoading();
                                    }
                                });
                                startRecognize();
                            }
                            break;
                        case R.id.search_top_left:
                            new VoiceToTextDialog(getActivity()).showdialog(new VoiceToTextDialog.OnSelectListener() {
                                @Override
                                public void onselfResult(String name, String fromlanguage) {
                                    // The label joins the name and the code with no separator, so
                                    // name "Chinese" with "zh-CN" shows "Chinesezh-CN", while the
                                    // control stores only "Chinese", which the refresh callback
                                    // later shows on its own.
                                    fromLanguage = fromlanguage;
                                    left_search.setText(name + fromlanguage);
                                    text_left_click_1.setText(name + fromlanguage);
                                    VoiceToTextControl.fromLanguage = fromlanguage;
                                    VoiceToTextControl.fromLanguage_text = name;
                                }
                            });
                            break;
                        case R.id.search_top_right:
                            new VoiceToTextDialog(getActivity()).showdialog(new VoiceToTextDialog.OnSelectListener() {
                                @Override
                                public void onselfResult(String name, String tolanguage) {
                                    // Unlike the source side, only right_search shows the new
                                    // target; the control's static fields are updated so later
                                    // starts and refreshes use it.
                                    toLanguage = tolanguage;
                                    right_search.setText(name + tolanguage);
                                    VoiceToTextControl.toLanguage = tolanguage;
                                    VoiceToTextControl.toLanguage_text = name;
                                }
                            });
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, as when the request is cancelled, leaves this true, so
            // no toast is shown.
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (!isAllGranted) {
                Toast.makeText(getActivity(), "未授予应用权限，请授予权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 启动识别
     */
    private void startRecognize() {

        //设置录音语种。
        VoiceToTextControl.getInstance()
                .setSpeechRecognitionLanguage(fromLanguage)
                .addTargetLanguage(toLanguage)
                .getVoiceControl(getActivity()).startControl();
        Log.i("toLanguage1111", "startRecognize: " + fromLanguage + "=========" + toLanguage);
    }


    /**
     * 停止识别
     */
    private void stopRecognize() {
        Log.d("语音识别结束", "语音识别结束");
        // Stops the same control instance that startRecognize started, without changing its
        // languages.
        VoiceToTextControl.getInstance().stopControl();
    }


    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void eventShowAd(
            GuangGaoMOdel model) {
        // Reveals the ad container that hideBanner hides; the event carries no data.
        root_root_guanggao.setVisibility(View.VISIBLE);
        Log.i("通知来了", "eventPayList: 通知来了");
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void eventClearList(
            ClearHistoryDemo model) {
        // Both the control's list and the adapter's list are reloaded from the store, so a cleared
        // or deleted record disappears and the others stay.
        VoiceToTextControl.getInstance().currentlist = SuperSpUtils.getListForTab(getActivity(), "0");
        arrayList = SuperSpUtils.getListForTab(getActivity(), "0");
        tabAdapter.setDatas(arrayList);
        tabAdapter.notifyDataSetChanged();
        if (arrayList == null || arrayList.size() == 0) {
            center_edit_text.setVisibility(View.VISIBLE);
        } else {
            center_edit_text.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops delivery to this fragment once it is destroyed, since the subscriber methods touch
        // its views and adapter.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The four nested classes below carry no fields; subscribers match them only by type.
     */
    public static class VoiceChangeModel {

    }

    public static class TitleChangeModel {

    }

    public static class GuangGaoMOdel {

    }

    public static class ClearHistoryDemo {

    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void eventVoiceChangeModelList(
            VoiceChangeModel model) {
        VoiceToTextControl2.getInstance().getCurrentlist();
        // Resets the adapter's current_voice to -1 and redraws every row without reloading the
        // stored records.
        tabAdapter.current_voice = -1;
        tabAdapter.notifyDataSetChanged();
    }

}
