/*
 * Shows a full-width sheet docked at the bottom with a single tappable view and reports to a
 * DialogButtonClick. onSure fires when that view is tapped, and onDiss fires whenever the
 * AlertDialog closes for any reason.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrito.wnfanyi.R;

public class LuYinDialog extends Dialog {
    private AlertDialog dialog;
    private Context context;

    public LuYinDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void showdialog(final DialogButtonClick dialogButtonClick) {
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();

        window.setContentView(R.layout.luyin_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        TextView luyinview = window.findViewById(R.id.luyin_view);
        luyinview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback a tap does nothing, and it does not close the sheet either.
                if (dialogButtonClick != null) {
                    dialogButtonClick.onSure();
                    // Dismissing here also triggers the dismiss listener below, so a tap yields
                    // onSure followed by onDiss.
                    dialog.dismiss();

                }

            }
        });

        // Registered after show(). Back presses and outside touches also reach onDiss through this
        // listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialogButtonClick != null) {
                    dialogButtonClick.onDiss();

                }
            }
        });
    }

    public interface DialogButtonClick {
        void onSure();
        void onDiss();
    }

}
