package com.talrito.wnfanyi.activity;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.base.HttpObserver;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends the user's feedback and optional contact to the server (user.feedback).
 */
public class FeedBackActivity extends BaseActivity {
    private EditText content;
    private EditText contact;

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        RelativeLayout topBar = findViewById(R.id.top_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        params.height = Super.getStatusBarHeight(this);
        topBar.setLayoutParams(params);
        content = findViewById(R.id.content);
        contact = findViewById(R.id.contact);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String text = content.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtils.makeToast(this, "请输入反馈内容");
            return;
        }
        BaseHttp.getInstance().getApi().feedback("user.feedback", text, contact.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<Object>() {
                    @Override
                    protected void onResult(Object model) {
                        done();
                    }

                    @Override
                    protected void onResult() {
                        done();
                    }

                    @Override
                    protected void onOver() {
                    }
                });
    }

    private void done() {
        ToastUtils.makeToast(this, "反馈成功");
        finish();
    }
}
