/*
 * Shows the service-terms notice with links to the two agreements. Close, cancel (qx) and confirm
 * (qd) all dismiss the dialog and fire the same callback with an empty string, so the caller
 * cannot tell which one was pressed. btn1 and btn2 open AgreementActivity without closing the
 * dialog.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.activity.AgreementActivity;
import com.talrito.wnfanyi.camera.BaseDialog;

public class TipsDialog extends BaseDialog {

    private TextView content2;
    private BaseDialog.Call call;

    public TipsDialog(Context context,BaseDialog.Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected void initView() {
        content2 = findViewById(R.id.content2);
    }

    @Override
    protected void initData() {
        String str = "阅读完整版<u><span style=\"color : #25295F\"; font-weight:700 >《服务协议》</span></u>和<u><span style=\"color : #25295F\"; font-weight:700 >《隐私政策协议》</span></u>了解全部的条款内容。如若您同意，请点击“同意”开始接受我们的服务。";
        // Html.fromHtml turns the markup into styled text, so the two agreement titles show
        // underlined.
        content2.setText(Html.fromHtml(str));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close_btn).setOnClickListener((v)->{
            dismiss();
            call.call("");
        });
        findViewById(R.id.qx).setOnClickListener((v)->{
            dismiss();
            call.call("");
        });
        findViewById(R.id.qd).setOnClickListener((v)->{
            dismiss();
            call.call("");
        });
        findViewById(R.id.btn1).setOnClickListener((v)->{
            // btn1 passes an empty type and btn2 passes 隐私; that extra is the only difference
            // between the two links.
            getContext().startActivity(new Intent(getContext(), AgreementActivity.class).putExtra("type",""));
        });
        findViewById(R.id.btn2).setOnClickListener((v)->{
            getContext().startActivity(new Intent(getContext(), AgreementActivity.class).putExtra("type","隐私"));
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_tips;
    }
}
