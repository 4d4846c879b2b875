/*
 * Shows three group-type choices and sends each to its next screen. The first and third go
 * straight to HairExchangeSetupCollegeInfoActivity with grouptype 1 or 3. The middle one opens
 * HairExchangeSelGroupCategoryActivity, which passes grouptype 2 on itself. Leaving by the
 * on-screen back button or the hardware back key sets HairExchangeActivity.blnNeedRefresh to false
 * before finishing. A static instance reference is set in init and cleared in onDestroy.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.RemoteLog;

/**
 * 选择组类型
 */
public class HairExchangeSelGroupTypeActivity extends ActivityWrapper {
	
	/**
	 * Points to the live screen from init until onDestroy, after which it is null.
	 */
	public static HairExchangeSelGroupTypeActivity instance = null;
	
	private TextView btnBack;
	private LinearLayout llLessonGroup, llTechGroup, llTopicGroup;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_selgroup_type);
		init();
	}
	
	private void init() {
		instance = this;
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the shared refresh flag on HairExchangeActivity before closing, the same
				// as the back-key path in dispatchKeyEvent.
				HairExchangeActivity.blnNeedRefresh = false;
				finish();
			}
		});
		
		llLessonGroup = (LinearLayout) findViewById(R.id.llLessonGroup);
		llLessonGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HairExchangeSelGroupTypeActivity.this, HairExchangeSetupCollegeInfoActivity.class);
				intent.putExtra("grouptype", 1);
				// Request codes 10000, 20000 and 30000 tell the three launches apart, though
				// onActivityResult only passes results to the superclass.
				startActivityForResult(intent, 10000);
			}
		});
		
		llTechGroup = (LinearLayout) findViewById(R.id.llTechGroup);
		llTechGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HairExchangeSelGroupTypeActivity.this, HairExchangeSelGroupCategoryActivity.class);
				startActivityForResult(intent, 20000);
			}
		});
		
		llTopicGroup = (LinearLayout) findViewById(R.id.llTopicGroup);
		llTopicGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HairExchangeSelGroupTypeActivity.this, HairExchangeSetupCollegeInfoActivity.class);
				intent.putExtra("grouptype", 3);
				startActivityForResult(intent, 30000);
			}
		});
		
		// 添加日志
		RemoteLog.addLog(String.format("查看选择群类型"));
	}

	@Override
	protected void onDestroy() {
		try {
			instance = null;
		} catch (Exception e) { }
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ret is never set to true on any path, so every event, the back key included, is also
		// passed to the superclass after the flag is cleared and finish is called.
		boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Only the key press, not the release, clears the flag and finishes, so one back
                // tap acts once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                	HairExchangeActivity.blnNeedRefresh = false;
                    finish();
                }
                break;
        }
        
        if (!ret) {
            ret = super.dispatchKeyEvent(event);
        }
		
		return ret;
	}
}
