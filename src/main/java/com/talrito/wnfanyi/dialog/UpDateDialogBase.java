/*
 * An AlertDialog base whose constructors only pass through to AlertDialog. Its one change is that
 * the back key cannot close it.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class UpDateDialogBase extends AlertDialog {

    protected UpDateDialogBase(Context context) {
        super(context);
    }

    protected UpDateDialogBase(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected UpDateDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false skips Dialog's key tracking, so the key-up never reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
