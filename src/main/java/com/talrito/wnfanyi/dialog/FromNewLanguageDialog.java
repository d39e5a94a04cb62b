/*
 * Shows a full-width list docked at the bottom, holding the languages that GsonUtils reads from
 * MyGson.json, sorted through AreaPhoneBean.ComparatorPY, and reports the entry the user taps.
 * Each showdialog call builds a fresh AlertDialog, wires the list and the letter side bar, and
 * then runs initData. initData refills the mBeans list that the adapter wraps. A tap hands that
 * entry's name and code to the listener passed into showdialog and closes the window.
 */
package com.talrito.wnfanyi.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.utils.GsonUtils;
import com.talrito.wnfanyi.utils.MySelfGson;
import com.talrito.wnfanyi.view.searchcode.AreaCodeListAdapter;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.view.searchcode.DLSideBar;
import com.talrito.wnfanyi.view.searchcode.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FromNewLanguageDialog extends Dialog {
    private String fromLang = "中文";
    private AlertDialog dialog;
    private Context context;
    private ArrayList<AreaPhoneBean> mBeans = new ArrayList<>();
    public AreaCodeListAdapter mAdapter;
    private FromNewLanguageDialog.OnSelectListener onSelectListener;

    public FromNewLanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void showdialog(final FromNewLanguageDialog.OnSelectListener onSelectListener) {
        fromLang = "中文";
        // The window that actually appears is this new AlertDialog, not this Dialog instance.
        // show() runs first because AlertDialog installs its own content when first shown, which
        // would replace a layout set before it.
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tongxunlu_dialog);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        final ListView lvArea = window.findViewById(R.id.lv_area);
        final DLSideBar bar = window.findViewById(R.id.sidebar);
        lvArea.setVerticalScrollBarEnabled(false);
        lvArea.setFastScrollEnabled(false);

        // The adapter holds mBeans itself, so initData can refill that same list and only needs to
        // call notifyDataSetChanged.
        mAdapter = new AreaCodeListAdapter(context, mBeans);
        lvArea.setAdapter(mAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mBeans directly, which matches the rows because the adapter was
                // built on this same list.
                String name = mBeans.get(position).name;
                String code = mBeans.get(position).code;
                // Calls the listener given to showdialog, so a null argument throws on the first
                // tap.
                onSelectListener.onselfResult(name, code);
                // 关闭当前界面
                dialog.dismiss();
            }
        });
        bar.setOnTouchingLetterChangedListener(new DLSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mBeans.size() > 0) {
                    // Scans in list order and scrolls to the first entry whose firstSpell equals
                    // the touched letter, ignoring case. For example, touching "b" selects the
                    // first bean whose firstSpell is "B". If nothing matches, the list stays where
                    // it is.
                    for (int i = 0; i < mBeans.size(); i++) {
                        String letter = mBeans.get(i).firstSpell;
                        if (letter.compareToIgnoreCase(s) == 0) {
                            lvArea.setSelection(i);
                            break;
                        }
                    }
                }
            }
        });
        // Must come after mAdapter is created, because initData ends by notifying it.
        initData();
    }

    private void initData() {
        List<MySelfGson.ListBean> selfBeanList;
        // Clearing first means a second showdialog call replaces the entries instead of doubling
        // them.
        mBeans.clear();

        selfBeanList = GsonUtils.getSelfBeanList("MyGson.json", context);

        for (int i = 0; i < selfBeanList.size(); i++) {
            AreaPhoneBean areaCode = new AreaPhoneBean();
            MySelfGson.ListBean listBean = selfBeanList.get(i);
            String name = listBean.getName();
            String value = listBean.getValue();
            areaCode.name = name;
            areaCode.name_py = PinyinUtils.getPinYin(name);
            areaCode.code = value;
            // Only the first character of the name feeds firstSpell, which the side bar matches
            // against. An empty name makes substring(0, 1) throw StringIndexOutOfBoundsException.
            areaCode.firstSpell = PinyinUtils.getFirstSpell(areaCode.name.substring(0, 1));
            mBeans.add(areaCode);
        }
        // 将数据按拼音排序
        Collections.sort(mBeans, new AreaPhoneBean.ComparatorPY());
        mAdapter.notifyDataSetChanged();
    }

    public void setSelfOnItemClickListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onselfResult(String name, String code);
    }


    public interface DialogButtonClick {
        void onSure();
    }

}
