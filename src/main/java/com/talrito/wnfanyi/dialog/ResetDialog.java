/*
 * A confirmation dialog whose confirm button (zx) does nothing during a five-second countdown.
 * Only after the countdown ends does a tap on it dismiss the dialog and fire the caller's
 * callback. The other two buttons only dismiss.
 */
package com.talrito.wnfanyi.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;

public class ResetDialog extends BaseDialog {

    private BaseDialog.Call call;
    private Button zx;
    private boolean isZxTimeOver = false;
    private CountDownTimer timer;

    public ResetDialog(Context context, BaseDialog.Call call) {
        super(context, R.style.dialogNoTransparent);
        this.call = call;
    }

    @Override
    protected void initView() {
        zx = findViewById(R.id.zx);
    }

    @Override
    protected void initData() {
        // Ticks every second for 5 s. The label shows whole seconds left by integer division, so
        // 3400 ms left shows 注销(3).
        timer = new CountDownTimer(5 * 1000L, 1000L) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                zx.setText("注销(" + millisUntilFinished / 1000L + ")");
            }

            @Override
            public void onFinish() {
                zx.setText("注销");
                isZxTimeOver = true;
            }
        }.start();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.close_btn).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.zx).setOnClickListener(v -> {
            // Taps before onFinish has run are ignored.
            if (isZxTimeOver) {
                dismiss();
                call.call("");
            }
        });
        findViewById(R.id.qd).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling stops further ticks from writing to the label after the dialog closes. The
        // null check covers a dismissal that comes before initData has created the timer.
        if (timer != null) timer.cancel();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_reset;
    }
}
