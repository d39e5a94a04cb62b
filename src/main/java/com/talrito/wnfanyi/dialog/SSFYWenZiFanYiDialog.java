/*
 * A dialog anchored to the bottom of the screen that only shows the ssyy_dialog layout. It wires
 * no buttons, and the listener passed to setOnItemClickListener is only stored.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.view.Gravity;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;

public class SSFYWenZiFanYiDialog extends BaseDialog {
    private DialogButtonClick dialogButtonClick=null;


    public SSFYWenZiFanYiDialog(Context context) {
        super(context, R.style.dialogNoTransparent,false);
    }
    public void setOnItemClickListener(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick; }

    @Override
    protected void initView() {
        // Pins the dialog window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected int getLayout() {
        return R.layout.ssyy_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    public interface DialogButtonClick {
        void onSure(String message);

    }
}
