/*
 * Lists speech-to-text results; each row shows the recording's length in seconds and its text,
 * with separate tap targets for playback, copying and sharing. Every row uses item_tab_2 and the
 * TabOne holder, which reads the adapter's datas and context and measures the recording with this
 * class's getAmrDuration on every bind. A tap on a row passes its recording path to the
 * OnTabListener given through setOnItemClickListener.
 */
package com.talrito.wnfanyi.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.wxapi.WeChat;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class Tab_2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // RecyclerView的数据集
    public List<Tab1Bean> datas = new ArrayList<>();
    public Context context;
    private final LayoutInflater mInflater;
    private OnTabListener onTabListener;//接口回调,在接口到相应的界面;




    public Tab_2Adapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setDatas(List<Tab1Bean> datas) {
        this.datas = datas;
    }

    // 重写Adapter中的抽象方法,创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // With no getItemViewType override, every row reports type 0, tab_1's ordinal, so this
        // branch runs for every row.
        if (Tab_2Adapter.EnumType.tab_1.ordinal() == viewType) {
            // 创建新的view
            View view = mInflater.inflate(R.layout.item_tab_2, viewGroup, false);
            holder = new Tab_2Adapter.TabOne(view);
        }
        return holder;
    }

    // 填充ViewHolder中的数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
    /**
     * 设置tab_1的接口回调事件;
     */
    public interface OnTabListener {
        void onTabResult(String msg);

    }
    /**
     * 设置tab_1的接口实例;
     */
    public void  setOnItemClickListener(OnTabListener onTabListener){
        // The row click calls this listener with no null check, so it must be set before any row
        // is tapped.
        this.onTabListener=onTabListener;

    }
    // 自定义自己的ViewHolder，继承RecyclerView.ViewHolder()
    class TabOne extends RecyclerView.ViewHolder {
        // 定义自己的ViewHolder
        public TextView text_1, text_2;
        public RelativeLayout laba_layout, copy_layout;
        public LinearLayout root_linear;//需要一个整体的显示;

        public TabOne(View itemView)//传递布局进来
        {
            super(itemView);
            text_1 = itemView.findViewById(R.id.text_1);
            text_2 = itemView.findViewById(R.id.text_2);
            laba_layout = itemView.findViewById(R.id.laba_layout);
            copy_layout = itemView.findViewById(R.id.copy_layout);
            root_linear = itemView.findViewById(R.id.root_linear);

        }

        public void setData(int position) {
            Tab1Bean tab2Bean = datas.get(position);
            // This text is overwritten below by the duration, so the row ends up showing only the
            // seconds.
            text_1.setText(tab2Bean.getFromText()+"/"+tab2Bean.getPathRecord());

            //录音时间;
            int amrDuration = 0;
            try {
                // A null path, or a file that can't be opened, leaves the duration at 0, shown as
                // 0”.
                if(tab2Bean.getPathRecord()!=null) {
                    File file = new File(tab2Bean.getPathRecord());
                    amrDuration = getAmrDuration(file);
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            // A length above 5 is shown four lower, e.g. 9 becomes 5; 1 to 5 stay as computed.
            if (amrDuration > 5) {
                amrDuration = amrDuration - 4;
            }
            text_1.setText(amrDuration + "”");



            text_2.setText(""+tab2Bean.getToText());

            root_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "" prefix sends the string "null" for a record without a recording path.
                    onTabListener.onTabResult(""+tab2Bean.getPathRecord());//传递当前的语音地址过去;
                }
            });

            // This target copies the translated text to the clipboard, while copy_layout below
            // shares it to chat.
            laba_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context,"复制成功~", Toast.LENGTH_SHORT).show();
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", tab2Bean.getToText()+"");
                    clipboard.setPrimaryClip(clip);

                }
            });

            copy_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the translated text through the WeChat helper; a null translation is
                    // sent as "null".
                    WeChat.getInstance().shareTextToChat(tab2Bean.getToText()+"");
                }
            });

        }

    }

    /**
     * 获取音频文件时长
     */
    public int getAmrDuration(File file) throws IOException {
        // Runs the same frame walk as HistoryAdapter.getAmrDuration. For a 20-byte file whose
        // frames use size index 8 (5 bytes), pos goes 6, 12, 18 and then 24, which is more than
        // 20, so three frames are counted. Duration is -1+60 = 59, and the method returns
        // 59/1000+1 = 1. A walk of 250 frames adds 5000 and returns 6 (or 5 if the loop ends by
        // passing length).
        long duration = -1;
        // AMR各模式下每帧的数据长度
        int[] packedSize = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length();//文件的长度
            int pos = 6;//设置初始位置
            int frameCount = 0;//初始帧数
            int packedPos = -1;
            byte[] frameHeader = new byte[1];//初始数据值
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(frameHeader, 0, 1) != 1) {
                    // A file shorter than 6 bytes never enters the loop, and -1/1000 truncates to
                    // 0, so it still returns 1.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                packedPos = (frameHeader[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            duration += frameCount * 20;
        } finally {
            // Closing in finally releases the file even when seek or read throws.
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }

        return (int) (duration / 1000 + 1);
    }

}
