/*
 * Hosts a screen with a five-item tab bar over a fragment container: three items switch among
 * three fragments that are created only when first needed, one opens a camera activity after a
 * camera and storage permission check, and one opens a word-learning activity. initView restores
 * fragment references saved by onSaveInstanceState, sizes the top bar, selects the first item,
 * builds a sorted region list on a worker thread and loads speech keys from preferences. Each
 * onStart requests the phone-state permission; once it is granted, the activity starts analytics,
 * checks for an update and reports device identifiers in the background. The activity stays
 * registered on the default EventBus from initView until onDestroy, and a successful payment event
 * refreshes userInfo and isVip.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.UpdateManager.UpdateManager;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.BDTransResult;
import com.talrito.wnfanyi.bean.FragmentShowModel;
import com.talrito.wnfanyi.bean.UpdateApp;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.dialog.PhoneStatePermissionDialog;
import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.fragement.TabFragement_2;
import com.talrito.wnfanyi.fragement.TabFragement_3;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.DeviceUtils;
import com.talrito.wnfanyi.utils.GsonUtils;
import com.talrito.wnfanyi.utils.LogUtils;
import com.talrito.wnfanyi.utils.MySelfGson;
import com.talrito.wnfanyi.utils.PlayerUtils;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.view.searchcode.PinyinUtils;
import com.talrito.wnfanyi.wxapi.PayOk;
import com.talrito.wnfanyi.xfkey.RegionDialog;
import com.talrito.wnfanyi.xfkey.WRKey;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.pro.aq;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";

    /**
     * Bundle keys shared by onSaveInstanceState and initView. The same key must be used to put and
     * to get each fragment, or the restored reference comes back null.
     */
    public final static String TABFRAGEMENT_1 = "TABFRAGEMENT_1";
    public final static String TABFRAGEMENT_2 = "TABFRAGEMENT_2";
    public final static String TABFRAGEMENT_3 = "TABFRAGEMENT_3";

    /**
     * Request code for the camera and storage request made in onClick. onRequestPermissionsResult
     * handles only results that carry this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 2014;

    /**
     * Labels of the five tab items. tabOnclick makes the selected one white and bold and sets the
     * others to the title blue at normal weight.
     */
    private TextView text_1;
    private TextView text_2;
    private TextView text_3;
    private TextView text_4;
    private TextView text_5;

    /**
     * Underline indicators, one per tab item. Only the selected item's line is VISIBLE. The others
     * are INVISIBLE, so they keep their space and the bar does not shift.
     */
    private TextView line_1;
    private TextView line_2;
    private TextView line_3;
    private TextView line_4;
    private TextView line_5;

    private RelativeLayout set_btn;

    /**
     * Containers of the tab items. They get the same click handling as the labels, so a tap
     * anywhere in an item selects it.
     */
    private LinearLayout text_root_1;
    private LinearLayout text_root_2;
    private LinearLayout text_root_3;
    private LinearLayout text_root_4;
    private LinearLayout text_root_5;

    private FrameLayout fragment_container;
    private RelativeLayout top_bar;

    private TabFragement_1 tabFragement_1;
    private TabFragement_2 tabFragement_2;
    private TabFragement_3 tabFragement_3;

    /**
     * Last user fetched by getUser_2. isVip is true only when that user's is_vip field equals "1".
     * Both keep their old values if the request fails.
     */
    public UserInfo userInfo = null;
    public boolean isVip = false;

    /**
     * True while a getUser_2 request is in flight. It is cleared in both success and over, so a
     * failed request does not leave it set.
     */
    public boolean isLoging = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (tabFragement_1 != null) {
            getSupportFragmentManager().putFragment(outState, TABFRAGEMENT_1, tabFragement_1);
        }
        if (tabFragement_2 != null) {
            getSupportFragmentManager().putFragment(outState, TABFRAGEMENT_2, tabFragement_2);
        }
        if (tabFragement_3 != null) {
            getSupportFragmentManager().putFragment(outState, TABFRAGEMENT_3, tabFragement_3);
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // savedInstanceState is inherited and is non-null only on recreation. In that case the
        // fragment fields are reattached to the restored instances before any tab is shown.
        if (savedInstanceState != null) {
            tabFragement_1 = (TabFragement_1) getSupportFragmentManager().getFragment(savedInstanceState, TABFRAGEMENT_1);
            tabFragement_2 = (TabFragement_2) getSupportFragmentManager().getFragment(savedInstanceState, TABFRAGEMENT_2);
            tabFragement_3 = (TabFragement_3) getSupportFragmentManager().getFragment(savedInstanceState, TABFRAGEMENT_3);
        }
        text_1 = findViewById(R.id.text_1);
        text_2 = findViewById(R.id.text_2);
        text_3 = findViewById(R.id.text_3);
        text_4 = findViewById(R.id.text_4);
        text_5 = findViewById(R.id.text_5);

        line_1 = findViewById(R.id.line_1);
        line_2 = findViewById(R.id.line_2);
        line_3 = findViewById(R.id.line_3);
        line_4 = findViewById(R.id.line_4);
        line_5 = findViewById(R.id.line_5);

        text_root_1 = findViewById(R.id.text_root_1);
        text_root_2 = findViewById(R.id.text_root_2);
        text_root_3 = findViewById(R.id.text_root_3);
        text_root_4 = findViewById(R.id.text_root_4);
        text_root_5 = findViewById(R.id.text_root_5);

        fragment_container = findViewById(R.id.fragment_container);

        set_btn = findViewById(R.id.set_btn);

        top_bar = findViewById(R.id.top_bar);
        // Sets the top bar's height to exactly the status bar height, so it acts as a spacer under
        // the status bar. The cast assumes the bar's parent is a LinearLayout.
        int statusHeight = Super.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) top_bar.getLayoutParams();
        layoutParams.height = statusHeight;
        top_bar.setLayoutParams(layoutParams);

        // Starts on the first tab. The highlight and the fragment are set together so the bar and
        // the content match.
        tabOnclick(0);
        ShowFragment_1();
        set_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, MineActivity.class);
                startActivity(intent);
            }
        });


        // Builds the region list off the main thread because it parses a JSON asset and computes
        // pinyin for every entry. Each entry gets its full pinyin and the spelling of its first
        // character, and the list is sorted with ComparatorPY. The static field is assigned only
        // after sorting, so a reader sees either the earlier value or the complete sorted list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<MySelfGson.ListBean> selfBeanList = GsonUtils.getSelfBeanList("VoiceToText.json",MainActivity.this);
                ArrayList<AreaPhoneBean>list =new ArrayList<AreaPhoneBean>();
                for (int i = 0; i < selfBeanList.size(); i++) {
                    AreaPhoneBean areaPhoneBean = new AreaPhoneBean();
                    MySelfGson.ListBean listBean = selfBeanList.get(i);
                    String name = listBean.getName();// 名字
                    String value = listBean.getValue();
                    areaPhoneBean.name = name;
                    areaPhoneBean.name_py = PinyinUtils.getPinYin(name);
                    areaPhoneBean.code = value;
                    areaPhoneBean.firstSpell = PinyinUtils.getFirstSpell(areaPhoneBean.name.substring(0, 1));//取第一个索引

                    list.add(areaPhoneBean);
                }
                Collections.sort(list, new AreaPhoneBean.ComparatorPY());
                RegionDialog.selfBeanList = list;
            }
        }).start();

        // Loads the speech keys and region from preferences into static fields. An empty string
        // stands for a value that was never stored.
        WRKey.SPEECH_KEY = SPUtil.getString("video_speech_key", "");
        WRKey.REGION = SPUtil.getString("speech_location", "");
        WRKey.subscriptionKey = SPUtil.getString("text_speech_key", "");
        Log.i("key1111122222222", "initView: " + WRKey.REGION);
    }

    public void checkForUpdate() {
        // Asks the server for update info. Only state "2" shows the update dialog with the
        // returned notes and download URL. Any other state does nothing.
        http.getUpdateApp(new HttpResult<UpdateApp>() {
            @Override
            public void success() {
            }

            @Override
            public void success(UpdateApp bean) {
                List<String> content = bean.getList();
                String state = bean.getState();
                String url = bean.getUrl();
                if (state.equals("2")) {
                    showUpdateDialog(url, content);
                }
            }

            @Override
            public void over() {

            }
        });
    }

    public void getUser_2() {
        // Set before the request starts so other code can tell that a user fetch is under way.
        isLoging = true;
        Http.getInstance().getUserInfo(new HttpResultContent<UserInfo>() {
            @Override
            public void success(UserInfo bean) {
                userInfo = bean;
                if (userInfo != null) {
                    if (userInfo.getIs_vip().equals("1")) {
                        isVip = true;
                    } else {
                        isVip = false;

                    }
                }
                isLoging = false;
            }

            @Override
            public void over() {
                super.over();
                isLoging = false;
            }
        });
    }

    public void showUpdateDialog(String url, List<String> content) {
        //检查软件更新
        UpdateManager manager = new UpdateManager(this, url, "");
        manager.showNoticeDialog(content);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setListener() {
        text_1.setOnClickListener(this);
        text_2.setOnClickListener(this);
        text_3.setOnClickListener(this);
        text_4.setOnClickListener(this);
        text_5.setOnClickListener(this);

        text_root_1.setOnClickListener(this);
        text_root_2.setOnClickListener(this);
        text_root_3.setOnClickListener(this);
        text_root_4.setOnClickListener(this);
        text_root_5.setOnClickListener(this);
    }


    /**
     * Applies the selected look to item i (0 to 4). Each branch sets every label's color and
     * weight and every line's visibility, so no earlier selection is left behind. Any other value
     * changes nothing.
     */
    public void tabOnclick(int i) {
        if (i == 0) {
            text_1.setTextColor(getResources().getColor(R.color.white));
            text_2.setTextColor(getResources().getColor(R.color.blue_title));
            text_3.setTextColor(getResources().getColor(R.color.blue_title));
            text_4.setTextColor(getResources().getColor(R.color.blue_title));
            text_5.setTextColor(getResources().getColor(R.color.blue_title));

            text_1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            text_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            line_1.setVisibility(View.VISIBLE);
            line_2.setVisibility(View.INVISIBLE);
            line_3.setVisibility(View.INVISIBLE);
            line_4.setVisibility(View.INVISIBLE);
            line_5.setVisibility(View.INVISIBLE);

        } else if (i == 1) {
            text_1.setTextColor(getResources().getColor(R.color.blue_title));
            text_2.setTextColor(getResources().getColor(R.color.white));
            text_3.setTextColor(getResources().getColor(R.color.blue_title));
            text_4.setTextColor(getResources().getColor(R.color.blue_title));
            text_5.setTextColor(getResources().getColor(R.color.blue_title));

            text_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            text_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            line_1.setVisibility(View.INVISIBLE);
            line_2.setVisibility(View.VISIBLE);
            line_3.setVisibility(View.INVISIBLE);
            line_4.setVisibility(View.INVISIBLE);
            line_5.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            text_1.setTextColor(getResources().getColor(R.color.blue_title));
            text_2.setTextColor(getResources().getColor(R.color.blue_title));
            text_3.setTextColor(getResources().getColor(R.color.white));
            text_4.setTextColor(getResources().getColor(R.color.blue_title));
            text_5.setTextColor(getResources().getColor(R.color.blue_title));

            text_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            text_4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            line_1.setVisibility(View.INVISIBLE);
            line_2.setVisibility(View.INVISIBLE);
            line_3.setVisibility(View.VISIBLE);
            line_4.setVisibility(View.INVISIBLE);
            line_5.setVisibility(View.INVISIBLE);
        } else if (i == 3) {
            text_1.setTextColor(getResources().getColor(R.color.blue_title));
            text_2.setTextColor(getResources().getColor(R.color.blue_title));
            text_3.setTextColor(getResources().getColor(R.color.blue_title));
            text_4.setTextColor(getResources().getColor(R.color.white));
            text_5.setTextColor(getResources().getColor(R.color.blue_title));

            text_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_4.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            text_5.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));


            line_1.setVisibility(View.INVISIBLE);
            line_2.setVisibility(View.INVISIBLE);
            line_3.setVisibility(View.INVISIBLE);
            line_4.setVisibility(View.VISIBLE);
            line_5.setVisibility(View.INVISIBLE);
        } else if (i == 4) {
            text_1.setTextColor(getResources().getColor(R.color.blue_title));
            text_2.setTextColor(getResources().getColor(R.color.blue_title));
            text_3.setTextColor(getResources().getColor(R.color.blue_title));
            text_4.setTextColor(getResources().getColor(R.color.blue_title));
            text_5.setTextColor(getResources().getColor(R.color.white));

            text_1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_4.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            text_5.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


            line_1.setVisibility(View.INVISIBLE);
            line_2.setVisibility(View.INVISIBLE);
            line_3.setVisibility(View.INVISIBLE);
            line_4.setVisibility(View.INVISIBLE);
            line_5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_1:
            case R.id.text_root_1:
                tabOnclick(0);
                ShowFragment_1();
                break;
            case R.id.text_2:
            case R.id.text_root_2:

                // On Android 6.0 and later the camera activity opens only if the camera permission
                // is already granted. Otherwise camera and both storage permissions are requested,
                // and onRequestPermissionsResult opens the activity once every one is granted.
                // Earlier versions grant permissions at install time, so the activity opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                    } else {
                startActivity(new Intent(this, CameraNewActivity.class));
                    }
                } else {
                    startActivity(new Intent(this, CameraNewActivity.class));
                }
                break;
            case R.id.text_3:
            case R.id.text_root_3:
                // Index 2 is the third tab item, which shows the second fragment. The mapping from
                // index to fragment is offset because the second item opens an activity instead of
                // a fragment.
                tabOnclick(2);
                ShowFragment_2();
                break;
            case R.id.text_4:
            case R.id.text_root_4:
                tabOnclick(3);
                ShowFragment_3();
                break;
            case R.id.text_5:
            case R.id.text_root_5:
                startActivity(new Intent(this, WordLearnActivity222.class ));
                break;


        }
    }


    private void ShowFragment_1() {
        // Creates the first fragment and adds it to the container only on first use, so later
        // calls reuse it. hideAllFragement commits its own hide transaction before this one, and
        // commits run in order, so the chosen fragment ends up shown.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tabFragement_1 == null) {
            tabFragement_1 = TabFragement_1.newInstance();
            transaction.add(R.id.fragment_container, tabFragement_1);
        }
        hideAllFragement();
        transaction.show(tabFragement_1);
        transaction.commit();


        //判断是否显示语音翻译横幅广告
        boolean showSpeechTrans = SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER", true);
        if(showSpeechTrans)
          {
            AppConfig.User.getUserInfo(false, userInfo -> {
                if(!userInfo.getIs_vip().equals("1"))
                {
                    if(tabFragement_1 != null)
                        tabFragement_1.showBanner();
                }
                else
                {
                    if(tabFragement_1 != null)
                        tabFragement_1.hideBanner();
                    }
            });
        }
        else
            {
                if(tabFragement_1 != null)
                    tabFragement_1.hideBanner();
            }
    }

    private void ShowFragment_2() {
        // Same pattern as ShowFragment_1 for the second fragment: created and added once, then
        // shown after every other fragment is hidden.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tabFragement_2 == null) {
            tabFragement_2 = TabFragement_2.newInstance();
            transaction.add(R.id.fragment_container, tabFragement_2);
        }
        hideAllFragement();
        transaction.show(tabFragement_2);
        transaction.commit();

        //判断是否显示语音翻译横幅广告
        boolean showSpeechTrans = SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER", true);
        if(showSpeechTrans)
         {
           AppConfig.User.getUserInfo(false, userInfo -> {
            if(!userInfo.getIs_vip().equals("1"))
                 {
                    if(tabFragement_2 != null)
                       tabFragement_2.showBanner();
                }else
                 {
                    if(tabFragement_2 != null)
                        tabFragement_2.hideBanner();
                  }
              });
          }
        else
            {
              if(tabFragement_2 != null)
                  tabFragement_2.hideBanner();
            }

    }

    private void ShowFragment_3() {
        // Same pattern for the third fragment, shown when the fourth tab item is selected.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tabFragement_3 == null) {
            tabFragement_3 = TabFragement_3.newInstance();
            transaction.add(R.id.fragment_container, tabFragement_3);
        }
        hideAllFragement();
        transaction.show(tabFragement_3);
        transaction.commit();

        //判断是否显示语音翻译横幅广告
        boolean showSpeechTrans = SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER", true);
        if(showSpeechTrans)
        {
            AppConfig.User.getUserInfo(false, userInfo -> {
                if(!userInfo.getIs_vip().equals("1"))
                {
                    if(tabFragement_3 != null)
                        tabFragement_3.showBanner();
                }else
                {
                    if(tabFragement_3 != null)
                        tabFragement_3.hideBanner();
                }
            });
        }
        else
        {
            if(tabFragement_3 != null)
                tabFragement_3.hideBanner();
        }
    }

    /**
     * Hides every fragment created so far in one committed transaction. Fragments never created
     * are skipped, so calling this before any tab has been shown does nothing.
     */
    public void hideAllFragement() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (tabFragement_1 != null) {
            transaction.hide(tabFragement_1);
        }
        if (tabFragement_2 != null) {
            transaction.hide(tabFragement_2);
        }
        if (tabFragement_3 != null) {
            transaction.hide(tabFragement_3);
        }

        transaction.commit();
    }

    /**
     * Created the first time the phone-state permission is refused with no rationale, then reused.
     * It is dismissed once the permission is granted.
     */
    private PhoneStatePermissionDialog phoneStatePermissionDialog;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so a user who refused the permission is asked again the next time
        // the activity becomes visible.
        checkPhoneStatePermission();            //检查 读取手机状态 的权限

        // Posted on every start so subscribers can react to the activity coming back to the front.
        EventBus.getDefault().post(new FragmentShowModel(0));
    }

    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        LogUtils.e("开始获取权限");
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one result per permission. With a single permission, exactly one of
        // the three branches runs for each request.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        //初始化umeng

                        UMConfigure.setLogEnabled(true);

                        // Analytics is started only after this permission is granted, and the
                        // update check runs from here too. Neither happens until the user agrees.
                        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
                        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);


                        checkForUpdate(); //获取版本更新的方法
                        // Reads the device identifiers on a worker thread and stores them under
                        // fixed preference keys. Each null becomes an empty string, so readers of
                        // those keys never get null.
                        new Thread() {
                            @Override
                            public void run() {
                                String oaid = aq.a(MainActivity.this);
                                String mac = DeviceUtils.getMacAddress(MainActivity.this);
                                String imei = Super.getIMEI(MainActivity.this);
                                String android_id = Super.getAndroidID(MainActivity.this);
                                // Both forms of this fixed placeholder address are treated as "no
                                // MAC" and stored as an empty string.
                                if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000")) {
                                    mac = "";
                                }
                                //把 OAID、IMEI、Mac、Android_id缓存到本地 给附加参数用
                                SPUtil.put("imei", imei == null ? "" : imei);
                                SPUtil.put("oaid", oaid == null ? "" : oaid);
                                SPUtil.put("mac", mac);
                                SPUtil.put("androidid", android_id == null ? "" : android_id);

                                //上报数据：OAID、IMEI、Mac、Android_id
                                Http.getInstance().reportIMEI(imei == null ? "" : imei, oaid == null ? "" : oaid, mac, android_id == null ? "" : android_id, null);
                            }
                        }.start();
                        if (phoneStatePermissionDialog != null) {
                            phoneStatePermissionDialog.dismiss();
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied this time: asked again at the next start (onStart), not at once.
                    } else {
                        // Reached when the request is refused and no rationale should be shown.
                        // Instead of asking again, a dialog is shown.
                        if (phoneStatePermissionDialog == null) {
                            phoneStatePermissionDialog = new PhoneStatePermissionDialog(MainActivity.this);
                        }
                        phoneStatePermissionDialog.show();
                    }
                });
    }
    public void playMethod(final String text, String from, final String to) {
        // Requests a translation of text from one language to another and plays the dst_tts field
        // of the first result through PlayerUtils.
        http.getBDTransResult(text, from, to, new HttpResult<BDTransResult>() {
            @Override
            public void success() {

            }

            @Override
            public void success(BDTransResult bean) {
                List<BDTransResult.TransResultBean> trans_result = bean.getTrans_result();
                BDTransResult.TransResultBean bean1 = trans_result.get(0);
                String dst_tts = bean1.getDst_tts();
                PlayerUtils.playerMethod(dst_tts);
            }

            @Override
            public void over() {

            }
        });
    }
    //接受支付成功的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePayState(PayOk payOk) {
        if (payOk.isOK()) {
            getUser_2();
        }
    }
    @Override
    protected void onDestroy() {
        // Unregisters from the EventBus to end the registration made in initView. After this,
        // payment events no longer reach a destroyed activity.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // All requested permissions (camera and storage) must be granted. An empty result
            // array, which happens when the request is cancelled, grants nothing.
            boolean permissionGranted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if (permissionGranted) {
                startActivity(new Intent(this, CameraNewActivity.class));
            } else {
                // Shown when the camera or storage permission is refused. The camera activity is
                // not opened, so the user must tap the item again after granting.
                Toast.makeText(this, "未授予应用权限，请授予权限后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
