/*
 * Entry point for a permission request: it builds a RequestBuilder for the given activity and
 * passes App.self() so the builder's App check passes.
 */
package com.talrito.wnfanyi.utils.app.permission;

import androidx.fragment.app.FragmentActivity;

import com.talrito.wnfanyi.utils.app.App;

/**
 * 动态权限获取工具
 *
 */
public final class PermissionUtils {
    /**
     * 请求权限之前用这个来创建一个请求先
     *
     * @param activity activity
     * @return 请求的Builder
     */
    public static RequestBuilder ofRequest(FragmentActivity activity) {
        return new RequestBuilder(activity, App.self());
    }
}
