/*
 * Shows a recorded history entry: its time, its result text and the recording's length in seconds,
 * estimated by walking the AMR file's frame headers. Tapping the root layout plays the file at the
 * entry's record path. The MediaPlayer is kept in mediaPlayer, so each new tap releases the
 * previous player and onDestroy releases the last one. Deleting follows the other detail screens:
 * ClearOkDialog confirmation, removal by mid through SuperSpUtils, an EventBus event and finish.
 */
package com.talrito.wnfanyi.activity;

import android.media.MediaPlayer;
import android.util.Log;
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

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.greenrobot.eventbus.EventBus;

public class HistoryDetailsRecordActivity extends BaseActivity
{
	public TextView       text_1;
	public TextView       text_222;
	public TextView       title_left;
	public TextView       title_right;
	public RelativeLayout clear_button;
	public RelativeLayout laba_layout;
	public RelativeLayout copy_layout;
	public LinearLayout   root_linear;
	// The player of the latest tap, released by the next tap or when the screen is destroyed.
	private MediaPlayer   mediaPlayer;
	
	@Override
	protected int getLayout()
	{
		return R.layout.activity_details_record_history;
	}
	
	@Override
	protected void initView()
	{
		
		text_1 = findViewById(R.id.text_1);
		text_222 = findViewById(R.id.text_222);
		title_left = findViewById(R.id.title_left);
		title_right = findViewById(R.id.title_right);
		clear_button = findViewById(R.id.clear_button);
		laba_layout = findViewById(R.id.laba_layout);
		copy_layout = findViewById(R.id.copy_layout);
		root_linear = findViewById(R.id.root_linear);
		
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
		LinearLayout.LayoutParams params    = (LinearLayout.LayoutParams) title_top.getLayoutParams();
		params.height = Super.getStatusBarHeight(this);
		title_top.setLayoutParams(params);
		
		// Must hold a Tab1Bean under "bean". The final local is captured by the click callbacks
		// below.
		final Tab1Bean tab2Bean = (Tab1Bean) getIntent().getSerializableExtra("bean");
		// This text is replaced by the duration set a few lines below.
		text_1.setText(tab2Bean.getFromText() + "/" + tab2Bean.getPathRecord());
		title_right.setText(tab2Bean.getSelfTimer() + "");
		// Stays 0 when the path is null or reading the file throws an IOException.
		int voiceTime = 0;
		try
		{
			if (tab2Bean.getPathRecord() != null)
			{
				voiceTime = getAmrDuration(new File(tab2Bean.getPathRecord()));
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// Durations above 5 seconds are reduced by 4; for example, 9 becomes 5. Values of 5 or
		// less are shown as they are.
		if (voiceTime > 5)
		{
			voiceTime = voiceTime - 4;
		}
		text_1.setText(voiceTime + "”");
		text_222.setText(tab2Bean.getToText() + "");
		root_linear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null path becomes the text "null" here and then goes through playMethod's
				// existence check like any other path.
				playMethod(tab2Bean.getPathRecord() + "");
			}
		});
		
		// Codes "0" to "3" choose the label; any other value leaves title_left unchanged.
		String type = tab2Bean.getType();
		if ("0".equals(type))
		{
			title_left.setText("实时翻译");
		} else if ("1".equals(type))
		{
			title_left.setText("拍照翻译");
		} else if ("2".equals(type))
		{
			title_left.setText("输入翻译");
		} else if ("3".equals(type))
		{
			title_left.setText("录音转文字");
		}
		
		clear_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClearOkDialog dialog = new ClearOkDialog(HistoryDetailsRecordActivity.this);
				
				dialog.setOnItemClickListener(new ClearOkDialog.OnItemClickListener()
				{
					@Override
					public void onLeftClick()
					{
					
					}
					
					@Override
					public void onRightClick()
					{
						// Removal by mid comes before the toast, the event and finish. A null mid
						// is passed as "null".
						SuperSpUtils.removeOneObject("" + tab2Bean.getMid());
						Toast.makeText(HistoryDetailsRecordActivity.this, "清除成功~", Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new TabFragement_1.ClearHistoryDemo());
						finish();
					}
				});
				dialog.show();
			}
		});
	}
	
	/**
	 * 获取amr文件的时长
	 *
	 * @param file amr文件
	 * @return 秒
	 * @throws IOException
	 */
	public int getAmrDuration(File file) throws IOException
	{
		// Frames are walked from byte 6 on. Each frame's first byte carries the frame type in bits
		// 3 to 6, which indexes AMR_FRAME for the payload size. The step is that size plus the
		// header byte, and each frame counts as 20 ms. duration stays -1 unless a read fails
		// inside the loop.
		long duration     = -1;
		int  AMR_FRAME[]  = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
		RandomAccessFile randomAccessFile = null;
		int  frameCount  = 0;//初始帧数
		try
		{
			// Opened read-only: a missing file throws here instead of being created.
			randomAccessFile = new RandomAccessFile(file, "r");
			long length = file.length();//文件的长度
			int  pos    = 6;//设置初始位置
			byte[] frameHeader      = new byte[1];//初始数据值
			while (pos <= length)
			{
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(frameHeader, 0, 1) != 1)
				{
					// Reached when pos equals the length, since a read at the end returns -1. For
					// example, a file of 6 leading bytes plus 50 frames of 32 bytes is 1606 long.
					// The walk ends at pos 1606, so duration = 1600 / 650 = 2.
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// For example, header byte 0x3C gives 0x3C >> 3 = 7 and & 0x0F = 7, so
				// AMR_FRAME[7] = 31 and pos moves by 32. The mask keeps the index within the 16
				// entries even for a negative byte.
				int frameType = (frameHeader[0] >> 3) & 0x0F;
				pos += AMR_FRAME[frameType] + 1;
				frameCount++;
			}
		} finally
		{
			if (randomAccessFile != null)
			{
				randomAccessFile.close();
			}
		}
		// Continuing the example, (2 + 50 * 20) / 1000 + 1 = 2 seconds. If the last frame runs
		// past the length, the loop ends with duration still -1. The + 1 makes a 6-byte or empty
		// file report 1.
		return (int) ((duration + frameCount * 20) / 1000 + 1);
	}
	
	@Override
	protected void initData()
	{
	
	}
	
	@Override
	protected void setListener()
	{
	
	}
	
	public void playMethod(final String playUrl)
	{
		Log.i("播放语音功能", "playMethod: ====" + playUrl);
		File    file            = new File(playUrl);
		// Returns without playing when no file exists at the path. The old player is only released
		// after this check.
		if (!file.exists()) return;
		if (mediaPlayer != null) mediaPlayer.release();
		// The new player is stored before preparing, so a later tap or onDestroy can release it.
		final MediaPlayer player = new MediaPlayer();
		mediaPlayer = player;
		try
		{
			player.setDataSource(playUrl + "");
			// Preparation runs asynchronously; playback starts in the prepared callback set below.
			player.prepareAsync();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					Toast.makeText(HistoryDetailsRecordActivity.this, "播放完成", Toast.LENGTH_SHORT).show();
					// Released on completion; one still playing is released by the next tap or
					// when the screen is destroyed.
					mp.release();
				}
			});
		} catch (Exception e)
		{
			e.printStackTrace();
			// A file that cannot be set as the source is not played; its player is freed.
			player.release();
			return;
		}
		// The callback starts the player captured here, not whatever mediaPlayer holds when it
		// fires.
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				player.start();
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the player from the latest tap, if any.
		if (mediaPlayer != null) mediaPlayer.release();
	}
	
}
