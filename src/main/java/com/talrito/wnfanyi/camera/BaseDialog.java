/*
 * Base for dialogs built from a layout id. On creation it sets the layout, applies default cancel
 * and dim settings, then calls the subclass hooks in a fixed order. A constructor flag can turn
 * off the dialog's key handling.
 */
package com.talrito.wnfanyi.camera;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
    private boolean keysEnabled = true;

    public BaseDialog(Context context, int themeResId, boolean keysEnabled) {
        super(context, themeResId);
        this.keysEnabled = keysEnabled;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, so that findViewById calls in subclasses
        // find their views.
        setContentView(getLayout());
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window w = getWindow();
        if (w != null) {
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.dimAmount = 0.8f;
            w.setAttributes(lp);
        }

        // The hooks run after the defaults above, so a subclass that changes cancel behaviour in
        // initView overrides them, as ClearOkDialog does.
        initView();
        initData();
        setListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With keys disabled, returning false skips Dialog's own key-down handling, so the back
        // key does not start the tracking that Dialog needs to cancel on key-up.
        if (!keysEnabled) return false;
        return super.onKeyDown(keyCode, event);
    }

    protected abstract int getLayout();

    protected abstract void setListener();

    protected abstract void initData();

    protected abstract void initView();

    public interface Call {
        void call(Object o);
    }
}
