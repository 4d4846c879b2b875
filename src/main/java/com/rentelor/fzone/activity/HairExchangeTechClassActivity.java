/*
 * Lists group chats of type 2 for one category, page by page, in a pull-to-refresh list. Pages are
 * fetched by HTTP on worker threads, parsed into View_Group rows, and posted to myHandler, which
 * fills techList for the adapter. Pull up loads the next page and pull down reloads page 1.
 * Tapping a row opens the chat directly when the current user owns the group; otherwise
 * GroupMemberService checks membership and reports to handler. An F_Group event on EventBus
 * triggers a reload when the screen resumes.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Group;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.GroupMemberService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HairExchangeTechClassActivity extends ActivityWrapper {
	private TextView txtTechName;
	private TextView btnBack;
	PullToRefreshListView lvTechClass;

	/**
	 * Pull-up raises it before fetching, a failed page lowers it again, and refreshList resets it
	 * to 1.
	 */
	int pageIndex = 1;
	/**
	 * techList backs the adapter. currentList holds only the last fetched page: the worker thread
	 * sets it and myHandler case 1 appends it.
	 */
	List<View_Group> techList = new ArrayList<View_Group>();
	List<View_Group> currentList;

	String strGroupId = "";
	GroupMemberService ifGroupMemberService = null;
	/**
	 * Holds only the most recently tapped group under the key "group"; each tap replaces it.
	 */
	HashMap<String, View_Group> groupHash = new HashMap<String, View_Group>();

	BaseAdapter mAdapter;

	private String strCategory;
	private MessageTO messageTO;
	private ProgressDialog progressDialog;

	/**
	 * blnModify is raised by onEvent and checked in onResume. An intPosition of -1 means there is
	 * no scroll position to restore.
	 */
	boolean blnModify = false;
	int intPosition = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes first so that events arriving while another screen covers this one
		// still set blnModify; onDestroy unregisters.
		EventBus.getDefault().register(this);
		setContentView(R.layout.hairexchange_tech_class);
		init();
	}

	private void init() {
		strCategory = super.getIntent().getStringExtra("category");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HairExchangeTechClassActivity.this.finish();
			}
		});

		txtTechName = (TextView) findViewById(R.id.txtTechName);
		txtTechName.setText(String.format("%s", strCategory));

		lvTechClass = (PullToRefreshListView) findViewById(R.id.lvTechClass);
		lvTechClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				View_Group group = (View_Group) parent.getItemAtPosition(position);
				strGroupId = group.getGroupId();
				groupHash.put("group", group);
				// The group's owner skips the membership check and goes straight to the
				// conversation.
				if (AppConfig.currentUser.userId == group.getUserId()) {
					if (RongIM.getInstance() != null) {
						RongCloudManager.openGroupConversation(HairExchangeTechClassActivity.this, group.getGroupId(), group.getGroupName(), group);
						// Saves the top visible row; the next successful load scrolls back to it
						// and then resets it to -1.
						intPosition = lvTechClass.getRefreshableView().getFirstVisiblePosition();
					}
				} else {
					// For everyone else the result comes back through handler, which was given to
					// the service below and handles codes 10000, 20000 and 30000.
					ifGroupMemberService.checkGroupMember(group);
				}
			}
		});

		PullToRefreshUtils.attachPullListener(lvTechClass, this);
		mAdapter = new techGroupAdapter(this);
		lvTechClass.setAdapter(mAdapter);

		// 加群，群会话监听
		ifGroupMemberService = GroupMemberService.getInstance();
		ifGroupMemberService.setHandler(handler);

		loadData(true);
		RemoteLog.addLog(String.format("查看%s交流群", strCategory));
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed before any branch, so every message code ends a pending
			// progress dialog.
			closeProgressDialog();
			switch (msg.what) {
			case 10000:// 进入群会话
				View_Group group = (View_Group) msg.obj;
				if (group != null) {
					if (RongIM.getInstance() != null) {
						RongCloudManager.openGroupConversation(HairExchangeTechClassActivity.this, group.getGroupId(), group.getGroupName(), group);
					}
				}
				break;
			case 30000:// 出错提示
				ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeTechClassActivity.this);
				break;
			case 20000:// 进入群资料
				View_Group classinfogroup = (View_Group) msg.obj;
				if (classinfogroup != null) {
					// This branch opens the group's info screen and passes the group as the
					// "group" extra.
					Intent intClsInfo = new Intent(HairExchangeTechClassActivity.this, HairExchangeClassInfoActivity.class);
					intClsInfo.putExtra("group", classinfogroup);
					HairExchangeTechClassActivity.this.startActivity(intClsInfo);
				}
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 数据加载成功
				// Pages are appended, so techList is cleared when page 1 arrives or rows would
				// repeat.
				if (pageIndex == 1) {
					techList.clear();
				}
				techList.addAll(currentList);

				// Restoring the saved row only after the new data is in place keeps an owner near
				// the group they just left after a reload.
				if (intPosition > -1) {
					lvTechClass.getRefreshableView().setSelection(intPosition);
				}

				mAdapter.notifyDataSetChanged();
				lvTechClass.onRefreshComplete();
				// Re-registered after every successful load; it sets both pull directions and
				// installs the page and refresh actions.
				registerPullToRefreshListener();
				blnModify = false;
				intPosition = -1;
				closeProgressDialog();
				break;
			case 2:
				// Undoes the increment from the pull-up, so a retry asks for the same page: for
				// example, page 3 fails, pageIndex goes back to 2, and the next pull-up requests 3
				// again. Page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				lvTechClass.onRefreshComplete();
				blnModify = false;
				intPosition = -1;
				closeProgressDialog();
				ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeTechClassActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 适配器
	 */
	@SuppressLint("SimpleDateFormat")
	private class techGroupAdapter extends BaseAdapter {
		/**
		 * The adapter reads the activity's techList directly, so notifyDataSetChanged is all that
		 * is needed after techList changes.
		 */
		private Context mContext;

		public techGroupAdapter(Context context) {
			mContext = context;
		}

		public int getCount() {
			return techList.size();
		}

		public Object getItem(int position) {
			return techList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache;
			// Only freshly inflated rows build a View_Cache; recycled rows get theirs back from
			// the tag that is set at the end of this method.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hairexchange_tech_class_item, null);
				viewCache = new View_Cache();
				viewCache.imgPicture = (RoundAngleImageView) convertView.findViewById(R.id.imgPicture);
				viewCache.txtOnlineCount = (TextView) convertView.findViewById(R.id.txtOnlineCount);
				viewCache.txtClassName = (TextView) convertView.findViewById(R.id.txtClassName);
				viewCache.txtClassLocation = (TextView) convertView.findViewById(R.id.txtClassLocation);
				viewCache.vw = convertView.findViewById(R.id.vw);
			} else {
				viewCache = (View_Cache) convertView.getTag();
			}

			// When the list is empty the row is returned without data; the view cache is still
			// tagged onto it.
			if (techList.size() > 0) {
				View_Group group = techList.get(position);
				// A fixed query suffix is added to every image URL, and noavatar stands in until
				// the image loads or if it fails.
				ImageLoaderUtils.loadImage(group.getGroupImageUrl() + "?imageView2/0", viewCache.imgPicture, R.drawable.noavatar);
				// 在线人数
				this.setCount(viewCache.txtOnlineCount, group);

				viewCache.txtClassName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(group.getGroupName())));
				viewCache.txtClassLocation.setText(StringUtils.emptyIfNull(group.getGroupCity()));
				// Only the last row hides its divider; the else branch turns it back on for
				// recycled rows that were last once.
				if (position == techList.size() - 1)// 最后一条数据不显示横线
					viewCache.vw.setVisibility(View.GONE);
				else
					viewCache.vw.setVisibility(View.VISIBLE);
			}

			convertView.setTag(viewCache);
			return convertView;
		}
		
		/**
		 * Large member counts get a smaller font so they fit: 1000 is shown at 18sp, while 999
		 * stays at 24sp.
		 */
		private void setCount(TextView count, View_Group group){
			count.setText(String.valueOf(group.getUserCount()));
			if (group.getUserCount() > 999)
				count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			else
				count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}
		
		/**
		 * View组件缓存类
		 */
		private class View_Cache {
			public RoundAngleImageView imgPicture;
			public TextView txtOnlineCount;
			public TextView txtClassName;
			public TextView txtClassLocation;
			public View vw;
		}
	}

	/**
	 * EventBus calls this for every posted F_Group. It only sets a flag, and the reload happens in
	 * onResume.
	 */
	public void onEvent(F_Group f_group) {
		blnModify = true;
	};

	@Override
	public void onResume() {
		// Reloads page 1 with a dialog before the screen returns to the foreground.
		if (blnModify) {
			refreshList(true);
		}

		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 加载数据
	 */
	final void loadData(boolean isFirst) {
		// Only a first load shows the blocking dialog; pull-up loads rely on the list's own
		// refresh indicator.
		if (isFirst) {
			progressDialog = ProgressDialog.show(HairExchangeTechClassActivity.this, "温馨提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		// The HTTP call runs on a new thread because network work is not allowed on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getTechGroupList();
			}
		}).start();
	}

	final void getTechGroupList() {
		try {
			// Requests page pageIndex of type 2 groups, with strCategory passed as the keyword
			// exactly as it is.
			String result = HttpUtil.get(String.format("http://%s%s?pageIndex=%d&groupType=2&keyword=%s", "api.example:22009/service", "/group/list", pageIndex, strCategory));
			// A null or empty body counts as a failure, the same as success being false.
			if (!StringUtils.emptyIfNull(result).equals("")) {
				messageTO = JSON.parseObject(result, MessageTO.class);
				if (messageTO.isSuccess() == true) {
					// The payload object is turned back into JSON text with toString and then
					// parsed as a View_Group array.
					currentList = JSON.parseArray(messageTO.getObj().toString(), View_Group.class);
					sendMsg(1);
				} else {
					sendMsg(2);
				}
			} else {
				sendMsg(2);
			}
		} catch (Exception e) {
			// Any exception, including a failed JSON parse, is reported as code 2, so the page
			// rollback and the toast still happen.
			sendMsg(2);
			Log.e("HairExchangeTechClassActivity", "获取技术群信息列表错误", e);
		}
	}

	/**
	 * 向界面线程发送加载结果
	 */
	private void sendMsg(int what) {
		// Code 1 means currentList holds a new page; code 2 means the load failed.
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * 关闭加载对话框
	 */
	final void closeProgressDialog() {
		// The null check and the reset let both handlers call this more than once without
		// dismissing a dialog twice.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	final void registerPullToRefreshListener() {
		// Set a listener to be invoked when the list should be refreshed.
		lvTechClass.setMode(PullToRefreshBase.Mode.BOTH);
		lvTechClass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载下一页
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
						loadData(false);
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshList(false);
					}
				}, 1000);
			}
		});
	}

	/**
	 * 刷新当前Listview
	 */
	final void refreshList(boolean isFirst) {
		// Reached from onResume with a dialog, and from pull-down without one.
		if (isFirst) {
			progressDialog = ProgressDialog.show(HairExchangeTechClassActivity.this, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Resetting pageIndex before the fetch makes page 1 replace the whole list.
				// 加载数据
				pageIndex = 1;
				getTechGroupList();
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
