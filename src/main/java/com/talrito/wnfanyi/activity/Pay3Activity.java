/*
 * Shows a list of purchase plans and starts payment by opening a WeChat mini program with an order
 * fetched from the server. The plan list arrives as a sticky PayListModel event once onStart
 * registers with EventBus. eventPayList selects the first row, and later taps move the selection
 * and payId. getOrder only proceeds once initData or a pull-to-refresh has stored the mini-program
 * ID under Keys.支付小程序ID. A PayOk event refreshes the user info and closes the screen; other close
 * requests go through an exit dialog, and onStart also asks for the phone-state permission.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.pro.aq;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付
 */
public class Pay3Activity extends BaseActivity {

    /**
     * Holds the plan rows; onItemClick changes the selection flags on the adapter's own list and
     * then hands that same list back to setNewData.
     */
    private Adapter adapter;
    private RecyclerView list;
    private ImageView checkbox;
    private SwipeRefreshLayout refresh_layout;

    /**
     * Id of the chosen plan, empty until eventPayList or a row tap sets it; getOrder sends it to
     * the server as it is.
     */
    protected String payId = "";
    private Button submit;
    /**
     * Never null after initView; the value "main" makes every way of closing this screen also open
     * MainActivity.
     */
    private String action = "";
    private ScrollView scroll_view;
    private RelativeLayout title_layout;
    /**
     * Created on the first permanent denial and reused on later ones.
     */
    private PhoneStatePermissionDialog phoneStatePermissionDialog;

    @Override
    protected void initView() {
        list = findViewById(R.id.list);
        checkbox = findViewById(R.id.checkbox);
        scroll_view = findViewById(R.id.scroll_view);
        title_layout = findViewById(R.id.title_layout);
        refresh_layout = findViewById(R.id.refresh_layout);
        submit = findViewById(R.id.submit);
        // A null extra and an empty extra both become "", so later action.equals calls need no
        // null check.
        String action = getIntent().getStringExtra("action");
        if (action == null || action.equals("")) {
            this.action = "";
        } else {
            this.action = action;
        }
    }

    @Override
    protected void initData() {
        // Starts with no rows; they appear only when eventPayList delivers a PayListModel.
        adapter = new Adapter(R.layout.vip_list_item_layout, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The list sits inside scroll_view, so it takes no focus and does no nested scrolling of
        // its own; the outer ScrollView scrolls the whole page.
        list.setFocusable(false);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);
        // Only success is handled, so on failure the key keeps whatever it held before, and
        // getOrder shows its toast if that is empty.
        Http.getInstance().getXcxId(new HttpResultContent<XcxId>() {
            @Override
            public void success(XcxId xcxId) {
                User.put(Keys.支付小程序ID, xcxId.getX_id());
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pay_3;
    }

    @Override
    protected void setListener() {
        // Goes through the overridden finish, so the exit dialog appears instead of the screen
        // closing at once.
        findViewById(R.id.return_btn).setOnClickListener(v -> {
            finish();
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check ignores a click whose position no longer exists in the adapter's
                // data.
                List<PayListModel.InfoBean> data = adapter.getData();
                if (data.size() > position) {
                    for (PayListModel.InfoBean datum : data) {
                        datum.setSelect(false);
                    }
                    // VIP users always see "立即续费" whatever plan they tap, while others see the
                    // tapped plan's own button text. The label is set in this callback, while the
                    // flags and payId below are set right away.
                    AppConfig.User.getUserInfo(false, new AppConfig.User.Call() {
                        @Override
                        public void info(UserInfo info) {
                            if (info.getIs_vip().equals("1")) {
                                submit.setText("立即续费");
                            } else {
                                submit.setText(data.get(position).getButton());
                            }
                        }
                    });
                    // All flags were cleared above, so only the tapped row stays selected;
                    // setNewData with the same list redraws every row.
                    data.get(position).setSelect(true);
                    payId = data.get(position).getId();
                    adapter.setNewData(data);
                }
            }
        });

        refresh_layout.setOnRefreshListener(() -> {
            // The spinner is stopped at once. A refresh only fetches the mini-program ID again and
            // does not reload the plan list.
            refresh_layout.setRefreshing(false);
            Http.getInstance().getXcxId(new HttpResultContent<XcxId>() {
                @Override
                public void success(XcxId xcxId) {
                    User.put(Keys.支付小程序ID, xcxId.getX_id());
                }
            });
        });

        findViewById(R.id.checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement state and its image: state_1 is shown for unticked (false)
                // and state_2 for ticked (true).
                if (isCheckBox) {
                    checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_1);
                    isCheckBox = false;
                } else {
                    checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_2);
                    isCheckBox = true;
                }
            }
        });

        findViewById(R.id.submit).setOnClickListener(v -> {
            // The flag decides which check applies. When it is false, the user info state must not
            // be "1" (that gives the login toast). When it is true, which is also the default when
            // unset, the agreement box must be ticked. Example: flag true and box unticked gives
            // the agreement toast and no order.
            boolean isShow = SPUtil.getBoolean("IS_SHOW_START_AD", true);
            if (!isShow) {
                AppConfig.User.getUserInfo(false, info -> {
                    if (info.getState().equals("1")) {
                        ToastUtils.makeToast(Super.getContext(), "请先登陆后付费！");
                    } else {
                        getOrder(payId);
                    }
                });
            } else if (isCheckBox) {
                getOrder(payId);
            } else {
                Toast.makeText(Super.getContext(), "请先勾选服务协议后继续购买", Toast.LENGTH_SHORT).show();
            }
        });

        // These text1 and text2 are views in the activity layout, not the adapter rows; each opens
        // AgreementActivity with a different "type" extra.
        findViewById(R.id.text1).setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("type", "隐私政策");
            startActivity(intent);
        });

        findViewById(R.id.text2).setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("type", "服务协议");
            startActivity(intent);
        });

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the title
        // bar keeps its initial background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                // isAnimation is true while a fade runs. The two direction flags record which fade
                // was last requested, so each crossing of the 60px line starts at most one fade.
                // _isAnimation_up starts true because the page opens at the top.
                private boolean isAnimation = false;
                private boolean _isAnimation_down = false;
                private boolean _isAnimation_up = true;

                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Example: scrolling from 0 to 80 sets the down flag and fades the title bar
                    // from the fully transparent #003676FF to opaque #3676FF over 150 ms. Further
                    // scrolling beyond 60 returns at once. A scrollY of exactly 60 matches neither
                    // branch.
                    if (scrollY > 60) {

                        if (_isAnimation_down) return;

                        _isAnimation_down = true;
                        _isAnimation_up = false;

                        // While the opposite fade is still running, only the direction flags
                        // change here and no new animator starts.
                        if (!isAnimation) {
                            isAnimation = true;
                            ValueAnimator valueAnimator = ValueAnimator.ofArgb(Color.parseColor("#003676FF"), Color.parseColor("#3676FF"));
                            valueAnimator.setEvaluator(new ArgbEvaluator());
                            valueAnimator.setDuration(150);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    title_layout.setBackgroundColor(value);
                                    // The busy flag is cleared only by an update whose value
                                    // equals the end colour exactly.
                                    if (value == Color.parseColor("#3676FF")) {
                                        isAnimation = false;
                                    }
                                }
                            });
                            valueAnimator.start();
                        }

                    } else if (scrollY < 60) {

                        if (_isAnimation_up) return;

                        _isAnimation_down = false;
                        _isAnimation_up = true;

                        if (!isAnimation) {
                            isAnimation = true;
                            // Mirror of the fade above, running from opaque back to transparent
                            // when the page returns near the top.
                            ValueAnimator valueAnimator = ValueAnimator.ofArgb(Color.parseColor("#3676FF"), Color.parseColor("#003676FF"));
                            valueAnimator.setEvaluator(new ArgbEvaluator());
                            valueAnimator.setDuration(150);
                            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator animation) {
                                    int value = (int) animation.getAnimatedValue();
                                    title_layout.setBackgroundColor(value);
                                    // As above, reaching the exact end colour is what frees the
                                    // next fade.
                                    if (value == Color.parseColor("#003676FF")) {
                                        isAnimation = false;
                                    }
                                }
                            });
                            valueAnimator.start();
                        }

                    }
                }
            });
        }

    }

    /**
     * The agreement counts as accepted until the user taps the checkbox.
     */
    private boolean isCheckBox = true;

    private void getOrder(String payId) {
        // An order is requested only when the mini-program ID is stored and non-empty. Otherwise
        // the toast asks the user to refresh, and the refresh listener fetches the ID again.
        if ((User.get(Keys.支付小程序ID) != null && !User.get(Keys.支付小程序ID).equals(""))) {
            Http.getInstance().getOrder(payId, new HttpResultContent<WeChatOrder>() {

                @Override
                public void success(WeChatOrder weChatOrder) {
                    // The server's order info is appended unchanged as the sendMsg query value of
                    // the mini-program path.
                    String info = weChatOrder.getInfo();
                    String appId = AppConfig.WX_APP_ID;
                    // Opens the mini program named by the stored ID through the WeChat SDK; a
                    // later PayOk event is handled in updatePayState.
                    IWXAPI api = WXAPIFactory.createWXAPI(Pay3Activity.this, appId);
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = User.get(Keys.支付小程序ID); // 填小程序原始id
                    req.path = "/pages/pay/index?sendMsg=" + info;
                    req.miniprogramType = 0;//正式版:0，测试版:1，体验版:2
                    api.sendReq(req);
                }
            });
        } else {
            ToastUtils.makeToast(this, "创建订单失败，刷新试试～");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with onStop. Events posted while the screen is stopped are
        // missed, except sticky ones such as PayListModel, which are delivered on the next
        // register.
        EventBus.getDefault().register(this);
        // Only switches the label for VIP users; the label for other users comes from eventPayList
        // or a row tap.
        AppConfig.User.getUserInfo(false, info -> {
            if (info.getIs_vip().equals("1")) {
                submit.setText("立即续费");
            }
        });
        // Runs on every onStart, so a user who denied the permission is asked again each time the
        // screen returns.
        checkPhoneStatePermission();
    }

    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        LogUtils.e("开始获取权限");
        new RxPermissions(this)
                .requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Analytics is set up here, so it starts only after the permission is granted on
                // this screen.
                if (permission.granted) {
                    UMConfigure.setLogEnabled(true);
                    UMConfigure.init(Pay3Activity.this, UMConfigure.DEVICE_TYPE_PHONE, "");
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                    // The identifiers are read and reported on a new thread, keeping that work off
                    // the main thread. Each granted onStart starts a fresh thread and sends a
                    // fresh report.
                    new Thread() {
                        @Override
                        public void run() {
                            String oaid = aq.a(Pay3Activity.this);
                            String mac = DeviceUtils.getMacAddress(Pay3Activity.this);
                            String imei = Super.getIMEI(Pay3Activity.this);
                            String androidid = Super.getAndroidID(Pay3Activity.this);

                            // Android returns 02:00:00:00:00:00 when the real address is hidden.
                            // Both that form and its colon-less form are stored and reported as an
                            // empty string.
                            if (mac.equals("02:00:00:00:00:00") || mac.equals("020000000000")) {
                                mac = "";
                            }

                            // A null identifier is stored as "", and the same substitution is
                            // repeated below for the report.
                            SPUtil.put("imei", imei == null ? "" : imei);
                            SPUtil.put("oaid", oaid == null ? "" : oaid);
                            SPUtil.put("mac", mac);
                            SPUtil.put("androidid", androidid == null ? "" : androidid);

                            String _imei = imei == null ? "" : imei;
                            String _oaid = oaid == null ? "" : oaid;
                            String _androidid = androidid == null ? "" : androidid;
                            Http.getInstance().reportIMEI(_imei, _oaid, mac, _androidid, null);
                        }
                    }.start();

                    // Closes the explanation dialog if an earlier denial had opened it.
                    if (phoneStatePermissionDialog != null) phoneStatePermissionDialog.dismiss();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Oups permission denied: asked again at the next start (onStart), not at once
                } else {
                    // A denial with no rationale flag shows the explanation dialog, built on first
                    // use.
                    if (phoneStatePermissionDialog == null)
                        phoneStatePermissionDialog = new PhoneStatePermissionDialog(Pay3Activity.this);
                    phoneStatePermissionDialog.show();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the model arrives even if it was posted before this screen registered.
     * Removing it at the end stops the next onStart from re-applying it and resetting the
     * selection to the first row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void eventPayList(PayListModel model) {
        // A payId set earlier is kept; otherwise it takes the first plan's id. An empty list
        // leaves payId as "" and the label unchanged.
        if (payId.equals("")) {
            if (model.getInfo().size() > 0) {
                payId = model.getInfo().get(0).getId();
            }
        }
        AppConfig.User.getUserInfo(false, info -> {
            if (info.getIs_vip().equals("1")) {
                submit.setText("立即续费");
            } else if (model.getInfo().size() > 0) {
                submit.setText(model.getInfo().get(0).getButton());
            }
        });
        // Whatever payId holds, the first row is always the one drawn as selected.
        for (int i = 0; i < model.getInfo().size(); i++) {
            if (i == 0) {
                model.getInfo().get(i).setSelect(true);
            } else {
                model.getInfo().get(i).setSelect(false);
            }
        }
        adapter.setNewData(model.getInfo());
        EventBus.getDefault().removeStickyEvent(model);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePayState(PayOk ok) {
        // Passes true to getUserInfo where every other call here passes false. Nothing happens
        // when the result is not OK.
        if (ok.isOK()) {
            AppConfig.User.getUserInfo(true, info -> {
                if (action.equals("main")) {
                    // super.finish skips the exit dialog that the overridden finish would show.
                    super.finish();
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    super.finish();
                }
                if (info.getIs_vip().equals("1")) {
                    submit.setText("立即续费");
                }
            });
        }
    }

    private boolean isShowExitDialog = true;

    @Override
    public void finish() {
        // Every close request, including the return button, shows PayExitDialog. Only a non-empty
        // value from the dialog actually closes the screen, so an empty one leaves the user here.
        new PayExitDialog(Pay3Activity.this, value -> {
            if (!value.equals("")) finishAction();
        }).show();
    }

    /**
     * Calls super.finish, so the dialog is not shown a second time. Then it opens MainActivity
     * when the screen was started with action "main".
     */
    private void finishAction() {
        super.finish();
        if (action.equals("main")) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Static, so the adapter holds no reference to the activity.
     */
    private static class Adapter extends BaseQuickAdapter<PayListModel.InfoBean, BaseViewHolder> {

        public Adapter(int layoutResId, @Nullable List<PayListModel.InfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, PayListModel.InfoBean item) {

            TextView money = helper.getView(R.id.money);
            TextView mark1 = helper.getView(R.id.mark1);
            TextView mark2 = helper.getView(R.id.mark2);
            TextView text1 = helper.getView(R.id.text1);
            TextView text2 = helper.getView(R.id.text2);
            TextView text3 = helper.getView(R.id.text3);
            ImageView check = helper.getView(R.id.check);
            RelativeLayout back_layout = helper.getView(R.id.back_layout);

            // content is split by a pair of "ss" markers into three parts; the middle one is struck
            // through
            if (item.getContent().indexOf("ss") < item.getContent().lastIndexOf("ss")) {
                text1.setText(item.getContent().substring(0, item.getContent().indexOf("ss")));
                text2.setText(item.getContent().substring(item.getContent().indexOf("ss") + 2, item.getContent().lastIndexOf("ss")));
                text3.setText(item.getContent().substring(item.getContent().lastIndexOf("ss") + 2));
                text2.getPaint().setAntiAlias(true);
                // setFlags replaces every paint flag at once. The else branch turns strike-through
                // off again because rows are recycled, and a reused view could still be struck
                // through.
                text2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // text1 and text3 are cleared for the same reason: a recycled row may still hold
                // an earlier item's text.
                text1.setText("");
                text2.setText(item.getContent());
                text2.getPaint().setStrikeThruText(false);
                text3.setText("");
            }

            if (item.isSelect()) {
                check.setImageResource(R.mipmap.pay3_checkbox_1);
            } else {
                check.setImageResource(R.mipmap.pay3_checkbox_2);
            }

            // All three parts use the same colour whether or not the row is selected; only the
            // check image reflects the selection.
            text1.setTextColor(Color.parseColor("#9295B4"));
            text2.setTextColor(Color.parseColor("#9295B4"));
            text3.setTextColor(Color.parseColor("#9295B4"));

            // An empty tip hides its badge, so plans without tips show no empty label.
            if (item.getTip1().equals("")) {
                mark1.setVisibility(View.GONE);
            } else {
                mark1.setVisibility(View.VISIBLE);
            }

            mark1.setText(item.getTip1());

            if (item.getTip2().equals("")) {
                mark2.setVisibility(View.GONE);
            } else {
                mark2.setVisibility(View.VISIBLE);
            }

            mark2.setText(item.getTip2());

            money.setText(item.getPrice());

        }
    }


}
