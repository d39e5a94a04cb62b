/*
 * Holds usage examples for one source/target pair, shaped like the sample JSON below: the
 * normalized source and target, plus a list of ExamplesBean sentences. Each example splits a
 * source sentence and its translation into prefix, term and suffix strings. Values are only stored
 * and returned by plain accessors; nothing validates, copies or joins them.
 */
package com.talrito.wnfanyi.microsoftControl.voicetotext;

import java.util.List;

public class Bean33 {

    /**
     * normalizedSource : 你好
     * normalizedTarget : hello
     * examples : [{"sourcePrefix":"好","sourceSuffix":"!","sourceTerm":"你","targetPrefix":"","targetSuffix":"!","targetTerm":"Hello"},{"sourcePrefix":"","sourceSuffix":"，太阳。","sourceTerm":"你好","targetPrefix":"","targetSuffix":", Sun.","targetTerm":"Hello"},{"sourcePrefix":"你好，","sourceSuffix":"。","sourceTerm":"\u2581où","targetPrefix":"World, ","targetSuffix":".","targetTerm":"hello"},{"sourcePrefix":"你好，","sourceSuffix":"。","sourceTerm":"\u2581?","targetPrefix":"Sun, ","targetTerm":"hello"},{"sourcePrefix":"你","sourceSuffix":"啊。","sourceTerm":"好","targetPrefix":"you,","targetSuffix":"Good.","targetTerm":"hello"},{"sourcePrefix":"","sourceSuffix":"，老爹","sourceTerm":"你好","targetPrefix":"","targetSuffix":",Daddy","targetTerm":"Hello"},{"sourcePrefix":"","sourceSuffix":"世界","sourceTerm":"你好","targetPrefix":"","targetSuffix":"world","targetTerm":"Hello"}]
     */

    private String normalizedSource;
    /**
     * Normalized target paired with normalizedSource; it is 'hello' for '你好' in the sample.
     */
    private String normalizedTarget;
    /**
     * Null until setExamples is called; the sample holds seven entries.
     */
    private List<ExamplesBean> examples;

    public String getNormalizedSource() {
        return normalizedSource;
    }

    public void setNormalizedSource(String normalizedSource) {
        this.normalizedSource = normalizedSource;
    }

    public String getNormalizedTarget() {
        return normalizedTarget;
    }

    public void setNormalizedTarget(String normalizedTarget) {
        this.normalizedTarget = normalizedTarget;
    }

    /**
     * Returns the stored list itself, so a caller's edits reach this bean.
     */
    public List<ExamplesBean> getExamples() {
        return examples;
    }

    public void setExamples(List<ExamplesBean> examples) {
        this.examples = examples;
    }

    /**
     * One example sentence in split form. In the sample, '' + '你好' + '，太阳。' on the source side and
     * '' + 'Hello' + ', Sun.' on the target side each read as a whole sentence when joined in
     * prefix, term, suffix order.
     */
    public static class ExamplesBean {
        /**
         * sourcePrefix : 好
         * sourceSuffix : !
         * sourceTerm : 你
         * targetPrefix :
         * targetSuffix : !
         * targetTerm : Hello
         */

        private String sourcePrefix;
        /**
         * Prefix and suffix may be empty strings, as sourcePrefix is in several sample entries.
         */
        private String sourceSuffix;
        private String sourceTerm;
        private String targetPrefix;
        private String targetSuffix;
        /**
         * Term in the target sentence. Its case varies across the samples ('Hello' and 'hello'),
         * and nothing here normalizes it.
         */
        private String targetTerm;

        public String getSourcePrefix() {
            return sourcePrefix;
        }

        public void setSourcePrefix(String sourcePrefix) {
            this.sourcePrefix = sourcePrefix;
        }

        public String getSourceSuffix() {
            return sourceSuffix;
        }

        public void setSourceSuffix(String sourceSuffix) {
            this.sourceSuffix = sourceSuffix;
        }

        public String getSourceTerm() {
            return sourceTerm;
        }

        public void setSourceTerm(String sourceTerm) {
            this.sourceTerm = sourceTerm;
        }

        public String getTargetPrefix() {
            return targetPrefix;
        }

        public void setTargetPrefix(String targetPrefix) {
            this.targetPrefix = targetPrefix;
        }

        public String getTargetSuffix() {
            return targetSuffix;
        }

        public void setTargetSuffix(String targetSuffix) {
            this.targetSuffix = targetSuffix;
        }

        public String getTargetTerm() {
            return targetTerm;
        }

        public void setTargetTerm(String targetTerm) {
            this.targetTerm = targetTerm;
        }
    }
}
