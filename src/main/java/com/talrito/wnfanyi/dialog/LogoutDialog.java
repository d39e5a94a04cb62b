/*
 * Confirms logout. The close and cancel buttons only dismiss. The confirm button sends a logout
 * request through Http, and on success it dismisses and passes the uid from the returned CreateApp
 * to call.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.base.HttpResultContent;
import com.talrito.wnfanyi.bean.CreateApp;
import com.talrito.wnfanyi.http.Http;

public class LogoutDialog extends BaseDialog {
    Call call;
    public LogoutDialog(Context context, Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close_btn).setOnClickListener(view -> dismiss());
        findViewById(R.id.qx).setOnClickListener(view -> dismiss());
        // The dialog stays open while the request is in flight, and only success() here closes it
        // and calls back.
        findViewById(R.id.qd).setOnClickListener(view -> Http.getInstance().logout(new HttpResultContent<CreateApp>() {
            @Override
            public void success(CreateApp bean) {
                dismiss();
                call.call(bean.getUid());
            }
        }));
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_logout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }
}
