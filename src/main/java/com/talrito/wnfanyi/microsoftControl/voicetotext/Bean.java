package com.talrito.wnfanyi.microsoftControl.voicetotext;

import java.util.List;

/**
 * One element of the Translator's translate answer: translations[].text.
 */
public class Bean {
    private List<TranslationsBean> translations;

    public List<TranslationsBean> getTranslations() {
        return translations;
    }

    public void setTranslations(List<TranslationsBean> translations) {
        this.translations = translations;
    }

    public static class TranslationsBean {
        private String text;
        private String to;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTo() {
            return to;
        }

        public void setTo(String to) {
            this.to = to;
        }
    }
}
