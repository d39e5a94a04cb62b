/*
 * Converts between dp, sp and pixels and reports the screen size in pixels, reading the display
 * metrics of App.self() fresh on each call.
 */
package com.talrito.wnfanyi.utils.app.window;

import com.talrito.wnfanyi.utils.app.App;

/**
 * 与手机窗口（屏幕）相关的工具
 *
 */
public final class Window {
    // 获取窗口高度
    public int height() {
        return App.self().getResources().getDisplayMetrics().heightPixels;
    }

    // 获取窗口宽度
    public int width() {
        return App.self().getResources().getDisplayMetrics().widthPixels;
    }

    // 构造
    public Window(App app) {
        if (app == null) throw new NullPointerException("请通过App管理类调用这个类");
    }

    /**
     * 根据密度把dp值转为px
     */
    public int dp2px(float dp) {
        final float scale = App.self().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, truncated to 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 根据密度把px值转为dp
     */
    public int px2dp(float px) {
        final float scale = App.self().getResources().getDisplayMetrics().density;
        // Same rounding the other way: 100 px at density 3 gives 33.33 + 0.5, truncated to 33.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 根据缩放密度把sp值转为px
     */
    public int sp2px(float sp) {
        // scaledDensity includes the user's font scale, so sp results change with the text-size
        // setting.
        final float scale = App.self().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 根据缩放密度把px值转为sp
     */
    public int px2sp(float px) {
        final float scale = App.self().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scale + 0.5f);
    }
}
