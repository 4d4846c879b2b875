package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_WorkComment;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The new comments on my works (the "N条新评论" bar of MyWorkListActivity). Listing them marks
 * them read on the server; a row opens the commented work. StarWallUnreadActivity lists its
 * posts the same way through the hooks below.
 */
public class MyWorkUnreadActivity extends ActivityWrapper {
	private final List<Object> unreadList = new ArrayList<Object>();
	private List<?> currentList;
	private BaseAdapter mAdapter;
	private TextView txtEmpty;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unread_list);

		findViewById(R.id.btnBack).setOnClickListener(this);
		txtEmpty = (TextView) findViewById(R.id.txtEmpty);
		ListView listView = (ListView) findViewById(R.id.unreadList);
		mAdapter = new UnreadAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(open(unreadList.get(position)));
			}
		});

		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				getUnreadList();
			}
		}).start();
		RemoteLog.addLog(logText());
	}

	protected String logText() {
		return "查看作品新评论";
	}

	protected String unreadUrl() {
		return String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService",
				"/workComment/unread", AppConfig.currentUser.userId);
	}

	protected List<?> parse(String body) {
		return JSON.parseArray(body, View_WorkComment.class);
	}

	protected Intent open(Object item) {
		Intent intent = new Intent(this, WorkDetailActivity.class);
		intent.putExtra("workId", ((View_WorkComment) item).commentWorkId);
		return intent;
	}

	protected void bind(View row, Object item) {
		View_WorkComment comment = (View_WorkComment) item;
		ImageLoaderUtils.loadImage(comment.newAvatarThumbnail, (ImageView) row.findViewById(R.id.imgAvatar), R.drawable.noavatar);
		ImageLoaderUtils.loadImage(comment.workImage, (ImageView) row.findViewById(R.id.imgPic), R.drawable.placeholder);
		((TextView) row.findViewById(R.id.txtRealName)).setText(StringUtils.emptyIfNull(comment.realName));
		String desc = StringUtils.emptyIfNull(comment.commentDesc);
		if (!StringUtils.emptyIfNull(comment.replyRealName).equals("")) {
			desc = "回复" + comment.replyRealName + ": " + desc;
		}
		((TextView) row.findViewById(R.id.txtCommentDesc)).setText(desc);
		((TextView) row.findViewById(R.id.txtCommentDate)).setText(StringUtils.emptyIfNull(comment.commentDate));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	final void getUnreadList() {
		try {
			currentList = parse(HttpUtil.get(unreadUrl()));
			myHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			myHandler.sendEmptyMessage(2);
			Log.e(getClass().getSimpleName(), "加载新评论错误", e);
		}
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (msg.what == 1) {
				unreadList.clear();
				if (currentList != null) {
					unreadList.addAll(currentList);
				}
				mAdapter.notifyDataSetChanged();
				txtEmpty.setVisibility(unreadList.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				ToastUtils.showShortToast("加载数据失败，请稍后再试", MyWorkUnreadActivity.this);
			}
		}
	};

	private class UnreadAdapter extends BaseAdapter {
		public int getCount() {
			return unreadList.size();
		}

		public Object getItem(int position) {
			return unreadList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWorkUnreadActivity.this).inflate(R.layout.unread_list_item, parent, false);
			}
			bind(convertView, unreadList.get(position));
			return convertView;
		}
	}
}
