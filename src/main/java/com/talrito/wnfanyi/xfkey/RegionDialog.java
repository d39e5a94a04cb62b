/*
 * One process-wide mutable list of AreaPhoneBean entries, shared by everyone who uses this static
 * field.
 */
package com.talrito.wnfanyi.xfkey;

import com.talrito.wnfanyi.view.searchcode.AreaPhoneBean;

import java.util.ArrayList;

public class RegionDialog {


    public static ArrayList<AreaPhoneBean> selfBeanList = new ArrayList<>();
}
