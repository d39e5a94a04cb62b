package com.talrito.wnfanyi.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.utils.Super;

/**
 * Shows the privacy policy (extra type "隐私政策" or "隐私") or else the service agreement.
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        RelativeLayout topBar = findViewById(R.id.top_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        params.height = Super.getStatusBarHeight(this);
        topBar.setLayoutParams(params);
    }

    @Override
    protected void initData() {
        String type = getIntent().getStringExtra("type");
        boolean privacy = "隐私政策".equals(type) || "隐私".equals(type);
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        title.setText(privacy ? "隐私政策" : "服务协议");
        content.setText(privacy ? R.string.agreement_privacy : R.string.agreement_service);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
    }
}
