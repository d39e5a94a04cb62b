/*
 * Shows the dialog_login_success layout in a dialogNoTransparent dialog; BaseDialog takes the
 * layout and hooks from these overrides, and only the submit button is wired.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;

/**
 * Tells the user the login succeeded; "确定" closes it and calls call with "".
 */
public class LoginSuccessDialog extends BaseDialog {
    private final Call call;

    public LoginSuccessDialog(Context context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_login_success;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        // The dialog is dismissed before call runs, so the callback can open another screen or
        // dialog without this one still showing.
        findViewById(R.id.submit).setOnClickListener(v -> {
            dismiss();
            call.call("");
        });
    }
}
