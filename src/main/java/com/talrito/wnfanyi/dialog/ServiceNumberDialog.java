/*
 * A dialog for copying a fixed service account name to the clipboard. The copy button copies the
 * name, closes the dialog and shows a toast, while the close button only closes. Tapping the title
 * instead copies a block of device identifiers read from SPUtil and leaves the dialog open.
 */
package com.talrito.wnfanyi.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.utils.SPUtil;

public class ServiceNumberDialog extends BaseDialog {
    public ServiceNumberDialog(Context context) {
        super(context, R.style.dialogNoTransparent);
    }
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        findViewById(R.id.close_btn).setOnClickListener((v)->{
            dismiss();
        });
        findViewById(R.id.copy_btn).setOnClickListener((v)->{
            ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is only a description for the clipboard entry. The copied text is the
            // fixed account string.
            ClipData myClip = ClipData.newPlainText("Label","service_account01");
            if (myClipboard != null) {
                myClipboard.setPrimaryClip(myClip);
            }
            dismiss();
            Toast.makeText(getContext(), "复制成功",Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.title).setOnClickListener((v)->{
            // Builds one line per key, each value read with an empty default and followed by a
            // newline: imei:, oaid:, mac:, androidid:. A key with no stored value leaves only its
            // prefix on its line.
            String str = "";
            str += "imei:";
            str += SPUtil.getString("imei","");
            str += "\noaid:";
            str += SPUtil.getString("oaid","");
            str += "\nmac:";
            str += SPUtil.getString("mac","");
            str += "\nandroidid:";
            str += SPUtil.getString("androidid","");
            str += "\n";
            ClipboardManager myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip = ClipData.newPlainText("Label",str);
            if (myClipboard != null) {
                myClipboard.setPrimaryClip(myClip);
            }
        });
    }
    @Override
    protected int getLayout() {
        return R.layout.dialog_service_number;
    }
}
