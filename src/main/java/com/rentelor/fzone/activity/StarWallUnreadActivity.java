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

import com.json.util.JsonUtil;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Zone;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * My star-wall posts with new comments or likes (the "N条新评论" bar of StarWallActivity).
 * Listing them marks them read on the server; a row opens the post.
 */
public class StarWallUnreadActivity extends ActivityWrapper {
	private final List<View_Zone> unreadList = new ArrayList<View_Zone>();
	private List<View_Zone> currentList;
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
				Intent intent = new Intent(StarWallUnreadActivity.this, StarWallDescActivity.class);
				intent.putExtra("zoneId", unreadList.get(position).getZoneId());
				startActivity(intent);
			}
		});

		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			public void run() {
				getUnreadList();
			}
		}).start();
		RemoteLog.addLog("查看明星墙新评论");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	final void getUnreadList() {
		String url = String.format("http://%s%s?userId=%d&zoneType=StarWall", "api.example:22009/F-ZoneService",
				"/zoneComment/unread", AppConfig.currentUser.userId);
		try {
			currentList = JsonUtil.parseList(HttpUtil.get(url), View_Zone.class);
			myHandler.sendEmptyMessage(1);
		} catch (Exception e) {
			myHandler.sendEmptyMessage(2);
			Log.e("StarWallUnreadActivity", "加载明星墙新评论错误", e);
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
				ToastUtils.showShortToast("加载数据失败，请稍后再试", StarWallUnreadActivity.this);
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
				convertView = LayoutInflater.from(StarWallUnreadActivity.this).inflate(R.layout.unread_list_item, parent, false);
			}
			View_Zone zone = unreadList.get(position);
			ImageLoaderUtils.loadImage(zone.getNewAvatarThumbnail(), (ImageView) convertView.findViewById(R.id.imgAvatar), R.drawable.noavatar);
			// first picture of the post, as the star wall list shows it
			String imgPath = zone.getImageCount() > 0 ? String.format("http://%s%s?zoneId=%s&imageNo=1&thumbnail=1",
					"api.example:22009/F-ZoneService", "/zoneImage", zone.getZoneId()) : "";
			ImageLoaderUtils.loadImage(imgPath, (ImageView) convertView.findViewById(R.id.imgPic), R.drawable.placeholder);
			((TextView) convertView.findViewById(R.id.txtRealName)).setText(StringUtils.emptyIfNull(zone.getZoneContent()));
			((TextView) convertView.findViewById(R.id.txtCommentDesc)).setText(
					String.format("评论 %d  赞 %d", zone.getCommentCount(), zone.getZanCount()));
			((TextView) convertView.findViewById(R.id.txtCommentDate)).setText(StringUtils.emptyIfNull(zone.getLastReplyDate()));
			return convertView;
		}
	}
}
