/*
 * Lets the user pick a translation language from a bottom sheet. The list is sorted by the pinyin
 * of each language name and has a letter side bar for jumping. Each showdialog call builds a new
 * AlertDialog, attaches an adapter to mBeans and only then fills mBeans from every Language value;
 * that order matters. A tap passes the chosen Language, and a string of the name plus the
 * language, to the listener given to showdialog, then closes the sheet.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

//语种选择的逻辑
public class ToLanguageDialog extends Dialog {
    /**
     * The full set of languages on offer. initData turns each entry into one list row.
     */
    public Language[] languages = Language.values();
    private Context context;
    private Language fromLang = Language.Chinese;
    //语种 主列表adapter
    public AreaCodeListAdapter mAdapter;
    private ArrayList<AreaPhoneBean> mBeans = new ArrayList<AreaPhoneBean>();
    private OnSelectListener onSelectListener;
    private AlertDialog dialog;

    public ToLanguageDialog(Context context) {
        super(context);
        this.context = context;

    }

    public void showdialog(OnSelectListener onSelectListener) {

        // Reset on every show, and changed only when a row is tapped.
        fromLang = Language.Chinese;  //默认初始语言为中文
        //语系选择弹框
        dialog = new AlertDialog.Builder(context).create();

        dialog.show();
        Window window = dialog.getWindow();
        // Set after show() so that it replaces the layout AlertDialog installs during its own
        // setup.
        window.setContentView(R.layout.tongxunlu_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);


        ListView lvArea = window.findViewById(R.id.lv_area);
        DLSideBar mSideBar = window.findViewById(R.id.sidebar);

        lvArea.setVerticalScrollBarEnabled(false);
        lvArea.setFastScrollEnabled(false);
        mAdapter = new AreaCodeListAdapter(context, mBeans);
        lvArea.setAdapter(mAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mBeans directly because the adapter shows that same list. The
                // listener used here is the showdialog argument, which shadows the field set by
                // setSelfOnItemClickListener.
                fromLang = mBeans.get(position).language;
                String name = mBeans.get(position).name;
                onSelectListener.onselfResult(fromLang);
                onSelectListener.onselfAllResult(name +" "+ fromLang);
                dialog.dismiss();
            }
        });
        mSideBar.setOnTouchingLetterChangedListener(new DLSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                if (mBeans.size() > 0) {
                    // A linear scan for the first row whose firstSpell matches the touched letter,
                    // ignoring case. With no match the scroll position is unchanged.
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

        // Runs after the adapter exists, because initData ends with mAdapter.notifyDataSetChanged
        // and would hit a null adapter on the first show.
        initData();


    }

    private void initData() {
        // Clearing first keeps repeated shows from adding duplicate rows.
        mBeans.clear();
        for (int i = 0; i < languages.length; i++) {
            AreaPhoneBean areaBean = new AreaPhoneBean();
            areaBean.name = languages[i].getLanguage();
            areaBean.language = languages[i];
            areaBean.name_py = PinyinUtils.getPinYin(areaBean.name);
            // The first character of the name sets the row's side-bar letter, so every language
            // name must be non-empty.
            areaBean.firstSpell = PinyinUtils.getFirstSpell(areaBean.name.substring(0, 1));
            mBeans.add(areaBean);
            Log.i("23456", "initData: " + languages[i].getLanguage());
        }
        // Sorts, in place, the same list the adapter holds, before notifying the adapter.
        Collections.sort(mBeans, new AreaPhoneBean.ComparatorPY());

        mAdapter.notifyDataSetChanged();


    }


    public void setSelfOnItemClickListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onselfResult(Language language );

        void onselfAllResult(String name);

    }

    public interface DialogButtonClick {
        public void onSure();

    }
}
