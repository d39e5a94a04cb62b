/*
 * Stores translation history as one Gson-serialised JSON array under a single key in the history
 * preferences file. Every change loads the whole list, edits it, and writes it back with commit.
 * The changing methods are synchronized on the class, so two read-modify-write cycles cannot
 * interleave and lose a record. Each read returns a newly built list, so callers can change it
 * freely.
 */
package com.talrito.wnfanyi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrito.wnfanyi.bean.Tab1Bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Local translation history: every Tab1Bean record, newest first, kept as one JSON list in its own
 * SharedPreferences file.
 */
public class SuperSpUtils {
    private static final String FILE = "history";
    private static final String KEY = "records";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static synchronized ArrayList<Tab1Bean> load(Context context) {
        String json = prefs(context).getString(KEY, null);
        ArrayList<Tab1Bean> list = null;
        if (json != null) {
            try {
                // Unreadable JSON is ignored and treated as no history, so a corrupt value gives
                // an empty list instead of a crash.
                list = new Gson().fromJson(json, new TypeToken<ArrayList<Tab1Bean>>() {}.getType());
            } catch (Exception ignored) {
            }
        }
        return list == null ? new ArrayList<Tab1Bean>() : list;
    }

    private static synchronized void save(Context context, List<Tab1Bean> list) {
        // commit writes synchronously, so the next load sees the new list.
        prefs(context).edit().putString(KEY, new Gson().toJson(list)).commit();
    }

    /**
     * Adds a record in front and stamps selfTimer from its mid (yyyyMMddHHmmss), or the current time.
     */
    public static synchronized void writeObject_add(Context context, Tab1Bean bean) {
        Date date = null;
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. A null or malformed mid is caught below, and the current time is used.
            in.setLenient(false);
            date = in.parse(bean.getMid());
        } catch (Exception ignored) {
        }
        if (date == null) {
            date = new Date();
        }
        bean.setSelfTimer(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date));
        ArrayList<Tab1Bean> list = load(context);
        list.add(0, bean);
        save(context, list);
    }

    /**
     * All records, newest first.
     */
    public static ArrayList<Tab1Bean> readObject_history(Context context) {
        return load(context);
    }

    /**
     * Records of one type ("0" live, "1" photo, "2" text, "3" recording), newest first; never null.
     */
    public static ArrayList<Tab1Bean> getListForTab(Context context, String type) {
        ArrayList<Tab1Bean> result = new ArrayList<>();
        for (Tab1Bean bean : load(context)) {
            // A null type matches nothing, so the result is then empty.
            if (type != null && type.equals(bean.getType())) {
                result.add(bean);
            }
        }
        return result;
    }

    public static synchronized void removeOneObject(String mid) {
        Context context = Super.getContext();
        ArrayList<Tab1Bean> list = load(context);
        Iterator<Tab1Bean> it = list.iterator();
        while (it.hasNext()) {
            // String.valueOf avoids a crash on a record whose mid is null. Every record matching
            // mid is removed, not only the first.
            if (String.valueOf(it.next().getMid()).equals(mid)) {
                it.remove();
            }
        }
        save(context, list);
    }

    public static synchronized void clearEditor(Context context) {
        // Clears the whole history file, not only the records key.
        prefs(context).edit().clear().commit();
    }
}
