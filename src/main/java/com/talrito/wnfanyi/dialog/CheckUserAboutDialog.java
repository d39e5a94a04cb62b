/*
 * Dialog with three tappable views that each close it; check_2 also opens AgreementActivity with
 * the extra "type" set to "用户".
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.content.Intent;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.activity.AgreementActivity;
import com.talrito.wnfanyi.camera.BaseDialog;

//初始化提示

public class CheckUserAboutDialog extends BaseDialog {


    public CheckUserAboutDialog(Context context) {
        // Keeps the default keysEnabled=true, so the back key and outside taps also close it
        // through BaseDialog's defaults.
        super(context, R.style.dialogNoTransparent);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.check_1).setOnClickListener(view -> {
            dismiss();
        });

        findViewById(R.id.check_2).setOnClickListener(view -> {
            dismiss();
            getContext().startActivity(new Intent(getContext(), AgreementActivity.class).putExtra("type", "用户"));
        });


        findViewById(R.id.close_btn).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_check_user_about;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
    }


}
