/*
 * Holds one word-lookup result shaped like the sample JSON below: a source word in display and
 * normalized forms, plus a list of candidate translations. Each TranslationsBean carries a
 * confidence, a part-of-speech tag and target forms, and its own list of BackTranslationsBean
 * entries that map that target back to source-language wordings with frequency counts. The classes
 * only store values through plain getters and setters. No method validates, copies or sorts
 * anything, so list order and nulls are whatever the code filling the bean supplies.
 */
package com.talrito.wnfanyi.microsoftControl.voicetotext;

import java.util.List;

public class Bean22 {

    /**
     * displaySource : 你好
     * normalizedSource : 你好
     * translations : [{"confidence":0.76763,"displayTarget":"hello","normalizedTarget":"hello","posTag":"INTERJECT","prefixWord":"","backTranslations":[{"displayText":"Hello","frequencyCount":4,"normalizedText":"hello","numExamples":0},{"displayText":"hi","frequencyCount":1,"normalizedText":"high","numExamples":0},{"displayText":"Hi","frequencyCount":3,"normalizedText":"high","numExamples":0},{"displayText":"hullo","frequencyCount":9,"normalizedText":"hullo","numExamples":0},{"displayText":"halo","frequencyCount":1,"normalizedText":"halo","numExamples":0},{"displayText":"helo","frequencyCount":1,"normalizedText":"halo","numExamples":0}]},{"confidence":0.05289,"displayTarget":"hallo","normalizedTarget":"hallo","posTag":"VERB","prefixWord":"","backTranslations":[{"displayText":"Yo","frequencyCount":4,"normalizedText":"hallo","numExamples":0},{"displayText":"yallah","frequencyCount":3,"normalizedText":"hallo","numExamples":0},{"displayText":"Halloo","frequencyCount":2,"normalizedText":"halloo","numExamples":0},{"displayText":"halli","frequencyCount":3,"normalizedText":"halli","numExamples":0},{"displayText":"hulla","frequencyCount":7,"normalizedText":"hulla","numExamples":0}]},{"confidence":0.03115,"displayTarget":"\ufeafoi\ufeab","normalizedTarget":"\ufeafoi\ufeab","posTag":"VERB","prefixWord":"","backTranslations":[{"displayText":"she was","frequencyCount":1,"normalizedText":"foi","numExamples":0},{"displayText":"she had been","frequencyCount":8,"normalizedText":"foib","numExamples":0},{"displayText":"foi","frequencyCount":3,"normalizedText":"foi","numExamples":0},{"displayText":"Hallo","frequencyCount":1,"normalizedText":"foi","numExamples":0},{"displayText":"I was","frequencyCount":1,"normalizedText":"foi","numExamples":0}]},{"confidence":0.01086,"displayTarget":"hoi","normalizedTarget":"hoi","posTag":"VERB","prefixWord":"","backTranslations":[{"displayText":"Hallo","frequencyCount":1,"normalizedText":"hoi","numExamples":0},{"displayText":"yo","frequencyCount":4,"normalizedText":"hoi","numExamples":0},{"displayText":"hey","frequencyCount":16,"normalizedText":"hoi","numExamples":0},{"displayText":"hi","frequencyCount":4,"normalizedText":"hoi","numExamples":0},{"displayText":"hello","frequencyCount":8,"normalizedText":"hoi","numExamples":0}]},{"confidence":0.00959,"displayTarget":"halo","normalizedTarget":"halo","posTag":"VERB","prefixWord":"","backTranslations":[{"displayText":"Hey","frequencyCount":16,"normalizedText":"Hey","numExamples":0},{"displayText":"Hoi","frequencyCount":2,"normalizedText":"hoi","numExamples":0},{"displayText":"hoi","frequencyCount":4,"normalizedText":"hoi","numExamples":0},{"displayText":"Hello","frequencyCount":8,"normalizedText":"hello","numExamples":0},{"displayText":"Hi","frequencyCount":4,"normalizedText":"hi","numExamples":0}]}]
     */

    private String displaySource;
    /**
     * Normalized form of the source; in the sample it equals displaySource, but the two are stored
     * separately and may differ.
     */
    private String normalizedSource;
    /**
     * Null until setTranslations is called; the sample holds five entries ordered by falling
     * confidence, from 0.76763 down to 0.00959.
     */
    private List<TranslationsBean> translations;

    public String getDisplaySource() {
        return displaySource;
    }

    public void setDisplaySource(String displaySource) {
        this.displaySource = displaySource;
    }

    public String getNormalizedSource() {
        return normalizedSource;
    }

    public void setNormalizedSource(String normalizedSource) {
        this.normalizedSource = normalizedSource;
    }

    /**
     * Returns the stored list itself, and the setter below keeps the given reference, so edits
     * made by a caller are seen by this bean.
     */
    public List<TranslationsBean> getTranslations() {
        return translations;
    }

    public void setTranslations(List<TranslationsBean> translations) {
        this.translations = translations;
    }

    /**
     * Static nested class, so entries can be built without a Bean22 instance.
     */
    public static class TranslationsBean {
        /**
         * confidence : 0.76763
         * displayTarget : hello
         * normalizedTarget : hello
         * posTag : INTERJECT
         * prefixWord :
         * backTranslations : [{"displayText":"Hello","frequencyCount":4,"normalizedText":"hello","numExamples":0},{"displayText":"hi","frequencyCount":1,"normalizedText":"high","numExamples":0},{"displayText":"Hi","frequencyCount":3,"normalizedText":"high","numExamples":0},{"displayText":"hullo","frequencyCount":9,"normalizedText":"hullo","numExamples":0},{"displayText":"halo","frequencyCount":1,"normalizedText":"halo","numExamples":0},{"displayText":"helo","frequencyCount":1,"normalizedText":"halo","numExamples":0}]
         */

        private double confidence;
        /**
         * Target as displayed; normalizedTarget holds the normalized form, and both are 'hello' in
         * the first sample entry.
         */
        private String displayTarget;
        private String normalizedTarget;
        /**
         * Part-of-speech label as a free string, such as INTERJECT or VERB in the sample; no enum
         * restricts it.
         */
        private String posTag;
        /**
         * An empty string in every sample entry, kept as given.
         */
        private String prefixWord;
        /**
         * Back-translations for this one target only; null until set.
         */
        private List<BackTranslationsBean> backTranslations;

        /**
         * Defaults to 0.0 when never set; the five sample confidences sum to about 0.872 (0.76763
         * + 0.05289 + 0.03115 + 0.01086 + 0.00959), not 1.
         */
        public double getConfidence() {
            return confidence;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public String getDisplayTarget() {
            return displayTarget;
        }

        public void setDisplayTarget(String displayTarget) {
            this.displayTarget = displayTarget;
        }

        public String getNormalizedTarget() {
            return normalizedTarget;
        }

        public void setNormalizedTarget(String normalizedTarget) {
            this.normalizedTarget = normalizedTarget;
        }

        public String getPosTag() {
            return posTag;
        }

        public void setPosTag(String posTag) {
            this.posTag = posTag;
        }

        public String getPrefixWord() {
            return prefixWord;
        }

        public void setPrefixWord(String prefixWord) {
            this.prefixWord = prefixWord;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<BackTranslationsBean> getBackTranslations() {
            return backTranslations;
        }

        public void setBackTranslations(List<BackTranslationsBean> backTranslations) {
            this.backTranslations = backTranslations;
        }

        /**
         * One back-translation: a source-language wording for the enclosing target and how often
         * it occurs.
         */
        public static class BackTranslationsBean {
            /**
             * displayText : Hello
             * frequencyCount : 4
             * normalizedText : hello
             * numExamples : 0
             */

            private String displayText;
            /**
             * Defaults to 0 when unset; in the first sample entry the counts are 4, 1, 3, 9, 1 and
             * 1, summing to 19.
             */
            private int frequencyCount;
            /**
             * May differ from displayText: in the sample, displayText 'Hi' is paired with
             * normalizedText 'high'.
             */
            private String normalizedText;
            /**
             * An int that is 0 in every sample entry and also defaults to 0 when unset.
             */
            private int numExamples;

            public String getDisplayText() {
                return displayText;
            }

            public void setDisplayText(String displayText) {
                this.displayText = displayText;
            }

            public int getFrequencyCount() {
                return frequencyCount;
            }

            public void setFrequencyCount(int frequencyCount) {
                this.frequencyCount = frequencyCount;
            }

            public String getNormalizedText() {
                return normalizedText;
            }

            public void setNormalizedText(String normalizedText) {
                this.normalizedText = normalizedText;
            }

            public int getNumExamples() {
                return numExamples;
            }

            public void setNumExamples(int numExamples) {
                this.numExamples = numExamples;
            }
        }
    }
}
