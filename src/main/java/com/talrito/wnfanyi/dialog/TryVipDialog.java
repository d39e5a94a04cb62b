/*
 * Offers a free trial membership. On a first visit it keeps the layout's own text; otherwise it
 * swaps in a centred message saying the membership was already claimed. Submit dismisses the
 * dialog and then fires the caller's callback, while close only dismisses.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;

public class TryVipDialog extends BaseDialog {

    private boolean isFirst;
    private BaseDialog.Call call;


    public TryVipDialog(Context context, boolean isFirst, BaseDialog.Call call) {
        super(context, R.style.dialogNoTransparent);
        this.isFirst = isFirst;
        this.call = call;
    }

    private TextView text;

    @Override
    protected void initView() {
        text = findViewById(R.id.text);
    }

    @Override
    protected void initData() {
        if (!isFirst) {
            text.setText("您已经领取过免费会员啦～");
            text.setGravity(Gravity.CENTER);
            // Adds 30 px of top padding above the centred message.
            text.setPadding(0, 30, 0, 0);
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close).setOnClickListener((v) -> {
            dismiss();
        });
        findViewById(R.id.submit).setOnClickListener((v) -> {
            dismiss();
            call.call("");
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog__try_vip;
    }
}
