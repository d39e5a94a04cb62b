package com.talrito.wnfanyi.bean;

import java.util.List;

/**
 * Update check answer: state "2" means a new version at url, with the notice lines in list.
 */
public class UpdateApp {
    /**
     * Kept as text, so compare with "2".equals(getState()), which also copes with a null state.
     */
    private String state;
    private String url;
    private List<String> list;

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public List<String> getList() {
        return list;
    }
}
