// Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent): the app also calls an
// internal class that exists in no served build (com.umeng.analytics.pro.aq), so the project carries
// plain stand-ins of the members it calls. No data is collected or sent.
package com.umeng.analytics;

/**
 * Page statistics settings: the chosen collection mode is only recorded.
 */
public class MobclickAgent {
    private static volatile PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    /** The mode last set. */
    public static PageMode getPageCollectionMode() {
        return pageMode;
    }

    public enum PageMode {
        AUTO,
        MANUAL
    }
}
