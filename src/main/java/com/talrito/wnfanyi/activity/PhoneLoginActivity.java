/*
 * Phone login screen that sends an SMS code for an 11-character phone number and then logs in with
 * phone plus code, or starts a WeChat login instead. The send button's click handler, the sendCode
 * callbacks and the CountDownTimer share the timer and sendTimeOver fields, which keep a second
 * code request from starting while one is pending or counting down. A phone login succeeds through
 * phoneLogin, which stores the UID, reports device ids and finishes with result 201. A WeChat
 * login ends when a LoginDefault event arrives over EventBus, which finishes with result 202; the
 * screen is registered for these events only between onStart and onStop.
 */
package com.talrito.wnfanyi.activity;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.bean.Switch;
import com.talrito.wnfanyi.bean.UserInfo;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.http.Http;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.talrito.wnfanyi.wxapi.LoginDefault;
import com.talrito.wnfanyi.wxapi.WeChat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginActivity extends BaseActivity {

    private EditText phone_number, code_number;
    TextView send;
    private ImageView checkbox, wechat_login;
    /**
     * Agreement flag that starts true, so phone login is allowed until the user taps the checkbox.
     * The checkbox listener flips it and phoneLogin reads it.
     */
    private boolean isCheckbox = true;
    private TextView we_chat_tips_text;


    @Override
    protected void initView() {
        phone_number = findViewById(R.id.phone_number);
        code_number = findViewById(R.id.code_number);
        send = findViewById(R.id.send);
        checkbox = findViewById(R.id.checkbox);
        we_chat_tips_text = findViewById(R.id.we_chat_tips_text);
        wechat_login = findViewById(R.id.wechat_login);
    }


    @Override
    protected void initData() {
        // The optional "action" extra sets the WeChat button and tip: "hideWeChat" hides them, any
        // other value shows them, and with no extra the layout's own visibility stays.
        String action = getIntent().getStringExtra("action");
        if (action != null) {
            if (action.equals("hideWeChat")) {
                we_chat_tips_text.setVisibility(View.GONE);
                wechat_login.setVisibility(View.GONE);
            } else {
                we_chat_tips_text.setVisibility(View.VISIBLE);
                wechat_login.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Non-null only while a countdown runs. over() uses this to tell a failed send from a started
     * countdown, and onFinish sets it back to null so the next request can start a fresh timer.
     */
    CountDownTimer timer;
    /**
     * Gate against repeat code requests. It is cleared on the first tap and only set back when the
     * phone check fails, the send fails or the 60 s countdown ends.
     */
    boolean sendTimeOver = true;

    @Override
    protected void setListener() {
        findViewById(R.id.return_btn).setOnClickListener(view -> finish());
        findViewById(R.id.login_btn).setOnClickListener(view -> phoneLogin());
        findViewById(R.id.wechat_login).setOnClickListener(view -> {
            // The WeChat login starts only when the fetched user info has state "1"; with any
            // other state the tap does nothing visible here.
            AppConfig.User.getUserInfo(false, new AppConfig.User.Call() {
                @Override
                public void info(UserInfo info) {
                    if (info.getState().equals("1")) {
                        WeChat.getInstance().login(WeChat.Type.LOGIN_DEFAULT);
                    }
                }
            });
        });

        phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only colours the send button as a hint: green at exactly 11 characters of
                // untrimmed text, grey otherwise. The real check is in the click handler.
                if (s.length() == 11) {
                    send.setTextColor(Color.parseColor("#00B189"));
                } else {
                    send.setTextColor(Color.parseColor("#C1C1C1"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        send.setOnClickListener(view -> {
            if (sendTimeOver == false) {
                return;
            }
            sendTimeOver = false;


            // Counts trimmed characters only, not digits, so any 11 non-blank characters pass,
            // while 10 or 12 fail and reopen the gate.
            if (phone_number.getText().toString().trim().length() != 11) {
                Toast.makeText(Super.getContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
                sendTimeOver = true;
                return;
            }
            // Only the no-argument success starts the countdown. over() runs after every answer:
            // with no countdown running (a failed send) it opens the button again.
            http.sendCode(phone_number.getText().toString().trim(), new HttpResult<Switch>() {
                @Override
                public void over() {
                    if (timer == null) sendTimeOver = true;
                }

                @Override
                public void success(Switch re) {

                }

                @Override
                public void success() {

                    // Counts down 60 000 ms in 1 000 ms ticks. onTick shows whole seconds left;
                    // for example 59 999 ms shows "(59)".
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            send.setText("发送验证码(" + millisUntilFinished / 1000 + ")");
                        }

                        @Override
                        public void onFinish() {
                            send.setText("发送验证码");
                            sendTimeOver = true;
                            timer = null;
                        }
                    };
                    timer.start();
                }
            });
        });

        // The Go key on the code field runs the same login as the button. Returning false leaves
        // the action unconsumed.
        code_number.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                phoneLogin();
            }
            return false;
        });


        // Each tap flips both the image and the flag. state_1 goes with false (not agreed) and
        // state_2 with true (agreed).
        checkbox.setOnClickListener(view -> {
            if (isCheckbox) {
                checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_1);
                isCheckbox = false;
            } else {
                checkbox.setImageResource(R.mipmap.pay_2_checkbox_state_2);
                isCheckbox = true;
            }
        });

    }


    private void phoneLogin() {

        // Order of checks: agreement first, then a phone of exactly 11 trimmed characters, then a
        // code of at least 4 trimmed characters. The first failure shows its toast and nothing is
        // sent.
        if (isCheckbox) {
            String codeStr = code_number.getText().toString().trim();
            String phoneStr = phone_number.getText().toString().trim();
            if (phoneStr.length() != 11) {
                Toast.makeText(Super.getContext(), "手机号输入错误", Toast.LENGTH_SHORT).show();
                return;
            }

            if (codeStr.length() < 4) {
                Toast.makeText(Super.getContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                return;
            }

            http.phoneCodeLogin(phoneStr, codeStr, new HttpResultContent<CreateApp>() {
                @Override
                public void success(CreateApp app) {
                    // The returned uid is saved before the result is set and the screen closes.
                    // The device ids come from saved preferences and are "" when missing; no
                    // callback is passed for the report.
                    SPUtil.put("UID", app.getUid());
                    setResult(201);
                    Http.getInstance().reportIMEI(SPUtil.getString("imei", ""), SPUtil.getString("oaid", ""), SPUtil.getString("mac", ""), SPUtil.getString("androidid", ""), null);
                    finish();
                }
            });
        } else {
            Toast.makeText(Super.getContext(), "请先勾选同意后继续登录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_phone_login;
    }

    /**
     * Registering in onStart and unregistering in onStop means a LoginDefault event is handled
     * only while this screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can touch the UI. Result 202 marks a WeChat login, apart from
     * the phone login's 201.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLogin(LoginDefault ld) {
        ToastUtils.makeToast(Super.getContext(), "登录成功");
        setResult(202);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops the countdown so onTick does not update a finished screen.
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen destroyed without finish() (e.g. rotated) stops its countdown too.
        if (timer != null) timer.cancel();
    }

}
