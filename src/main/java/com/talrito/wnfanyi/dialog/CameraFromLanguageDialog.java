/*
 * Bottom-sheet picker for a camera source language. Each showdialog call builds a fresh
 * AlertDialog with a list and a letter sidebar, fills the list from Language_camera.arr sorted
 * with AreaPhoneBean.ComparatorPY, reports the tapped entry through the listener passed to that
 * call, then closes. The window that appears is the AlertDialog, not this Dialog itself.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.activity.Language_camera;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.view.searchcode.CarameCodeListAdapter;
import com.talrito.wnfanyi.view.searchcode.DLSideBar;
import com.talrito.wnfanyi.view.searchcode.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;

public class CameraFromLanguageDialog extends Dialog {
    private Context context;
    public CarameCodeListAdapter mAdapter;
    /**
     * Backing list for the adapter, cleared and refilled on every showdialog call, so repeated
     * calls do not stack duplicate entries.
     */
    private ArrayList<AreaPhoneBean> mBeans = new ArrayList<>();
    /**
     * Name of the last tapped entry; it starts as "zh" and is then overwritten with a display
     * name, not a code.
     */
    private String fromLang = "zh";// 语言  默认中文
    private OnSelectListener onSelectListener;
    private AlertDialog dialog;
    public CameraFromLanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void showdialog(final OnSelectListener onSelectListener) {
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is configured, so the setContentView call on the
        // window then replaces the AlertDialog's default content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tongxunlu_dialog);//设置弹窗内容
        window.setWindowAnimations(R.style.dialog_enter_exit);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Full width and content height, pinned to the bottom of the screen.
        window.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //listview部分
        final ListView lvArea = window.findViewById(R.id.lv_area);
        DLSideBar sidebar = window.findViewById(R.id.sidebar);

        lvArea.setVerticalScrollBarEnabled(false);
        lvArea.setFastScrollEnabled(false);
        mAdapter = new CarameCodeListAdapter(context, mBeans);
        lvArea.setAdapter(mAdapter);

        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into mBeans, so the adapter must present mBeans in
                // the same sorted order.
                fromLang = mBeans.get(position).name;
                String code =  mBeans.get(position).code;
                onSelectListener.onselfResult(code);
                // The full result is the name and the code joined with no separator; for example,
                // name "A" and code "b" give "Ab".
                onSelectListener.onselfAllResult(fromLang+code);
                dialog.dismiss();
            }
        });
        // 侧边栏选择监听
        sidebar.setOnTouchingLetterChangedListener(new DLSideBar.OnTouchingLetterChangedListener() {
            /**
             * 触摸改变
             * @param letter 对应的字母
             */
            @Override
            public void onTouchingLetterChanged(String letter) {
                // Scans from the top and jumps to the first entry whose firstSpell equals the
                // letter, ignoring case. No match or an empty list leaves the scroll position
                // unchanged.
                if (mBeans.size() > 0) {
                    for (int i = 0; i < mBeans.size(); i++) {
                        if (mBeans.get(i).firstSpell
                                .compareToIgnoreCase(letter) == 0) {
                            lvArea.setSelection(i);
                            return;
                        }
                    }
                }
            }
        });
        // initData runs last because it calls notifyDataSetChanged on the adapter created above.
        initData();
    }


    /**
     * 获取语言数据，并进行排序
     */
    private void initData() {
        //去掉旧数据
        mBeans.clear();

        String[] arr = Language_camera.arr;
        for (int i = 0; i < arr.length; i++) {
            AreaPhoneBean areaBean = new AreaPhoneBean();
            areaBean.name = arr[i];
            areaBean.code = Language_camera.getName(arr[i]);
            areaBean.name_py = PinyinUtils.getPinYin(areaBean.name);
            // Each name needs at least one character, since its first character gives the index
            // letter that the sidebar matches against.
            areaBean.firstSpell = PinyinUtils.getFirstSpell(areaBean.name
                    .substring(0, 1));
            mBeans.add(areaBean);
            Log.i("23456", "initData: "+arr[i]);
        }

        //排序
        Collections.sort(mBeans, new AreaPhoneBean.ComparatorPY());
        mAdapter.notifyDataSetChanged();
    }


    public void setSelfOnItemClickListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onselfResult(String result);

        void onselfAllResult(String result);
    }

    public interface DialogButtonClick {
        void onSure();
    }
}
