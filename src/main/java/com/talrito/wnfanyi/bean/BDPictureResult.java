package com.talrito.wnfanyi.bean;

/**
 * Baidu picture translation answer: the recognized text (sumSrc) and its translation (sumDst).
 */
public class BDPictureResult {
    private String error_code;
    private String error_msg;
    private DataBean data;

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sumSrc;
        private String sumDst;

        public String getSumSrc() {
            return sumSrc;
        }

        public String getSumDst() {
            return sumDst;
        }
    }
}
