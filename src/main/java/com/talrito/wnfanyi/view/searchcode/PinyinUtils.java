package com.talrito.wnfanyi.view.searchcode;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Pinyin of Chinese text (pinyin4j), for sorting and the sidebar letter.
 */
public class PinyinUtils {

    private static HanyuPinyinOutputFormat format() {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // ü is written as v, e.g. 绿 gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        return format;
    }

    /**
     * Lowercase toneless pinyin of each Chinese character; other characters are kept.
     */
    public static String getPinYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = format();
        StringBuilder sb = new StringBuilder();
        for (char ch : text.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (Exception ignored) {
            }
            if (pinyin != null && pinyin.length > 0) {
                // Characters with several readings take only the first one.
                sb.append(pinyin[0]);
            } else {
                // Characters without a reading, such as Latin letters and digits, are kept
                // unchanged.
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    /**
     * Uppercase first letter of the pinyin, or "#" when it is not a letter A-Z.
     */
    public static String getFirstSpell(String text) {
        String pinyin = getPinYin(text);
        if (pinyin.isEmpty()) {
            return "#";
        }
        char first = Character.toUpperCase(pinyin.charAt(0));
        // E.g. "英语" gives "Y", "English" gives "E" and "123" gives "#".
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }
}
