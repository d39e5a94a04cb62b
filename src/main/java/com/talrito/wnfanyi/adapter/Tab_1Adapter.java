/*
 * Lists translation results; each row shows the source and translated text with buttons to open a
 * dictionary, speak the translation and copy it. Every row uses item_tab_1 and the TabOne holder,
 * which reads the adapter's datas and context. The public current_voice field links the rows: a
 * speak tap stores that row's position and rebinds every row, so only that row's sound animation
 * runs. Later speak taps are ignored until the field is set back to -1.
 */
package com.talrito.wnfanyi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.activity.WordLearnActivity222;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.microsoftControl.voicetotext.TextToVoiceControl;

import java.util.ArrayList;
import java.util.List;

public class Tab_1Adapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // RecyclerView的数据集
   public List<Tab1Bean> datas = new ArrayList<>();
    public Context context;
    private final LayoutInflater mInflater;
    /**
     * -1 means no row is speaking; setData compares it with each row's position to start or stop
     * that row's animation.
     */
    public int current_voice = -1;
    private OnPlayListener onPlayListener;

    public Tab_1Adapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }
    public void setDatas(List<Tab1Bean> datas) {
        this.datas = datas;
    }


    // 重写Adapter中的抽象方法,创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType is not overridden, so RecyclerView passes 0, which matches tab_1's
        // ordinal, and every row gets a TabOne.
        if (EnumType.tab_1.ordinal() == viewType) {
            // 创建新的view
            View view = mInflater.inflate(R.layout.item_tab_1, viewGroup, false);
            holder = new TabOne(view);
        }
        return holder;
    }

    // 填充ViewHolder中的数据
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabOne) {
            TabOne tabOne = (TabOne) holder;
            tabOne.setData(position);
        }
    }

    @Override
    public int getItemCount() {
        if (datas != null && datas.size() != 0) {
            return datas.size();
        }
        return 0;
    }


    public enum EnumType {
        tab_1;
    }

    public interface OnPlayListener {
        void onselfResult(String msg);
    }
    public void setSelfOnPlayClickListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }
    // 自定义自己的ViewHolder，继承RecyclerView.ViewHolder()
    class TabOne extends RecyclerView.ViewHolder {
        public ImageView img_to_cidian, play_imageview;
        public TextView text_1, text_2;
        public RelativeLayout laba_layout, copy_layout;
        public AnimationDrawable animationDrawable;//声音的;

        /**
         * The play icon's background in item_tab_1 must be an AnimationDrawable, or the cast at
         * the end of this constructor throws ClassCastException.
         */
        public TabOne(View itemView)//传递布局进来
        {
            super(itemView);
            text_1 = itemView.findViewById(R.id.text_1);
            text_2 = itemView.findViewById(R.id.text_2);
            img_to_cidian = itemView.findViewById(R.id.img_to_cidian);
            play_imageview = itemView.findViewById(R.id.play_imageview);
            laba_layout = itemView.findViewById(R.id.laba_layout);
            copy_layout = itemView.findViewById(R.id.copy_layout);
            //初始化动画;
            animationDrawable = (AnimationDrawable) play_imageview.getBackground();

        }

        public void setData(int position) {
            Tab1Bean tab1Bean = datas.get(position);
            // Prefixing "" makes a null source text show as the word "null".
            text_1.setText(""+tab1Bean.getFromText());
            String urlRecord = tab1Bean.getUrlRecord();
            text_2.setText(tab1Bean.getToText());
            String toLangCode = tab1Bean.getToLangeText();
            // The dictionary button shows only when the target language code starts with "zh" or
            // "en", e.g. "zh-Hans"; a null code hides it.
            if (toLangCode != null && (toLangCode.startsWith("zh") || toLangCode.startsWith("en"))) {
                img_to_cidian.setVisibility(View.VISIBLE);
            } else {
                img_to_cidian.setVisibility(View.GONE);
            }
            //这里想回复声音动画的效果;是否停止和开启播放;
            if (current_voice == position) {
                // Start and stop both run on every bind because holders are recycled; without
                // them, a reused holder would keep animating for a row that isn't speaking.
                animationDrawable.start();
            } else {
                animationDrawable.stop();
            }
            img_to_cidian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到词典界面;
                    Intent intent = new Intent(context, WordLearnActivity222.class);
                    // The dictionary screen receives the source text, not the translation, under
                    // "key".
                    intent.putExtra("key", tab1Bean.getFromText());
                    context.startActivity(intent);
                }
            });
            laba_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //播放声音;

                    //判断当前有没有正在播放,如果有,不能进行点击事件执行;
                    String text = tab1Bean.getToText();
                    // A null or empty translation is never spoken, and a tap while current_voice
                    // is not -1 does nothing.
                    if (text != null && !"".equals(text)) {
                        if (current_voice == -1) {//播放状态;

                            String urlRecord = tab1Bean.getUrlRecord();//微软的语音合成;
                            // Passes both language codes, the translation and the record URL; the
                            // "" prefixes turn null values into "null".
                            TextToVoiceControl.getInstance().getVoiceControl(tab1Bean.fromLangeText,tab1Bean.toLangeText,""+tab1Bean.getToText(),""+urlRecord);
                            Log.i("tab1Bean.getToText()","onClick: "+tab1Bean.toLangeText+"==="+tab1Bean.getToText()+"==="+urlRecord);

                            // position is the one captured at bind time; notifyDataSetChanged
                            // rebinds all rows, so the check above starts this row's animation and
                            // stops every other.
                            current_voice = position;//记录正在播放的位置,刷新动画;
                            notifyDataSetChanged();
                        }
                    }

                }
            });


            //复制的逻辑;
            copy_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toast shows before the copy, and the clip holds the translated text, not
                    // the source.
                    Toast.makeText(context,"复制成功~", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", tab1Bean.getToText());
                    clipboard.setPrimaryClip(clip);


                }
            });
        }

    }

}
