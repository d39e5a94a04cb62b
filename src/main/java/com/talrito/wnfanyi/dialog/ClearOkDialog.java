/*
 * Two-button confirmation dialog that reports the choice through OnItemClickListener. Closing
 * through close_view cancels the dialog, and the cancel listener reports that as a left click; the
 * buttons dismiss the dialog instead.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;

/**
 * 删除反馈选择弹窗
 */
public class ClearOkDialog extends BaseDialog {
    /**
     * Must be set before any button or close tap, because every handler calls it directly.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public ClearOkDialog(Context context) {
        // keysEnabled=false keeps the back key from being handled by this dialog.
        super(context, R.style.dialogNoTransparent, false);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    protected void initView() {
        // Overrides BaseDialog's setCanceledOnTouchOutside(true), which ran earlier in onCreate,
        // so outside taps do nothing.
        this.setCanceledOnTouchOutside(false);
        RelativeLayout close_view = findViewById(R.id.close_view);
        TextView left_button = findViewById(R.id.left_button);
        TextView right_button = findViewById(R.id.right_button);
        close_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // cancel triggers the OnCancelListener below, so this path ends in onLeftClick.
                ClearOkDialog.this.cancel();
            }
        });
        left_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onLeftClick();
                // Only the close view cancels, so each button runs its own action once.
                ClearOkDialog.this.dismiss();
            }
        });
        right_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mOnItemClickListener.onRightClick();
                ClearOkDialog.this.dismiss();
            }
        });
        // Any cancel, such as one from close_view, is treated as choosing the left option.
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                mOnItemClickListener.onLeftClick();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.clear_ok_dialog;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    public interface OnItemClickListener {

        void onLeftClick();

        void onRightClick();
    }


}
