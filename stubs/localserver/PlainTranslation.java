package localserver;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the translation services (Baidu and Azure Translator): a plain stand-in with one simple
 * rule, not real translation. A whole text found in a small zh/en glossary becomes its entry; any other
 * text is returned marked with the target language, "(" + to + ") " + text.
 */
public final class PlainTranslation {
    private static final String[][] GLOSSARY = {
            {"你好", "hello"}, {"谢谢", "thank you"}, {"早上好", "good morning"}, {"世界", "world"},
            {"苹果", "apple"}, {"再见", "goodbye"}, {"水", "water"}, {"书", "book"}, {"朋友", "friend"},
            {"学习", "study"}, {"天气", "weather"}, {"老师", "teacher"}, {"猫", "cat"}, {"狗", "dog"},
            {"电脑", "computer"},
    };
    private static final Map<String, String> ZH_EN = new HashMap<>();
    private static final Map<String, String> EN_ZH = new HashMap<>();

    static {
        for (String[] e : GLOSSARY) {
            ZH_EN.put(e[0], e[1]);
            EN_ZH.put(e[1], e[0]);
        }
    }

    private PlainTranslation() {
    }

    /** The one translation rule; "auto" (or no) source language is detected from the text. */
    public static String translate(String text, String from, String to) {
        if (text == null || text.trim().isEmpty()) {
            return text == null ? "" : text;
        }
        // Detection here yields only zh or en, where the real services tell many languages apart;
        // text with no Chinese character, in any script, is taken as en.
        String f = norm(from == null || from.isEmpty() || "auto".equalsIgnoreCase(from) ? detect(text) : from);
        if (f.equals(norm(to))) {
            return text;
        }
        String entry = lookup(text, f, to);
        return entry != null ? entry : "(" + to + ") " + text;
    }

    /** Glossary entry for the whole word or phrase (zh to en or en to zh), or null. */
    static String lookup(String word, String from, String to) {
        if (word == null) {
            return null;
        }
        String key = word.trim().replaceAll("[\\s.,!?;:。，！？、；：]+$", "").toLowerCase(Locale.ROOT);
        String f = norm(from);
        String t = norm(to);
        if (f.equals("zh") && t.equals("en")) {
            return ZH_EN.get(key);
        }
        if (f.equals("en") && t.equals("zh")) {
            return EN_ZH.get(key);
        }
        return null;
    }

    /** "zh" when the text holds any Chinese character, else "en". */
    static String detect(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isHan(text.charAt(i))) {
                return "zh";
            }
        }
        return "en";
    }

    static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** zh, zh-CN, zh-Hans, zh-TW... become "zh"; en, en-US, en-GB become "en"; other codes stay as given. */
    static String norm(String code) {
        String c = code == null ? "" : code.trim().toLowerCase(Locale.ROOT);
        if (c.equals("zh") || c.startsWith("zh-") || c.startsWith("zh_")) {
            return "zh";
        }
        if (c.equals("en") || c.startsWith("en-") || c.startsWith("en_")) {
            return "en";
        }
        return c;
    }
}
