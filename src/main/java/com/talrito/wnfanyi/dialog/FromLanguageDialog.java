/*
 * Bottom-sheet picker for a speech-recognition source language taken from the Baidu translate SDK.
 * Each showdialog call resets the choice to Chinese and builds a fresh AlertDialog with a list and
 * a letter sidebar. It fills the list from the SDK's available ASR languages, sorted with
 * AreaPhoneBean.ComparatorPY, and returns the tapped Language through the listener passed to that
 * call before closing. The window that appears is the AlertDialog, not this Dialog itself.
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

import com.baidu.translate.asr.data.Language;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.view.searchcode.AreaCodeListAdapter;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.view.searchcode.DLSideBar;
import com.talrito.wnfanyi.view.searchcode.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;

public class FromLanguageDialog extends Dialog {
    /**
     * Read once when the dialog object is constructed; later showdialog calls reuse this array
     * rather than asking the SDK again.
     */
    public Language[] asrAvailableLanguages = Language.getAsrAvailableLanguages();
    /**
     * Last selected language; showdialog resets it to Chinese before each display.
     */
    private Language fromLang = Language.Chinese;// 语言
    private Context context;
    /**
     * Backing list for the adapter, cleared and rebuilt on every showdialog call so entries never
     * accumulate.
     */
    private ArrayList<AreaPhoneBean> mBeans = new ArrayList<>();
    public AreaCodeListAdapter mAdapter;
    private AlertDialog dialog;
    public FromLanguageDialog(Context context) {
        super(context);
        this.context = context;
    }
    private OnSelectListener onSelectListener;

    public void showdialog(final OnSelectListener onSelectListener) {
        fromLang = Language.Chinese;// 语言  默认中文
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window is set up, so the later setContentView replaces
        // the AlertDialog's default content.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tongxunlu_dialog);//设置弹窗内容
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout( WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        //listview部分
        final ListView lvArea = window.findViewById(R.id.lv_area);
        DLSideBar sidebar = window.findViewById(R.id.sidebar);

        lvArea.setVerticalScrollBarEnabled(false);
        lvArea.setFastScrollEnabled(false);
        mAdapter = new AreaCodeListAdapter(context, mBeans);
        lvArea.setAdapter(mAdapter);

        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mBeans, so the adapter must present mBeans in the same sorted
                // order.
                fromLang = mBeans.get(position).language;
                String name = mBeans.get(position).name;
                onSelectListener.onselfResult(fromLang);
                // The full result is the display name, a space, then the Language value's string
                // form.
                onSelectListener.onselfAllResult(name+" "+fromLang);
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
                // Jumps to the first entry whose firstSpell matches the letter, ignoring case;
                // with no match or no entries, the list stays where it is.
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
        // Must run after the adapter is created, because initData ends with notifyDataSetChanged
        // on it.
        initData();
    }


    /**
     * 获取语言数据，并进行排序
     */
    private void initData() {
        //去掉旧数据
        mBeans.clear();

        for (int i = 0; i < asrAvailableLanguages.length; i++) {
            AreaPhoneBean areaBean = new AreaPhoneBean();
            // The display name is the Language's getLanguage() text, and the entry also keeps the
            // Language itself so that a tap can return it.
            String name = asrAvailableLanguages[i].getLanguage();
            areaBean.name = name;
            areaBean.language = asrAvailableLanguages[i];
            areaBean.name_py = PinyinUtils.getPinYin(areaBean.name);
            // Each name needs at least one character, since its first character sets the sidebar
            // letter.
            areaBean.firstSpell = PinyinUtils.getFirstSpell(areaBean.name
                    .substring(0, 1));
            mBeans.add(areaBean);
            Log.i("23456", "initData: "+name);
        }

        //排序
        Collections.sort(mBeans, new AreaPhoneBean.ComparatorPY());
        mAdapter.notifyDataSetChanged();
    }


    public void setSelfOnItemClickListener(OnSelectListener onSelectListener){
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener{
        void onselfResult(Language result);

        void onselfAllResult(String result);
    }

    public interface DialogButtonClick {
        void onSure();
    }
}
