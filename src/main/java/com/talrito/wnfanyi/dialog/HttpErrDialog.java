/*
 * Shows a transparent message dialog that cannot be cancelled by touching outside it and closes
 * itself after time milliseconds. When isDoubleShow is set, the dialog is skipped if another one
 * was shown less than time milliseconds earlier. initData checks and rewrites a timestamp kept
 * through SPUtil under the TAG key, starts a thread that sleeps for the duration, and then signals
 * the main-looper handler. The handler dismisses the dialog and notifies call unless dismiss() has
 * already set isCloseSelf.
 */
package com.talrito.wnfanyi.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.Super;

public class HttpErrDialog extends BaseDialog {
    private Call call;
    private String contentStr;
    private int time;
    private TextView content;
    private final String TAG = "HttpErrDialog";
    private boolean isCloseSelf = false;
    /**
     * True by default, so the stored timestamp gates repeat showings unless the three-argument
     * constructor passes false.
     */
    private boolean isDoubleShow = true;

    public HttpErrDialog(String contentStr, int time) {
        super(Super.getContext(), R.style.dialogTransparent);
        this.contentStr = contentStr;
        this.time = time;
    }

    public HttpErrDialog(String contentStr, int time,boolean isDoubleShow) {
        super(Super.getContext(), R.style.dialogTransparent);
        this.contentStr = contentStr;
        this.time = time;
        this.isDoubleShow = isDoubleShow;
    }

    @Override
    protected int getLayout() {
        return R.layout.http_err_dialog;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(false);
        content = findViewById(R.id.content);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        // Worked example with time 3000: if it was last shown at 10000 ms, an error at 12000
        // returns early because 12000 < 13000, while one at 13000 is shown.
        long lastShownAt = SPUtil.getLong(TAG, 0);
        if (isDoubleShow){
            if (System.currentTimeMillis() < lastShownAt + time) {
                return;
            }
        }
        // The timestamp is written before showing, so the suppression window starts from this
        // display.
        SPUtil.put(TAG, System.currentTimeMillis());
        content.setText(contentStr);
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(time);
                    // Sending through the main-looper handler moves the dismiss and callback off
                    // this worker thread onto the UI thread.
                    handler.sendEmptyMessageDelayed(0, 0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // show() is posted to the main looper instead of being called directly, so it runs on the
        // UI thread.
        handler.post(this::show);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isCloseSelf = true;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the dialog has already been dismissed, the timer neither dismisses again nor
            // invokes call.
            if (!isCloseSelf) {
                dismiss();
                if (call != null) {
                    call.call("");
                }
            }
        }
    };



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false on the back key keeps the dialog open until the timer ends.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽返回键
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
