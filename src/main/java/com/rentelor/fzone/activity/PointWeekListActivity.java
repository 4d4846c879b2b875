/*
 * Shows a paged weekly points ranking fetched over HTTP and lets the user open a ranked user's
 * detail page. onCreate shows a waiting dialog and starts loadData on a worker thread. The worker
 * methods fetch one page of JSON rows and the total row count, then post what-codes 1, 2 or 3 to
 * myHandler, which on the main thread appends rows, dismisses the dialog, reports failure or turns
 * on pull gestures. pageIndex, pageCount and pointWeekRankList are shared between those threads
 * and the pull callbacks, while RankAdapter draws each row from pointWeekRankList, filling some
 * fields through callbacks and a name cache.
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
import com.b.c;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_PointWeekRank;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.UserInfoUpdater;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 积分周排行
 */
@SuppressLint("HandlerLeak")
public class PointWeekListActivity extends ActivityWrapper {
	/** 排行列表视图 */
	PullToRefreshListView pointWeekListView;

	/**
	 * Adapter bound to the list; it reads pointWeekRankList directly, so notifyDataSetChanged must
	 * follow every change to that list.
	 */
	BaseAdapter mAdapter;
	/**
	 * All rows loaded so far, page after page; cleared only by refreshList and appended only in
	 * handler case 2.
	 */
	List<View_PointWeekRank> pointWeekRankList = new ArrayList<View_PointWeekRank>();
	/** 每页条数 */
	private int pageSize = 10;
	/** 当前页 */
	int pageIndex = 1;
	/** 总页数 */
	int pageCount = 0;

	/**
	 * Waiting dialog, non-null only while a load it covers is running; cases 2 and 3 dismiss it
	 * and set it to null so refreshList can make a new one.
	 */
	ProgressDialog progressDialog;
	/** 返回 */
	private TextView btnBack;
	private TextView btnRefresh;

	/**
	 * Holds the client most recently parsed in a shop-name callback.
	 */
	BokaClient bokaClient;
	/**
	 * Shop names keyed by custId, so a recycled row for a known custId is filled without another
	 * request.
	 */
	HashMap<String, String> hashCustName = new HashMap<String, String>();
	/**
	 * Set to the last page parsed by getPointWeekRankList.
	 */
	List<View_PointWeekRank> currentList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pointweek_list);

		this.pointWeekListView = (PullToRefreshListView) this
				.findViewById(R.id.pointWeekList);
		// 明细

		this.pointWeekListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						View_PointWeekRank item = (View_PointWeekRank) parent
								.getItemAtPosition(position);
						// 打开发型师资料
						Intent setIntent = new Intent(PointWeekListActivity.this,
								UserDetailActivity.class);
						// The detail screen is told which user to show through the "userId" extra,
						// taken from the clicked row.
						setIntent.putExtra("userId", item.getUserId());
						startActivity(setIntent);
					}
				});

		PullToRefreshUtils.attachPullListener(this.pointWeekListView, this);

		// 设置Adapter
		mAdapter = new RankAdapter(this);
		this.pointWeekListView.setAdapter(mAdapter);

		// 设置返回事件
		this.btnBack = (TextView) findViewById(R.id.btnBack);
		this.btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes this screen and returns to the one below it.
				finish();// 返回上一页
			}
		});

		this.btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		this.btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Passing true shows the waiting dialog, unlike the pull-down path, where the
				// list's own indicator is already showing.
				refreshList(true);
			}
		});
		// 创建等待框
		progressDialog = ProgressDialog.show(PointWeekListActivity.this, "提示",
				"正在加载,请稍后......", true);
		// The user may dismiss the dialog; the load continues, and the handler only dismisses it
		// if it is still set.
		progressDialog.setCancelable(true);
		// Called after the adapter and dialog exist, since the results posted to myHandler use
		// both.
		loadData();

		//记录日志
		RemoteLog.addLog("查看发型师积分周排行");
	}

	/**
	 * Runs the first load off the main thread: it updates the user level, then fetches page 1,
	 * then the count, in that order, so the rows are posted before pull gestures are enabled.
	 */
	private void loadData() {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				// 先更新用户级别信息
				UserInfoUpdater.updateUserLevel();
				// 加载
				getPointWeekRankList();
				// 获取总记录数
				getPointWeekRankListCount();
			}
		});
		thread.start();
	}

	/**
	 * Posts a message with only a what-code; no payload is sent this way.
	 */
	private void sendMsg(int index) {
		Message msg = new Message();
		msg.what = index;
		myHandler.sendMessage(msg);
	}

	/**
	 * Created when the activity is constructed, so it processes messages on the main thread, where
	 * views may be touched. Codes: 1 means the count is known, 2 carries a page of rows in obj, 3
	 * means the page request failed.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 设置刷新监听器
				registerPullToRefreshListener();
				break;
			case 2: {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// 合并列表
				pointWeekRankList.addAll((List<View_PointWeekRank>) msg.obj);

				// 通知数据已更新
				mAdapter.notifyDataSetChanged();
				// 停止刷新
				pointWeekListView.onRefreshComplete();
			}
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Shown for page failures only; a count failure is logged but posts no message.
				Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试",
						Toast.LENGTH_SHORT).show();
				pointWeekListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/** 响应上下拉动事件 */
	final void registerPullToRefreshListener() {
		// 设置刷新模式
		this.pointWeekListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新动作
		this.pointWeekListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 加载下一页
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// Loads a next page only while one remains; e.g. pageIndex 2 and
								// pageCount 3 gives page 3, while pageIndex 3 just ends the pull
								// animation.
								if (pageIndex < pageCount) {
									pageIndex++;
									loadList();
								} else {
									// 停止刷新
									pointWeekListView.onRefreshComplete();
								}
							}
						}, 1000);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 刷新
						new Handler().postDelayed(new Runnable() {
							public void run() {
								// 刷新列表
								refreshList(false);
							}
						}, 1000);
					}
				});
	}

	/**
	 * 刷新列表
	 */
	final void refreshList(boolean isShowWaiting) {
		if (isShowWaiting) {
			progressDialog = ProgressDialog.show(PointWeekListActivity.this, "提示",
					"正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		// The list is emptied on the main thread before the worker starts, so the new page 1 rows
		// are not appended after old ones.
		pointWeekRankList.clear();
		mAdapter.notifyDataSetChanged();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				// Reset inside the worker, just before page 1 is requested.
				pageIndex = 1;
				// 加载排行列表
				getPointWeekRankList();
				// 获取总记录数
				getPointWeekRankListCount();
			}
		});
		thread.start();
	}

	/**
	 * 加载下一页数据
	 */
	final void loadList() {
		// Fetches only the page named by pageIndex, which the pull-up callback has already moved
		// forward; the count is not fetched again.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				getPointWeekRankList();
			}
		});
		thread.start();
	}

	/**
	 * 获取积分周排名列表
	 */
	final void getPointWeekRankList() {
		// E.g. pageSize 10 and pageIndex 2 give a query string of "?pageSize=10&pageIndex=2".
		String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d",
				"service.example:22009/F-ZoneService", "/rank/pointWeekRank", pageSize,
				pageIndex);
		try {
			// url is reused to hold the response body, which is parsed as a JSON array of rows.
			url = HttpUtil.get(url);
			// 解析Json
			List<View_PointWeekRank> page = JSON.parseArray(url, View_PointWeekRank.class);
			currentList = page;
			// Hands the page to the main thread as message 2, where it is appended to the shown
			// list.
			myHandler.obtainMessage(2, page).sendToTarget();
		} catch (Exception ex) {
			// A failed later page moves pageIndex back, e.g. from 3 to 2, so the next pull-up asks
			// for page 3 again; page 1 is never moved below 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			sendMsg(3);
			Log.e("PointWeekListActivity", "发型师积分周排行加载排名列表错误", ex);
		}
	}

	/**
	 * 获取发型师积分周排名列表总数
	 */
	final void getPointWeekRankListCount() {
		String url = String.format("http://%s%s", "service.example:22009/F-ZoneService",
				"/rank/pointWeekRank/count");
		try {
			url = HttpUtil.get(url);
			// The response body must be a plain integer; any other text throws, is logged, and
			// leaves pageCount unchanged.
			int count = Integer.parseInt(url);
			// 构造分页信息
			if (count % pageSize > 0) {
				pageCount = (count / pageSize) + 1;
			} else {
				pageCount = count / pageSize;
			}
			sendMsg(1);
		} catch (Exception ex) {
			Log.e("PointWeekListActivity", "发型师积分周排行加载排名数量错误", ex);
		}
	}

	/**
	 * Builds each row with a View_Cache holder stored as the row's tag, so recycled rows skip the
	 * findViewById calls.
	 */
	class RankAdapter extends BaseAdapter {

		public RankAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		private Context mContext;

		@Override
		public int getCount() {
			return pointWeekRankList.size();
		}

		@Override
		public Object getItem(int position) {
			return pointWeekRankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, since rows carry no separate numeric key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache cache;

			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.pointweek_item, null);
				cache = new View_Cache();
				// 姓名
				cache.txtRealName = (TextView) convertView
						.findViewById(R.id.txtRealName);
				cache.txtLevelDesc = (TextView) convertView
						.findViewById(R.id.txtLevelDesc);
				cache.imgAvatar = (ImageView) convertView
						.findViewById(R.id.imgAvatar);
				// 总积分
				cache.txtPointCount = (TextView) convertView
						.findViewById(R.id.txtPointCount);
				// 店铺信息
				cache.txtStoreInfo = (TextView) convertView
						.findViewById(R.id.txtStoreInfo);
				// 级别标识
				cache.imgLevel = (ImageView) convertView
						.findViewById(R.id.imgLevel);
				// 头3名标识
				cache.imgFirst3 = (ImageView) convertView
						.findViewById(R.id.imgFirst3);
				// 积分名次标识
				cache.imgNum1 = (ImageView) convertView
						.findViewById(R.id.imgNum1);
				cache.imgNum2 = (ImageView) convertView
						.findViewById(R.id.imgNum2);
				cache.imgNum3 = (ImageView) convertView
						.findViewById(R.id.imgNum3);
				// 认证标识
				cache.imgAuth = (ImageView) convertView
						.findViewById(R.id.imgAuth);
			} else {
				// A reused row already carries the holder set on it when it was first drawn.
				cache = (View_Cache) convertView.getTag();
			}

			// Rows are bound only when data exists; otherwise the view keeps whatever it showed
			// before.
			if (pointWeekRankList.size() > 0) {
				View_PointWeekRank current = pointWeekRankList.get(position);
				if (current != null) {
					// 认证
					getAuth(cache.imgAuth, current);
					// 级别
					if (StringUtils.emptyIfNull(current.getLevelDesc()).equals(
							"")) {
						// An empty or null level description hides the level badge but keeps its
						// space in the layout.
						cache.imgLevel.setVisibility(View.INVISIBLE);
					} else {
						cache.imgLevel.setVisibility(View.VISIBLE);
						if (current.getUserLevelId() == 1) {
							cache.imgLevel.setImageResource(R.drawable.img_levelrank1);
						} else if (current.getUserLevelId() == 2) {
							cache.imgLevel.setImageResource(R.drawable.img_levelrank2);
						} else if (current.getUserLevelId() == 3) {
							cache.imgLevel.setImageResource(R.drawable.img_levelrank3);
						} else if (current.getUserLevelId() == 4) {
							cache.imgLevel.setImageResource(R.drawable.img_levelrank4);
						} else if (current.getUserLevelId() == 5) {
							cache.imgLevel.setImageResource(R.drawable.img_levelrank5);
						}
					}
					// 名次
					cache.imgFirst3.setVisibility(View.INVISIBLE);
					cache.imgNum1.setVisibility(View.INVISIBLE);
					cache.imgNum2.setVisibility(View.INVISIBLE);
					cache.imgNum3.setVisibility(View.INVISIBLE);

					// Ranks 1, 2 and 3 get a gold, silver or bronze image; every other rank is
					// drawn as three digit images.
					if (current.getRankNo() == 1) {
						cache.imgFirst3.setVisibility(View.VISIBLE);
						cache.imgFirst3.setImageResource(R.drawable.img_gold);
					} else if (current.getRankNo() == 2) {
						cache.imgFirst3.setVisibility(View.VISIBLE);
						cache.imgFirst3.setImageResource(R.drawable.img_silver);
					} else if (current.getRankNo() == 3) {
						cache.imgFirst3.setVisibility(View.VISIBLE);
						cache.imgFirst3.setImageResource(R.drawable.img_bronze);
					} else {
						cache.imgNum1.setVisibility(View.VISIBLE);
						cache.imgNum2.setVisibility(View.VISIBLE);
						cache.imgNum3.setVisibility(View.VISIBLE);
						String num = String.valueOf(current.getRankNo());
						// Ranks are padded to three digits with leading zero images: 7 shows as
						// 0,0,7; 42 as 0,4,2; 123 as 1,2,3; four or more digits, such as 1000,
						// hide all three.
						if (num.length() == 1) {
							cache.imgNum1.setImageResource(R.drawable.img_0);
							cache.imgNum2.setImageResource(R.drawable.img_0);
							getNum(cache.imgNum3, num);
						} else if (num.length() == 2) {
							cache.imgNum1.setImageResource(R.drawable.img_0);
							getNum(cache.imgNum2, num.substring(0, 1));
							getNum(cache.imgNum3, num.substring(1, 2));
						} else if (num.length() == 3) {
							getNum(cache.imgNum1, num.substring(0, 1));
							getNum(cache.imgNum2, num.substring(1, 2));
							getNum(cache.imgNum3, num.substring(2, 3));
						} else {
							cache.imgNum1.setVisibility(View.INVISIBLE);
							cache.imgNum2.setVisibility(View.INVISIBLE);
							cache.imgNum3.setVisibility(View.INVISIBLE);
						}
					}
					// 级别描述
					cache.txtLevelDesc.setText(current.getLevelDesc());
					// 总积分
					cache.txtPointCount.setText(String.valueOf(current
							.getTotalPoint()));
					// 店铺信息
					getCust(cache.txtStoreInfo, current);
					// 头像
					getAvatar(cache.imgAvatar, current);
					// 真实姓名
					getRealName(cache.txtRealName, current);
				}
			}

			// Stores the holder on the row so the reuse branch above can fetch it.
			convertView.setTag(cache);

			return convertView;
		}

		private void getNum(ImageView imageView, String num) {
			// Expects one decimal digit; any value outside 0 to 9 leaves the image unchanged.
			switch (Integer.parseInt(num)) {
			case 0:
				imageView.setImageResource(R.drawable.img_0);
				break;
			case 1:
				imageView.setImageResource(R.drawable.img_1);
				break;
			case 2:
				imageView.setImageResource(R.drawable.img_2);
				break;
			case 3:
				imageView.setImageResource(R.drawable.img_3);
				break;
			case 4:
				imageView.setImageResource(R.drawable.img_4);
				break;
			case 5:
				imageView.setImageResource(R.drawable.img_5);
				break;
			case 6:
				imageView.setImageResource(R.drawable.img_6);
				break;
			case 7:
				imageView.setImageResource(R.drawable.img_7);
				break;
			case 8:
				imageView.setImageResource(R.drawable.img_8);
				break;
			case 9:
				imageView.setImageResource(R.drawable.img_9);
				break;
			default:
				break;
			}
		}

		/** 获取是否已认证 */
		private void getAuth(final ImageView view, final View_PointWeekRank rank) {
			// Starts hidden so a recycled row does not keep the previous row's badge while the
			// answer is pending.
			view.setVisibility(View.INVISIBLE);
			// The row object is stored on the view so the callback can tell whether the view has
			// since been bound to another row.
			view.setTag(rank);
			if (!StringUtils.emptyIfNull(rank.getCustId()).equals("")) {
				// A non-empty custId is enough to show the badge without any request.
				view.setVisibility(View.VISIBLE);
			} else {
				// 判断发型师是否已认证
				String url = String.format("http://%s%s/%d",
						"service.example:22009/F-ZoneService", "/auth", rank.getUserId());
				c.a(PointWeekListActivity.this, url).a(
						new c.b() {
							@Override
							public void textLoaded(String msg) {
								// 如果认证,显示认证标识
								if (Boolean.valueOf(msg) && view.getTag() == rank) {
									view.setVisibility(View.VISIBLE);
								}
							}
						});
			}
		}

		/** 获取头像 */
		private void getAvatar(final ImageView view, View_PointWeekRank rank) {
			ImageLoaderUtils.loadImage(rank.getNewAvatarThumbnail(), view,
					R.drawable.noavatar);
		}

		/** 获取店铺信息 */
		private void getCust(final TextView view, final View_PointWeekRank rank) {
			// Cleared and tagged first so a recycled row shows no stale shop name while a request
			// is pending.
			view.setText("");
			view.setTag(rank);
			// Rows without a custId show the salon name, or the no-shop text when that is empty.
			if (StringUtils.emptyIfNull(rank.getCustId()).equals("")) {
				String salonName = StringUtils.emptyIfNull(rank.getSalonName());
				if (!salonName.equals("")) {
					view.setText(String.format("%s", salonName));
				} else {
					view.setText("暂无门店信息");
				}
			} else {
				// A cached, non-empty name for this custId is used at once; otherwise the shop is
				// requested by custId.
				if (hashCustName.containsKey(rank.getCustId())
						&& !StringUtils.emptyIfNull(hashCustName.get(rank.getCustId())).equals("")) {
					view.setText(String.format("%s",
							hashCustName.get(rank.getCustId())));
				} else {
					String url = String.format("http://%s%s/%s",
							"service.example:22009/F-ZoneService", "/bokaClient",
							rank.getCustId());
					c.a(PointWeekListActivity.this, url).a(
							new c.b() {
								@Override
								public void textLoaded(String msg) {
									// Drops the answer if the view has been rebound to another row
									// meanwhile, so names do not land on the wrong row.
									if (view.getTag() != rank) {
										return;
									}
									try {
										if (!msg.equals("")) {
											// 解析Json
											bokaClient = JSON.parseObject(msg, BokaClient.class);
											String custName = "";
											// Prefers the company's true name and falls back to
											// custname when that is empty or null.
											if (StringUtils.emptyIfNull(
													bokaClient.getCompTrueName())
													.equals("")) {
												custName = bokaClient.getCustname();
											} else {
												custName = bokaClient.getCompTrueName();
											}
											// 显示品牌或连锁名称
											view.setText(String.format("%s", custName));
											// 缓存
											hashCustName.put(rank.getCustId(),
													custName);
										} else {
											view.setText("暂无门店信息");
										}
									} catch (Exception ex) {
										Log.e("PointWeekListActivity",
												"获取连锁名称错误", ex);
									}
								}
							});
				}
			}
		}

		/** 获取真实姓名 */
		private void getRealName(final TextView view, View_PointWeekRank rank) {
			view.setText(rank.getRealName());
			// For rows with a custId, an empty real name is replaced by "工号" followed by the
			// empId; other rows keep the raw real name.
			if (!StringUtils.emptyIfNull(rank.getCustId()).equals("")) {
				view.setText(StringUtils.emptyIfNull(rank.getRealName())
						.equals("") ? String.format("%s%s", "工号",
						rank.getEmpId()) : rank.getRealName());
			}
		}

		/**
		 * Holds a row's child views, found once when the row is inflated.
		 */
		private class View_Cache {
			/** 头像 */
			public ImageView imgAvatar;
			/** 名称 */
			public TextView txtRealName;
			/** 级别描述 */
			public TextView txtLevelDesc;
			/** 总积分 */
			public TextView txtPointCount;
			/** 店铺信息 */
			public TextView txtStoreInfo;
			/** 头3名 */
			public ImageView imgFirst3;
			/** 名次1 */
			public ImageView imgNum1;
			/** 名次2 */
			public ImageView imgNum2;
			/** 名次3 */
			public ImageView imgNum3;
			/** 认证标识 */
			public ImageView imgAuth;
			/** 级别 */
			public ImageView imgLevel;
		}

	}
}
