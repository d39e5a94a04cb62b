package com.talrito.wnfanyi.bean;

import java.util.List;

/**
 * Baidu text translation answer: one trans_result per line of the query.
 */
public class BDTransResult {
    private String from;
    private String to;
    private List<TransResultBean> trans_result;

    public List<TransResultBean> getTrans_result() {
        return trans_result;
    }

    public static class TransResultBean {
        private String src;
        private String dst;
        private String dst_tts;

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }

        public String getDst_tts() {
            return dst_tts;
        }
    }
}
