/*
 * Turns a typed text into a translation through the translator service's HTTP API and adds the
 * pair as a new entry at the head of a shared list shown by the current tab's adapter. getInstance
 * gives one object, which registers with EventBus so that a title-change event swaps the source
 * and target languages. A caller sets the adapter, the refresh callback and the tab flag, then
 * calls getTextToTextControl. That method runs requestTranslation on a new thread, unwraps the
 * reply with prettify and hands it to addOneVoiceControl. The languages, the search text and the
 * list are static, so every caller shares them.
 */
package com.talrito.wnfanyi.microsoftControl.voicetotext;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrito.wnfanyi.activity.MainActivity;
import com.talrito.wnfanyi.adapter.Tab_1Adapter;
import com.talrito.wnfanyi.adapter.Tab_2Adapter;
import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.fragement.TabFragement_2;
import com.talrito.wnfanyi.microsoftControl.ClearMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshChangeMethod;
import com.talrito.wnfanyi.microsoftControl.RefreshMethod;
import com.talrito.wnfanyi.microsoftControl.VoiceResult;
import com.talrito.wnfanyi.microsoftControl.VoiceResultStop;
import com.talrito.wnfanyi.microsoftControl.VoiceResultTextList;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.utils.ToastUtils;
import com.talrito.wnfanyi.xfkey.WRKey;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceToTextControl2 {
    /**
     * Created on the first getInstance call and kept afterwards, so the constructor's EventBus
     * registration happens once along this path.
     */
    private static VoiceToTextControl2 instance;

    private static String subscriptionKey = WRKey.subscriptionKey;// 翻译接口密钥
    /**
     * Tab flag written into each new entry's type; setTabFlag sets it to one of the FLAG_ values.
     */
    public String current_Flag = "0";
    /**
     * Must be set through setCurrentAdapter before adding entries or wiring the clear button. Only
     * Tab_1Adapter and Tab_2Adapter are handed the list; any other adapter is stored but never
     * updated.
     */
    public RecyclerView.Adapter current_adapter = null;

    //显示的数据列表
    public static ArrayList<Tab1Bean> currentlist = new ArrayList<>();
    //语言中文名
    public static String fromLanguage_text = "\u4e2d\u6587";
    public static String toLanguage_text = "\u82f1\u6587";
    //语言代码
    public static String fromLanguage = "zh-CN";
    public static String toLanguage = "en-US";
    private Context context;
    public VoiceResult voiceResult;
    public VoiceResultStop voiceResultStop;
    public VoiceResultTextList voiceResultTextList;
    public RefreshMethod refreshMethod;
    public RefreshChangeMethod refreshChangeMethod;
    public ClearMethod clearMethod;

    public final static String FLAG_0 = "0";//所有
    public final static String FLAG_1 = "1";//说话
    public final static String FLAG_2 = "2";//拍照
    public final static String FLAG_3 = "3";//收藏
    /**
     * Scratch slots for the swap in eventSwapLanguages; after a swap they still hold the display
     * names from before it.
     */
    public String current_flag_change_1 = "";
    public String current_flag_change_2 = "";

    public VoiceToTextControl2() {
        // Registration lets eventSwapLanguages receive TitleChangeModel events; each constructed
        // instance registers itself.
        EventBus.getDefault().register(this);//订阅
    }

    /**
     * Text of the latest request. requestTranslation sends it, and addOneVoiceControl stores it as
     * the entry's source text.
     */
    public static String searchText = "";
    public static String currentRecognizedText = "";
    public static String currentTranslationsText = "";

    public static VoiceToTextControl2 getInstance() {
        // Built on the first call; every later call returns that same object.
        if (instance == null) {
            instance = new VoiceToTextControl2();
        }
        return instance;
    }

    public void startControl() {

    }

    /**
     * 功能：POST请求，请求翻译
     */
    public String requestTranslation() throws IOException {


        // The query carries api-version 3.0 plus the static language codes, which default to
        // translating from zh-CN into en-US.
        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("api.translator.azure.cn")
                .addPathSegment("translate")
                .addQueryParameter("api-version", "3.0")
                .addQueryParameter("from", fromLanguage)
                .addQueryParameter("to", toLanguage)
                .build();

        OkHttpClient client = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json");
        // JSON.toJSONString quotes and escapes the text, so say "hi" becomes [{"Text": "say
        // \"hi\""}], a one-element array holding one text to translate.
        RequestBody body = RequestBody.create(mediaType, "[{\"Text\": " + JSON.toJSONString(searchText) + "}]");
        // The URL passes through BaseHttp.redirect first; the key and region headers go with every
        // request.
        Request request = new Request.Builder()
                .url(BaseHttp.redirect(url))
                .post(body)
                .addHeader("Ocp-Apim-Subscription-Key", WRKey.subscriptionKey)
                .addHeader("Content-type", "application/json")
                .addHeader("Ocp-Apim-Subscription-Region", WRKey.REGION)
                .build();

        // This is a blocking call, so the method must run off the UI thread, as
        // getTextToTextControl arranges. The body is read whole and returned even when the HTTP
        // status is an error.
        Response response = client.newCall(request).execute();

        return response.body().string();
    }

    /**
     * 格式化json字符串
     */
    public static String prettify(String jsonString) {
        JsonParser json_parser = new JsonParser();
        // The reply is a one-element array; its object is what Bean reads. An error reply is an
        // object already.
        JsonElement je = json_parser.parse(jsonString);
        if (je.isJsonArray()) {
            je = je.getAsJsonArray().get(0);
        }
        // Re-serialises the element with indentation; the result is still valid JSON, which
        // fastjson then parses into Bean.
        return new GsonBuilder().setPrettyPrinting().create().toJson(je);
    }

    /**
     * Stores the context and both language codes. For non-empty text it starts one background
     * thread per call that requests, parses and adds the translation, and it returns at once.
     * Example: ("hello", "en-US", "zh-CN") sets the static codes, so that request and every later
     * one go from en-US to zh-CN.
     */
    public VoiceToTextControl2 getTextToTextControl(Context context, String searchText, String fromLanguage, String toLanguage) {
        this.context = context;
        // Writing through this still sets the static fields, so the new codes also apply to later
        // requests and to the swap event.
        this.fromLanguage = fromLanguage;
        this.toLanguage = toLanguage;
        Log.i("getTextToTextControl", "11:=== " + searchText + "===" + fromLanguage + "====" + toLanguage);

        // searchText must not be null. Empty text returns before searchText is updated, so the
        // previous text is kept and no request is made.
        if (searchText.equals("")) {
            return this;
        }
        this.searchText = searchText;
        try {
            // Each call starts its own thread, and each thread reads the static searchText when it
            // builds its request.
            new Thread(new Runnable() {
                @Override
                public void run() {//子线程中运行
                    String responseBody = null;
                    try {
                        // On IOException responseBody stays null; the caller's refresh still runs, so its
                        // loading view closes.
                        responseBody = requestTranslation();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (responseBody == null) {
                        if (refreshMethod != null) {
                            refreshMethod.refreshMethod(currentlist);
                        }
                        return;
                    }
                    Log.i("prettify(post)", "getHttp: ======" + prettify(responseBody));
                    // Parses the unwrapped object. An error reply parses into a Bean with no
                    // translations, which makes addOneVoiceControl take its failure path.
                    Bean bean = JSONObject.parseObject(prettify(responseBody), Bean.class);
                    // Runs on this worker thread; the list and adapter changes inside it are
                    // posted to the UI thread.
                    addOneVoiceControl(bean);

                    Log.i("prettify(post)", "getHttp: ======" + prettify(responseBody));
                }
            }).start();

        } catch (Exception e) {
            Log.i("eeeeeee", "getTextToTextControl: " + e.getMessage());
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Returns this for chaining. The callback is invoked from the worker thread, not the UI
     * thread.
     */
    public VoiceToTextControl2 setRefreshControl(RefreshMethod _refreshMethod) {
        refreshMethod = _refreshMethod;
        return this;
    }

    /**
     * 功能：增加一个数据
     */
    public void addOneVoiceControl(Bean bean) {
        // An adapter is a precondition. Without one this throws before anything is stored, and the
        // exception ends the worker thread.
        if (current_adapter == null) {
            throw new NullPointerException();
        }
        // yyyyMMddHHmmss gives a 14-digit stamp at one-second resolution, used as the entry id and
        // the file name prefix. Two adds within the same second get the same id.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String timestamp = formatter.format(curDate);//时间戳
        try {
            // Only a path under the external cache directory is built, e.g. <stamp>ssfy_sound.wav;
            // nothing is written to it here. context must already be set by getTextToTextControl.
            File file = new File(context.getExternalCacheDir(), timestamp + "ssfy_sound.wav");

            Tab1Bean tab1Bean = new Tab1Bean();
            tab1Bean.setMid("" + timestamp);
            tab1Bean.setType(current_Flag);
            tab1Bean.setFromText(searchText);
            // Only the first translation is used. An empty or absent list throws, and the catch
            // adds nothing but still refreshes the caller.
            tab1Bean.setToText("" + bean.getTranslations().get(0).getText());
            // Stores language codes such as zh-CN, not the display names.
            tab1Bean.setFromLangeText(fromLanguage);
            tab1Bean.setToLangeText(toLanguage);
            tab1Bean.setUrlRecord(file.getAbsolutePath() + "");
            // New entries go to the front, so the list is newest first. The list is changed on the
            // UI thread, where the list view reads it, before the repaint.
            ((MainActivity) context).runOnUiThread(() -> currentlist.add(0, tab1Bean));
            // Both branches hand the same list object to the adapter and post the repaint after
            // the posted add, so on the UI thread the add runs first.
            if (current_adapter instanceof Tab_1Adapter) {
                Tab_1Adapter current_adapter_1 = (Tab_1Adapter) current_adapter;
                current_adapter_1.setDatas(currentlist);
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        current_adapter_1.notifyDataSetChanged();
                    }
                });

            } else if (current_adapter instanceof Tab_2Adapter) {
                Tab_2Adapter current_adapter_2 = (Tab_2Adapter) current_adapter;
                current_adapter_2.setDatas(currentlist);
                ((MainActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        current_adapter_2.notifyDataSetChanged();
                    }
                });
            }
            // The record is persisted before refreshMethod is called.
            SuperSpUtils.writeObject_add(Super.getContext(), tab1Bean);
            refreshMethod.refreshMethod(currentlist);
        } catch (Exception e) {
            e.printStackTrace();
            if (refreshMethod != null) {
                refreshMethod.refreshMethod(currentlist);
            }
        }
    }

    /**
     * Returns the live static list, not a copy, so changes made through it show in the adapter.
     */
    public ArrayList<Tab1Bean> getCurrentlist() {
        return currentlist;
    }

    public VoiceToTextControl2 setTabFlag(String tabFlag) {
        current_Flag = tabFlag;
        // Replaces the static list with the stored list for tab tabFlag. An adapter that already holds
        // the old list keeps showing it until setCurrentAdapter or a new add passes the new list.
        currentlist = SuperSpUtils.getListForTab(Super.getContext(), tabFlag);
        return this;
    }


    /**
     * Requires an adapter at call time. The listener reads current_adapter on each click, so a
     * later setCurrentAdapter is honoured.
     */
    public VoiceToTextControl2 setClearListClickControl(ImageView imageView, ClearMethod _clearMethod) {
        if (current_adapter == null) {
            throw new NullPointerException();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the shared list in place; the records saved by
                // SuperSpUtils.writeObject_add are not touched by this click.
                currentlist.clear();
                if (current_adapter instanceof Tab_1Adapter) {
                    Tab_1Adapter current_adapter_1 = (Tab_1Adapter) current_adapter;
                    current_adapter_1.setDatas(currentlist);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            current_adapter_1.notifyDataSetChanged();
                        }
                    });

                } else if (current_adapter instanceof Tab_2Adapter) {
                    Tab_2Adapter current_adapter_2 = (Tab_2Adapter) current_adapter;
                    current_adapter_2.setDatas(currentlist);
                    ((MainActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            current_adapter_2.notifyDataSetChanged();
                        }
                    });
                }
                ToastUtils.makeToast(Super.getContext(), "\u6e05\u5c4f\u540e\u53ef\u5728\u5386\u53f2\u8bb0\u5f55\u4e2d\u67e5\u770b");
                // _clearMethod receives the now empty list after the repaint has been posted.
                _clearMethod.clearMethod(currentlist);
            }
        });
        return this;
    }

    /**
     * Binds the adapter to the current static list and repaints at once rather than through
     * runOnUiThread, so callers must be on the UI thread. A null adapter throws before the field
     * changes.
     */
    public VoiceToTextControl2 setCurrentAdapter(RecyclerView.Adapter adapter) throws Exception {
        if (adapter == null) {
            throw new NullPointerException();
        }
        this.current_adapter = adapter;
        if (current_adapter instanceof Tab_1Adapter) {
            Tab_1Adapter current_adapter_1 = (Tab_1Adapter) current_adapter;
            current_adapter_1.setDatas(currentlist);
            current_adapter.notifyDataSetChanged();

        } else if (current_adapter instanceof Tab_2Adapter) {
            Tab_2Adapter current_adapter_2 = (Tab_2Adapter) current_adapter;
            current_adapter_2.setDatas(currentlist);
            current_adapter.notifyDataSetChanged();
        }
        return this;
    }

    //=================================接收订阅事件==========================================================
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)//在主线程接收，普通粘性
    public void eventSwapLanguages(TabFragement_2.TitleChangeModel titleChangeModel) {
        // Swaps the codes and then the display names through the two scratch fields, e.g.
        // zh-CN/en-US becomes en-US/zh-CN; a second event swaps them back.
        current_flag_change_1 = fromLanguage;
        current_flag_change_2 = toLanguage;
        fromLanguage = current_flag_change_2;
        toLanguage = current_flag_change_1;

        current_flag_change_1 = fromLanguage_text;
        current_flag_change_2 = toLanguage_text;
        fromLanguage_text = current_flag_change_2;
        toLanguage_text = current_flag_change_1;
        // setRefreshChangeControl must have set this callback before the first swap event arrives.
        refreshChangeMethod.refreshMethod();
    }

    public void setRefreshChangeControl(RefreshChangeMethod _refreshChangeMethod) {
        refreshChangeMethod = _refreshChangeMethod;

    }
}
