/*
 * Wraps RxPermissions: a caller sets permissions with addPermission, then request subscribes to
 * one result per permission and sorts each into one of three callbacks. The activity is kept from
 * construction, and request throws if no permissions were set.
 */
package com.talrito.wnfanyi.utils.app.permission;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.talrito.wnfanyi.utils.app.App;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 动态权限获取Builder
 *
 */
@SuppressWarnings("unused")
public final class RequestBuilder {
    private FragmentActivity activity;
    private String[] permissions;

    public interface Call {
        // 成功时
        void success(Permission permission);

        // 拒绝了
        void refuse(Permission permission);

        // 永远拒绝了
        void refuseForever(Permission permission);
    }

    public RequestBuilder(FragmentActivity activity, App app) {
        if (app == null) throw new NullPointerException("请通过App管理类调用这个类");
        this.activity = activity;
    }

    // 添加权限
    // @see android.Manifest.permission
    public RequestBuilder addPermission(String... permissions) {
        // Replaces, rather than adds to, any earlier list.
        this.permissions = permissions;
        return this;
    }

    // 处理结果
    @SuppressLint("CheckResult")
    public void request(Call call) {
        if (permissions == null) throw new NullPointerException("你没有addPermission");
        try {
            // 请求，并逐个获取结果
            new RxPermissions(activity)
                    .requestEach(permissions)
                    .subscribe(permission -> {
                        // Granted goes to success; denied while a rationale may still be shown
                        // goes to refuse; denied with no rationale goes to refuseForever.
                        if (permission.granted) {
                            // 已同意
                            call.success(permission);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 拒绝了
                            call.refuse(permission);
                        } else {
                            // 永远拒绝了
                            call.refuseForever(permission);
                        }
                    });
        } catch (Exception e) {
            // If setting up the request throws, the caller gets a single refuseForever with a
            // Permission built here with an empty name and granted false.
            call.refuseForever(new Permission("", false, true));
        }
    }
}
