/*
 * Shows a paged, pull-to-refresh list of nearby users, ordered and filtered by the server around
 * the coordinates in AppConfig. Background threads fetch one page at a time plus the total count,
 * then post results to myHandler, which updates nearList and the adapter on the UI thread. The
 * page count comes back before paging is armed: only a successful count sends message 1, which
 * turns on pull-down (reload page 1) and pull-up (next page). NearAdapter fills each row and loads
 * the verification badge and shop name asynchronously. Rows tag their views so late replies don't
 * land on a recycled row.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.textloader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_UserLocation;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class NearListActivity extends ActivityWrapper {
	ProgressDialog progressDialog;

	PullToRefreshListView nearListView;
	/**
	 * Backing list shared by the adapter and the handler; it is only changed on the UI thread
	 * (handler, refreshList), while worker threads just read pageIndex and AppConfig.
	 */
	List<View_UserLocation> nearList = new ArrayList<View_UserLocation>();

	BaseAdapter mAdapter;
	List<View_UserLocation> currentList;

	/**
	 * Paging state: pageIndex is 1-based and is sent as-is to the server; pageCount stays 0 until
	 * a count reply has been parsed.
	 */
	private int pageSize = 10;
	int pageIndex = 1;
	int pageCount = 0;

	/**
	 * Caches shop names by custId so scrolling doesn't refetch them; an empty cached name is
	 * treated as missing and fetched again.
	 */
	HashMap<String, String> hashCustName = new HashMap<String, String>();

	/**
	 * Reused by every getCust reply; it only holds the most recently parsed client.
	 */
	BokaClient bokaClient;

	private TextView btnBack, btnRefresh;

	/**
	 * Runs on the main thread. what=1 arms pull-to-refresh after the count loads, what=2 appends a
	 * page carried in msg.obj, and what=3 reports a failed page load.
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
				// Appends rather than replaces; refreshList clears the list first, so page 1
				// starts from empty and later pages accumulate.
				nearList.addAll((List<View_UserLocation>) msg.obj);

				mAdapter.notifyDataSetChanged();
				nearListView.onRefreshComplete();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
				// Undoes the pageIndex++ made by pull-up, so the next pull retries the same page,
				// e.g. a failed page 3 leaves pageIndex at 2.
				if (pageIndex > 1) {
					pageIndex--;
				}
				nearListView.onRefreshComplete();
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.near_list);
		// 初始化列表组件
		nearListView = (PullToRefreshListView) findViewById(R.id.nearList);
		// Opens the detail screen for the tapped row, passing that user's id under the "userId"
		// extra.
		nearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				View_UserLocation userLoc = (View_UserLocation) parent.getItemAtPosition(position);

				Intent intent = new Intent(NearListActivity.this,
						UserDetailActivity.class);
				intent.putExtra("userId", userLoc.userId);
				startActivity(intent);
			}
		});
		PullToRefreshUtils.attachPullListener(nearListView, this);
		mAdapter = new NearAdapter(this);
		nearListView.setAdapter(mAdapter);
		// 返回按钮
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NearListActivity.this.finish();
			}

		});
		// 刷新按钮
		btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList(true);
			}

		});
		// 创建等待控件
		progressDialog = ProgressDialog.show(NearListActivity.this, "提示",
				"正在加载,请稍后......", true);

		// Cancelable, so the user can dismiss the wait; the handler still checks for null before
		// dismissing.
		progressDialog.setCancelable(true);

		// 加载数据
		loadData();
		RemoteLog.addLog("查看附近的同行");
	}

	/**
	 * Runs the page fetch and then the count fetch in order on a single worker thread, so they
	 * never overlap each other.
	 */
	private void loadData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
				getNearListCount();
			}
		}).start();

	}

	// 发送消息
	private void sendMsg(int i) {

		// Sends a message with no payload; getNearList uses obtainMessage instead so the page list
		// travels in obj.
		Message message = new Message();
		message.what = i;
		myHandler.sendMessage(message);
	}

	// 下拉监听 上下拉刷新
	final void registerPullToRefreshListener() {

		// BOTH enables pull-down and pull-up; this is only reached through message 1, i.e. after
		// the page count is known.
		nearListView.setMode(PullToRefreshBase.Mode.BOTH);
		nearListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							final PullToRefreshBase<ListView> refreshView) {
						// 下拉重新加载第一页
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshList(false);
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载下一页
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// Stops at the last page: with pageCount 3, pulls advance
								// pageIndex to 2 and then 3, and a further pull just ends the
								// refresh animation.
								if (pageIndex < pageCount) {
									pageIndex++;
									loadList();
								} else
									nearListView.onRefreshComplete();
							}
						}, 1000);
					}
				});

	}

	// 刷新列表
	final void refreshList(boolean showWait) {
		// A dialog is shown only when the refresh button is used; pull-down passes false because
		// the list header already shows progress.
		if (showWait) {
			progressDialog = ProgressDialog.show(NearListActivity.this, "提示",
					"正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		// Resets to page 1 and empties the list before the fetch, so the reply from message 2
		// replaces the old contents.
		pageIndex = 1;
		nearList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
				getNearListCount();
			}
		}).start();

	}

	// 加载当前页
	final void loadList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNearList();
			}
		}).start();

	}

	/**
	 * Blocking network call that must stay off the main thread. It builds the query from pageSize,
	 * pageIndex and the current coordinates and user id.
	 */
	final void getNearList() {
		String url = String.format("http://%s%s?pageSize=%d"
				+ "&pageIndex=%d&longitude=%f&latitude=%f&userId=%d", "api.example:22009/F-ZoneService",
				"/userLocation/near", pageSize, pageIndex, AppConfig.longitude,
				AppConfig.latitude, AppConfig.currentUser.userId);

		try {
			String data = HttpUtil.get(url);
			List<View_UserLocation> list = JSON.parseArray(data, View_UserLocation.class);
			// Hands the parsed page to the handler as msg.obj with what=2.
			myHandler.obtainMessage(2, list).sendToTarget();
		} catch (Exception e) {
			// Any failure, from HTTP or JSON parsing, becomes message 3.
			sendMsg(3);
			Log.e("NearListActivity", "附近的同行加载用户列表错误", e);
		}
	}

	/**
	 * Fetches the total number of nearby users as plain text and turns it into a page count.
	 */
	final void getNearListCount() {
		String url = String.format("http://%s%s?longitude=%f&latitude=%f&userId=%d",
				"api.example:22009/F-ZoneService", "/userLocation/near/count", AppConfig.longitude,
				AppConfig.latitude, AppConfig.currentUser.userId);

		try {
			String data = HttpUtil.get(url);
			int count = Integer.parseInt(data);
			// Rounds up: a count of 25 with page size 10 gives 3 pages, a count of 20 gives 2, and
			// 0 gives 0 pages, so pull-up never loads more.
			if (count % pageSize > 0)
				pageCount = (count / pageSize) + 1;
			else
				pageCount = (count / pageSize);
			// Sent only after a parse succeeds; on failure pull-to-refresh is never armed through
			// this path.
			sendMsg(1);
		} catch (Exception e) {
			Log.e("NearListActivity", "附近的同行加载用户列表数据错误", e);
		}
	}

	class NearAdapter extends BaseAdapter {
		/**
		 * Equatorial Earth radius in meters, so distances come out in meters.
		 */
		private final double EARTH_RADIUS = 6378137.0;
		private Context mContext;

		public NearAdapter(Context Context) {
			mContext = Context;
		}

		@Override
		public int getCount() {
			return nearList.size();
		}

		@Override
		public Object getItem(int pos) {
			return nearList.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			// Standard view-holder pattern: a new row builds a View_Cache, a recycled row reuses
			// the one stored as its tag.
			View_Cache vc;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.near_item, null);
				vc = new View_Cache();
				vc.txtRealName = (TextView) convertView
						.findViewById(R.id.txtRealName);
				vc.txtLevelDesc = (TextView) convertView
						.findViewById(R.id.txtLevelDesc);
				vc.imgAvatar = (ImageView) convertView
						.findViewById(R.id.imgAvatar);
				vc.txtSalonName = (TextView) convertView
						.findViewById(R.id.txtSalonName);
				vc.txtDistance = (TextView) convertView
						.findViewById(R.id.txtDistance);
				vc.imgAuth = (ImageView) convertView.findViewById(R.id.imgAuth);
				vc.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
			} else {
				vc = (View_Cache) convertView.getTag();
			}

			if (nearList.size() > 0) {
				View_UserLocation userLocation = nearList.get(pos);
				// 加载认证
				getAuth(vc.imgAuth, userLocation);

				// An empty level description hides the level icon; otherwise userLevelId 1 to 5
				// picks the matching rank drawable.
				if (StringUtils.emptyIfNull(userLocation.LevelDesc).equals("")) {
					vc.imgLevel.setVisibility(View.INVISIBLE);
				} else {
					vc.imgLevel.setVisibility(View.VISIBLE);
					if (userLocation.userLevelId == 1)
						vc.imgLevel.setImageResource(R.drawable.img_levelrank1);
					else if (userLocation.userLevelId == 2)
						vc.imgLevel.setImageResource(R.drawable.img_levelrank2);
					else if (userLocation.userLevelId == 3)
						vc.imgLevel.setImageResource(R.drawable.img_levelrank3);
					else if (userLocation.userLevelId == 4)
						vc.imgLevel.setImageResource(R.drawable.img_levelrank4);
					else if (userLocation.userLevelId == 5)
						vc.imgLevel.setImageResource(R.drawable.img_levelrank5);
				}

				// 真名字
				getRealName(vc.txtRealName, userLocation);
				// 美容院名称获取
				getCust(vc.txtSalonName, userLocation);
				vc.txtLevelDesc.setText(userLocation.LevelDesc);

				try {
					// The row's coordinates are strings, so a bad value throws in parseDouble and
					// the catch below blanks the distance.
					double distance = DistanceOfTwoPoints(AppConfig.latitude,
							AppConfig.longitude,
							Double.parseDouble(userLocation.latitude),
							Double.parseDouble(userLocation.longitude));

					// Rounds up to the next unit: 2500 m shows as "3公里内" and 350 m as "351米内".
					if (distance >= 1000) {
						vc.txtDistance.setText(String.valueOf(((int) distance / 1000 + 1))
								+ "公里内");
					} else {
						vc.txtDistance.setText(String.valueOf(((int) distance + 1))
								+ "米内");
					}
				} catch (Exception ex) {
					vc.txtDistance.setText("");
				}
				// 加载头像
				getAvatar(vc.imgAvatar, userLocation);
			}
			convertView.setTag(vc);
			return convertView;
		}

		/**
		 * Users with a custId show the badge at once; the others ask the auth endpoint, which
		 * replies with a boolean string.
		 */
		private void getAuth(final ImageView view,
				final View_UserLocation userLocation) {
			view.setVisibility(View.INVISIBLE);
			// The tag marks which row the view currently shows; the reply below only applies if
			// the view still belongs to this same object.
			view.setTag(userLocation);
			if (!StringUtils.emptyIfNull(userLocation.custId).equals("")) {
				view.setVisibility(View.VISIBLE);
			} else {
				String url = String.format("http://%s%s/%d", "api.example:22009/F-ZoneService", "/auth",
						userLocation.userId);

				TextLoader bl = TextLoader.create(NearListActivity.this, url);
				bl.load(new TextLoader.TextLoadCallback() {
					@Override
					public void textLoaded(String responseText) {
						if (Boolean.valueOf(responseText) && view.getTag() == userLocation) {
							view.setVisibility(View.VISIBLE);
						}
					}
				});
			}

		}

		private double rad(double d) {
			return d * Math.PI / 180.0;
		}

		/**
		 * Haversine great-circle distance: arguments are in degrees and the result is in meters.
		 */
		private double DistanceOfTwoPoints(double lat1, double lng1,
				double lat2, double lng2) {
			double radLat1 = rad(lat1);
			double radLat2 = rad(lat2);
			double a = radLat1 - radLat2;
			double b = rad(lng1) - rad(lng2);
			double s = 2 * Math
					.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
							+ Math.cos(radLat1) * Math.cos(radLat2)
							* Math.pow(Math.sin(b / 2), 2)));
			s = s * EARTH_RADIUS;
			// Math.round returns a long, so the division is done on integers and the result is a
			// whole number of meters.
			s = Math.round(s * 10000) / 10000;
			return s;
		}

		/**
		 * Without a custId it shows salonName. With one, it uses the cached name or fetches the
		 * client record, preferring compTrueName and falling back to custname.
		 */
		private void getCust(final TextView view,
				final View_UserLocation userLocation) {
			view.setText("");
			view.setTag(userLocation);
			if (StringUtils.emptyIfNull(userLocation.custId).equals("")) {
				String salonName = StringUtils
						.emptyIfNull(userLocation.salonName);
				if (!salonName.equals(""))
					view.setText(salonName);
			} else {
				if (hashCustName.containsKey(userLocation.custId)
						&& !hashCustName.get(userLocation.custId).equals("")) {
					view.setText(hashCustName.get(userLocation.custId));
				} else {
					String url = String.format("http://%s%s/%s", "api.example:22009/F-ZoneService",
							"/bokaClient", userLocation.custId);
					TextLoader bl = TextLoader.create(NearListActivity.this, url);
					bl.load(new TextLoader.TextLoadCallback() {
						@Override
						public void textLoaded(String responseText) {
							String cust;
							try {
								if (!responseText.equals("")) {
									bokaClient = JSON.parseObject(responseText,
											BokaClient.class);
									if (StringUtils.emptyIfNull(
											bokaClient.getCompTrueName()).equals(
											"")) {
										cust = bokaClient.getCustname();
									} else {
										cust = bokaClient.getCompTrueName();
									}

									// Checks that the view was not recycled for another row while
									// the request was running; the cache is filled either way.
									if (view.getTag() == userLocation)
										view.setText(cust);
									hashCustName.put(userLocation.custId, cust);
								}
							} catch (Exception e) {
								Log.e("NearListActivity", "获取连锁名称错误", e);
							}
						}
					});
				}
			}
		}

		private void getAvatar(ImageView view, View_UserLocation userLocation) {
			// 缩略图
			ImageLoaderUtils.loadImage(userLocation.newAvatarThumbnail, view,
					R.drawable.noavatar);
		}

		/**
		 * Shows realName; for users with a custId and an empty name it shows "工号" plus empId
		 * instead, e.g. "工号42".
		 */
		private void getRealName(TextView view,
				View_UserLocation userLocation) {
			view.setText(userLocation.realName);
			if (userLocation.custId != null && !userLocation.custId.equals("")) {
				// 无真名时显示工号
				String empId = StringUtils.emptyIfNull(userLocation.realName)
						.equals("") ? String.format("%s%s", "工号",
						userLocation.empId) : userLocation.realName;
				view.setText(empId);
			}
		}

		/**
		 * Holds a row's child views so getView does not repeat findViewById when a row is
		 * recycled.
		 */
		private class View_Cache {
			public TextView txtRealName;
			public TextView txtLevelDesc;
			public ImageView imgAvatar;
			public TextView txtSalonName;
			public TextView txtDistance;
			public ImageView imgAuth;
			public ImageView imgLevel;
		}
	}

}
