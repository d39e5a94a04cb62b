/*
 * Shows a bottom sheet built from the luyin_dialog layout, with one tappable view that notifies
 * the caller and closes the sheet. The sheet is a new AlertDialog created on each showdialog call.
 * This Dialog subclass only keeps the context and the latest sheet.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talrito.wnfanyi.R;

public class WenZiFanYiDialog extends Dialog {
    private AlertDialog dialog;
    private Context context;

    public WenZiFanYiDialog(Context context) {
        super(context);
        this.context = context;

    }

    public interface DialogButtonClick {
        public void onSure();

    }

    public void showdialog(final DialogButtonClick dialogButtonClick) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show() because AlertDialog installs its own layout while showing, which would
        // overwrite content set earlier.
        window.setContentView(R.layout.luyin_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        TextView luyin_view = window.findViewById(R.id.luyin_view);
        luyin_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before the sheet closes. With a null callback the tap only
                // closes the sheet.
                if (dialogButtonClick != null)
                    dialogButtonClick.onSure();
                dialog.dismiss();
            }
        });

    }
}
