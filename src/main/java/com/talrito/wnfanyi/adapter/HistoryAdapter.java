/*
 * Shows translation history records in a RecyclerView and picks each row's layout from the
 * record's type string. getItemViewType maps the types "0" to "3" onto EnumType ordinals, and
 * onCreateViewHolder inflates the recording layout for type "3" and the general layout for every
 * other type. onBindViewHolder passes the position to the holder's setData. The non-static holders
 * read the adapter's shared datas list and context, and a tap on a row opens a details activity
 * with the record in the "bean" extra. Recording rows also measure their audio file with
 * getAmrDuration on every bind.
 */
package com.talrito.wnfanyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.activity.HistoryDetailsActivity;
import com.talrito.wnfanyi.activity.HistoryDetailsPhotoActivity;
import com.talrito.wnfanyi.activity.HistoryDetailsRecordActivity;
import com.talrito.wnfanyi.bean.Tab1Bean;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // RecyclerView的数据集
    List<Tab1Bean> datas=new ArrayList<>();
    public Context context;
    private final LayoutInflater mInflater;

    public HistoryAdapter(Context context) {
       this.context=context;
       this.mInflater=LayoutInflater.from(context);

    }

    /**
     * Keeps the caller's list by reference and does not notify the view, so rows change only after
     * the caller calls notifyDataSetChanged or a similar method.
     */
    public void setDatas(List<Tab1Bean> datas) {
        this.datas=datas;

    }

    // 重写Adapter中的抽象方法,创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the tab_4 ordinal, which getItemViewType returns for type "3", gets
        // history_list_item_2 and TabTwo; tab_1 to tab_3 all share history_list_item_1 and TabOne.
        RecyclerView.ViewHolder holder = null;
        if (EnumType.tab_4.ordinal() == viewType) {
            // 创建新的view
            View view = mInflater.inflate(R.layout.history_list_item_2, viewGroup, false);
            holder = new TabTwo(view);
        } else {
            // 创建新的view
            View view = mInflater.inflate(R.layout.history_list_item_1, viewGroup, false);
            holder = new TabOne(view);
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
        else if(holder instanceof  TabTwo){
            TabTwo tabTwo = (TabTwo) holder;
            tabTwo.setData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared with "0".equals and so on, so a null type falls through to the
        // default: type "2" gives ordinal 2, while null or "7" gives ordinal 0.
        Tab1Bean tab1Bean = datas.get(position);
        String type = tab1Bean.getType();
        if ("0".equals(type)) {
            return EnumType.tab_1.ordinal();

        } else if ("1".equals(type)) {
            return EnumType.tab_2.ordinal();

        } else if("2".equals(type)){
            return EnumType.tab_3.ordinal();

        }else if("3".equals(type)){
            return EnumType.tab_4.ordinal();
        }
        return EnumType.tab_1.ordinal();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so RecyclerView asks for no view types or bindings.
        if (datas != null) {
            return datas.size();

        }
        return 0;

    }

    /**
     * Only the ordinals are used, as view-type ids, so getItemViewType and onCreateViewHolder
     * depend on this order.
     */
    public enum EnumType {
        tab_1,
        tab_2,
        tab_3,
        tab_4;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * 获取音频文件时长
     */
    public int getAmrDuration(File file) throws IOException {
        // Walks the file frame by frame, starting at byte 6. Bits 3 to 6 of each frame's first
        // byte pick a size from packedSize, and pos advances by that size plus the header byte.
        // Each frame adds 20, and the result is duration / 1000, truncated, plus one, so any call
        // that completes returns at least 1. A missing file makes the RandomAccessFile constructor
        // throw, and the callers catch that.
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
                    // The read fails when pos equals length, and this estimate then replaces the
                    // -1 start. For a 32-byte file with two frames of size index 0, pos goes 6,
                    // 19, 32, the read at 32 fails, duration is (32-6)/650 = 0 plus 2*20 = 40, and
                    // the method returns 40/1000+1 = 1.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // The mask keeps the index within the table's 0 to 15; indexes 9 to 15 have size
                // 0, so such a frame moves pos by only its header byte.
                packedPos = (frameHeader[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            // If the loop ended because pos passed length, duration still starts from -1. A
            // 30-byte file with the same two frames stops at pos 32 and gives -1+40 = 39, which
            // returns 1.
            duration += frameCount * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }

        return (int) (duration / 1000 + 1);
    }

    // 自定义自己的ViewHolder，继承RecyclerView.ViewHolder()
    class TabOne extends RecyclerView.ViewHolder {
        // 定义自己的ViewHolder
        public TextView title_left, title_right, text_111, text_222;
        public LinearLayout root_root_002;


        public TabOne(View itemView) {
            super(itemView);
            title_left = itemView.findViewById(R.id.title_left);
            title_right = itemView.findViewById(R.id.title_right);
            text_111 = itemView.findViewById(R.id.text_111);
            text_222 = itemView.findViewById(R.id.text_222);
            root_root_002 = itemView.findViewById(R.id.root_root_002);

        }

        public void setData(int position) {
            Tab1Bean tab1Bean = datas.get(position);
            String type = tab1Bean.getType();//类型;
            title_right.setText(tab1Bean.getSelfTimer());
            text_111.setText(tab1Bean.getFromText());
            text_222.setText(tab1Bean.getToText());
            // A new listener is set on each bind and captures this record, so a recycled row opens
            // the record it now shows. Type "1" opens the photo details screen; any other type,
            // null included, opens the general details screen.
            root_root_002.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(type)) {
                        Intent intent = new Intent(context, HistoryDetailsPhotoActivity.class);
                        intent.putExtra("bean", tab1Bean);
                        context.startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, HistoryDetailsActivity.class);
                        intent.putExtra("bean", tab1Bean);
                        context.startActivity(intent);

                    }

                }

            });
            // A type outside "0" to "3" leaves title_left unchanged, so a recycled row keeps the
            // previous record's label.
            if ("0".equals(type)) {
                title_left.setText("实时翻译");
            } else if ("1".equals(type)) {
                title_left.setText("拍照翻译");
            } else if ("2".equals(type)) {
                title_left.setText("输入翻译");
            } else if("3".equals(type)) {
                title_left.setText("录音转文字");

            }
        }

    }


    class TabTwo extends RecyclerView.ViewHolder {
        // 定义自己的ViewHolder
        public TextView title_left, title_right, text_222, text_1;
        public LinearLayout root_root_002;


        public TabTwo(View itemView) {
            super(itemView);
            title_left = itemView.findViewById(R.id.title_left);
            title_right = itemView.findViewById(R.id.title_right);
            text_222 = itemView.findViewById(R.id.text_222);
            text_1 = itemView.findViewById(R.id.text_1);
            root_root_002 = itemView.findViewById(R.id.root_root_002);

        }

        public void setData(int position) {
            Tab1Bean tab1Bean = datas.get(position);
            // The raw type is shown first and then replaced below; only type "3" reaches this
            // holder, so it ends with the recording label.
            title_left.setText(tab1Bean.getType());
            title_right.setText(tab1Bean.getSelfTimer());
            text_222.setText(tab1Bean.getToText());
            //录音时间;
            int amrDuration = 0;
            try {
                // A record with no recording path, or whose file can't be opened, keeps a duration
                // of 0.
                if(tab1Bean.getPathRecord()!=null) {
                    File file = new File(tab1Bean.getPathRecord());
                    amrDuration = getAmrDuration(file);
                }
            }catch (IOException e){
                e.printStackTrace();
            }
            // A length above 5 is shown four lower, e.g. 10 becomes 6, while 1 to 5 are shown
            // unchanged.
            if (amrDuration > 5) {
                amrDuration = amrDuration - 4;
            }
            text_1.setText(amrDuration + "”");
            String type = tab1Bean.getType();
            if ("0".equals(type)) {
                title_left.setText("实时翻译");
            } else if ("1".equals(type)) {
                title_left.setText("拍照翻译");
            } else if ("2".equals(type)) {
                title_left.setText("输入翻译");
            } else if("3".equals(type)) {
                title_left.setText("录音转文字");

            }
            // Every tap on a recording row opens the recording details screen with this record as
            // the "bean" extra.
            root_root_002.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HistoryDetailsRecordActivity.class);
                    intent.putExtra("bean", tab1Bean);
                    context.startActivity(intent);

                }


            });

        }

    }



}
