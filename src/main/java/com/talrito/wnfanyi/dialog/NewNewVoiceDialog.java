/*
 * Presents the languages listed in VoiceToText.json as a full-width list at the bottom of the
 * screen, sorted through AreaPhoneBean.ComparatorPY, with a side bar that jumps to a letter.
 * getLayout names the same list layout the language pickers use. initView styles the window,
 * builds the adapter over mBeans, wires the list and side bar, and ends by calling loadLanguages
 * to fill the list. A row tap reads that entry's name and code from mBeans.
 */
package com.talrito.wnfanyi.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.camera.BaseDialog;
import com.talrito.wnfanyi.utils.GsonUtils;
import com.talrito.wnfanyi.utils.MySelfGson;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.view.searchcode.AreaCodeListAdapter;
import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;
import com.talrito.wnfanyi.view.searchcode.DLSideBar;
import com.talrito.wnfanyi.view.searchcode.PinyinUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewNewVoiceDialog extends BaseDialog {
    private ArrayList<AreaPhoneBean> mBeans = new ArrayList<>();
    public AreaCodeListAdapter mAdapter;
    private Call call;

    public NewNewVoiceDialog(Context context) {
        super(context, R.style.dialogNoTransparent);
    }

    /**
     * Needs mAdapter to exist, so it works only after initView has created it, and an earlier call
     * throws at notifyDataSetChanged. Clearing first makes repeat calls replace the entries rather
     * than append to them.
     */
    public void loadLanguages() {
        List<MySelfGson.ListBean> selfBeanList;
        mBeans.clear();

        // Loads through the application context from Super, not the context passed to the
        // constructor.
        selfBeanList = GsonUtils.getSelfBeanList("VoiceToText.json", Super.getContext());

        for (int i = 0; i < selfBeanList.size(); i++) {
            AreaPhoneBean areaCode = new AreaPhoneBean();
            MySelfGson.ListBean listBean = selfBeanList.get(i);
            String name = listBean.getName();
            String value = listBean.getValue();
            areaCode.name = name;
            areaCode.name_py = PinyinUtils.getPinYin(name);
            areaCode.code = value;
            // Only the first character of name feeds firstSpell, which the side bar compares
            // against. A name of length zero throws StringIndexOutOfBoundsException here.
            areaCode.firstSpell = PinyinUtils.getFirstSpell(areaCode.name.substring(0, 1));
            mBeans.add(areaCode);
        }
        // 将数据按拼音排序
        Collections.sort(mBeans, new AreaPhoneBean.ComparatorPY());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.tongxunlu_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView() {
        // Sets the dialog_enter_exit animation style and a transparent background, then docks the
        // window full-width at the bottom with height wrapped to its content.
        getWindow().setWindowAnimations(R.style.dialog_enter_exit);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        final ListView lvArea = findViewById(R.id.lv_area);
        final DLSideBar bar = findViewById(R.id.sidebar);
        lvArea.setVerticalScrollBarEnabled(false);
        lvArea.setFastScrollEnabled(false);

        // The adapter wraps mBeans itself, so the refill in loadLanguages only has to notify.
        mAdapter = new AreaCodeListAdapter(Super.getContext(), mBeans);
        lvArea.setAdapter(mAdapter);
        lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = mBeans.get(position).name;
                String code = mBeans.get(position).code;
            }
        });
        bar.setOnTouchingLetterChangedListener(new DLSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (mBeans.size() > 0) {
                    // Scrolls to the first entry in list order whose firstSpell equals the touched
                    // letter, ignoring case. For example, "c" selects the first bean whose
                    // firstSpell is "C". With no match the list keeps its position.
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

        // Placed after setAdapter so loadLanguages always finds mAdapter ready.
        loadLanguages();
    }
}
