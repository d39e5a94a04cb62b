/*
 * Shows a bottom sheet of regions, each with a name and a code, with a letter side bar for
 * jumping. The list is taken from RegionDialog.selfBeanList at the moment showdialog runs. Tapping
 * a row hands its name and code to the listener given to showdialog and closes the sheet. Each
 * call builds a new AlertDialog, list and adapter, so later changes to the shared list show up
 * only on the next call.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.view.searchcode.AreaCodeListAdapter;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.view.searchcode.DLSideBar;
import com.talrito.wnfanyi.xfkey.RegionDialog;

import java.util.ArrayList;

public class VoiceToTextDialog extends Dialog {
    private AlertDialog dialog;
    private Context context;
    public AreaCodeListAdapter mAdapter;
    private OnSelectListener onSelectListener;
    private ArrayList<AreaPhoneBean> mBeans = new ArrayList<>();

    public VoiceToTextDialog(Context context) {
        super(context);
        this.context = context;

    }

    public void showdialog(final OnSelectListener onSelectListener) {

        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tongxunlu_dialog);
        // Uses the dialog_enter_exit style for the window's enter and exit animation.
        window.setWindowAnimations(R.style.dialog_enter_exit);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);


        final ListView lvArea = window.findViewById(R.id.lv_area);

        DLSideBar mSideBar = window.findViewById(R.id.sidebar);

        lvArea.setVerticalScrollBarEnabled(false);
        lvArea.setFastScrollEnabled(false);


        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // mBeans is read when a row is tapped, not when the listener is registered, so it
                // sees the list assigned further down. The listener used is the final showdialog
                // argument, which shadows the field set by setSelfOnItemClickListener.
                String name = mBeans.get(position).name;
                String code = mBeans.get(position).code;
                onSelectListener.onselfResult(name,code);
                dialog.dismiss();

            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new DLSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (mBeans.size() > 0) {
                    // Scrolls to the first row whose firstSpell equals the touched letter,
                    // ignoring case. With no match the list stays where it is.
                    for (int i = 0; i < mBeans.size(); i++) {
                        AreaPhoneBean mContent = mBeans.get(i);
                        String firstSpell = mContent.firstSpell;
                        if (firstSpell.compareToIgnoreCase(s) == 0) {
                            lvArea.setSelection(i);
                            break;
                        }
                    }

                }
            }
        });


        // mBeans is this dialog's own copy of the shared list, so the clear never touches the
        // shared list.
        mBeans.clear();
        // The clicks and letter lookups index the same list the adapter shows.
        mBeans = new ArrayList<>(RegionDialog.selfBeanList);
        mAdapter = new AreaCodeListAdapter(context, mBeans);
        lvArea.setAdapter(mAdapter);
        // The adapter is new and already holds the full list at this point.
        mAdapter.notifyDataSetChanged();


    }

    public void setSelfOnItemClickListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onselfResult(String name,String code);

    }

    public interface DialogButtonClick {
        public void onSure();

    }
}
