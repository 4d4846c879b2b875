package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.lorealmall.OrealStoreActivity;
import com.rentelor.fzone.activity.mall.MallMainActivity;
import com.rentelor.fzone.activity.mall.base.ActivityGroupWrapper;
import com.rentelor.fzone.service.RongCloudManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * 主界面：底部标签切换首页、发交流、商城、欧莱雅商城、我的，中间按钮发布作品
 */
public class MainTabActivity extends ActivityGroupWrapper {
	/** 打开发布相册时的等待框，由相册界面加载完成后关闭 */
	public static ProgressDialog progressDialognew;

	private static final Class<?>[] pages = { NewShareActivity.class, HairExchangeActivity.class,
			MallMainActivity.class, OrealStoreActivity.class, MoreActivity.class };
	private static final int[] tabIds = { R.id.txtTabShare, R.id.txtTabHairExchange, R.id.txtTabMall,
			R.id.txtTabOreal, R.id.txtTabMore };

	private FrameLayout flContent;
	private TextView txtUnreadCount;
	private int currentTab = -1;

	/** 融云收到消息（839 刷新、1725 群消息）时刷新未读数 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 839 || msg.what == 1725) {
				showUnreadCount();
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);

		flContent = (FrameLayout) findViewById(R.id.flContent);
		txtUnreadCount = (TextView) findViewById(R.id.txtUnreadCount);
		for (int i = 0; i < tabIds.length; i++) {
			final int index = i;
			findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		findViewById(R.id.imgPublish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				progressDialognew = ProgressDialog.show(MainTabActivity.this, "提示", "正在加载,请稍后......", true);
				startActivity(new Intent(MainTabActivity.this, PublishedWorks_AlbumGroupActivity.class));
			}
		});
		showTab(0);

		RongCloudManager.getInstance().getHandlers()[0] = handler;
		// 连接融云
		RongCloudManager.connectInBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUnreadCount();
	}

	@Override
	protected void onDestroy() {
		RongCloudManager.getInstance().getHandlers()[0] = null;
		super.onDestroy();
	}

	final void showTab(int index) {
		if (index == currentTab) {
			return;
		}
		currentTab = index;
		Intent intent = new Intent(this, pages[index]);
		flContent.removeAllViews();
		flContent.addView(getLocalActivityManager().startActivity(pages[index].getSimpleName(), intent).getDecorView());
		for (int i = 0; i < tabIds.length; i++) {
			findViewById(tabIds[i]).setSelected(i == index);
		}
	}

	final void showUnreadCount() {
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
			return;
		}
		int count = RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.PRIVATE)
				+ RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.GROUP);
		txtUnreadCount.setText(count > 99 ? "99+" : String.valueOf(count));
		txtUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}
}
