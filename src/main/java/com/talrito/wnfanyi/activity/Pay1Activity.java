/*
 * Shows up to three membership plans that arrive as a sticky EventBus PayListModel, lets the user
 * pick one and accept the agreement, then creates an order and opens a WeChat mini program to pay.
 * The payment mini program id is fetched on create and on pull-to-refresh and kept in User
 * storage, and getOrder will not run until that id is present. EventBus is registered in onStart
 * and unregistered in onStop, so both the plan list and the PayOk result arrive only while the
 * screen is visible. Each start also requests the phone-state permission and, once it is granted,
 * starts Umeng analytics and reports device identifiers. finish() is overridden to ask through an
 * exit dialog first, while a successful payment closes the screen directly.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.PayListModel;
import com.talrito.wnfanyi.bean.UserInfo;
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
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.talrito.wnfanyi.wxapi.PayOk;
import com.sunfusheng.marqueeview.MarqueeView;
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

public class Pay1Activity extends BaseActivity {


    private ImageView checkbox;
    private RecyclerView list;
    private SwipeRefreshLayout refresh_layout;
    /**
     * Starts true, so the agreement counts as accepted until the checkbox is tapped; the submit
     * handler refuses to order while it is false.
     */
    private boolean isCheck = true;
    private Adapter adapter;
    private MarqueeView marqueeView;
    private Button submit;
    /**
     * Set from the launching intent's "action" extra; the value "main" makes closing this screen
     * open MainActivity.
     */
    private String action = "";
    private boolean isShowExitDialog = true;
    private PhoneStatePermissionDialog phoneStatePermissionDialog;
    // 当前选中套餐的id，用于创建订单
    protected String payId = "";

    @Override
    protected void initView() {

        checkbox = findViewById(R.id.checkbox);
        list = findViewById(R.id.list);
        refresh_layout = findViewById(R.id.refresh_layout);
        submit = findViewById(R.id.submit);
        marqueeView = findViewById(R.id.animation_layout_main_layout);
        String tempAction = getIntent().getStringExtra("action");
        // A missing or empty extra leaves action as "", so neither close path starts MainActivity.
        if (tempAction != null && !tempAction.equals("")) {
            action = tempAction;
        }


    }

    @Override
    protected void initData() {
        // The adapter starts with no data; the rows come from eventPayList once the sticky event
        // is delivered at registration in onStart.
        adapter = new Adapter(R.layout.pay_2_list_item, null);
        // Three columns, matching the three plans eventPayList keeps, so they sit in one row.
        list.setLayoutManager(new GridLayoutManager(Pay1Activity.this,3));
        list.setAdapter(adapter);

        list.setFocusable(false);
        list.setHasFixedSize(true);//不会重定义recyclerview高宽
        list.setNestedScrollingEnabled(false);
        // Stores the payment mini program id that getOrder requires; if this request fails nothing
        // is stored, and ordering shows the refresh hint instead.
        Http.getInstance().getXcxId(new HttpResultContent<XcxId>() {
            @Override
            public void success(XcxId entity) {
                User.put(Keys.支付小程序ID,entity.getX_id());
            }
        });

    }

    @Override
    protected void setListener() {

        // 返回键监听
        findViewById(R.id.return_btn).setOnClickListener(view -> finish());


        // 立即提交
        findViewById(R.id.submit).setOnClickListener(view -> {
            // 未勾选协议不能支付 并添加提示
            if (!isCheck){
                Toast.makeText(Super.getContext(), "请先勾选同意协议", Toast.LENGTH_SHORT).show();
                return;
            }

            // 判断是否首次显示全局广告，如果不是，判断是否登录，如果没登录，提示登录后付费！
            if (!SPUtil.getBoolean("IS_SHOW_START_AD",true)){
                AppConfig.User.getUserInfo(false, info -> {
                    if (info.getState().equals("1")){
                        ToastUtils.makeToast(Super.getContext(),"请先登陆后付费！");
                    }else {
                        getOrder(payId);
                    }
                });
            }else {
                getOrder(payId);
            }

        });

        // 下来刷新
        refresh_layout.setOnRefreshListener(() -> {
            // The spinner is stopped at once rather than after the request; the refresh only
            // re-fetches the mini program id, so a failed first fetch can be retried.
            refresh_layout.setRefreshing(false);
            // 刷新小程序id
            Http.getInstance().getXcxId(new HttpResultContent<XcxId>() {
                @Override
                public void success(XcxId entity) {
                    User.put(Keys.支付小程序ID,entity.getX_id());
                }
            });

        });

        // checkbox勾选
        checkbox.setOnClickListener(view -> {
            // state_1 is the unchecked image and state_2 the checked one.
            if (isCheck) {
                checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_1);
                isCheck = false;
            } else {
                checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_2);
                isCheck = true;
            }
        });

        // 隐私政策和服务协议
        findViewById(R.id.text1).setOnClickListener(view -> startActivity(new Intent(Pay1Activity.this, AgreementActivity.class).putExtra("type", "隐私政策")));
        findViewById(R.id.text2).setOnClickListener(view -> startActivity(new Intent(Pay1Activity.this, AgreementActivity.class).putExtra("type", "服务协议")));

        // 内容适配器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<PayListModel.InfoBean> data = adapter.getData();

                // Selection is single: every plan's flag is cleared before the tapped one is set.
                for (PayListModel.InfoBean bean : data) {
                    bean.setSelect(false);
                }


                // The label is set inside the user-info callback, so it can change after payId and
                // the selection below; VIP users see the renewal label whichever plan is tapped.
                AppConfig.User.getUserInfo(false, new AppConfig.User.Call() {
                    @Override
                    public void info(UserInfo info) {
                        if (info.getIs_vip().equals("1")){
                            submit.setText("立即续费");
                        }else{
                            submit.setText(data.get(position).getButton());
                        }
                    }
                });

                payId = data.get(position).getId();
                data.get(position).setSelect(true);
                // The same list is handed back so convert runs again and the check marks follow
                // the new flags.
                adapter.setNewData(data);
            }
        });

    }



    /**
     * 创建订单，并唤醒支付接口
     */
    private void getOrder(String id) {
        // The id must be stored and non-empty; otherwise no order request is made and the user is
        // asked to refresh, which re-fetches it.
        if (User.get(Keys.支付小程序ID) != null && !User.get(Keys.支付小程序ID).equals("")) {
            Http.getInstance().getOrder(id, new HttpResultContent<WeChatOrder>() {

                @Override
                public void success(WeChatOrder entity) {
                    // The order info is appended to the mini program path as the sendMsg query
                    // value.
                    String sendMsg = entity.getInfo();
                    String  WX_APP_ID = AppConfig.WX_APP_ID;
                    IWXAPI api = WXAPIFactory.createWXAPI(Pay1Activity.this, WX_APP_ID);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    //这里需要的参数是：小程序id(应该是orgid)
                    req.userName = User.get(Keys.支付小程序ID);
                    req.path = "/pages/pay/index?sendMsg=" + sendMsg;
                    // Opens the released mini program build; the screen then waits for a PayOk
                    // event, handled by updatePayState.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    api.sendReq(req);
                }
            });
        } else {
            ToastUtils.makeToast(Pay1Activity.this, "创建订单失败，刷新试试～");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 注册eventBus
        EventBus.getDefault().register(this);

        // Only switches the label for VIP users; for others, the text set by eventPayList or a tap
        // stays.
        AppConfig.User.getUserInfo(false, info -> {
            if (info.getIs_vip().equals("1")) {
                submit.setText("立即续费");
            }
        });

        // Runs on every start, so a request that was denied is asked again the next time the
        // screen becomes visible.
        checkPhoneStatePermission();
    }

    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        LogUtils.e("开始获取权限");
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits a result for the single permission, handled below as granted, denied
        // with rationale, or denied permanently.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(permission -> {
            if (permission.granted) {
                // Analytics is initialised only after the permission is granted.
                UMConfigure.setLogEnabled(true);
                UMConfigure.init(Pay1Activity.this,UMConfigure.DEVICE_TYPE_PHONE,"");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                // 收集所有参数
                new Thread() {
                    @Override
                    public void run() {
                        // The identifier lookups run off the main thread; the result of aq.a is
                        // stored and reported under the oaid name.
                        String oaid = aq.a(Pay1Activity.this);
                        String mac = DeviceUtils.getMacAddress(Pay1Activity.this);
                        String imei = Super.getIMEI(Pay1Activity.this);
                        String androidId = Super.getAndroidID(Pay1Activity.this);
                        // Either spelling of this fixed address is stored and reported as an empty
                        // string.
                        if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000")) {
                            mac = "";
                        }


                        // Null identifiers are saved as empty strings in SPUtil.
                        SPUtil.put("imei", imei == null ? "" : imei);
                        SPUtil.put("oaid", oaid == null ? "" : oaid);
                        SPUtil.put("mac", mac);
                        SPUtil.put("androidid", androidId == null ? "" : androidId);

                        // The stored values were normalised only inside the put calls, so the
                        // locals are normalised again before reporting.
                        imei = imei == null ? "" : imei;
                        oaid = oaid == null ? "" : oaid;
                        androidId = androidId == null ? "" : androidId;

                        // Sent with a null callback, so the response is not handled here.
                        Http.getInstance().reportIMEI(imei, oaid, mac, androidId, null);
                    }
                }.start();

                // A dialog shown after an earlier permanent denial is closed once the permission
                // is granted.
                if (phoneStatePermissionDialog != null) {
                    phoneStatePermissionDialog.dismiss();
                }

            } else if (permission.shouldShowRequestPermissionRationale) {
                // 禁止: asked again at the next start (onStart), not at once
            } else {
                // 禁止不在询问
                if (phoneStatePermissionDialog == null) {
                    // Created once and reused, so repeated starts show the same dialog instead of
                    // stacking new ones.
                    phoneStatePermissionDialog = new PhoneStatePermissionDialog(Pay1Activity.this);
                }
                phoneStatePermissionDialog.show();
            }
        });

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_2;
    }


    @Override
    protected void onStop() {
        // Pairs with the register call in onStart; a non-sticky PayOk posted while the screen is
        // stopped is not received.
        super.onStop();
        // 取消注册eventBus
        EventBus.getDefault().unregister(this);
    }

    // 接受订阅
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventPayList(PayListModel payListModel) {
        // Only the first three plans are shown, with index 1 preselected; that middle column is
        // also the cell convert marks with mark_2.
        List<PayListModel.InfoBean> beans = new ArrayList<>();

        // 控制只显示前3个
        for (int i = 0; i < 3; i++) {
            // Indexes 0 to 2 are read directly, so the model is expected to hold at least three
            // plans.
            beans.add(payListModel.getInfo().get(i));
        }

        adapter.setNewData(beans);
        payId = payListModel.getInfo().get(1).getId();
        // beans holds the same objects as the model, so this flag also marks the second visible
        // row as selected.
        payListModel.getInfo().get(1).setSelect(true);
        submit = findViewById(R.id.submit);

        // 如果已经是会员了就不在显示价格显示立即续费
        AppConfig.User.getUserInfo(false, info -> {

            if (info.getIs_vip().equals("1")) {
                submit.setText("立即续费");
            } else {
                submit.setText(beans.get(1).getButton());
            }

        });

        List<String> simulationInfo = new ArrayList<>();
        for (int i = 0; i < payListModel.getOpen_user().getNicknames().size(); i++) {
            // Builds one line per nickname, and each line also carries the total purchase count
            // from the model.
            simulationInfo.add("恭喜：" + payListModel.getOpen_user().getNicknames().get(i).getNickname() + "用户购买成功！\n已有" + payListModel.getOpen_user().getCount() + "人购买成功");
        }
        // Lines rotate every 3000 ms.
        marqueeView.setFlipInterval(3000);
        marqueeView.startWithList(simulationInfo);

        //删除消息，否则下次进来仍然可以收到
        EventBus.getDefault().removeStickyEvent(payListModel);
    }

    /**
     * 当前订单支付成功，关闭支付界面
     *
     * @param payOk 订单支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePayState(PayOk payOk) {
        // Failed results are ignored, and the screen stays open.
        if (payOk.isOK()) {
            // 支付成功后重新加载用户信息
            AppConfig.User.getUserInfo(true, info -> {
                if (action.equals("main")) {
                    // super.finish is called directly, which skips the exit dialog of the
                    // overridden finish; with action "main", MainActivity is started after
                    // closing.
                    Pay1Activity.super.finish();
                    startActivity(new Intent(Pay1Activity.this, MainActivity.class));
                } else {
                    Pay1Activity.super.finish();
                }



                // This label update runs after finish has been requested, on a screen that is
                // already closing.
                if (info.getIs_vip().equals("1")) {
                    submit.setText("立即续费");
                }

            });
        }
    }



    @Override
    public void finish() {

        // Every finish call, including the one from the return button, goes through this dialog;
        // the screen closes only when the dialog reports a non-empty result.
        new PayExitDialog(this, result -> {
            if (!result.equals("")){
                finishAction();
            }
        }).show();


    }


    private void finishAction() {
        // Calls the base finish so the dialog is not shown again, then starts MainActivity when
        // the screen was opened with action "main".
        Pay1Activity.super.finish();
        if (action.equals("main")) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }







    /**
     * Binds one plan per grid cell; it is static and takes all its state from the bound item and
     * its position.
     */
    private static class Adapter extends BaseQuickAdapter<PayListModel.InfoBean, BaseViewHolder> {

        public Adapter(int layoutResId, @Nullable List<PayListModel.InfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PayListModel.InfoBean item) {


            TextView tips_1 = helper.getView(R.id.tips_1);
            TextView tips_2 = helper.getView(R.id.tips_2);
            TextView tips_3 = helper.getView(R.id.tips_3);
            TextView title = helper.getView(R.id.title);
            TextView title2 = helper.getView(R.id.title_2);

            TextView money = helper.getView(R.id.money);

            ImageView mark1 = helper.getView(R.id.mark_1);
            ImageView mark2 = helper.getView(R.id.mark_2);

            // mark_2 is shown only on the cell at layout position 1, the middle column, regardless
            // of which plan is selected.
            if (helper.getLayoutPosition() == 1){
                mark2.setVisibility(View.VISIBLE);
            }else{
                mark2.setVisibility(View.GONE);
            }

            // The content is split on the "ss" marker when that marker appears at least twice. For
            // "AssBssC", indexOf gives 1 and lastIndexOf gives 4, so tips_1 shows "A", tips_2
            // shows "B" struck through and tips_3 shows "C".
            if (item.getContent().indexOf("ss") < item.getContent().lastIndexOf("ss")) {
                tips_1.setText(item.getContent().substring(0, item.getContent().indexOf("ss")));
                tips_2.setText(item.getContent().substring(item.getContent().indexOf("ss") + 2, item.getContent().lastIndexOf("ss")));
                tips_3.setText(item.getContent().substring(item.getContent().lastIndexOf("ss") + 2));
                tips_2.getPaint().setAntiAlias(true);
                // setFlags replaces all of the paint's flags with strike-through plus
                // anti-aliasing.
                tips_2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                // Without a pair of markers, the whole content goes into the middle view, plain,
                // and the outer views are cleared. Cleared text and strike-through keep a recycled
                // holder from showing another item's split text.
                tips_1.setText("");
                tips_2.setText(item.getContent());
                tips_2.getPaint().setStrikeThruText(false);
                tips_3.setText("");
            }

            // mark_1 follows the item's select flag, so it moves with taps.
            if (item.isSelect()) {
                mark1.setVisibility(View.VISIBLE);
            } else {
                mark1.setVisibility(View.GONE);
            }


            // An ARGB colour with alpha 0xE6 over a dark grey, reset on every bind.
            tips_1.setTextColor(Color.parseColor("#E6333333"));
            tips_2.setTextColor(Color.parseColor("#E6333333"));
            tips_3.setTextColor(Color.parseColor("#E6333333"));


            title.setText(item.getTip1());
            title2.setText(item.getTip2());
            money.setText(item.getPrice());


        }

    }



}
