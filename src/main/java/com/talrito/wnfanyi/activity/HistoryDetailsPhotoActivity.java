/*
 * Shows one history entry from the Intent's "bean" extra: its time, source text, result text and a
 * type label. It also lets the user delete that entry. Deletion confirms through ClearOkDialog,
 * removes the entry by mid through SuperSpUtils, posts an EventBus event and closes the screen.
 */
package com.talrito.wnfanyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.bean.Tab1Bean;
import com.talrito.wnfanyi.dialog.ClearOkDialog;
import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.SuperSpUtils;

import org.greenrobot.eventbus.EventBus;

public class HistoryDetailsPhotoActivity extends BaseActivity
{
	public TextView title_left;
	public TextView title_right;
	public RelativeLayout clear_button;
	public TextView       text_111;
	public TextView       text_222;
	public RelativeLayout player;
	
	@Override
	protected int getLayout()
	{
		return R.layout.activity_details_photo_history;
	}
	
	@Override
	protected void initView()
	{
		// Needs a Tab1Bean under "bean"; a missing extra makes the first getter call below throw a
		// NullPointerException. It is final so the delete callback can reach it.
		final Tab1Bean tab1Bean = (Tab1Bean) getIntent().getSerializableExtra("bean");
		title_left=findViewById(R.id.title_left);
		title_right=findViewById(R.id.title_right);
		clear_button=findViewById(R.id.clear_button);
		text_111=findViewById(R.id.text_111);
		text_222=findViewById(R.id.text_222);
		player=findViewById(R.id.player);
		RelativeLayout back_button = findViewById(R.id.back_button);
		back_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		RelativeLayout title_top = findViewById(R.id.top_bar);
		// This cast requires the top bar's parent to be a LinearLayout. The bar is then sized to
		// the status bar height.
		LinearLayout.LayoutParams params    = (LinearLayout.LayoutParams) title_top.getLayoutParams();
		params.height = Super.getStatusBarHeight(this);
		title_top.setLayoutParams(params);
		title_right.setText(tab1Bean.getSelfTimer());
		text_111.setText(tab1Bean.getFromText());
		text_222.setText(tab1Bean.getToText());
		// Codes "0" to "3" choose the label; any other type, null included, leaves title_left as
		// the layout set it.
		String type = tab1Bean.getType();
		if ("0".equals(type)){
			title_left.setText("实时翻译");
		}else if ("1".equals(type)){
			title_left.setText("拍照翻译");
		}else if ("2".equals(type)){
			title_left.setText("输入翻译");
		}else if ("3".equals(type)){
			title_left.setText("录音转文字");
		}

		clear_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClearOkDialog dialog = new ClearOkDialog(HistoryDetailsPhotoActivity.this);

				dialog.setOnItemClickListener(new ClearOkDialog.OnItemClickListener()
				{
					@Override
					public void onLeftClick()
					{

					}

					// The confirming choice removes the entry, shows a toast, posts the event and
					// finishes, in that order. The left choice does nothing.
					@Override
					public void onRightClick()
					{
						// A null mid is passed as the text "null" because of the "" prefix.
						SuperSpUtils.removeOneObject("" +tab1Bean.getMid());
						Toast.makeText(HistoryDetailsPhotoActivity.this, "清除成功~", Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new TabFragement_1.ClearHistoryDemo());
						finish();
					}
				});
				dialog.show();
			}
		});
	}
	
	@Override
	protected void initData()
	{
	
	}
	
	@Override
	protected void setListener()
	{
	
	}
}
