/*
 * Shows a membership payment screen with a fixed list of benefit rows under a header, a price and
 * button label filled from a sticky PayListModel event, and a submit button that creates an order
 * and opens a WeChat mini program to pay. The mini program id is fetched in initData and on
 * pull-to-refresh, then stored under Keys.支付小程序ID, and getOrder will not proceed until it is
 * present. EventBus is registered in onStart and unregistered in onStop, so both event handlers
 * receive events only in that window. Leaving through finish passes through an exit dialog, while
 * a successful payment closes the screen through super.finish directly.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.PayListModel;
import com.talrito.wnfanyi.bean.WeChatOrder;
import com.talrito.wnfanyi.bean.XcxId;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.config.Keys;
import com.talrito.wnfanyi.config.User;
import com.talrito.wnfanyi.dialog.PayExitDialog;
import com.talrito.wnfanyi.dialog.PhoneStatePermissionDialog;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.DeviceUtils;
import com.talrito.wnfanyi.utils.LogUtils;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.StatusBarUtil;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.talrito.wnfanyi.wxapi.PayOk;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.pro.aq;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Pay2Activity extends BaseActivity {

    private RecyclerView list;
    private TextView money_text;
    private SwipeRefreshLayout refresh_layout;
    private Adapter adapter;
    private Button submit;
    private TextView tips2;
    /**
     * Launch extra "action"; the value "main" makes both closing paths also open MainActivity.
     * After initView it is never null.
     */
    private String action = "";
    /**
     * Id of the item to order, taken from the first PayListModel entry; it stays empty until that
     * event arrives, and submit sends whatever value is current.
     */
    protected String payId = "";

    /**
     * Created on the first permanent denial and reused after that; it is dismissed once the
     * permission is granted.
     */
    private PhoneStatePermissionDialog phoneStatePermissionDialog;
    private boolean isShowExitDialog = true;

    @Override
    protected int getLayout() {
        StatusBarUtil.setStatusBarMode(this, true, R.color.black);
        return R.layout.activity_pay_1;
    }

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        money_text = findViewById(R.id.money_text);
        refresh_layout = findViewById(R.id.refresh_layout);
        submit = findViewById(R.id.submit);
        tips2 = findViewById(R.id.tips2);

        // Null and empty both become "", so the later action.equals calls cannot throw.
        String action = getIntent().getStringExtra("action");
        if (action == null || action.equals("")) {
            this.action = "";
        } else {
            this.action = action;
        }
    }

    @Override
    protected void initData() {
        // The adapter starts with null data; the benefit rows are supplied below through
        // setNewData.
        adapter = new Adapter(R.layout.item_pay_1_list, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setFocusable(false);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        // Each row takes a title, then whether its is_1 and is_2 icons show. The first two rows
        // set both flags; the other four set only the second.
        List<PayContentModel> dutyList = new ArrayList<>();
        dutyList.add(new PayContentModel("全球多国无障碍畅行", true, true));
        dutyList.add(new PayContentModel("外语单词学习", true, true));
        dutyList.add(new PayContentModel("最先进的AI实时翻译技术", false, true));
        dutyList.add(new PayContentModel("智能AI实景翻译", false, true));
        dutyList.add(new PayContentModel("顶尖智能语音转文字技术", false, true));
        dutyList.add(new PayContentModel("永久去除广告干扰", false, true));
        adapter.setNewData(dutyList);
        // The header takes adapter position 0, which Adapter.convert relies on to find the last
        // data row.
        adapter.addHeaderView(LayoutInflater.from(this).inflate(R.layout.item_pay_1_list_head, null));

        // Stores the mini program id that getOrder checks; until a fetch succeeds, ordering stays
        // blocked with a prompt to refresh.
        Http.getInstance().getXcxId(new HttpResultContent<XcxId>() {
            @Override
            public void success(XcxId data) {
                User.put(Keys.支付小程序ID, data.getX_id());
            }
        });
    }

    @Override
    protected void setListener() {
        findViewById(R.id.return_btn).setOnClickListener(view -> {
            finish();
        });

        // The spinner is stopped at once rather than when the response arrives; a refresh only
        // re-fetches the mini program id.
        refresh_layout.setOnRefreshListener(() -> {
            refresh_layout.setRefreshing(false);
            Http.getInstance().getXcxId(new HttpResultContent<XcxId>() {
                @Override
                public void success(XcxId data) {
                    User.put(Keys.支付小程序ID, data.getX_id());
                }
            });
        });

        findViewById(R.id.text1).setOnClickListener(view -> {
            startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "隐私政策"));
        });

        findViewById(R.id.text2).setOnClickListener(view -> {
            startActivity(new Intent(this, AgreementActivity.class).putExtra("type", "服务协议"));
        });

        findViewById(R.id.submit).setOnClickListener(view -> {
            // When the stored IS_SHOW_START_AD flag is false, user info is checked first and a
            // state of "1" blocks ordering with a login prompt; when the flag is true, the order
            // is requested without that check.
            if (!SPUtil.getBoolean("IS_SHOW_START_AD", true)) {
                AppConfig.User.getUserInfo(false, info -> {
                    if (info.getState().equals("1")) {
                        ToastUtils.makeToast(Super.getContext(), "请先登陆后付费！");
                    } else {
                        getOrder(payId);
                    }
                });
            } else {
                getOrder(payId);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Runs on every start, so a VIP user sees the renewal label even before the price event
        // arrives.
        AppConfig.User.getUserInfo(false, data -> {
            if (data.getIs_vip().equals("1")) {
                submit.setText("立即续费");
            }
        });
        checkPhoneStatePermission();
    }

    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        LogUtils.e("开始获取权限");
        // requestEach emits one result for READ_PHONE_STATE, handled in three cases: granted,
        // denied with the rationale still allowed (nothing is done, so the system prompt appears
        // again on a later start), and denied permanently (an explanatory dialog is shown).
        new RxPermissions(this)
                .requestEach(Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // 获取到了权限
                        UMConfigure.setLogEnabled(true);
                        // Analytics are initialised only after the permission is granted, and this
                        // runs again on each start that finds it granted.
                        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
                        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                        // 在后台线程读取设备标识，保存后上报
                        new Thread() {
                            @Override
                            public void run() {
                                String oaid_value = aq.a(Pay2Activity.this);
                                String mac_value = DeviceUtils.getMacAddress(Pay2Activity.this);
                                String imei_value = Super.getIMEI(Pay2Activity.this);
                                String androidid_value = Super.getAndroidID(Pay2Activity.this);
                                // Both of these MAC forms are saved and reported as an empty
                                // string.
                                if (mac_value.equals("02:00:00:00:00:00") || mac_value.equals("020000000000")) {
                                    mac_value = "";
                                }

                                SPUtil.put("imei", imei_value == null ? "" : imei_value);
                                SPUtil.put("oaid", oaid_value == null ? "" : oaid_value);
                                SPUtil.put("mac", mac_value);
                                SPUtil.put("androidid", androidid_value == null ? "" : androidid_value);

                                // The nulls are replaced again because these locals, not the saved
                                // copies, are what reportIMEI receives.
                                imei_value = imei_value == null ? "" : imei_value;
                                oaid_value = oaid_value == null ? "" : oaid_value;
                                androidid_value = androidid_value == null ? "" : androidid_value;
                                Http.getInstance().reportIMEI(imei_value, oaid_value, mac_value, androidid_value, null);
                            }
                        }.start();

                        if (phoneStatePermissionDialog != null) {
                            phoneStatePermissionDialog.dismiss();
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                    } else {
                        if (phoneStatePermissionDialog == null) {
                            phoneStatePermissionDialog = new PhoneStatePermissionDialog(this);
                        }
                        phoneStatePermissionDialog.show();
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventPayList(PayListModel model) {
        payId = model.getInfo().get(0).getId();
        money_text.setText(model.getInfo().get(0).getContent());
        tips2.setText(model.getInfo().get(0).getTip2());
        // VIP users get the renewal label in place of the button text sent by the server.
        AppConfig.User.getUserInfo(false, data -> {
            if (data.getIs_vip().equals("1")) {
                submit.setText("立即续费");
            } else
                submit.setText(model.getInfo().get(0).getButton());
        });
        EventBus.getDefault().removeStickyEvent(model);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePayState(PayOk ok) {
        if (ok.isOK()) {
            AppConfig.User.getUserInfo(true, data -> {
                if (action.equals("main")) {
                    Pay2Activity.super.finish();
                    startActivity(new Intent(Pay2Activity.this, MainActivity.class));
                } else Pay2Activity.super.finish();

                if (data.getIs_vip().equals("1")) {
                    submit.setText("立即续费");
                }
            });
        }
    }

    private void getOrder(String payId) {
        // Without a stored mini program id there is nothing to launch, so the user is asked to
        // refresh, which fetches it again.
        if (User.get(Keys.支付小程序ID) == null || User.get(Keys.支付小程序ID).equals("")) {
            ToastUtils.makeToast(Pay2Activity.this, "创建订单失败，刷新试试～");
            return;
        }
        Http.getInstance().getOrder(payId, new HttpResultContent<WeChatOrder>() {
            @Override
            public void success(WeChatOrder data) {
                // The order info string from the server is appended as is to the mini program path
                // as its sendMsg query parameter.
                final String info = data.getInfo();
                String appid = AppConfig.WX_APP_ID;
                // A WeChat API instance is created for each order with the app's WX_APP_ID;
                // userName carries the mini program id stored earlier.
                IWXAPI api = WXAPIFactory.createWXAPI(Pay2Activity.this, appid);
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = User.get(Keys.支付小程序ID);
                req.path = "/pages/pay/index?sendMsg=" + info;
                // Always opens the release build of the mini program.
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                api.sendReq(req);
            }
        });
    }

    @Override
    public void finish() {
        new PayExitDialog(this, select -> {
            if (select.equals("")) {
                return;
            }
            finishAction();
        }).show();
    }

    private void finishAction() {
        // super.finish is used because calling finish here would show the exit dialog again.
        Pay2Activity.super.finish();
        if (action.equals("main")) {
            startActivity(new Intent(Pay2Activity.this, MainActivity.class));
        }
    }


    /**
     * One benefit row; is1 and is2 decide whether each of the row's two icons shows the go image.
     */
    public static class PayContentModel {
        private String title;
        private boolean is1;
        private boolean is2;

        public PayContentModel(String title, boolean is1, boolean is2) {
            this.title = title;
            this.is1 = is1;
            this.is2 = is2;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isIs1() {
            return is1;
        }

        public void setIs1(boolean is1) {
            this.is1 = is1;
        }

        public boolean isIs2() {
            return is2;
        }

        public void setIs2(boolean is2) {
            this.is2 = is2;
        }
    }


    private static class Adapter extends BaseQuickAdapter<PayContentModel, BaseViewHolder> {
        public Adapter(int layoutResId, List<PayContentModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayContentModel item) {
            TextView title = helper.getView(R.id.title);
            ImageView is_1 = helper.getView(R.id.is_1);
            ImageView is_2 = helper.getView(R.id.is_2);
            title.setText(item.getTitle());
            if (item.is1) is_1.setImageResource(R.mipmap.go);
            else is_1.setImageResource(0);
            if (item.is2) is_2.setImageResource(R.mipmap.go);
            else is_2.setImageResource(0);
            // 位置 0 是头部，所以最后一项的位置等于数据条数
            if (helper.getLayoutPosition() == getData().size())
                helper.getView(R.id.line).setVisibility(View.GONE);
        }
    }

}
