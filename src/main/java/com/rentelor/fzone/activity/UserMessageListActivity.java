/*
 * Shows the messages exchanged with one user as a paged list that supports pull-down refresh and
 * pull-up loading. Background threads fetch a page of JSON messages and the total message count
 * over HTTP, then post numbered messages to myHandler so that list changes and dialog handling
 * happen on the UI thread. The adapter reads the activity's msgList directly, and it is mutated
 * only in the handler. Tapping a row opens a detail screen, and the menu button offers sending a
 * message or a full reload.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.R;
import com.rentelor.fzone.entity.F_Message;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.widget.ListViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表
 */
@SuppressLint("HandlerLeak")
public class UserMessageListActivity extends Activity {
	private TextView txtMessageTitle;
	PullToRefreshListView msgListView;
	BaseAdapter mAdapter;
	List<F_Message> msgList = new ArrayList<F_Message>();
	List<F_Message> currentList;
	private TextView btnBack;
	TextView btnMenu;
	private int pageSize = 10;
	int pageIndex=1;
	int pageCount = 0;
	long userId;
	String realName;
	ProgressDialog progressDialog;

	/**
	 * Created on the UI thread, so handleMessage runs there. Code 1 wires up the pull gestures, 2
	 * appends the fetched page, and 3 reports a failed fetch.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				registerPullToRefreshListener();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// currentList is filled on the worker thread just before code 2 is sent, so the
				// shared list only grows on the UI thread.
				msgList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				msgListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				// Rolls back the page number that pull-up advanced, so the next pull-up asks for
				// the same page again; for example, a failed page 3 leaves pageIndex at 2.
				if (pageIndex > 1) {
					pageIndex--;
				}
				msgListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs on a worker thread and fetches the page numbered pageIndex with pageSize rows. Any
	 * exception, whether from the network or from JSON parsing, ends in code 3 instead of code 2.
	 */
	final void getMsgList() {

		String url = String.format("http://%s%s", "app.example:22009/F-ZoneService",
				"/message"
						+ String.format(
								"?pageIndex=%d&pageSize=%d&fromUserId=%d&toUserId=%d",
								pageIndex, pageSize, userId,
								AppConfig.currentUser.userId));

		try {
			String xml = HttpUtil.get(url);
			currentList = JSON.parseArray(xml,
					F_Message.class);
			sendMsg(2);
		} catch (Exception ex) {
			sendMsg(3);
			Log.e("UserMessageListActivity", "查看消息列表获取消息列表错误", ex);
		}
	}

	/**
	 * Derives pageCount by rounding up: 25 messages give 2 full pages plus a remainder, so 3
	 * pages; 20 give exactly 2; 0 give 0, so pull-up never advances.
	 */
	final void getMsgListCount() {
		String url = String.format("http://%s%s", "app.example:22009/F-ZoneService",
				"/message/count"
						+ String.format("?fromUserId=%d&toUserId=%d", userId,
								AppConfig.currentUser.userId));
		try {
			String result = HttpUtil.get(url);
			int total = Integer.parseInt(result);
			if (total % pageSize > 0) {
				pageCount = (total / pageSize) + 1;
			} else {
				pageCount = (total / pageSize);
			}
			sendMsg(1);
		} catch (Exception ex) {
			// Code 1 is sent even on failure, so the pull listener still gets registered;
			// pageCount keeps its old value, which is 0 on first load.
			sendMsg(1);
			Log.e("UserMessageListActivity", "查看消息列表获取消息列表数量错误", ex);
		}
	}

	private void loadData() {
		// The page fetch and the count fetch run one after the other on the same thread, so the
		// count request only starts once the first page has been handled.
		new Thread(new Runnable() {
			
			public void run() {
				getMsgList();
				getMsgListCount();
			}
		}).start();
	}

	final void loadList() {
		new Thread(new Runnable() {
			
			public void run() {
				getMsgList();
			}
		}).start();
	}

	/**
	 * Resets to page 1 and empties the list before fetching, so old rows are not shown again or
	 * appended twice. The adapter is notified at once so the empty list is drawn.
	 */
	final void refreshList(boolean progressBar) {
		if (progressBar) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
					true);
			progressDialog.setCancelable(true);
		}
		pageIndex = 1;
		msgList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			
			public void run() {
				getMsgList();
				getMsgListCount();
			}
		}).start();
	}

	/**
	 * Called from handler code 1 after every count fetch, including each refresh, so the listener
	 * is replaced each time rather than stacked.
	 */
	final void registerPullToRefreshListener() {
		msgListView.setMode(PullToRefreshBase.Mode.BOTH);
		msgListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {

							public void run() {
								refreshList(false);
							}
						}, 1000);
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {

							public void run() {
								// Loads more only while pages remain: with pageCount 3, pages 2
								// and 3 are fetched, then further pulls just end the refresh
								// animation.
								if (pageIndex < pageCount) {
									pageIndex++;
									loadList();
								} else {
									msgListView.onRefreshComplete();
								}
							}
						}, 1000);
					}
				});
	}

	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * Request code 1000 matches the detail screen launched from a row tap. Only a redraw of the
	 * current list happens here, with no new fetch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1000:
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item ids 1 and 2 match the entries added in onCreateContextMenu. Returning true marks
		// every selection as handled.
		switch (item.getItemId()) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(this, SendMessageActivity.class);
			intent.putExtra("userId", userId);
			this.startActivity(intent);
			break;
		case 2:
			refreshList(true);
			break;
		}

		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usermsglist);
		Intent intent = this.getIntent();
		// A missing extra gives userId 0, which is then sent as fromUserId in both requests.
		userId = intent.getLongExtra("userId", 0);
		realName = intent.getStringExtra("realName");
		txtMessageTitle = (TextView) this.findViewById(R.id.txtMessageTitle);
		txtMessageTitle.setText(realName);
		msgListView = (PullToRefreshListView) this.findViewById(R.id.msgListView);
		ListViewHelper.setup(msgListView, this);
		msgListView
				.setOnItemClickListener(new OnItemClickListener() {

					@SuppressWarnings("unchecked")
					
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						F_Message msg = (F_Message) parent.getItemAtPosition(position);
						Intent intent = new Intent();
						intent.setClass(UserMessageListActivity.this,
								MessageDetailActivity.class);
						intent.putExtra("realName", realName);
						intent.putExtra("msgId", msg.msgId);
						intent.putExtra("msgDate", msg.msgDate);
						intent.putExtra("msgDesc", msg.msgDesc);
						intent.putExtra("userId", userId);
						UserMessageListActivity.this.startActivityForResult(
								intent, 1000);

					}
				});
		mAdapter = new UserMessageAdapter(this, this);
		msgListView.setAdapter(mAdapter);
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				UserMessageListActivity.this.finish();
			}
		});
		btnMenu = (TextView) this.findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				btnMenu.showContextMenu();
			}
		});
		btnMenu.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("请选择操作");
				menu.add(0, 1, 0, "发送消息");
				menu.add(0, 2, 0, "刷新");
			}
		});
		// This dialog stays up until handler code 2 or 3 dismisses it and clears the field.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		loadData();
		Logger.debug(String.format("查看收到的信息 用户Id:%d", userId));

	}

	/**
	 * Holds the activity so that getCount, getItem and getView read its live msgList; getItemId
	 * uses the row position as the id.
	 */
	static class UserMessageAdapter extends BaseAdapter {
		private final UserMessageListActivity activity;

		public UserMessageAdapter(UserMessageListActivity activity,
				android.content.Context context) {
			super();
			this.activity = activity;
			this.mContext = context;
		}

		private Context mContext;

		
		public int getCount() {
			return activity.msgList.size();
		}

		
		public Object getItem(int position) {
			return activity.msgList.get(position);
		}

		
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache view_Cache;
			// Reuses a recycled row when one is given and inflates the layout only otherwise.
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(mContext);
				convertView = layoutInflater.inflate(R.layout.list_usermsgs,
						null);
			}
			view_Cache = new View_Cache();
			view_Cache.txtMsgDate = (TextView) convertView
					.findViewById(R.id.txtMsgDate);
			view_Cache.txtMsgDesc = (TextView) convertView
					.findViewById(R.id.txtMsgDesc);

			// With an empty list the row is returned without filling in any text.
			if (activity.msgList.size() > 0) {
				F_Message message = activity.msgList.get(position);
				try {
					// Parsing and then formatting with the same pattern normalises the date text.
					// Text that does not parse is shown unchanged by the catch block.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Date date = sdf.parse(message.msgDate);
					view_Cache.txtMsgDate.setText(sdf.format(date));
				} catch (Exception e) {
					view_Cache.txtMsgDate.setText(message.msgDate);
				}

				view_Cache.txtMsgDesc.setText(message.msgDesc);
				// Unread messages are drawn with simulated bold text.
				if (!message.msgRead) {
					view_Cache.txtMsgDesc.getPaint().setFakeBoldText(true);
				} else {
					// recycled rows may still carry the bold style of an unread message
					view_Cache.txtMsgDesc.getPaint().setFakeBoldText(false);
				}
			}
			return convertView;
		}

		static class View_Cache {
			public TextView txtMsgDesc, txtMsgDate;
		}

	}
}
