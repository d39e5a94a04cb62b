// Stand-in for Baidu's speech translation SDK (com.baidu.translate.asr): the SDK is not served on
// Maven Central and cannot be obtained here, so the project carries this small working version of
// the members it calls.
package com.baidu.translate.asr.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Languages of the speech translation client: Chinese display name, Baidu language code, whether
 * speech can be recognized in it and whether its translation can be spoken.
 */
public enum Language {
    Chinese("中文", "zh", true, true),
    English("英语", "en", true, true),
    Japanese("日语", "jp", true, true),
    Korean("韩语", "kor", true, true),
    French("法语", "fra", false, true),
    Spanish("西班牙语", "spa", false, true),
    Russian("俄语", "ru", false, true),
    German("德语", "de", false, false),
    Portuguese("葡萄牙语", "pt", false, false),
    Italian("意大利语", "it", false, false),
    Thai("泰语", "th", false, false),
    Arabic("阿拉伯语", "ara", false, false);

    private final String language;
    private final String abbreviation;
    private final boolean asrAvailable;
    private final boolean ttsAvailable;

    Language(String language, String abbreviation, boolean asrAvailable, boolean ttsAvailable) {
        this.language = language;
        this.abbreviation = abbreviation;
        this.asrAvailable = asrAvailable;
        this.ttsAvailable = ttsAvailable;
    }

    /** Chinese display name, e.g. "英语". */
    public String getLanguage() {
        return language;
    }

    /** Baidu language code, e.g. "en". */
    public String getAbbreviation() {
        return abbreviation;
    }

    public boolean isTtsAvailable() {
        return ttsAvailable;
    }

    /** The languages speech can be recognized in (usable as the source language). */
    public static Language[] getAsrAvailableLanguages() {
        List<Language> list = new ArrayList<>();
        for (Language value : values()) {
            if (value.asrAvailable) {
                list.add(value);
            }
        }
        return list.toArray(new Language[0]);
    }
}
