/*
 * Shows a prompt for the phone-state permission that cannot be cancelled, and closes it once the
 * permission is granted. Showing the dialog starts the runtime request through RxPermissions. On a
 * grant it starts the analytics SDK and dismisses itself. On a refusal the dialog stays up, and
 * its submit button sends the user to this app's page in the system settings. Back presses and
 * outside taps cannot close it, so the only ways out are a grant or the settings button.
 */
package com.talrito.wnfanyi.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class PhoneStatePermissionDialog extends BaseDialog {

    private BaseActivity activity;

    public PhoneStatePermissionDialog(BaseActivity activity) {
        super(activity, R.style.dialogNoTransparent);
        this.activity = activity;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initView() {
        // BaseDialog.onCreate makes every dialog cancelable again, so the flags are cleared here too.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.submit).setOnClickListener((v)->{
            try {
                // Opens the system app-details screen for this package, where the user can grant
                // the permission by hand. A package name p gives the URI package:p.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }catch (Exception e){
                // Any failure to start the settings screen ends here with a toast. The dialog is
                // dismissed in both cases.
                ToastUtils.makeToast(Super.getContext(),"跳转设置失败，请手动前往设置。");
            }

            dismiss();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @SuppressLint("CheckResult")
    @Override
    public void show() {
        super.show();
        RxPermissions rxPermissions = new RxPermissions(activity);
        // The request is made after super.show(), so the dialog is already on screen behind the
        // system prompt. requestEach emits one result per requested permission, and here there is
        // exactly one. A denial leaves the dialog open.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE
        ).subscribe(permission -> {
            if (permission.granted) {
                UMConfigure.setLogEnabled(true);
                UMConfigure.init(activity, UMConfigure.DEVICE_TYPE_PHONE, "");
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false without calling super keeps Dialog from tracking the back key, so its
        // key-up never runs onBackPressed and the dialog stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_phone_state_permission;
    }
}
