/*
 * Shows the pay-exit layout with three buttons. Close only dismisses. The qx button dismisses and
 * passes "exit" to call. The qd button dismisses and passes an empty string, which lets the caller
 * tell the two choices apart.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;

public class PayExitDialog extends BaseDialog {
    private Call call;

    public PayExitDialog(Context context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected void setListener() {
        // Closing through this button sends nothing to call.
        findViewById(R.id.close_btn).setOnClickListener(view -> dismiss());
        findViewById(R.id.qx).setOnClickListener(view -> {
            // Dismiss runs before the callback, so the caller acts after the dialog has been
            // closed.
            dismiss();
            call.call("exit");
        });
        findViewById(R.id.qd).setOnClickListener(view -> {
            dismiss();
            call.call("");
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_pay_exit;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
