/*
 * Provides text entry docked at the bottom of the screen. Tapping the go image trims what was
 * typed. If anything remains, it is passed to the registered DialogButtonClick and the dialog
 * closes. If nothing remains, a short toast asks for text and the dialog stays open.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.utils.Super;

public class NewWenZiFanYiDialog extends BaseDialog {

    private DialogButtonClick dialogButtonClick = null;

    public NewWenZiFanYiDialog(Context context) {
        super(context, R.style.dialogNoTransparent, false);
    }

    /**
     * Until a listener is set, taps on the go image are ignored entirely.
     */
    public void setOnItemClickListener(DialogButtonClick dialogButtonClick) {
        this.dialogButtonClick = dialogButtonClick;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.newwenzifanyi_dialog;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initView() {
        getWindow().setGravity(Gravity.BOTTOM);
        ImageView img_goto = findViewById(R.id.img_goto);
        EditText edittext = findViewById(R.id.edittext);
        edittext.setFocusable(true);
        img_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonClick != null) {
                    // For example, "  hello " becomes "hello", while input made only of spaces
                    // trims to "" and takes the toast branch.
                    String inputword = edittext.getText().toString().trim();
                    if(inputword==null||"".equals(inputword)){
                        Toast.makeText(Super.getApplication(),"请输入文字",Toast.LENGTH_SHORT).show();
                    }else{
                        // The trimmed text goes to the callback before dismiss, so the callback
                        // runs while the dialog is still showing.
                        dialogButtonClick.onSure(inputword);
                        dismiss();
                    }
                }
            }
        });
    }

    // 自定义一个接口，当用户点击dialog的按钮时调用
    public interface DialogButtonClick {
        void onSure(String s);
    }

}
