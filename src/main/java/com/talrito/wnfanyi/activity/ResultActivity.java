/*
 * Shows a photo translation result: the image, the recognized source text and its translation, all
 * taken from intent extras, with the language label at the top right. Opening the screen saves a
 * history entry through SuperSpUtils. The copy button copies the current translation. Choosing a
 * language in CameraFromLanguageDialog sends the source text to getBDTransResult and replaces the
 * shown translation. The one-element sumDst array holds the current translation for both the copy
 * listener and the re-translate callback.
 */
package com.talrito.wnfanyi.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.HttpResult;
import com.talrito.wnfanyi.bean.BDTransResult;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.dialog.CameraFromLanguageDialog;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.SuperSpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResultActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView list;
    /**
     * toLang becomes the code picked in the dialog, while fromLang stays "auto" in this code, so
     * the service detects the source language.
     */
    private String toLang = "en";
    private String fromLang = "auto";
    @Override
    protected void setListener() {

    }

    @Override
    protected int getLayout() {
        return R.layout.activity_result;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The top_bar view is set to the status bar's height so the content starts below it. The
        // cast needs top_bar's parent to be a LinearLayout.
        RelativeLayout topBar = findViewById(R.id.top_bar);
        int statusBarHeight = Super.getStatusBarHeight(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        topBar.setLayoutParams(layoutParams);
        Intent intent = getIntent();
        String intentLange = intent.getStringExtra("intentLange");
        String img = intent.getStringExtra("img");
        String sumSrc = intent.getStringExtra("sumSrc");
        // holder so the listeners below can see and update the current translation
        final String[] sumDst = {intent.getStringExtra("sumDst")};
        ImageView imgGet = findViewById(R.id.img_get);
        TextView textResult = findViewById(R.id.text_result);
        TextView textResult2 = findViewById(R.id.text_result_2);
        RelativeLayout backButton = findViewById(R.id.back_button);
        TextView topCopy = findViewById(R.id.top_copy);
        topCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ResultActivity.this,"复制成功~",Toast.LENGTH_SHORT).show();
                ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", sumDst[0]));
            }
        });
        // mid is the current local time to the second as 14 digits, so two results saved within
        // the same second get the same mid.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String mid = format.format(curDate);
        // Type "1" is given to every entry saved here. The +"" turns a null extra into the text
        // "null".
        Tab1Bean bean = new Tab1Bean();
        bean.setMid(mid+"");
        bean.setType("1");
        bean.setFromText(sumSrc+"");
        bean.setToText(sumDst[0]+"");

        // Runs on every open, including when no translation came in, in which case "null" is
        // stored as the translated text.
        SuperSpUtils.writeObject_add(ResultActivity.this,bean);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Glide.with(this).asBitmap().load(img).into(imgGet);
        Log.i("img555555555","initView: ====" + img);
        textResult.setText(sumSrc+"");
        // Only null gets the "no text recognized" message; an empty translation shows as an empty
        // line.
        if (sumDst[0]==null){
            textResult2.setText("未识别出文字，请提高图片的辨识度~");
        }else
        textResult2.setText(sumDst[0]+"");
        RelativeLayout searchTopRight = findViewById(R.id.search_top_right);
        final TextView right_search = findViewById(R.id.right_search);
        right_search.setText(intentLange+"");
        searchTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CameraFromLanguageDialog(ResultActivity.this)
                        .showdialog(new CameraFromLanguageDialog.OnSelectListener() {
                            @Override
                            public void onselfResult(String code) {// 百度小语种
                                toLang = code;
                                // The recognized text is sent for re-translation with source "auto".
                                if (sumDst[0]!=null&&!"".equals(sumDst[0])){
                                    http.getBDTransResult(sumSrc, fromLang, toLang, new HttpResult<BDTransResult>() {
                                        @Override
                                        public void success(BDTransResult result) {
                                    try {
                                        Log.i("bDTransResult", "success: " + result);
                                        // An absent trans_result (error reply) throws inside the
                                        // try. The old text is then kept and the error is only logged.
                                        String dst = "";
                                        // The result lines are joined with newlines; for example
                                        // dst values "Hello" and "World" become "Hello\nWorld".
                                        for (BDTransResult.TransResultBean line : result.getTrans_result()) {
                                            dst += (dst.isEmpty() ? "" : "\n") + line.getDst();
                                        }
                                        // Stored so that copying uses the new text. The saved
                                        // history entry keeps the first translation.
                                        sumDst[0] = dst;
                                        textResult2.setText(dst+"");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                        }

                                        @Override
                                        public void over() {

                                        }

                                        @Override
                                        public void success() {

                                        }

                                    });

                                }
                            }

                            @Override
                            public void onselfAllResult(String value) {// 所有语言
                                right_search.setText(value+"");
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_btn:
                finish();
                break;
            case R.id.vip_state_img:
                startActivity(new Intent(this,Pay2Activity.class));
                break;
        }
    }


}
