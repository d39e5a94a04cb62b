package com.talrito.wnfanyi.view.searchcode;

import android.content.Context;

import java.util.ArrayList;

/**
 * Language rows of the camera language picker; same rows as AreaCodeListAdapter.
 */
public class CarameCodeListAdapter extends AreaCodeListAdapter {

    /**
     * Adds nothing; rows and header rules come from AreaCodeListAdapter.
     */
    public CarameCodeListAdapter(Context context, ArrayList<AreaPhoneBean> beans) {
        super(context, beans);
    }
}
