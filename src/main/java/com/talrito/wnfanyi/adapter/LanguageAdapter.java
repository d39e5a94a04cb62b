/*
 * Supplies an array of Language entries to a list widget, one row per entry, showing the language
 * name and a speaker icon when text-to-speech is available for it. setLanguages replaces the array
 * without notifying the list.
 */
package com.talrito.wnfanyi.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.translate.asr.data.Language;
import com.talrito.wnfanyi.R;

/**
 * 选择语言的adapter;
 *
 */

public class LanguageAdapter extends BaseAdapter {

    private Language[] languages;
    private LayoutInflater inflater;

    public LanguageAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setLanguages(Language[] languages) {
        this.languages = languages;
    }

    @Override
    public int getCount() {
        // A null array, as before setLanguages is called, counts as zero rows.
        return languages == null ? 0 : languages.length;
    }

    @Override
    public Language getItem(int position) {
        return languages[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view. The text and icon visibility are
        // set on every call, so a reused row never keeps the old language.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_language_choose, parent, false);
        }

        TextView lang = convertView.findViewById(R.id.language);
        Log.i("11111111","getView: "+getItem(position).getLanguage()+getItem(position));
        lang.setText(getItem(position).getLanguage());
        View speaker = convertView.findViewById(R.id.language_speaker);

        // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
        if (getItem(position).isTtsAvailable()) {
            speaker.setVisibility(View.VISIBLE);
        } else {
            speaker.setVisibility(View.GONE);
        }

        return convertView;
    }
}
