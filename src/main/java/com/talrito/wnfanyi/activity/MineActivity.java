/*
 * Shows a user's profile screen with avatar, phone, nickname, membership badge and a menu list.
 * updateUserData refreshes all of them when the screen starts, when it is pulled down, when
 * another screen returns a result and when a LoginCallMine event arrives. The menu is a
 * RecyclerView of MineItemModel rows, and a tap is dispatched by the row's title string, so the
 * titles added in initData and updateUserData must match the case labels in setListener exactly.
 * The userInfo field, filled by each refresh, decides which rows appear and which login path
 * openPhoneLoginActivity takes. Login flows that open other screens come back through a handler on
 * the main looper and through onActivityResult.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.bean.NewPayListModel;
import com.talrito.wnfanyi.bean.PayListModel;
import com.talrito.wnfanyi.bean.ShareModel;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.config.Keys;
import com.talrito.wnfanyi.config.User;
import com.talrito.wnfanyi.dialog.LoginSuccessDialog;
import com.talrito.wnfanyi.dialog.LogoutDialog;
import com.talrito.wnfanyi.dialog.ResetDialog;
import com.talrito.wnfanyi.dialog.ServiceNumberDialog;
import com.talrito.wnfanyi.dialog.TryVipDialog;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.LogUtils;
import com.talrito.wnfanyi.utils.MineBanner;
import com.talrito.wnfanyi.utils.PhoneLogin;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.wxapi.LoginCallMine;
import com.talrito.wnfanyi.wxapi.WeChat;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setListener reads the adapter created in initData, and both use the views bound in initView, so
 * those three hooks must run in that order.
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Latest profile delivered by updateUserData. It stays null until the first callback, and both
     * login entry points return early while it is null.
     */
    private UserInfo userInfo;


    private RecyclerView list;
    private ImageView vip_state_img, user_icon;
    private TextView phone_number, nick_name, vip_time;
    private FrameLayout ad_layout;
    private LinearLayout phone_layout;

    /**
     * Its backing list is cleared and refilled in place by every updateUserData callback.
     */
    private Adapter adapter;
    /**
     * Time in milliseconds of the last accepted login tap. Starting at 0 lets the very first tap
     * pass the two-second check.
     */
    private long downLoginTime = 0;


    @Override
    protected void initView() {

        list = findViewById(R.id.list);
        vip_state_img = findViewById(R.id.vip_state_img);

        user_icon = findViewById(R.id.user_icon);

        phone_number = findViewById(R.id.phone_number);
        nick_name = findViewById(R.id.nick_name);
        vip_time = findViewById(R.id.vip_time);

        ad_layout = findViewById(R.id.ad_layout);

        phone_layout = findViewById(R.id.phone_layout);


    }

    @Override
    protected void initData() {
        // Starts without rows; setNewData below supplies the first list.
        adapter = new Adapter(R.layout.item_layout_mine, null);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        list.setFocusable(false);
        list.setHasFixedSize(true);
        list.setNestedScrollingEnabled(false);


        // Placeholder rows shown before any profile arrives. updateUserData replaces them and adds
        // the logout and account-cancel rows when state is not "1".
        List<MineItemModel> models = new ArrayList<>();

        models.add(new MineItemModel(R.mipmap.share_icon, "推荐给好友"));
        models.add(new MineItemModel(R.mipmap.mine_list_item1_icon, "问题反馈"));
        models.add(new MineItemModel(R.mipmap.mine_list_item2_icon, "隐私政策"));
        models.add(new MineItemModel(R.mipmap.mine_list_item2_1_icon, "服务协议"));

        models.add(new MineItemModel(R.mipmap.mine_list_item3_icon, "在线客服"));

        // The trial row appears only when the stored Keys.会员试用 value is exactly "true"; a missing
        // value falls back to "false".
        if (User.get(Keys.会员试用, "false").equals("true")) {
            models.add(new MineItemModel(R.mipmap.vip_, "会员试用"));
        }

        models.add(new MineItemModel(R.mipmap.mine_list_item4_icon, "历史记录"));
        adapter.setNewData(models);

        // The badge is sized from Super.getWidth() minus Super.dp2px(30), at a height of 0.27
        // times that width. For example, 1080 minus 90 gives a width of 990 and a height of (int)
        // 267.3, which is 267.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vip_state_img.getLayoutParams();
        layoutParams.width = Super.getWidth() - Super.dp2px(30);
        layoutParams.height = (int) ((Super.getWidth() - Super.dp2px(30)) * 0.27);
        vip_state_img.setLayoutParams(layoutParams);

        // The first refresh; onStart also calls updateUserData, so the profile may be requested
        // twice on first open.
        updateUserData();


    }

    @Override
    protected void setListener() {

        // Rows are matched by title with no default case. A title that is renamed in the list
        // builders but not here gives a row that does nothing when tapped.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MineItemModel model = (MineItemModel) adapter.getData().get(position);
            switch (model.title) {

                case "安全退出":
                    // A non-empty uid from the dialog replaces the stored "UID", refreshes the
                    // screen and reports the stored device identifiers. A null or empty uid shows
                    // an error toast and keeps the old UID.
                    new LogoutDialog(MineActivity.this, uid -> {
                        if (uid != null) {
                            if (!uid.equals("")) {
                                SPUtil.put("UID", uid.toString());

                                updateUserData();

                                // Each identifier defaults to an empty string when it is absent,
                                // and no result callback is passed.
                                Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""), null);

                            } else {
                                Toast.makeText(Super.getContext(), "退出时发生错误", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(Super.getContext(), "退出时发生错误", Toast.LENGTH_SHORT).show();
                        }
                    }).show();


                    break;
                case "注销账号":
                    // Confirming the dialog calls getUninstallUser. On success, the uid returned
                    // by the server replaces the stored "UID" before the refresh, so the refresh
                    // reads the new identity.
                    new ResetDialog(MineActivity.this, o -> http.getUninstallUser(new HttpResultContent<CreateApp>() {
                        @Override
                        public void success(CreateApp createApp) {
                            SPUtil.put("UID", createApp.getUid());

                            updateUserData();

                            Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""), null);
                        }
                    })).show();
                    break;

                case "在线客服":
                    new ServiceNumberDialog(MineActivity.this).show();
                    break;

                case "推荐给好友":
                    // The share link, title and content are fetched from the server and passed to
                    // a WeChat chat share. Concatenating with "" turns a null content into the
                    // text "null".
                    Http.getInstance().getShareUrl(new HttpResult<ShareModel>() {
                        @Override
                        public void success(ShareModel shareModel) {

                            String url = shareModel.getLink();

                            String title = shareModel.getTitle();
                            String content = shareModel.getContent();


                            WeChat.getInstance().shareToChat(url, title, "" + content);

                        }

                        @Override
                        public void success() {

                        }

                        @Override
                        public void over() {

                        }
                    });
                    break;

                case "问题反馈":
                    startActivity(new Intent(MineActivity.this, FeedBackActivity.class));
                    break;
                case "历史记录":
                    startActivity(new Intent(MineActivity.this, HistoryActivity.class));
                    break;
                case "隐私政策":
                    startActivity(new Intent(MineActivity.this, AgreementActivity.class).putExtra("type", "隐私政策"));
                    break;

                case "会员试用":
                    // Confirming requests the trial. Both success variants refresh, so the badge,
                    // the vip_time visibility and the rows follow the new membership.
                    new TryVipDialog(MineActivity.this, true, new BaseDialog.Call() {
                        @Override
                        public void call(Object o) {
                            Http.getInstance().vipShiYong(new HttpResult<NewPayListModel>() {
                                @Override
                                public void success(NewPayListModel newPayListModel) {
                                    updateUserData();
                                }

                                @Override
                                public void success() {
                                    updateUserData();
                                }

                                @Override
                                public void over() {

                                }
                            });

                        }
                    }).show();
                    break;

                case "服务协议":
                    startActivity(new Intent(MineActivity.this, AgreementActivity.class).putExtra("type", "服务协议"));
                    break;
            }
        });

        // Goes straight to openPhoneLoginActivity, which does its own null check on userInfo.
        phone_layout.setOnClickListener(view -> openPhoneLoginActivity());

        SwipeRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);

        // The spinner is stopped at once. The refreshed profile arrives later through the
        // getUserInfo callback, so the spinner does not track the request.
        refreshLayout.setOnRefreshListener(() -> {
            refreshLayout.setRefreshing(false);
            updateUserData();
        });


        // These three views are handled by onClick below.
        vip_state_img.setOnClickListener(this);
        findViewById(R.id.return_btn).setOnClickListener(this);
        findViewById(R.id.user_info_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.return_btn:
                finish();
                break;

            case R.id.user_info_layout:
                // Ignores the tap until the first profile has loaded.
                if (userInfo == null) {
                    return;
                }
                openPhoneLoginActivity();
                break;

            case R.id.vip_state_img:

                // The payment list's temp_type "1", "2" or "3" opens Pay1Activity, Pay2Activity or
                // Pay3Activity; any other value opens nothing. The model is posted sticky after
                // the screen is started, so a subscriber that registers later can still receive
                // it.
                http.payList(new HttpResult<PayListModel>() {
                    @Override
                    public void success(PayListModel payListModel) {
                        if (payListModel.getTemp_type().equals("1")) {

                            startActivity(new Intent(MineActivity.this, Pay1Activity.class));
                            EventBus.getDefault().postSticky(payListModel);
                        } else if (payListModel.getTemp_type().equals("2")) {

                            startActivity(new Intent(MineActivity.this, Pay2Activity.class));
                            EventBus.getDefault().postSticky(payListModel);
                        } else if (payListModel.getTemp_type().equals("3")) {

                            startActivity(new Intent(MineActivity.this, Pay3Activity.class));
                            EventBus.getDefault().postSticky(payListModel);
                        }
                    }

                    @Override
                    public void success() {

                    }

                    @Override
                    public void over() {

                    }
                });
                break;
        }
    }

    /**
     * Only states "1" and "2" act. State "1" runs the permission request and PhoneLogin with a
     * two-second tap guard. State "2" opens PhoneLoginActivity with the "hideWeChat" action under
     * request code 200. Any other state, or a null userInfo, does nothing.
     */
    @SuppressLint("CheckResult")
    private void openPhoneLoginActivity() {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getState().equals("1")) {
            // ignore repeated taps within two seconds
            if (System.currentTimeMillis() > downLoginTime + 2000) {
                // Example of the guard: a tap at 10000 ms is accepted; one at 11500 is ignored
                // because 11500 > 12000 is false; one at 12001 is accepted. The time is stored
                // before the request, so a failed attempt still blocks taps for two seconds.
                downLoginTime = System.currentTimeMillis();
                try {
                    RxPermissions rxPermission = new RxPermissions(MineActivity.this);
                    // requestEach emits one Permission per requested permission, here exactly one.
                    // PhoneLogin.login runs whether or not it is granted, with the same callbacks
                    // in both branches.
                    rxPermission.requestEach(Manifest.permission.READ_PHONE_STATE).subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) {
                            if (permission.granted) {
                                PhoneLogin.getInstance().login(MineActivity.this, new PhoneLogin.PhoneLoginCallBack() {
                                    @Override
                                    public void success(String token) {
                                        updateUserData();
                                    }

                                    @Override
                                    public void back() {

                                    }

                                    @Override
                                    public void weChat() {
                                        // The weChat and otherPhone choices reach the main-looper
                                        // handler after 500 ms. notSupport uses 0 ms, which still
                                        // queues the message, so it runs only after this callback
                                        // returns.
                                        handler.sendEmptyMessageDelayed(handler.WE_CHAT_LOGIN, 500);
                                    }

                                    @Override
                                    public void otherPhone() {
                                        handler.sendEmptyMessageDelayed(handler.OTHER_LOGIN, 500);
                                    }

                                    @Override
                                    public void notSupport() {
                                        handler.sendEmptyMessageDelayed(handler.OTHER_LOGIN, 0);
                                    }
                                });
                            } else {
                                PhoneLogin.getInstance().login(MineActivity.this, new PhoneLogin.PhoneLoginCallBack() {
                                    @Override
                                    public void success(String token) {
                                        updateUserData();
                                    }

                                    @Override
                                    public void back() {

                                    }

                                    @Override
                                    public void weChat() {
                                        handler.sendEmptyMessageDelayed(handler.WE_CHAT_LOGIN, 500);
                                    }

                                    @Override
                                    public void otherPhone() {
                                        handler.sendEmptyMessageDelayed(handler.OTHER_LOGIN, 500);
                                    }

                                    @Override
                                    public void notSupport() {
                                        handler.sendEmptyMessageDelayed(handler.OTHER_LOGIN, 0);
                                    }
                                });
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception is only logged, and downLoginTime has already moved forward.
                    LogUtils.e("权限请求异常");
                }
            }
        } else if (userInfo.getState().equals("2")) {
            // Request code 200; whatever result comes back is handled in onActivityResult.
            startActivityForResult(new Intent(MineActivity.this, PhoneLoginActivity.class).putExtra("action", "hideWeChat"), 200);
        }
    }

    public void getPayListData() {
    }


    /**
     * One menu row: an icon resource and a title. The title also serves as the key that the click
     * switch matches.
     */
    private static class MineItemModel {

        private int iconResId;
        private String title;


        public MineItemModel(int iconResId, String title) {
            this.iconResId = iconResId;
            this.title = title;
        }


        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private static class Adapter extends BaseQuickAdapter<MineItemModel, BaseViewHolder> {


        public Adapter(int layoutResId, @Nullable List<MineItemModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MineItemModel item) {
            ImageView icon = helper.getView(R.id.icon);
            TextView title = helper.getView(R.id.title);
            View line = helper.getView(R.id.line_view);
            // Hides the divider on the last row only. With 7 rows, position 6 hides it and
            // positions 0 to 5 show it. Both branches are needed because recycled holders keep
            // their previous visibility.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            icon.setImageResource(item.iconResId);
            title.setText(item.title);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_mine;
    }

    /**
     * Everything happens inside the getUserInfo callback. userInfo is replaced first, so click
     * handlers see the new state before the views and rows change.
     */
    final void updateUserData() {

        AppConfig.User.getUserInfo(true, userInfo -> {

            this.userInfo = userInfo;

            // Loads through Super.getContext() rather than the activity, cropped to a circle.
            Glide.with(Super.getContext())
                    .load(userInfo.getAvatar())
                    .apply(new RequestOptions().circleCrop())
                    .into(user_icon);

            // The banner logic runs only while the "IS_SHOW_MINE_BANNER" preference is true, which
            // is the default. When the preference is false, ad_layout is left exactly as it was.
            if (SPUtil.getBoolean("IS_SHOW_MINE_BANNER", true)) {
                if (!userInfo.getIs_vip().equals("1")) {
                    MineBanner.getInstance(MineActivity.this).showAdView(ad_layout);
                } else {
                    ad_layout.setVisibility(View.GONE);
                }
            }

            // An empty tel shows a prompt to bind a phone instead. An empty nickname leaves
            // whatever text nick_name already had.
            if (userInfo.getTel().equals("")) {
                phone_number.setText("点击绑定手机");
            } else {
                phone_number.setText(userInfo.getTel());
            }
            if (!userInfo.getNickname().equals("")) {
                nick_name.setText(userInfo.getNickname());
            }
            // vip "1" picks the second badge image and shows vip_time. vip_time's text is set in
            // every case but is visible only for members.
            if (userInfo.getIs_vip().equals("1")) {
                vip_state_img.setBackgroundResource(R.mipmap.vip_state2_pictrue);
                vip_time.setVisibility(View.VISIBLE);
            } else {
                vip_state_img.setBackgroundResource(R.mipmap.vip_state1_pictrue);
                vip_time.setVisibility(View.GONE);
            }
            vip_time.setText(userInfo.getVip_time());


            // Rebuilds the rows in place. A state other than "1" gets the initData rows plus
            // logout and account-cancel rows at the end; state "1" gets only the initData rows.
            // With the trial flag on, that is 9 rows versus 7.
            if (!userInfo.getState().equals("1")) {

                adapter.getData().clear();

                adapter.getData().add(new MineItemModel(R.mipmap.share_icon, "推荐给好友"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item1_icon, "问题反馈"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item2_icon, "隐私政策"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item2_1_icon, "服务协议"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item3_icon, "在线客服"));

                if (User.get(Keys.会员试用, "false").equals("true")) {
                    adapter.getData().add(new MineItemModel(R.mipmap.vip_, "会员试用"));
                }
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item4_icon, "历史记录"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item5_icon, "安全退出"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item6_icon, "注销账号"));
            } else {

                adapter.getData().clear();

                adapter.getData().add(new MineItemModel(R.mipmap.share_icon, "推荐给好友"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item1_icon, "问题反馈"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item2_icon, "隐私政策"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item2_1_icon, "服务协议"));
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item3_icon, "在线客服"));
                if (User.get(Keys.会员试用, "false").equals("true")) {
                    adapter.getData().add(new MineItemModel(R.mipmap.vip_, "会员试用"));
                }
                adapter.getData().add(new MineItemModel(R.mipmap.mine_list_item4_icon, "历史记录"));
            }
            // Passing the adapter's own list back makes it redraw with the contents changed above.
            adapter.setNewData(adapter.getData());
        });
    }


    /**
     * The codes are final instance fields with constant initializers, which makes them constant
     * variables and lets handleMessage use them as case labels.
     */
    static class MyHandler extends Handler {

        private MyHandler(Looper looper) {
            super(looper);
        }

        public final int OTHER_LOGIN = 0;
        public final int WE_CHAT_LOGIN = 1;

    }

    /**
     * Runs on the main looper. OTHER_LOGIN opens PhoneLoginActivity under request code 200 without
     * the "hideWeChat" extra. WE_CHAT_LOGIN starts a WeChat login of type LOGIN_MINE.
     */
    MyHandler handler = new MyHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case OTHER_LOGIN:
                    startActivityForResult(new Intent(MineActivity.this, PhoneLoginActivity.class), 200);
                    break;

                case WE_CHAT_LOGIN:
                    WeChat.getInstance().login(WeChat.Type.LOGIN_MINE);
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        updateUserData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLogin(LoginCallMine callMine) {
        updateUserData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        updateUserData();

        if (resultCode == 201) {
            new LoginSuccessDialog(this, o -> {

            }).show();
        }

    }
}
