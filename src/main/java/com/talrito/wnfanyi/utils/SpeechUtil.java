/*
 * Fetches US and UK phonetic symbols for one word. A new thread makes a blocking OkHttp request,
 * reads the first entry under ec.word, and posts both strings back to the main thread. The one
 * static client is reused across lookups.
 */
package com.talrito.wnfanyi.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrito.wnfanyi.base.BaseHttp;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Phonetic symbols of an English word from the online dictionary (ec.word[0].usphone/ukphone).
 */
public class SpeechUtil {

    public interface YinBiaoCallBack {
        /**
         * @param meishi  US phonetics, "" when unknown
         * @param yingshi UK phonetics, "" when unknown
         */
        void onResult(String meishi, String yingshi);
    }

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Looks the word up on a worker thread and calls back on the main thread.
     */
    public static void getYinBiao(final String word, final YinBiaoCallBack callBack) {
        // execute blocks, and Android does not allow network calls on the main thread, so the
        // request runs on a worker thread.
        new Thread(() -> {
            String us = "";
            String uk = "";
            try {
                String url = BaseHttp.redirect("https://dict.youdao.com/jsonapi?q=" + URLEncoder.encode(word, "UTF-8"));
                try (Response response = client.newCall(new Request.Builder().url(url).get().build()).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject root = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        JsonObject first = root.getAsJsonObject("ec").getAsJsonArray("word").get(0).getAsJsonObject();
                        us = text(first.get("usphone"));
                        uk = text(first.get("ukphone"));
                    }
                }
            } catch (Exception ignored) {
                // Both values are reset here, so if usphone was read but ukphone then failed, the
                // caller still gets a matching pair of empty strings. A missing ec or word key, an
                // empty word array, or a null word also ends up here.
                us = "";
                uk = "";
            }
            final String meishi = us;
            final String yingshi = uk;
            // Whether the lookup succeeded or failed, the result is posted to the main thread, so
            // callers can update views directly in onResult.
            new Handler(Looper.getMainLooper()).post(() -> callBack.onResult(meishi, yingshi));
        }).start();
    }

    /**
     * A missing field or a JSON null becomes "".
     */
    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
