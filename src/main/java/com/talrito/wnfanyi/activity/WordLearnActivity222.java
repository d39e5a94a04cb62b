/*
 * Dictionary screen that looks up a typed or passed-in term with the Azure Translator dictionary
 * endpoints and shows the translation, back-translations, example sentences, phonetics and pinyin.
 * searchMethod decides whether the input is English or Chinese, starts side requests for phonetics
 * and pinyin, and hands the language pair to getTextToTextControl. getTextToTextControl runs the
 * dictionary lookup and then the examples lookup on one worker thread and posts the results to the
 * UI. Every network call is a blocking OkHttp call made off the main thread, and failure paths
 * post closeLoading so the loading view opened by searchMethod goes away. The last translation
 * target is kept in current_key_result, which play_learn speaks through the Azure Speech SDK;
 * play_learn_yinbiao speaks a word in a British or American voice.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.bean.HanYuPinYinBean;
import com.talrito.wnfanyi.config.AppConfig;
import com.talrito.wnfanyi.microsoftControl.voicetotext.Bean22;
import com.talrito.wnfanyi.microsoftControl.voicetotext.Bean33;
import com.talrito.wnfanyi.utils.SPUtil;
import com.talrito.wnfanyi.utils.SpeechUtil;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.WordLearnBanner;
import com.talrito.wnfanyi.xfkey.WRKey;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisResult;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * word learn activity
 */
public class WordLearnActivity222 extends BaseActivity implements View.OnClickListener {
    /**
     * Used as a status-bar spacer: initView sets its height to the status bar height.
     */
    private RelativeLayout top_bar;
    private RelativeLayout back_button;
    private static final String TAG = "MainActivity";
    /**
     * Static copy of the key; the request builders below read WRKey.subscriptionKey directly
     * instead of this field.
     */
    private static String subscriptionKey = WRKey.subscriptionKey;
    /**
     * Static, so shared by all instances; searchMethod overwrites both values on every search, and
     * fetchPinyin only logs them.
     */
    private static String fromLanguage = "zh";
    private static String toLanguage = "en";
    public ImageView img_left;
    public ImageView img_right;
    public EditText left_search;
    public LinearLayout center_root;
    public LinearLayout center_root222;
    /**
     * One of three panels shown one at a time: center_root is the initial state, center_root222
     * holds results, and this one is shown when no translation comes back.
     */
    RelativeLayout center_root_notext;
    public TextView textresult;
    public TextView text_code_0_1;
    public TextView text_code_2;
    public TextView text_code_3;
    public TextView text_code_4;
    public TextView text_en;
    public TextView text_mei;

    /**
     * Request code passed to requestPermissions when the camera permission is missing.
     */
    private final static int PERMISSION_REQUEST_CODE = 2014;
    public LinearLayout text_en_root;
    public LinearLayout text_mei_root;
    public TextView text_code_0;
    public TextView text_code_0_pinyin;
    /**
     * Normalized target of the last lookup that reached the result panel; play_learn picks its
     * voice from it, and it stays empty until a lookup succeeds.
     */
    public String current_key_result = "";
    public String dst_surrent = "";
    public ImageView imageview_play;
    private RelativeLayout imageview_play_root;
    @Override
    protected void initView() {
        top_bar = findViewById(R.id.top_bar);
        center_root_notext = findViewById(R.id.center_root_notext);
        text_en_root = findViewById(R.id.text_en_root);
        text_mei_root = findViewById(R.id.text_mei_root);
        text_code_0_pinyin = findViewById(R.id.text_code_0_pinyin);
        text_code_0_1 = findViewById(R.id.text_code_0_1);
        text_code_2 = findViewById(R.id.text_code_2);
        text_code_3 = findViewById(R.id.text_code_3);
        text_code_4 = findViewById(R.id.text_code_4);
        imageview_play_root = findViewById(R.id.imageview_play_root);
        text_code_0 = findViewById(R.id.text_code_0);
        left_search = findViewById(R.id.left_search);
        img_left = findViewById(R.id.img_left);
        imageview_play = findViewById(R.id.imageview_play);
        img_right = findViewById(R.id.img_right);
        back_button = findViewById(R.id.back_button);
        center_root = findViewById(R.id.center_root);
        center_root222 = findViewById(R.id.center_root222);
        TextView center_title = findViewById(R.id.title);
        textresult = findViewById(R.id.textresult);
        text_en = findViewById(R.id.text_en);
        text_mei = findViewById(R.id.text_mei);
        // Returning true for IME_ACTION_SEARCH consumes the keyboard action; any other action
        // returns false and gets default handling.
        left_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppConfig.User.jumpVipPage(WordLearnActivity222.this, new AppConfig.User.VipState() {
                        @Override
                        public void isVip(boolean yesorno) {
                            // The search runs only when the VIP callback reports true; a false
                            // result leaves the screen unchanged.
                            if (yesorno) {
                                searchMethod();
                            }
                        }
                    });
                    return true;
                }
                return false;
            }
        });
        // The source text, the translation line and both play icons all call play_learn, so each
        // of them speaks current_key_result.
        text_code_0_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                play_learn();

            }
        });
        text_code_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                play_learn();

            }
        });
        imageview_play_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_learn();
            }
        });


        imageview_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_learn();

            }
        });


        left_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field resets the screen to the initial panel; non-empty edits leave
                // the current result visible until a new search runs.
                if (editable.length() == 0) {
                    center_root.setVisibility(View.VISIBLE);
                    center_root222.setVisibility(View.GONE);
                    center_root_notext.setVisibility(View.GONE);
                }

            }
        });

        img_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConfig.User.jumpVipPage(WordLearnActivity222.this, new AppConfig.User.VipState() {
                    @Override
                    public void isVip(boolean yesorno) {
                        if (yesorno) {
                            searchMethod();
                        }
                    }
                });

            }
        });

        // The cast requires top_bar's layout params to be LinearLayout.LayoutParams, so top_bar
        // must sit in a LinearLayout.
        int height = Super.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                top_bar.getLayoutParams();
        params.height = height;
        top_bar.setLayoutParams(params);
        final FrameLayout ad_layout = findViewById(R.id.ad_layout);
        // The banner is shown only when the flag is unset or true and the user is not VIP ("1"
        // marks VIP); for VIP users the ad container is hidden.
        if(SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER",true)){
            AppConfig.User.getUserInfo(false, userInfo -> {
                if(!userInfo.getIs_vip().equals("1")){
                    WordLearnBanner.getInstance(this).showAdView(ad_layout);
                }else{
                    ad_layout.setVisibility(View.GONE);
                }
            });
        }

        //如果接受识别页面传递过来的关键词  就模拟搜索
        Intent intent = getIntent();
        // A key passed in by the recognition page is searched at once. setText must come first
        // because searchMethod reads its input from left_search, not from a parameter; non-empty
        // text does not trigger the afterTextChanged reset.
        String key = intent.getStringExtra("key");
        if(key !=null && !"".equals(key)){
            left_search.setText(key);
            searchMethod();
        }

    }

    @Override
    public void finish() {
        super.finish();
        // After the activity finishes, the banner is asked to load again, under the same flag that
        // controlled showing it.
        if(SPUtil.getBoolean("IS_SHOW_SPEECH_BANNER",true)){
            WordLearnBanner.getInstance(this).load();
        }
    }

    @Override
    protected void initData() {


    }


    @Override
    protected void setListener() {
        // Only these two views use the activity-level onClick below; the other clickable views got
        // their own listeners in initView.
        back_button.setOnClickListener(this);
        img_left.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wordlearn;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left://拍照识别

                AppConfig.User.jumpVipPage(WordLearnActivity222.this, new AppConfig.User.VipState() {
                    @Override
                    public void isVip(boolean yesorno) {
                        if (yesorno) {
                            // Below Android 6.0 the camera permission is granted at install, so
                            // the camera screen opens directly. From 6.0 on it opens only if the
                            // permission is already granted; otherwise this tap only requests it.
                            // The "goto" extra is "1" in both branches.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (ContextCompat.checkSelfPermission(WordLearnActivity222.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(WordLearnActivity222.this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                                } else {
                                    Intent cameraIntent = new Intent(WordLearnActivity222.this, CameraNewActivity.class);
                                    cameraIntent.putExtra("goto", "1");
                                    startActivity(cameraIntent);
                                }
                            } else {
                                Intent cameraIntent = new Intent(WordLearnActivity222.this, CameraNewActivity.class);
                                cameraIntent.putExtra("goto", "1");
                                startActivity(cameraIntent);
                            }
                        }
                    }
                });

                break;
            case R.id.back_button:
                //返回
                finish();
                break;
        }
    }


    /*
     * 微软单词/字母搜索接口
     *
     * */
    public void searchMethod() {
        // Clears the previous pinyin first; for this search it is filled again only by one of the
        // background pinyin requests.
        text_code_0_pinyin.setText("");
        hideInput(WordLearnActivity222.this, left_search);//点击搜索让键盘隐藏
        String text = left_search.getText().toString().trim();//获取输入框的值

        // trim() never returns null, so only the empty check matters. The loading view is shown
        // only for a real search.
        if (text == null || "".equals(text)) {
            Toast.makeText(WordLearnActivity222.this, "请输入文字", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();
            // Only strings made entirely of ASCII letters count as English. "apple" goes en→zh,
            // while "ice cream" (space), "don't" (apostrophe) or "café" take the zh→en branch.
            if (text.matches("[a-zA-Z]+")) {
                // fromLanguage and toLanguage are static; getTextToTextControl hands this pair to
                // lookupDictionary and lookupExamples on its worker thread, so a later search does not change it.
                fromLanguage = "en";
                toLanguage = "zh";
                // Phonetics for the English input: if either the US or the UK phonetic is empty,
                // both rows are hidden. The text_en row plays flag "1" (en-GB) and the text_mei
                // row plays flag "2" (en-US).
                SpeechUtil.getYinBiao(text, (usPhonetic, ukPhonetic) -> {
                    if ("".equals(usPhonetic) || "".equals(ukPhonetic)) {
                        text_en_root.setVisibility(View.GONE);
                        text_mei_root.setVisibility(View.GONE);
                    } else {
                        text_en_root.setVisibility(View.VISIBLE);
                        text_mei_root.setVisibility(View.VISIBLE);
                        text_mei.setText("" + usPhonetic);
                        text_en.setText("" + ukPhonetic);
                        text_en_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                play_learn_yinbiao(text, "1");
                            }
                        });

                        text_mei_root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                play_learn_yinbiao(text, "2");
                            }
                        });


                    }
                });
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // For English input this requests the Chinese translation in Latin
                            // script, so the pinyin shown belongs to the word's Chinese
                            // translation. On failure fetchPinyin returns "", which leaves the
                            // field empty.
                            String pinyin = fetchPinyin(text);//拼音
                            Log.i("pinyinpinyin", "run: " + pinyin);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    text_code_0_pinyin.setText(pinyin);
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            } else {
                fromLanguage = "zh";
                toLanguage = "en";
            }
            // Runs for both branches, after any side requests have started; those requests fill
            // their own views whether or not the dictionary lookup succeeds.
            getTextToTextControl(text, fromLanguage, toLanguage);
        }
    }


    /*
     *  翻译接口
     * */
    public void getTextToTextControl(final String searchText, final String fromLanguageStr, final String toLanguageStr) {
        Log.i("getTextToTextControl", "11:===" + " " + searchText + "===" + fromLanguageStr + "====" + toLanguageStr);
        // searchMethod never passes an empty string here; other callers get the loading view
        // closed and no request.
        if (searchText.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                }
            });
            return;
        }
        //新建线程，获取接口数据
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonResult = null;
                    // An IOException leaves jsonResult null, so the null check below also returns;
                    // closeLoading is then posted twice, and the view ends up closed either way.
                    try {
                        jsonResult = lookupDictionary(searchText, fromLanguageStr, toLanguageStr);//翻译微软搜索
                    } catch (IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                            }
                        });
                        e.printStackTrace();
                    }
                    if (jsonResult == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                            }
                        });

                        return;
                    }
                    Log.i("prettify(post)", "getHttp: ======" + prettify(jsonResult));//返回的json字符串


                    try {

                        // prettify strips the enclosing array so the single result object maps
                        // onto Bean22. Any failure while parsing or reading fields below lands in
                        // the outer catch, which closes the loading view.
                        Bean22 bean = JSONObject.parseObject(prettify(jsonResult), Bean22.class);//返回的json解析
                        List<Bean22.TranslationsBean> translations = bean.getTranslations();//Bean类的翻译后的单词
                        // With no translation the no-text panel replaces both other panels.
                        if (translations == null || translations.size() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoading();
                                    center_root.setVisibility(View.GONE);
                                    center_root222.setVisibility(View.GONE);
                                    center_root_notext.setVisibility(View.VISIBLE);

                                }
                            });

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoading();
                                }
                            });
                            return;
                        }

                        if (translations != null) {
                            try {
                                // Only the first translation and its first back-translation are
                                // used. An empty back-translation list throws
                                // IndexOutOfBoundsException into the outer catch, so loading
                                // closes and the panels stay as they were.
                                Bean22.TranslationsBean translationsBean = translations.get(0);
                                List<Bean22.TranslationsBean.BackTranslationsBean> backTranslations = translationsBean.getBackTranslations();//从英文返回到中文的意思

                                String normalizedText = backTranslations.get(0).getNormalizedText();//歧义的时候  例如 apple，默认第一个 苹果的意思
                                String normalizedTarget = translationsBean.getNormalizedTarget();
                                String displayTarget = translationsBean.getDisplayTarget();
                                // For a zh→en search the target is English, so phonetics and
                                // pinyin are fetched for the target here. For en→zh the target is
                                // Chinese, this branch is skipped, and searchMethod has already
                                // requested both for the input.
                                if (normalizedTarget.matches("[a-zA-Z]+")) {
                                    SpeechUtil.getYinBiao(normalizedTarget, (usPhonetic, ukPhonetic) -> {
                                        if ("".equals(usPhonetic) || "".equals(ukPhonetic)) {
                                            text_en_root.setVisibility(View.GONE);
                                            text_mei_root.setVisibility(View.GONE);
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    text_en_root.setVisibility(View.VISIBLE);
                                                    text_mei_root.setVisibility(View.VISIBLE);
                                                    text_mei.setText("" + usPhonetic);
                                                    text_en.setText("" + ukPhonetic);
                                                    text_en_root.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {

                                                            play_learn_yinbiao(normalizedTarget, "1");
                                                        }
                                                    });

                                                    text_mei_root.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            play_learn_yinbiao(normalizedTarget, "2");
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    });
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                // Input 苹果 with target "apple" therefore shows the
                                                // pinyin of the Chinese translation of "apple", not
                                                // of the typed text.
                                                String pinyin = fetchPinyin(normalizedTarget);//拼音
                                                Log.i("pinyinpinyin", "run: " + pinyin);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        text_code_0_pinyin.setText(pinyin);
                                                    }
                                                });

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();
                                }


                                // Second blocking request on the same worker thread. It asks for
                                // examples of the pair (first back-translation text, translation
                                // target) with the same language pair as the dictionary lookup.
                                String examplesJson = lookupExamples(normalizedText, normalizedTarget, fromLanguageStr, toLanguageStr);// 例子
                                examplesJson = prettify(examplesJson);

                                Log.i("prettify(post)222", "getHttp: ======" + examplesJson);

                                Bean33 examplesResult = JSONObject.parseObject(examplesJson, Bean33.class);
                                List<Bean33.ExamplesBean> examples = examplesResult.getExamples();
                                // An empty examples list makes get(0) throw before the UI is
                                // touched; the outer catch closes loading, and the result panel is
                                // not shown.
                                Bean33.ExamplesBean examplesBean22 = examples.get(0);


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        center_root.setVisibility(View.GONE);
                                        center_root222.setVisibility(View.VISIBLE);
                                        center_root_notext.setVisibility(View.GONE);
                                        // current_key_result is set here on the UI thread, so
                                        // play_learn sees a new target only once its results are
                                        // on screen.
                                        text_code_0.setText(bean.getNormalizedSource() + "");
                                        current_key_result = translationsBean.getNormalizedTarget();
                                        text_code_0_1.setText("translate:" + translationsBean.getNormalizedTarget());
                                        text_code_2.setText("例子 example：");

                                        String backTranslationsText = "";
                                        // Back-translations are joined with a period after each
                                        // one: ["apple", "apples"] gives "apple.apples.".
                                        for (int i = 0; i < backTranslations.size(); i++) {
                                            backTranslationsText += backTranslations.get(i).getNormalizedText() + ".";
                                        }
                                        text_code_3.setText(backTranslationsText);

                                        String all_examples = "";
                                        // Each example becomes a source line and a target line,
                                        // each built as prefix + term + suffix. A blank line
                                        // separates examples, with none after the last: two
                                        // examples give "s1\nt1\n\ns2\nt2\n".
                                        for (int i = 0; i < examples.size(); i++) {
                                            if (i == examples.size() - 1) {
                                                Bean33.ExamplesBean example = examples.get(i);
                                                String sourceSentence = example.getSourcePrefix() + example.getSourceTerm() + example.getSourceSuffix();
                                                String targetSentence = example.getTargetPrefix() + example.getTargetTerm() + example.getTargetSuffix();
                                                all_examples += sourceSentence + "\n" + targetSentence + "\n";
                                            } else {
                                                Bean33.ExamplesBean example = examples.get(i);
                                                String sourceSentence = example.getSourcePrefix() + example.getSourceTerm() + example.getSourceSuffix();
                                                String targetSentence = example.getTargetPrefix() + example.getTargetTerm() + example.getTargetSuffix();
                                                all_examples += sourceSentence + "\n" + targetSentence + "\n" + "\n";
                                            }

                                        }

                                        text_code_4.setText(all_examples);

                                        // This already runs on the UI thread, so closeLoading runs
                                        // right here, after all panel texts are set.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                closeLoading();
                                            }
                                        });
                                    }
                                });
                            } catch (IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        closeLoading();
                                    }
                                });
                                e.printStackTrace();
                            }

                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                            }
                        });
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                }
            });
            e.printStackTrace();
        }


    }

    //翻译接口
    public String lookupDictionary(String text, String fromLanguage, String toLanguage) throws IOException {
        // Dictionary lookup: one text entry in, translations with back-translations out. The
        // language pair is the one searchMethod chose for this search.
        String path = "dictionary/lookup";
        // HttpUrl.Builder percent-encodes the query values, and addPathSegments splits the path on
        // "/" into two segments.
        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("api.translator.azure.cn")
                .addPathSegments(path)
                .addQueryParameter("api-version", "3.0")
                .addQueryParameter("from", fromLanguage)
                .addQueryParameter("to", toLanguage)
                .build();
        // The built URL passes through BaseHttp.redirect before it is used.
        url = BaseHttp.redirect(url);
        OkHttpClient newClient = new OkHttpClient();
        MediaType mediaType = MediaType.parse("application/json");
        // toJSONString quotes and escapes the text, so input containing quotes or backslashes
        // still forms a valid one-element JSON array.
        RequestBody body = RequestBody.create(mediaType, "[{\"Text\": " + JSONObject.toJSONString(text) + "}]");
        Request request = new Request.Builder().url(url).post(body)
                .addHeader("Ocp-Apim-Subscription-Key", WRKey.subscriptionKey)
                .addHeader("Content-type", "application/json")
                .addHeader("Ocp-Apim-Subscription-Region", WRKey.REGION).build();
        // execute() blocks until the response arrives, so this must be called off the main thread,
        // as getTextToTextControl does. The raw body is returned whatever the HTTP status.
        Response response = newClient.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Fetches example sentences for a source/translation pair; the pair comes from a dictionary
     * lookup made with the same languages.
     */
    public String lookupExamples(String text, String translation, String fromLanguage, String toLanguage) throws IOException {
        // Two path segments, added as such (one segment would carry an encoded slash).
        String path = "dictionary/examples";

        HttpUrl url = new HttpUrl.Builder()
                .scheme("https")
                .host("api.translator.azure.cn")
                .addPathSegments(path)
                .addQueryParameter("api-version", "3.0")
                .addQueryParameter("from", fromLanguage)
                .addQueryParameter("to", toLanguage)
                .build();
        url = BaseHttp.redirect(url);

        OkHttpClient newClient = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json");
        // Both texts go into a single JSON object, each escaped by toJSONString.
        RequestBody body = RequestBody.create(mediaType, "[{\"Text\": " + JSONObject.toJSONString(text) + ", \"Translation\": " + JSONObject.toJSONString(translation) + "}]");
        Request request = new Request.Builder().url(url).post(body)
                .addHeader("Ocp-Apim-Subscription-Key", WRKey.subscriptionKey).addHeader("Content-type", "application/json")
                .addHeader("Ocp-Apim-Subscription-Region", WRKey.REGION).build();

        // Blocking like lookupDictionary; the caller's worker thread waits here before the UI is
        // updated.
        Response response = newClient.newCall(request).execute();
        return response.body().string();
    }


    /**
     * Strips the first and last characters of the text, which are the brackets of a one-element
     * array, and pretty-prints the inner JSON. "[{\"a\":1}]" becomes the object {"a": 1} spread
     * over lines. Null, too short (such as "") or unparsable input returns "" instead of throwing.
     */
    public static String prettify(String json_text) {
        try {
            JsonParser parser = new JsonParser();
            String substring = json_text.substring(1, json_text.length());
            JsonElement json = parser.parse(substring.substring(0, substring.length() - 1));
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.toJson(json);
        } catch (Exception e) {
            return "";
        }

    }


    public void play_learn() {

        // A target made only of Latin letters is spoken with an "en" voice. Anything else,
        // including the empty value before the first result, is spoken with "zh-CN".
        if (current_key_result.matches("[a-zA-Z]+")) {


            new Thread(new Runnable() {
                public void run() {


                    // SpeakText blocks until playback on the default speaker finishes, so
                    // synthesis runs on its own thread. The synthesizer, audio config and speech
                    // config are closed after each utterance, and each call starts a new thread,
                    // so taps can overlap.
                    SpeechConfig config = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);

                    AudioConfig audioConfig = AudioConfig.fromDefaultSpeakerOutput();

                    SpeechSynthesizer synth = null;//合成器
                    config.setSpeechSynthesisLanguage("en");//设置语言
                    synth = new SpeechSynthesizer(config, audioConfig);
                    //开始合成
                    SpeechSynthesisResult synthesizeResult = synth.SpeakText(current_key_result);
                    synth.close();
                    audioConfig.close();
                    config.close();
                }
            }).start();


        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    SpeechConfig config = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
                    AudioConfig audioConfig = AudioConfig.fromDefaultSpeakerOutput();
                    SpeechSynthesizer synth = null;//合成器
                    config.setSpeechSynthesisLanguage("zh-CN");//设置语言
                    synth = new SpeechSynthesizer(config, audioConfig);
                    //开始合成
                    SpeechSynthesisResult synthesizeResult = synth.SpeakText(current_key_result);
                    synth.close();
                    audioConfig.close();
                    config.close();
                }
            }).start();


        }

    }

    /**
     * Flag "1" selects en-GB (the UK row); any other value selects en-US. Like play_learn, each
     * call builds and closes its own synthesizer on a new thread.
     */
    public void play_learn_yinbiao(String word, String flag) {


        new Thread(new Runnable() {
            public void run() {
                SpeechConfig config = SpeechConfig.fromSubscription(WRKey.SPEECH_KEY, WRKey.REGION);
                AudioConfig audioConfig = AudioConfig.fromDefaultSpeakerOutput();

                SpeechSynthesizer synth = null;//合成器
                if ("1".equals(flag)) {
                    config.setSpeechSynthesisLanguage("en-GB");//设置语言
                } else {
                    config.setSpeechSynthesisLanguage("en-US");//设置语言
                }
                synth = new SpeechSynthesizer(config, audioConfig);
                //开始合成
                SpeechSynthesisResult synthesizeResult = synth.SpeakText(word);
                synth.close();
                audioConfig.close();
                config.close();
            }
        }).start();


    }


    /**
     * Calls the translate endpoint en→zh with toScript=latn and returns the Latin-script
     * transliteration of the first translation, which is the pinyin of the Chinese translation.
     * Any failure, including a network error, returns "" rather than throwing.
     */
    public String fetchPinyin(String text) throws IOException {
        try {
            String path = "translate";
            HttpUrl url = new HttpUrl.Builder()
                    .scheme("https")
                    .host("api.translator.azure.cn")
                    .addPathSegment(path)
                    .addQueryParameter("api-version", "3.0")
                    .addQueryParameter("from", "en")
                    .addQueryParameter("to", "zh")
                    .addQueryParameter("toScript", "latn")
                    .build();
            url = BaseHttp.redirect(url);
            // Logs the static language pair from the last search, which need not match the fixed
            // en/zh used in this request.
            Log.i("MainActivity", "Post_hypy: ======" + text + "==========" + fromLanguage + "==========" + toLanguage);
            OkHttpClient newClient = new OkHttpClient();
            MediaType mediaType = MediaType.parse("application/json");

            RequestBody body = RequestBody.create(mediaType, "[{\"Text\": \"" + text + "\"}]");

            Request request = new Request.Builder().url(url).post(body)
                    .addHeader("Ocp-Apim-Subscription-Key", WRKey.subscriptionKey)
                    .addHeader("Content-type", "application/json")
                    .addHeader("Ocp-Apim-Subscription-Region", WRKey.REGION).build();

            Response response = newClient.newCall(request).execute();
            String responseJson = response.body().string();
            String json = prettify(responseJson);
            HanYuPinYinBean pinyinResult = JSONObject.parseObject(json, HanYuPinYinBean.class);
            List<HanYuPinYinBean.TranslationsBean> translations = pinyinResult.getTranslations();
            // Expects at least one translation that carries a transliteration; otherwise the
            // exception is caught below and "" is returned.
            HanYuPinYinBean.TranslationsBean translationsBean = translations.get(0);
            HanYuPinYinBean.TranslationsBean.TransliterationBean transliteration = translationsBean.getTransliteration();
            String text_result = transliteration.getText();
            return text_result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";

        }


    }

}
