/*
 * Shows a bottom sheet with an animated wave line and a record view; tapping the view reports to
 * the caller and closes the sheet. The visible window is a new AlertDialog built on each
 * showdialog call. This Dialog subclass is never shown itself and only holds the context and the
 * latest sheet.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.view.wave.WaveLineView;

public class SSYYDialog extends Dialog {
    private AlertDialog dialog;
    private Context context;

    public SSYYDialog(Context context) {
        super(context);
        this.context = context;

    }

    public interface DialogButtonClick {
        public void onSure();

    }

    public void showdialog(final DialogButtonClick dialogButtonClick) {
        dialog = new AlertDialog.Builder(context).create();
        // show() runs the AlertDialog's own setup, which installs its standard layout. The content
        // view is set afterwards so that it replaces that layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.ssyy_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        final WaveLineView waveLineView = window.findViewById(R.id.waveLineView);
        // The wave starts at a fixed volume of 50 and keeps animating until the sheet is
        // dismissed.
        waveLineView.setVolume(50);
        waveLineView.startAnim();
        TextView luyin_view = window.findViewById(R.id.luyin_view);
        luyin_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the sheet then just closes.
                if (dialogButtonClick != null)
                    dialogButtonClick.onSure();
                dialog.dismiss();
            }
        });

        // Every way of closing (back key, outside tap or a tap on the record view) stops the wave
        // animation.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                waveLineView.stopAnim();
            }
        });
    }
}
