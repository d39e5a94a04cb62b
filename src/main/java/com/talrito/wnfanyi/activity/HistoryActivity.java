/*
 * Shows the saved translation history as a list, or a title when there is none, and lets the user
 * clear all of it. All setup runs in onResume. Each return to the screen rereads the history
 * through SuperSpUtils, rebuilds the adapter and picks the list or the empty state. The other
 * BaseActivity hooks are left empty. Clearing goes through a ClearOkDialog. Its confirming choice
 * wipes storage, switches to the empty state and posts an EventBus event.
 */
package com.talrito.wnfanyi.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.adapter.HistoryAdapter;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.dialog.ClearOkDialog;
import com.talrito.wnfanyi.fragement.TabFragement_1;
import com.talrito.wnfanyi.utils.Super;
import com.talrito.wnfanyi.utils.SuperSpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HistoryActivity extends BaseActivity
{
	public RelativeLayout clear_button;
	public TextView       history_title;
	
	/**
	 * Set in onResume and read later by the clear dialog's callback, which only runs after a tap,
	 * so it is assigned by then.
	 */
	public RecyclerView recyclerView;
	
	@Override
	protected int getLayout()
	{
		return R.layout.activity_history;
	}
	
	@Override
	protected void initView()
	{
		
	}
	
	@Override
	protected void initData()
	{
	
	}
	
	@Override
	protected void setListener()
	{
	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Read before any view work. It may be null, which the check at the end treats like an
		// empty list.
		ArrayList datas = SuperSpUtils.readObject_history(HistoryActivity.this);
		RelativeLayout    backButton;
		backButton = findViewById(R.id.back_button);
		RelativeLayout clear_button = findViewById(R.id.clear_button);
		history_title = findViewById(R.id.history_title);
		clear_button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClearOkDialog dialog = new ClearOkDialog(HistoryActivity.this);
				
				dialog.setOnItemClickListener(new ClearOkDialog.OnItemClickListener()
				{
					@Override
					public void onLeftClick()
					{
					
					}
					
					// Only the confirming choice acts; the left choice runs nothing. It hides the
					// list and clear button and shows the title, the same state as the empty
					// branch below, without rereading storage.
					@Override
					public void onRightClick()
					{
						Toast.makeText(HistoryActivity.this, "清除成功~", Toast.LENGTH_SHORT).show();
						SuperSpUtils.clearEditor(HistoryActivity.this);
						
						history_title.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
						clear_button.setVisibility(View.GONE);
						
						// Posted on the default EventBus so any subscriber for
						// TabFragement_1.ClearHistoryDemo learns the history was cleared.
						EventBus.getDefault().post(new TabFragement_1.ClearHistoryDemo());
						
					}
				});
				dialog.show();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		RelativeLayout title_top = findViewById(R.id.top_bar);
		// The cast needs the top bar's parent to be a LinearLayout. Its height is then set to the
		// value from Super.getStatusBarHeight.
		LinearLayout.LayoutParams params    = (LinearLayout.LayoutParams) title_top.getLayoutParams();
		params.height = Super.getStatusBarHeight(this);
		title_top.setLayoutParams(params);
		// 获取RecyclerView对象
		recyclerView = findViewById(R.id.recyclerView);
		// 创建布局管理器
		LinearLayoutManager layoutManager = new LinearLayoutManager(HistoryActivity.this);
		// 设置RecyclerView的布局
		recyclerView.setLayoutManager(layoutManager);
		// 创建适配器
		HistoryAdapter adapter = new HistoryAdapter(HistoryActivity.this);
		
		// The adapter gets the list exactly as read, null included.
		adapter.setDatas(datas);
		// 设置RecyclerView的适配器
		recyclerView.setAdapter(adapter);
		
		// For example, an empty stored list hides the list and the clear button and shows
		// history_title, while one or more entries do the reverse.
		if (datas == null || datas.size() == 0)
		{
			history_title.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			clear_button.setVisibility(View.GONE);
		}
		else
		{
			history_title.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
			clear_button.setVisibility(View.VISIBLE);
		}
	}
}
