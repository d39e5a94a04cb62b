package com.talrito.wnfanyi.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the language lists kept as JSON assets.
 */
public class GsonUtils {

    /**
     * The "list" entries of the asset, or an empty list when it can't be read.
     */
    public static List<MySelfGson.ListBean> getSelfBeanList(String assetName, Context context) {
        // The reader and asset stream close on every path; a missing asset or bad JSON lands in
        // the catch.
        try (Reader reader = new InputStreamReader(context.getAssets().open(assetName), StandardCharsets.UTF_8)) {
            MySelfGson parsed = new Gson().fromJson(reader, MySelfGson.class);
            if (parsed != null && parsed.getList() != null) {
                return parsed.getList();
            }
        } catch (Exception ignored) {
        }
        // A new mutable list, so callers may add to it.
        return new ArrayList<>();
    }
}
