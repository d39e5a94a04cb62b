package com.talrito.wnfanyi.view.searchcode;

import com.baidu.translate.asr.data.Language;

import java.util.Comparator;

/**
 * One row of a language picker: display name, its pinyin, its code and the sidebar letter.
 */
public class AreaPhoneBean {
    public String name;
    /**
     * The sort key used by ComparatorPY.
     */
    public String name_py;
    public String code;
    public String firstSpell;
    public Language language;

    /**
     * Orders rows by pinyin, ignoring case.
     */
    public static class ComparatorPY implements Comparator<AreaPhoneBean> {
        @Override
        public int compare(AreaPhoneBean a, AreaPhoneBean b) {
            // A null pinyin counts as "", so such rows sort first.
            String pa = a.name_py == null ? "" : a.name_py;
            String pb = b.name_py == null ? "" : b.name_py;
            return pa.compareToIgnoreCase(pb);
        }
    }
}
