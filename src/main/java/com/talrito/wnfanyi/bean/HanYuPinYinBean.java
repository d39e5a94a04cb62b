package com.talrito.wnfanyi.bean;

import java.util.List;

/**
 * Translator answer with a transliteration (pinyin of the Chinese text).
 */
public class HanYuPinYinBean {
    private List<TranslationsBean> translations;

    public List<TranslationsBean> getTranslations() {
        return translations;
    }

    public void setTranslations(List<TranslationsBean> translations) {
        this.translations = translations;
    }

    public static class TranslationsBean {
        private String text;
        private TransliterationBean transliteration;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public TransliterationBean getTransliteration() {
            return transliteration;
        }

        public void setTransliteration(TransliterationBean transliteration) {
            this.transliteration = transliteration;
        }

        public static class TransliterationBean {
            private String text;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
