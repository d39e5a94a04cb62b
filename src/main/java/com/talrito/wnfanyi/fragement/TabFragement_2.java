/*
 * Shows the saved translation history stored under tab key "2" in a list, with an empty-state
 * input panel shown only when no records exist. initView loads the list, binds the adapter, and
 * hooks the shared VoiceToTextControl2 singleton with callbacks that update the panel, labels and
 * language codes. Language choices and text entry both go through a VIP check, and chosen
 * languages are written both to this class's static fields and to VoiceToTextControl2's static
 * fields so the two stay in step. EventBus registration in initView is paired with unregistration
 * in onDestroy; the subscribers re-show the banner, reload the list after a clear, and reset the
 * voice marker.
 */
package com.talrito.wnfanyi.fragement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.adapter.Tab_1Adapter;
import com.talrito.wnfanyi.base.BaseFragment;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.dialog.NewWenZiFanYiDialog;
import com.talrito.wnfanyi.dialog.VoiceToTextDialog;
import com.talrito.wnfanyi.microsoftControl.ClearMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshChangeMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshMethod;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl;
import com.talrito.wnfanyi.microsoftControl.voicetotext.VoiceToTextControl2;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.utils.Tab2Banner;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the two language selectors and img_goto; onClick dispatches on
 * the clicked view's id inside a VIP callback.
 */
public class TabFragement_2 extends BaseFragment implements View.OnClickListener {
    private ImageView clear_button;
    private ImageView clear_button_2;
    private ImageView img_goto;
    private TextView left_search;
    private TextView text_left_click_1;//左侧一级语言
    private TextView text_left_click_2;//左侧二级语言
    private TextView right_search;
    private RecyclerView recyclerview;
    private EditText edittext;
    private RelativeLayout search_top_left;
    private RelativeLayout search_top_middle;
    private RelativeLayout search_top_right;
    private RelativeLayout bottom_view;
    private LinearLayout center_edit_text;
    private LinearLayout from_click_root;//点击输入的打开对话框root
    private Tab_1Adapter tabAdapter;

    /**
     * Static, so every instance shares the current pair; these defaults are used in the first
     * getTextToTextControl call and are replaced by dialog picks or the refresh-change callback.
     */
    private static String fromLanguage = "zh-CN";
    private static String toLanguage = "en-US";

    /**
     * Replaced wholesale from storage rather than edited in place; may be null, which every
     * visibility check allows for.
     */
    public ArrayList<Tab1Bean> arrayList = new ArrayList<>();

    public static TabFragement_2 newInstance() {
        Bundle args = new Bundle();
        args.putString("text", "text");
        TabFragement_2 fragment = new TabFragement_2();
        fragment.setArguments(args);
        return fragment;
    }

    private RelativeLayout root_root_guanggao;


    @Override
    protected void initView() throws Exception {
        // Paired with unregister in onDestroy so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);//注册
        left_search = findViewById(R.id.left_search);
        text_left_click_1 = findViewById(R.id.text_left_click_1);
        text_left_click_2 = findViewById(R.id.text_left_click_1);
        right_search = findViewById(R.id.right_search);
        clear_button = findViewById(R.id.clear_button);
        edittext = findViewById(R.id.edittext);
        img_goto = findViewById(R.id.img_goto);
        search_top_middle = findViewById(R.id.search_top_middle);
        search_top_left = findViewById(R.id.search_top_left);
        search_top_right = findViewById(R.id.search_top_right);
        bottom_view = findViewById(R.id.bottom_view);
        center_edit_text = findViewById(R.id.center_edit_text);
        from_click_root = findViewById(R.id.from_click_root);
        recyclerview = findViewById(R.id.recyclerview);
        root_root_guanggao = findViewById(R.id.root_root_guanggao);


        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        tabAdapter = new Tab_1Adapter(getActivity());
        recyclerview.setAdapter(tabAdapter);


        // With 0 stored records the empty-state panel below becomes VISIBLE; with 3 records it
        // becomes GONE.
        arrayList = SuperSpUtils.getListForTab(getActivity(),"2");
        tabAdapter.setDatas(arrayList);
        tabAdapter.notifyDataSetChanged();


        if (arrayList != null && arrayList.size() != 0) {
            center_edit_text.setVisibility(View.GONE);
        } else {
            center_edit_text.setVisibility(View.VISIBLE);
        }


        // Prefixing "" turns a null language text into the literal "null" instead of throwing.
        left_search.setText("" + VoiceToTextControl.fromLanguage_text);
        right_search.setText("" + VoiceToTextControl.toLanguage_text);

        // The banner setting defaults to true, so a missing key still requests user info; any
        // is_vip value other than "1" loads the banner, and "1" hides the slot.
        ad_layout = findViewById(R.id.ad_layout);
        //文字翻译广告
        if (SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER", true)) {
            //这里是判断配置项是否开启了语音文字翻译广告展示
            AppConfig.User.getUserInfo(false, info -> {
                if (!info.getIs_vip().equals("1")) {
                    Tab2Banner.getInstance(getActivity()).showAdView(ad_layout);
                }else {
                    //会员不展示广告
                    ad_layout.setVisibility(View.GONE);
                }
            });
        }




        // Configures the shared control with this tab's flag and adapter, then calls it once with
        // empty text and the current language pair before attaching the clear, refresh and
        // language-change callbacks.
        VoiceToTextControl2.getInstance().setTabFlag("2")
                .setCurrentAdapter(tabAdapter)
                .getTextToTextControl(getActivity(), "", fromLanguage, toLanguage)
                .setClearListClickControl(clear_button, new ClearMethod() {
                    @Override
                    public void clearMethod(ArrayList list) {
                        // Only the empty-state panel is restored here; the passed list is not
                        // read.
                        center_edit_text.setVisibility(View.VISIBLE);
                    }
                }).setRefreshControl(new RefreshMethod() {
                    @Override
                    public void refreshMethod(ArrayList list) {
                        // The refresh callback may arrive off the main thread, so the view changes
                        // are posted to the UI thread before touching center_edit_text or closing
                        // the loading indicator. A detached fragment (no activity) shows nothing.
                        Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (list != null && list.size() != 0) {
                                    center_edit_text.setVisibility(View.GONE);
                                } else {
                                    center_edit_text.setVisibility(View.VISIBLE);
                                }
                                Log.i("arrayList", "refreshMethod: " + (list == null ? 0 : list.size()));
                                closeLoading();
                            }
                        });
                    }
                }).setRefreshChangeControl(new RefreshChangeMethod() {
                    @Override
                    public void refreshMethod() {
                        // Copies both codes and display texts back from VoiceToTextControl2, so a
                        // language change made through the control also updates this fragment's
                        // labels and static codes.
                        left_search.setText(VoiceToTextControl2.fromLanguage_text + "");
                        right_search.setText(VoiceToTextControl2.toLanguage_text + "");
                        fromLanguage = VoiceToTextControl2.fromLanguage;
                        toLanguage = VoiceToTextControl2.toLanguage;
                        text_left_click_1.setText(VoiceToTextControl2.fromLanguage_text + "");
                    }
                });


        // Posts a TitleChangeModel; no subscriber for it appears in this class.
        search_top_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换语言
                EventBus.getDefault().post(new TitleChangeModel());
            }
        });

    }

    @Override
    protected void initData() {
        // All three views route to onClick below, which picks the action by view id.
        search_top_left.setOnClickListener(this);
        search_top_right.setOnClickListener(this);
        img_goto.setOnClickListener(this);
        search_top_left.setOnClickListener(this);
        search_top_right.setOnClickListener(this);
    }

    private FrameLayout ad_layout;

    //隐藏广告位
    public void hideBanner() {
        // ad_layout is null until initView runs, so calling this earlier does nothing.
        if (ad_layout!=null) {
            root_root_guanggao.setVisibility(View.GONE);
            ad_layout.setVisibility(View.GONE);
        }
    }
    public void showBanner() {
        // Only reloads the banner; the container hidden by hideBanner is made visible again by
        // eventShowAd.
        if (ad_layout!=null) {
            Tab2Banner.getInstance(getActivity()).load();
        }
    }

    @Override
    protected void setListener() {
        from_click_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when the VIP check reports true; otherwise nothing else
                // happens here.
                AppConfig.User.jumpVipPage(getActivity(), new AppConfig.User.VipState() {
                    @Override
                    public void isVip(boolean isVip) {
                        if (isVip) {

                            NewWenZiFanYiDialog dialog = new NewWenZiFanYiDialog(getActivity());
                            dialog.setOnItemClickListener(new NewWenZiFanYiDialog.DialogButtonClick() {
                                @Override
                                public void onSure(String string) {
                                    // Sends the entered text with the current codes and shows
                                    // loading, which the refresh callback closes on the UI thread.
                                    VoiceToTextControl2.getInstance().getTextToTextControl(getActivity(), string, fromLanguage, toLanguage);
                                    showLoading();
                                }
                            });
                            dialog.show();


                        }
                    }
                });


            }
        });
    }

    @Override
    public void onClick(View view) {
        // The clicked view is captured from the outer parameter and read inside the callback, so
        // the id switch runs only after the VIP result arrives.
        AppConfig.User.jumpVipPage(getActivity(), new AppConfig.User.VipState() {
            @Override
            public void isVip(boolean isVip) {
                if (isVip) {
                    //vip的操作
                    if (checkPermission()) {
                        return;
                    }
                    switch (view.getId()) {
                        // img_goto does nothing beyond the VIP check and the permission request.
                        case R.id.img_goto:
                            break;
                        case R.id.search_top_left:
                            //出现更换语言对话框
                            new VoiceToTextDialog(getActivity()).showdialog(new VoiceToTextDialog.OnSelectListener() {
                                @Override
                                public void onselfResult(String text, String language) {
                                    fromLanguage = language;
                                    left_search.setText(text + language);
                                    text_left_click_1.setText(text + language);
                                    VoiceToTextControl2.fromLanguage = language;
                                    VoiceToTextControl2.fromLanguage_text = text;
                                }
                            });
                            break;
                        case R.id.search_top_right:
                            //出现更换语言对话框
                            new VoiceToTextDialog(getActivity()).showdialog(new VoiceToTextDialog.OnSelectListener() {
                                @Override
                                public void onselfResult(String text, String language) {
                                    toLanguage = language;
                                    right_search.setText(text + language);
                                    VoiceToTextControl2.toLanguage = language;
                                    VoiceToTextControl2.toLanguage_text = text;
                                }
                            });
                            break;
                    }
                }
            }
        });


    }

    /**
     * 6.0动态申请权限
     */
    private static final int PERMISSION_REQUEST_CODE = 2014; // 权限请求码

    private boolean checkPermission() {
        // On API 23 and above the runtime permissions are requested and false is returned, so the
        // click handling continues while the request is pending. Below 23 they were granted at
        // install, so it continues too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The result arrives in onRequestPermissionsResult with code 2014.
            requestPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single denied entry shows the toast; an empty grantResults array counts as all
        // granted, so no toast appears.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                return;
            } else {
                Toast.makeText(getActivity(), "未授予应用权限，请授予权限后再试", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }


    public void hideInput(Context mContext, View v) {
        // Hides the keyboard only if it belongs to the window that holds v.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void toggleInput(Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard if hidden and hides it if shown; HIDE_NOT_ALWAYS keeps a keyboard
        // that was forced open explicitly.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册
    }


    /**
     * Runs on the main thread and makes visible the ad container that hideBanner set to GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventShowAd(GuangGaoMOdel_2 model) {
        root_root_guanggao.setVisibility(View.VISIBLE);
        Log.e("通知来了", "eventPayList: 通知来了22222");
    }


    /**
     * Marker event without fields; EventBus delivers it to eventShowAd by matching its class.
     */
    public static class GuangGaoMOdel_2 {
        public GuangGaoMOdel_2() {

        }
    }


    /**
     * Marker event posted by the middle title tap.
     */
    public static class TitleChangeModel {
        public TitleChangeModel() {

        }
    }

    /**
     * Handles TabFragement_1's ClearHistoryDemo type, delivered on the main thread, so the view
     * updates here need no thread hop.
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void eventClearList(TabFragement_1.ClearHistoryDemo model) {
        // Both the shared list in VoiceToTextControl2 and this fragment's list are reloaded from
        // the store, so a cleared or deleted record disappears and the others stay.
        VoiceToTextControl2.getInstance().currentlist = SuperSpUtils.getListForTab(getActivity(), "2");
        arrayList = SuperSpUtils.getListForTab(getActivity(), "2");
        tabAdapter.setDatas(arrayList);
        tabAdapter.notifyDataSetChanged();
        if (arrayList != null && arrayList.size() != 0) {
            center_edit_text.setVisibility(View.GONE);
        } else {
            center_edit_text.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void eventVoiceChangeModelList(TabFragement_1.VoiceChangeModel old) {
        VoiceToTextControl2.getInstance().getCurrentlist();
        tabAdapter.current_voice = -1;
        tabAdapter.notifyDataSetChanged();

    }

    public static class VoiceChangeModel {
        public VoiceChangeModel() {

        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_tab_2;
    }
}
