/*
 * Binds AreaPhoneBean rows into item_area_code views, reusing recycled views and deciding for each
 * row whether its letter header is shown.
 */
package com.talrito.wnfanyi.view.searchcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrito.wnfanyi.R;

import java.util.ArrayList;

/**
 * Language picker rows: a letter header where the first letter changes, then the name. Keeps the
 * caller's list, so refilling it and calling notifyDataSetChanged refreshes the view.
 */
public class AreaCodeListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<AreaPhoneBean> beans;

    public AreaCodeListAdapter(Context context, ArrayList<AreaPhoneBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public AreaPhoneBean getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_code, parent, false);
        }
        TextView tag = convertView.findViewById(R.id.txt_tag);
        TextView name = convertView.findViewById(R.id.txt_name);
        AreaPhoneBean bean = beans.get(position);
        String letter = bean.firstSpell == null ? "#" : bean.firstSpell;
        // A header shows at position 0 and wherever the letter differs, ignoring case, from the
        // previous row's letter. Rows with firstSpell A, A, B show headers at positions 0 and 2
        // only, so the list must already be grouped by letter.
        boolean header = position == 0 || !letter.equalsIgnoreCase(String.valueOf(beans.get(position - 1).firstSpell));
        // Visibility is set on every bind because convertView may be a recycled row that was
        // showing its header.
        tag.setVisibility(header ? View.VISIBLE : View.GONE);
        tag.setText(letter);
        name.setText(bean.name);
        return convertView;
    }
}
