/*
 * Shows one history entry passed in the Intent as the serializable extra "bean": its time, source
 * text, result text and a label chosen from its type code. Tapping the player view hands the
 * entry's languages, result text and record URL to TextToVoiceControl. The clear button asks for
 * confirmation through ClearOkDialog, removes the entry from storage by its mid, posts an EventBus
 * event and closes the screen. All wiring happens in initView; the other hooks are empty.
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
import com.talrito.wnfanyi.microsoftControl.voicetotext.TextToVoiceControl;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.SuperSpUtils;
import com.talrito.wnfanyi.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class HistoryDetailsActivity extends BaseActivity
{
	public TextView       title_left;
	public RelativeLayout clear_button;
	public TextView       title_right;
	public TextView       text_111;
	public TextView       text_222;
	public RelativeLayout player;
	
	@Override
	protected int getLayout()
	{
		return R.layout.activity_details_history;
	}
	
	@Override
	protected void initView()
	{
		// The extra must be present and be a Tab1Bean. It is final so the click callbacks below
		// can use it.
		final Tab1Bean tab1Bean = (Tab1Bean) getIntent().getSerializableExtra("bean");
		title_left=findViewById(R.id.title_left);
		clear_button=findViewById(R.id.clear_button);
		title_right=findViewById(R.id.title_right);
		text_111=findViewById(R.id.text_111);
		text_222=findViewById(R.id.text_222);
		player=findViewById(R.id.player);
		player.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{


				String mid=tab1Bean.getMid();
				String text=tab1Bean.getToLangeText();
				// Both branches make the same call. When mid is null or empty, the toast is also
				// shown right after it.
				if(mid==null||"".equals(mid))
				{
					// Prefixing with "" passes a null result text or record URL as the text "null"
					// rather than as null.
					TextToVoiceControl.getInstance().getVoiceControl(tab1Bean.fromLangeText, tab1Bean.toLangeText, "" +tab1Bean.getToText(), "" +tab1Bean.getUrlRecord());
					ToastUtils.makeToast(HistoryDetailsActivity.this,"文件播放错误");
				}else
				{
					TextToVoiceControl.getInstance().getVoiceControl(tab1Bean.fromLangeText, tab1Bean.toLangeText, "" +tab1Bean.getToText(), "" +tab1Bean.getUrlRecord());
				}
			}
		});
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
		// As in the other history screens, this cast needs the top bar's parent to be a
		// LinearLayout. The bar's height becomes the status bar height.
		LinearLayout.LayoutParams params    = (LinearLayout.LayoutParams) title_top.getLayoutParams();
		params.height = Super.getStatusBarHeight(this);
		title_top.setLayoutParams(params);


		title_right.setText(tab1Bean.getSelfTimer());
		text_111.setText(tab1Bean.getFromText());
		text_222.setText(tab1Bean.getToText());

		// Type codes "0" to "3" pick labels for real-time, photo, typed-input and
		// recording-to-text translation. Any other value, null included, leaves title_left
		// unchanged.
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
				ClearOkDialog dialog = new ClearOkDialog(HistoryDetailsActivity.this);

				dialog.setOnItemClickListener(new ClearOkDialog.OnItemClickListener()
				{
					@Override
					public void onLeftClick()
					{

					}

					@Override
					public void onRightClick()
					{
						// The mid is passed as text, so a null mid is passed as "null". Removal
						// comes first, then the toast, the event and finish.
						SuperSpUtils.removeOneObject("" +tab1Bean.getMid());
						Toast.makeText(HistoryDetailsActivity.this, "清除成功~", Toast.LENGTH_SHORT).show();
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
