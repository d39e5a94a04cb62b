/*
 * Creates and shows a separate AlertDialog using the dialog_soft_input style and the text-entry
 * layout, docked full-width at the bottom. Tapping the go image calls onSure on the given
 * DialogButtonClick and then closes that AlertDialog. onSure takes no arguments, so the typed text
 * stays in the EditText and is not passed on.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talrito.wnfanyi.R;

public class NewWenZiFanYiDialognew extends Dialog {
    private AlertDialog dialog;
    private Context context;

    public NewWenZiFanYiDialognew(Context context) {
        super(context);
        this.context = context;
    }

    public void showdialog(final DialogButtonClick dialogButtonClick) {
        this.getWindow().setGravity(Gravity.BOTTOM);
        // The window configured below belongs to this AlertDialog, which is the one the user sees.
        dialog = new AlertDialog.Builder(context, R.style.dialog_soft_input).create(); // 先得到构造器
        // show() comes before setContentView because AlertDialog installs its own content on first
        // show, which would replace a layout set earlier.
        dialog.show();


        Window window = dialog.getWindow();

        // 设置布局
        window.setContentView(R.layout.newwenzifanyi_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        ImageView img_goto = window.findViewById(R.id.img_goto);
        EditText edittext = window.findViewById(R.id.edittext);
        edittext.setFocusable(true);
        img_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonClick != null) {
                    dialogButtonClick.onSure();
                }
                // Runs even when the callback is null, so a tap on the go image always closes the
                // sheet.
                dialog.dismiss();
            }
        });

    }

    // 自定义一个接口，当用户点击dialog的按钮时调用
    public interface DialogButtonClick {
        void onSure();
    }

}
