/*
 * Shows four ranking tabs (nationwide, same city, same district, followed), each with its own
 * pull-to-refresh list, adapter and row list, while the shared strStatus and pageIndex decide
 * which tab a background fetch serves. Worker threads build request URLs from
 * AppConfig.currentUser, parse JSON into View_Rank objects and post message codes to myHandler,
 * which on the UI thread merges pages into the active tab's rows and draws the user's own-rank
 * banner. A one-shot location request fills in province, city and district, stamps the time in
 * shared preferences, and triggers refetches for the city and district tabs. Both the fetches and
 * the handler read strStatus when they run, so a result lands in whichever tab is active at that
 * moment. Sharing loads the user's avatar with Glide and passes a title, text and looked-up URL to
 * a share utility.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.dialog.RankListDialog;
import com.rentelor.fzone.entity.View_Rank;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.popup.ShareRankPopupWindow;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * HandlerLeak is suppressed for the anonymous Handler field below. The activity receives location
 * results through AMapLocationListener, and its onClick override receives taps from every tab and
 * share view registered with this.
 */
@SuppressLint("HandlerLeak")
public class RankListNewActivity extends ActivityWrapper implements AMapLocationListener {

	private TextView btnBack;
	private LinearLayout llAll, llCity, llRegion, llMyRank;
	private TextView txtAll, txtCity, txtRegion, txtMyRank;
	/**
	 * Dimming backdrop behind the share popup: share() makes it visible after a 500 ms delay and
	 * the popup's dismiss listener hides it again.
	 */
	LinearLayout layoutDialogBackGround;
	/**
	 * Preferences file holding the visit flag and rank_location_time; init() and the location
	 * callback write the time, and getLocation() reads it.
	 */
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Screen width in pixels, set in iniTop() and split into four equal tab widths.
	 */
	private int intScreenWidth;
	ProgressDialog progressDialog;
	PullToRefreshListView rankAllListView;
	PullToRefreshListView rankCityListView;
	PullToRefreshListView rankRegionListView;
	PullToRefreshListView rankMyListView;
	/**
	 * One adapter per tab: RankAdapter and RankAdapter2 fold the first three entries into one
	 * podium row, while RankAdapter3 and RankAdapter4 draw one row per entry.
	 */
	BaseAdapter mAdapterAll, mAdapterCity, mAdapterRegion, mAdapterMy;
	/**
	 * Backing rows for each tab; the handler appends each fetched page to the list of the tab
	 * named by strStatus. rankListMy may start with a null entry that stands for the follow-count
	 * header.
	 */
	List<View_Rank> rankListAll = new ArrayList<View_Rank>();
	List<View_Rank> rankListCity = new ArrayList<View_Rank>();
	List<View_Rank> rankListRegion = new ArrayList<View_Rank>();
	List<View_Rank> rankListMy = new ArrayList<View_Rank>();
	/**
	 * The signed-in user's own rank in each scope, filled by worker threads; it is null after an
	 * empty response, and everywhere a rowNumber of 0 counts as no rank to show or share.
	 */
	View_Rank myRankAll, myRankCity, myRankRegion;
	/**
	 * Floating own-rank banners for the nationwide, city and district tabs, each paired with its
	 * share button (llShare2 to llShare4).
	 */
	RelativeLayout rlMyRank2, rlMyRank3, rlMyRank4;
	TextView txtMyRank2, txtMyRank3, txtMyRank4;
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Rows requested per page; pageAfter() uses the same value to turn a row count back into a
	 * page number.
	 */
	private int pageSize = 10;
	/**
	 * One page counter shared by all four tabs: reset to 1 on a tab's first load or pull-down,
	 * raised by one after each non-empty page, and recomputed from the active list on pull-up.
	 */
	int pageIndex = 1;
	String strStatus = "1";// 1：全国排行榜、2：同城排行榜、3：同区排行榜、4：关注排行榜
	private String strURL = "";
	private String strMyURL = "";
	/**
	 * blnFirstLoad is set true when a tab becomes active and cleared by the scroll listeners once
	 * they have filled the banner text; blnMyRankTopNull is true while the next followed-tab page
	 * still needs the null header entry inserted at its front.
	 */
	boolean blnFirstLoad, blnMyRankTopNull = true;
	/**
	 * Followed count from getAttCount(), drawn into the header row; it stays 0 when the response
	 * is empty or not all digits.
	 */
	private int intAttCount = 0;
	/**
	 * Per-tab flags that stay true until the tab's first list load has been started; after that,
	 * taps only refresh location.
	 */
	private boolean blnAllFirst = true;
	private boolean blnCityFirst = true;
	private boolean blnRegionFirst = true;
	private boolean blnAttFirst = true;
	private LinearLayout llShare2, llShare3, llShare4;
	/**
	 * Set by a successful location callback, cleared by a failed one or by isOpenGPS() when GPS is
	 * off; it gates the first city and district loads and the visibility of their banners.
	 */
	private boolean isLocationSucced = false;
	RankListDialog rankListDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_list_new);
		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Leaving through the back button also records that the ranking screen was
				// visited.
				editor.putBoolean("visit_RankList", true);
				editor.commit();
				finish();
			}
		});

		findViewById(R.id.imgMoreRank).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出对话框
				rankListDialog = new RankListDialog(RankListNewActivity.this);
				rankListDialog.show();
			}
		});

		// 选项卡1
		llAll = (LinearLayout) findViewById(R.id.llAll);
		// The nationwide tab starts selected, so it gets the same selected background that
		// setTextColor(1) applies; the other three lists start hidden.
		llAll.setBackgroundResource(R.drawable.img_titlebg3);
		llAll.setOnClickListener(this);
		txtAll = (TextView) findViewById(R.id.txtAll);
		// 选项卡2
		llCity = (LinearLayout) findViewById(R.id.llCity);
		llCity.setOnClickListener(this);
		txtCity = (TextView) findViewById(R.id.txtCity);
		// 选项卡3
		llRegion = (LinearLayout) findViewById(R.id.llRegion);
		llRegion.setOnClickListener(this);
		txtRegion = (TextView) findViewById(R.id.txtRegion);
		// 选项卡4
		llMyRank = (LinearLayout) findViewById(R.id.llMyRank);
		llMyRank.setOnClickListener(this);
		txtMyRank = (TextView) findViewById(R.id.txtMyRank);
		// 全国
		rankAllListView = (PullToRefreshListView) findViewById(R.id.rankListAll);
		rankAllListView.setVisibility(View.VISIBLE);
		rankAllListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Opens the entry one past the clicked position, and only when the list holds it;
				// e.g. with 12 entries a click at position 3 opens rankListAll.get(4), and a click
				// at position 11 does nothing.
				if (rankListAll.size() > position + 1) {
					Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
					intent.putExtra("userId", rankListAll.get(position + 1).getUserId());
					startActivity(intent);
				}
			}
		});
		rankAllListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While blnFirstLoad is set and the list is at its top, the banner text is filled
				// once from myRankAll; a missing rank or a rank of 0 leaves the flag set, so a
				// later scroll tries again.
				if (firstVisibleItem == 0 && blnFirstLoad) {
					if (rankAllListView.getVisibility() == View.VISIBLE) {
						if (myRankAll != null && myRankAll.getRowNumber() != 0) {
							getRankNumber3(txtMyRank2, myRankAll);
							rlMyRank2.setVisibility(View.VISIBLE);
							blnFirstLoad = false;
						}
					}
				}
				// After that the banner only follows the scroll: it is hidden once the first
				// visible item is past 0, and shown again at the top when the user has a nonzero
				// rank.
				if (rankAllListView.getVisibility() == View.VISIBLE) {
					if (firstVisibleItem > 0) {
						rlMyRank2.setVisibility(View.GONE);
					} else {
						if (myRankAll != null && myRankAll.getRowNumber() != 0) {
							rlMyRank2.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		PullToRefreshUtils.attachPullListener(rankAllListView, this);
		mAdapterAll = new RankAdapter(this);
		rankAllListView.setAdapter(mAdapterAll);
		// 同城
		rankCityListView = (PullToRefreshListView) findViewById(R.id.rankListCity);
		rankCityListView.setVisibility(View.GONE);
		rankCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Same one-past lookup as the nationwide list; e.g. a click at position 0 opens
				// rankListCity.get(1) when the list has at least two entries.
				if (rankListCity.size() > position + 1) {
					Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
					intent.putExtra("userId", rankListCity.get(position + 1).getUserId());
					startActivity(intent);
				}
			}
		});
		rankCityListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0 && blnFirstLoad) {
					if (rankCityListView.getVisibility() == View.VISIBLE) {
						if (myRankCity != null && myRankCity.getRowNumber() != 0) {
							// Unlike the nationwide banner, getRankNumber2 itself decides
							// visibility from GPS and location state, so no explicit VISIBLE is
							// set here.
							getRankNumber2(txtMyRank3, myRankCity, rlMyRank3);
							blnFirstLoad = false;
						}
					}
				}
				if (rankCityListView.getVisibility() == View.VISIBLE) {
					if (firstVisibleItem > 0) {
						rlMyRank3.setVisibility(View.GONE);
					} else {
						if (myRankCity != null && myRankCity.getRowNumber() != 0) {
							rlMyRank3.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		PullToRefreshUtils.attachPullListener(rankCityListView, this);
		mAdapterCity = new RankAdapter2(this);
		rankCityListView.setAdapter(mAdapterCity);
		// 市区
		rankRegionListView = (PullToRefreshListView) findViewById(R.id.rankListRegion);
		rankRegionListView.setVisibility(View.GONE);
		rankRegionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The district list opens the entry one before the clicked position; e.g. a click
				// at position 1 opens rankListRegion.get(0).
				if (rankListRegion.size() > position - 1) {
					Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
					intent.putExtra("userId", rankListRegion.get(position - 1).getUserId());
					startActivity(intent);
				}
			}
		});
		rankRegionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem == 0 && blnFirstLoad) {
					if (rankRegionListView.getVisibility() == View.VISIBLE) {
						if (myRankRegion != null && myRankRegion.getRowNumber() != 0) {
							getRankNumber2(txtMyRank4, myRankRegion, rlMyRank4);
							blnFirstLoad = false;
						}
					}
				}
				if (rankRegionListView.getVisibility() == View.VISIBLE) {
					if (firstVisibleItem > 0) {
						rlMyRank4.setVisibility(View.GONE);
					} else {
						if (myRankRegion != null && myRankRegion.getRowNumber() != 0) {
							rlMyRank4.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
		PullToRefreshUtils.attachPullListener(rankRegionListView, this);
		mAdapterRegion = new RankAdapter3(this);
		rankRegionListView.setAdapter(mAdapterRegion);
		// 我的排行
		rankMyListView = (PullToRefreshListView) findViewById(R.id.rankListMy);
		rankMyListView.setVisibility(View.GONE);
		rankMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The top row is the follow count's placeholder (a null entry) and opens no one.
				if (blnMyRankTopNull) {
					// Entries are read at position minus one. While the header is still pending,
					// only the non-empty test guards the lookup; after the first page the else
					// branch also requires position - 1 to be at least 0, e.g. position 2 opens
					// rankListMy.get(1).
					if (rankListMy.size() > 0 && rankListMy.get(position - 1) != null) {
						Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
						intent.putExtra("userId", rankListMy.get(position - 1).getUserId());
						startActivity(intent);
					}
				} else {
					if (rankListMy.size() > 0) {
						if (position - 1 >= 0 && rankListMy.get(position - 1) != null) {
							Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
							intent.putExtra("userId", rankListMy.get(position - 1).getUserId());
							startActivity(intent);
						}
					}
				}
			}
		});
		PullToRefreshUtils.attachPullListener(rankMyListView, this);
		mAdapterMy = new RankAdapter4(this);
		rankMyListView.setAdapter(mAdapterMy);

		rlMyRank2 = (RelativeLayout) findViewById(R.id.rlMyRank2);
		txtMyRank2 = (TextView) findViewById(R.id.txtMyRank2);
		rlMyRank3 = (RelativeLayout) findViewById(R.id.rlMyRank3);
		txtMyRank3 = (TextView) findViewById(R.id.txtMyRank3);
		rlMyRank4 = (RelativeLayout) findViewById(R.id.rlMyRank4);
		txtMyRank4 = (TextView) findViewById(R.id.txtMyRank4);

		llShare2 = (LinearLayout) findViewById(R.id.llShare2);
		llShare2.setOnClickListener(this);
		llShare3 = (LinearLayout) findViewById(R.id.llShare3);
		llShare3.setOnClickListener(this);
		llShare4 = (LinearLayout) findViewById(R.id.llShare4);
		llShare4.setOnClickListener(this);

		layoutDialogBackGround = (LinearLayout) findViewById(R.id.layout_dialogBackGround);
		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		editor = sp.edit();
		// The visit flag is also written on open, not only on back.
		editor.putBoolean("visit_RankList", true);
		editor.commit();
		// Lets the first scroll event on the nationwide list fill the banner text.
		blnFirstLoad = true;
		// 初始化顶部菜单
		iniTop();
		// 初始化显示数据
		progressDialog = ProgressDialog.show(this, "", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);// 可取消
		init();
		loadMyData();
		loadData();
		blnAllFirst = false;
		RemoteLog.addLog("查看排行榜 全国排行");
	}

	/**
	 * Stamps rank_location_time before asking for a location, so getLocation() treats the next
	 * hour as located even if the request fails or never answers. The request is made only when
	 * isOpenGPS() finds the GPS provider enabled; otherwise that check shows a toast and no proxy
	 * is created. Results come back through onLocationChanged(AMapLocation).
	 */
	private void init() {
		// 记录本次定位时间
		editor.putString("rank_location_time", DateUtil.currentTime());
		editor.commit();
		if (isOpenGPS()) {
			mLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mLocationManagerProxy.requestLocationData("", -1, 10, this);
			mLocationManagerProxy.setGpsEnable(true);
		}
	}

	/**
	 * Removes this listener, destroys the proxy, then nulls the field so the next init() obtains a
	 * fresh instance; with no active request it only nulls the field, which lets onDestroy and the
	 * location callback both call it.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	// 上次定位在1小时以内时返回true
	private boolean getLocation() {
		// The age is taken in whole seconds and the 3600 bound is inclusive; e.g. a stamp 40
		// minutes old gives 2400, so true, while one 61 minutes old gives 3660, so false. A
		// missing stamp or any exception from DateUtil leaves the result false.
		boolean isLocation = false;
		try {
			String currentTime = DateUtil.currentTime();
			String locationTime = sp.getString("rank_location_time", "");// 上次定位时间
			// 有定位时间
			if (locationTime.equals("") == false) {
				long diff = DateUtil.millisBetween(locationTime, currentTime) / 1000;
				if (diff <= 3600) {
					isLocation = true;
				}
			}
		} catch (Exception e) {
		}
		return isLocation;
	}

	/**
	 * Runs once from onCreate; the guard skips resizing when the display reports no width.
	 */
	private void iniTop() {
		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// 实时设置导航栏的宽度
		if (intScreenWidth > 0) {
			setWidth(llAll);
			setWidth(llCity);
			setWidth(llRegion);
			setWidth(llMyRank);
		}
	}

	/**
	 * Each tab gets a quarter of the screen by integer division; e.g. 1080 px gives 270 px each,
	 * and 1082 px also gives 270, leaving 2 px unassigned.
	 */
	private void setWidth(LinearLayout ll) {
		ViewGroup.LayoutParams lp = ll.getLayoutParams();
		lp.width = intScreenWidth / 4;
		ll.setLayoutParams(lp);
	}

	@Override
	protected void onDestroy() {
		// 退出页面删除定位相关
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		rlMyRank2.setVisibility(View.GONE);
		rlMyRank3.setVisibility(View.GONE);
		rlMyRank4.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.llShare2:
			rlMyRank2.setVisibility(View.VISIBLE);
			share(llShare2);
			break;
		case R.id.llAll:
			setTextColor(1);
			rankAllListView.setVisibility(View.VISIBLE);
			rankCityListView.setVisibility(View.GONE);
			rankRegionListView.setVisibility(View.GONE);
			rankMyListView.setVisibility(View.GONE);
			strStatus = "1";
			blnFirstLoad = true;
			// 全国排行
			loadMyData();
			// Only the first visit clears the list and reloads page 1; later visits only request a
			// new location when the stored stamp is more than an hour old.
			if (blnAllFirst) {
				// 加载数据
				progressDialog = ProgressDialog.show(this, "", "正在加载,请稍后......", true);
				progressDialog.setCancelable(true);// 可取消
				pageIndex = 1;
				rankListAll.clear();
				loadData();
				blnAllFirst = false;
			} else {
				// 定位一次
				if (getLocation() == false) {
					init();
				}
			}
			RemoteLog.addLog(String.format("查看排行榜 全国排行"));
			break;
		case R.id.llCity:
			setTextColor(2);
			rankAllListView.setVisibility(View.GONE);
			rankCityListView.setVisibility(View.VISIBLE);
			rankRegionListView.setVisibility(View.GONE);
			rankMyListView.setVisibility(View.GONE);
			strStatus = "2";
			blnFirstLoad = true;
			// 同城排行
			if (blnCityFirst) {
				pageIndex = 1;
				rankListCity.clear();
				blnCityFirst = false;
				if (isLocationSucced) {
					// 加载数据
					progressDialog = ProgressDialog.show(this, "", "正在加载,请稍后......", true);
					progressDialog.setCancelable(true);// 可取消
					// 加载个人排行
					loadMyData();
					loadData();
				}
			} else {
				// 定位一次
				if (getLocation() == false) {
					init();
				}
			}
			RemoteLog.addLog(String.format("查看排行榜 同城排行"));
			break;
		case R.id.llRegion:
			setTextColor(3);
			rankAllListView.setVisibility(View.GONE);
			rankCityListView.setVisibility(View.GONE);
			rankRegionListView.setVisibility(View.VISIBLE);
			rankMyListView.setVisibility(View.GONE);
			strStatus = "3";
			// 同区排行
			if (blnRegionFirst) {
				pageIndex = 1;
				rankListRegion.clear();
				blnRegionFirst = false;
				if (isLocationSucced) {
					// 加载数据
					progressDialog = ProgressDialog.show(this, "", "正在加载,请稍后......", true);
					progressDialog.setCancelable(true);// 可取消
					// 加载个人排行
					loadMyData();
					loadData();
				}
			} else {
				// On return visits the district banner is redrawn directly from the cached rank
				// instead of waiting for a scroll.
				if (myRankRegion != null) {
					getRankNumber2(txtMyRank4, myRankRegion, rlMyRank4);
				}
				// 定位一次
				if (getLocation() == false) {
					init();
				}
			}
			RemoteLog.addLog(String.format("查看排行榜 区域排行"));
			break;
		case R.id.llMyRank:
			setTextColor(4);
			rankAllListView.setVisibility(View.GONE);
			rankCityListView.setVisibility(View.GONE);
			rankRegionListView.setVisibility(View.GONE);
			rankMyListView.setVisibility(View.VISIBLE);
			strStatus = "4";
			blnFirstLoad = true;
			if (blnAttFirst) {
				// 加载数据
				progressDialog = ProgressDialog.show(this, "", "正在加载,请稍后......", true);
				progressDialog.setCancelable(true);// 可取消
				pageIndex = 1;
				rankListMy.clear();
				// Re-arms header insertion so the first followed page starts with the null count
				// row.
				blnMyRankTopNull = true;
				// 加载关注数量
				loadAttCount();
				loadData();
				blnAttFirst = false;
			} else {
				// 定位一次
				if (getLocation() == false) {
					init();
				}
			}
			RemoteLog.addLog(String.format("查看排行榜 关注排行"));
			break;
		case R.id.llShare3:
			rlMyRank3.setVisibility(View.VISIBLE);
			share(llShare3);
			break;
		case R.id.llShare4:
			rlMyRank4.setVisibility(View.VISIBLE);
			share(llShare4);
			break;
		}
	}

	/**
	 * position uses the same 1-to-4 numbering as strStatus; the chosen tab gets the highlight text
	 * colour and the title drawable, the others white text on the flat tab colour. Any other value
	 * changes nothing.
	 */
	private void setTextColor(int position) {
		switch (position) {
		case 1:
			txtAll.setTextColor(getResources().getColor(R.color.mycustomer_tab_select));
			txtCity.setTextColor(getResources().getColor(R.color.white));
			txtRegion.setTextColor(getResources().getColor(R.color.white));
			txtMyRank.setTextColor(getResources().getColor(R.color.white));
			llAll.setBackgroundResource(R.drawable.img_titlebg3);
			llCity.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llRegion.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llMyRank.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			break;
		case 2:
			txtAll.setTextColor(getResources().getColor(R.color.white));
			txtCity.setTextColor(getResources().getColor(R.color.mycustomer_tab_select));
			txtRegion.setTextColor(getResources().getColor(R.color.white));
			txtMyRank.setTextColor(getResources().getColor(R.color.white));
			llAll.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llCity.setBackgroundResource(R.drawable.img_titlebg3);
			llRegion.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llMyRank.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			break;
		case 3:
			txtAll.setTextColor(getResources().getColor(R.color.white));
			txtCity.setTextColor(getResources().getColor(R.color.white));
			txtRegion.setTextColor(getResources().getColor(R.color.mycustomer_tab_select));
			txtMyRank.setTextColor(getResources().getColor(R.color.white));
			llAll.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llCity.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llRegion.setBackgroundResource(R.drawable.img_titlebg3);
			llMyRank.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			break;
		case 4:
			txtAll.setTextColor(getResources().getColor(R.color.white));
			txtCity.setTextColor(getResources().getColor(R.color.white));
			txtRegion.setTextColor(getResources().getColor(R.color.white));
			txtMyRank.setTextColor(getResources().getColor(R.color.mycustomer_tab_select));
			llAll.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llCity.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llRegion.setBackgroundColor(getResources().getColor(R.color.newshare_tab_bg));
			llMyRank.setBackgroundResource(R.drawable.img_titlebg3);
			break;
		default:
			break;
		}
	}

	/**
	 * strStatus is read when the thread runs, not when it is started: "1" fetches the nationwide
	 * own rank, "4" the follow count, and any other value both location-based own ranks. An
	 * exception that escapes is reported to the handler as code 3.
	 */
	private void loadMyData() {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (strStatus.equals("1")) {
						getMyRank();
					} else if (strStatus.equals("4")) {
						getAttCount();
					} else {
						getMyRankLocation();
					}
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RankListNewActivity", "获取我的排名错误", e);
				}
			}
		}).start();
	}

	// 获取我的排名
	final void getMyRank() {
		if (strStatus.equals("1")) {
			strMyURL = String.format("http://%s%s/%d", "api.example:22009/AppService", "/rank/myRank",
					AppConfig.currentUser.userId);
		} else if (strStatus.equals("2")) {
			strMyURL = String.format("http://%s%s?province=%s&city=%s&userId=%d", "api.example:22009/AppService",
					"/rank/area/myRank", AppConfig.currentUser.province, AppConfig.currentUser.city,
					AppConfig.currentUser.userId);
		} else if (strStatus.equals("3")) {
			strMyURL = String.format("http://%s%s?province=%s&city=%s&area=%s&userId=%d",
					"api.example:22009/AppService", "/rank/area/myRank", AppConfig.currentUser.province,
					AppConfig.currentUser.city, AppConfig.currentUser.area, AppConfig.currentUser.userId);
		}
		try {
			String strContent = HttpUtil.get(strMyURL);
			if (StringUtils.emptyIfNull(strContent).equals("") == false) {
				if (strStatus.equals("1")) {
					myRankAll = JSON.parseObject(strContent, View_Rank.class);
				} else if (strStatus.equals("2")) {
					myRankCity = JSON.parseObject(strContent, View_Rank.class);
				} else if (strStatus.equals("3")) {
					myRankRegion = JSON.parseObject(strContent, View_Rank.class);
				}
			} else {
				if (strStatus.equals("1")) {
					myRankAll = null;
				} else if (strStatus.equals("2")) {
					myRankCity = null;
				} else if (strStatus.equals("3")) {
					myRankRegion = null;
				}
			}
			sendMsg(4);
		} catch (Exception e) {
			sendMsg(3);
			Log.e("RankListNewActivity", "获取我的排名错误", e);
		}
	}

	// 重新获取同城和区域
	private void loadMyRankLoaction() {
		new Thread(new Runnable() {
			public void run() {
				try {
					getMyRankLocation();
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RankListNewActivity", "定位后重新获取我的排名错误", e);
				}
			}
		}).start();
	}

	// 重新获取同城和区域
	final void getMyRankLocation() {
		// 同城排名
		String strMyURLCity = String.format("http://%s%s?province=%s&city=%s&userId=%d",
				"api.example:22009/AppService", "/rank/area/myRank", AppConfig.currentUser.province,
				AppConfig.currentUser.city, AppConfig.currentUser.userId);
		// 区域排名
		String strMyURLArea = String.format("http://%s%s?province=%s&city=%s&area=%s&userId=%d",
				"api.example:22009/AppService", "/rank/area/myRank", AppConfig.currentUser.province,
				AppConfig.currentUser.city, AppConfig.currentUser.area, AppConfig.currentUser.userId);
		try {
			// 同城
			String strContent = HttpUtil.get(strMyURLCity);
			if (StringUtils.emptyIfNull(strContent).equals("") == false) {
				myRankCity = JSON.parseObject(strContent, View_Rank.class);
			} else {
				myRankCity = null;
			}
			// 同区
			String strContentArea = HttpUtil.get(strMyURLArea);
			if (StringUtils.emptyIfNull(strContentArea).equals("") == false) {
				myRankRegion = JSON.parseObject(strContentArea, View_Rank.class);
			} else {
				myRankRegion = null;
			}
			sendMsg(6);
		} catch (Exception e) {
			sendMsg(3);
			Log.e("RankListNewActivity", "定位后重新获取我的排名错误", e);
		}
	}

	// 加载关注数量
	private void loadAttCount() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					getAttCount();
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RankListNewActivity", "获取我的关注数量错误", e);
				}
			}
		});
		thread.start();
	}

	// 我的关注数量
	final void getAttCount() {
		String url = String.format("http://%s%s?fansUserId=%d", "api.example:22009/AppService", "/attention/count",
				AppConfig.currentUser.userId);
		try {
			String strContent = HttpUtil.get(url);
			if (StringUtils.emptyIfNull(strContent).equals("")
					|| StringUtils.isDigitsOnly(strContent) == false) {
				intAttCount = 0;
			} else {
				intAttCount = Integer.parseInt(strContent);
			}
		} catch (Exception e) {
			sendMsg(3);
			Log.e("RankListNewActivity", "获取我的关注数量错误", e);
		}
	}

	// 加载数据线程
	private void loadData() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					getRankList();
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RankListNewActivity", "发型师星级排行加载排名列表错误", e);
				}
			}
		});
		thread.start();
	}

	/**
	 * Codes the handler knows: 2 means a page is ready in currentList, 3 a request failed, and 4
	 * and 6 own ranks are ready. Any other code is ignored.
	 */
	private void sendMsg(int index) {
		Message msg = new Message();
		msg.what = index;
		myHandler.sendMessage(msg);
	}

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * binds to the main looper and handleMessage touches views there rather than on the worker
	 * threads.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// 排名列表加载完成
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The page lands in the list of the tab active when the message is handled.
				// pageIndex advances only for a non-empty page, so a pull that returns nothing
				// leaves the counter where it was. Re-registering the refresh listener switches
				// the list to pulling both ways after each result.
				if (strStatus.equals("1")) {
					if (currentList != null && currentList.size() > 0) {
						rankListAll.addAll(currentList);
						pageIndex++;
					}
					mAdapterAll.notifyDataSetChanged();
					rankAllListView.onRefreshComplete();
					registerPullToRefreshListener();
				} else if (strStatus.equals("2")) {
					if (currentList != null && currentList.size() > 0) {
						rankListCity.addAll(currentList);
						pageIndex++;
					}
					mAdapterCity.notifyDataSetChanged();
					rankCityListView.onRefreshComplete();
					registerPullToRefreshListener2();
				} else if (strStatus.equals("3")) {
					if (currentList != null && currentList.size() > 0) {
						rankListRegion.addAll(currentList);
						pageIndex++;
					}
					mAdapterRegion.notifyDataSetChanged();
					rankRegionListView.onRefreshComplete();
					registerPullToRefreshListener3();
				} else if (strStatus.equals("4")) {
					if (currentList != null && currentList.size() > 0) {
						rankListMy.addAll(currentList);
						pageIndex++;
					}
					// 顶部的关注数量项只加一次
					blnMyRankTopNull = false;
					mAdapterMy.notifyDataSetChanged();
					rankMyListView.onRefreshComplete();
					registerPullToRefreshListener4();
				}
				break;
			case 3:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The failure message does not say which tab failed, so every list ends its
				// refresh animation and gets its listener set again.
				rankAllListView.onRefreshComplete();
				rankCityListView.onRefreshComplete();
				rankRegionListView.onRefreshComplete();
				rankMyListView.onRefreshComplete();
				registerPullToRefreshListener();
				registerPullToRefreshListener2();
				registerPullToRefreshListener3();
				registerPullToRefreshListener4();
				break;
			case 4:
			case 6:
				// 显示我的排名
				if (strStatus.equals("1")) {
					if (myRankAll != null && myRankAll.getRowNumber() != 0) {
						getRankNumber3(txtMyRank2, myRankAll);
						rlMyRank2.setVisibility(View.VISIBLE);
					} else {
						rlMyRank2.setVisibility(View.GONE);
					}
				} else if (strStatus.equals("2")) {
					if (myRankCity != null && myRankCity.getRowNumber() != 0) {
						getRankNumber2(txtMyRank3, myRankCity, rlMyRank3);
					} else {
						rlMyRank3.setVisibility(View.GONE);
					}
				} else if (strStatus.equals("3")) {
					if (myRankRegion != null && myRankRegion.getRowNumber() != 0) {
						getRankNumber2(txtMyRank4, myRankRegion, rlMyRank4);
					} else {
						rlMyRank4.setVisibility(View.GONE);
					}
				}
				break;
			}
		}
	};

	// 上拉加载
	final void registerPullToRefreshListener() {
		rankAllListView.setMode(PullToRefreshBase.Mode.BOTH);
		rankAllListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新
					pageIndex = 1;
					rankListAll.clear();
					loadData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 加载下一页
					pageIndex = pageAfter(rankListAll.size());
					loadData();
				}
			}
		});
	}

	/**
	 * City variant: shows a progress dialog on every pull, then behaves like the nationwide
	 * listener over rankListCity.
	 */
	final void registerPullToRefreshListener2() {
		rankCityListView.setMode(PullToRefreshBase.Mode.BOTH);
		rankCityListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				progressDialog = ProgressDialog.show(RankListNewActivity.this, "", "正在加载,请稍后......", true);
				progressDialog.setCancelable(true); // 可取消
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新
					pageIndex = 1;
					rankListCity.clear();
					loadData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 加载下一页
					pageIndex = pageAfter(rankListCity.size());
					loadData();
				}
			}
		});
	}

	/**
	 * District variant of the same listener over rankListRegion, also with a progress dialog on
	 * every pull.
	 */
	final void registerPullToRefreshListener3() {
		rankRegionListView.setMode(PullToRefreshBase.Mode.BOTH);
		rankRegionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				progressDialog = ProgressDialog.show(RankListNewActivity.this, "", "正在加载,请稍后......", true);
				progressDialog.setCancelable(true); // 可取消
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新
					pageIndex = 1;
					rankListRegion.clear();
					loadData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 加载下一页
					pageIndex = pageAfter(rankListRegion.size());
					loadData();
				}
			}
		});
	}

	/**
	 * Followed variant without a dialog; a pull-down also re-arms the header so the refreshed
	 * first page gets its null count row again.
	 */
	final void registerPullToRefreshListener4() {
		rankMyListView.setMode(PullToRefreshBase.Mode.BOTH);
		rankMyListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 刷新
					pageIndex = 1;
					rankListMy.clear();
					blnMyRankTopNull = true;
					loadData();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// 加载下一页
					// The follow count's placeholder row came with no page.
					pageIndex = pageAfter(rankListMy.size() - 1);
					loadData();
				}
			}
		});
	}

	// The tabs share one page index: a pull-up asks for the page after the rows its tab holds.
	private int pageAfter(int rows) {
		// Rounds the row count up to whole pages and adds one: 0 rows gives page 1, 20 rows gives
		// (20 + 9) / 10 + 1 = 3, and 25 rows gives 34 / 10 + 1 = 4.
		return (rows + pageSize - 1) / pageSize + 1;
	}

	// 刷新列表
	final void refreshList(boolean blnRefresh) {
		if (blnRefresh) {
			progressDialog = ProgressDialog.show(RankListNewActivity.this, "", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true); // 可取消
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					getRankList();
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RankListNewActivity", "发型师星级排行加载排名列表错误", e);
				}
			}
		}).start();
	}

	// 加载排名列表
	final void loadList() {
		new Thread(new Runnable() {
			public void run() {
				try {
					getRankList();
				} catch (Exception e) {
					sendMsg(3);
					Log.e("RankListNewActivity", "发型师星级排行加载排名列表错误", e);
				}
			}
		}).start();
	}

	// 获取排名
	List<View_Rank> currentList;

	/**
	 * Builds the page URL for the scope in strStatus from pageSize, pageIndex and the current
	 * user's location or id, fetches it on the calling thread, and parses a JSON array into
	 * currentList. Code 2 is posted on success and code 3 on any exception, including a parse
	 * failure.
	 */
	final void getRankList() {
		if (strStatus.equals("1")) {//全国排行
			strURL = String.format("http://%s%s?pageSize=%d&pageIndex=%d", "api.example:22009/AppService", "/rank",
					pageSize, pageIndex);
			System.out.println("" + strURL);
		} else if (strStatus.equals("2")) {//同城排行
			strURL = String.format("http://%s%s?pageSize=%d&pageIndex=%d&province=%s&city=%s",
					"api.example:22009/AppService", "/rank/area", pageSize, pageIndex,
					AppConfig.currentUser.province, AppConfig.currentUser.city);
			System.out.println("获取同城排行榜请求:" + strURL);
		} else if (strStatus.equals("3")) {//同区排行
			strURL = String.format("http://%s%s?pageSize=%d&pageIndex=%d&province=%s&city=%s&area=%s",
					"api.example:22009/AppService", "/rank/area", pageSize, pageIndex,
					AppConfig.currentUser.province, AppConfig.currentUser.city, AppConfig.currentUser.area);
			System.out.println("" + strURL);
		} else if (strStatus.equals("4")) {//关注排行
			strURL = String.format("http://%s%s?pageSize=%d&pageIndex=%d&userId=%d", "api.example:22009/AppService",
					"", pageSize, pageIndex, AppConfig.currentUser.userId);
			System.out.println("" + strURL);
		}
		try {
			String strContent = HttpUtil.get(strURL);
			System.out.println("" + strContent);
			// A null result reaches the handler as a page with no rows, so nothing is appended and
			// pageIndex stays put.
			currentList = JSON.parseArray(strContent, View_Rank.class);
			// The header is inserted here on the worker thread; the handler clears the flag once
			// the page is merged, so later pages arrive without it.
			if (strStatus.equals("4")) {
				if (blnMyRankTopNull) {
					fillTopAttEmpty();
				}
			}
			sendMsg(2);
		} catch (Exception e) {
			sendMsg(3);
			Log.e("RankListNewActivity", "发型师星级排行加载排名列表错误", e);
		}
	}

	// 关注列表顶部插入空项，用于显示关注数量
	private void fillTopAttEmpty() {
		// A null parse result becomes an empty list so the header still appears when the first
		// followed page is empty; the null entry is what RankAdapter4 and the followed item click
		// test for.
		if (currentList == null) {
			currentList = new ArrayList<View_Rank>();
		}
		currentList.add(0, null);
	}

	/**
	 * Pads a rank to three digits: 7 gives "007", 42 gives "042", and 123 stays "123"; four or
	 * more digits hide both the banner and the number. The banner is shown only with GPS on and a
	 * successful location, and because isOpenGPS() runs on every call, a disabled GPS also
	 * dismisses the progress dialog and shows a toast each time.
	 */
	public void getRankNumber2(TextView txt, View_Rank rank, RelativeLayout layout) {
		String strRank = String.valueOf(rank.rowNumber);
		if (isOpenGPS() && isLocationSucced) {
			layout.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		if (strRank.length() == 1) {
			txt.setText("00" + strRank);
		} else if (strRank.length() == 2) {
			txt.setText("0" + strRank);
		} else if (strRank.length() == 3) {
			txt.setText(strRank);
		} else {
			layout.setVisibility(View.GONE);
			txt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same three-digit padding without touching any layout; used for the nationwide banner and for
	 * district rows ranked below third.
	 */
	public void getRankNumber3(TextView txt, View_Rank rank) {
		String strRank = String.valueOf(rank.rowNumber);
		if (strRank.length() == 1) {
			txt.setText("00" + strRank);
		} else if (strRank.length() == 2) {
			txt.setText("0" + strRank);
		} else if (strRank.length() == 3) {
			txt.setText(strRank);
		} else {
			txt.setVisibility(View.INVISIBLE);
		}
	}

	// 全国排行
	class RankAdapter extends BaseAdapter {
		final RankListNewActivity activity = RankListNewActivity.this;
		private Context mContext;

		public RankAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			int totalCount = rankListAll.size();
			return totalCount - 2;
		}

		@Override
		public Object getItem(int position) {
			return rankListAll.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call and convertView is not reused; the View_Cache set as
		 * the tag only holds the views found during this call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (rankListAll.size() > 0) {
				View_Rank rank = rankListAll.get(position);
				if (rank != null) {
					View_Cache view_cache;

					if (position == 0) {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_all_item_three, null);

						view_cache = new View_Cache();
						view_cache.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
						view_cache.txtFirst = (TextView) convertView.findViewById(R.id.txtFirst);
						view_cache.txtThird = (TextView) convertView.findViewById(R.id.txtThird);
						view_cache.imgFirstAvatar = (RoundAngleImageView) convertView
								.findViewById(R.id.imgFirstAvatar);
						view_cache.imgSecondAvatar = (RoundAngleImageView) convertView
								.findViewById(R.id.imgSecondAvatar);
						view_cache.imgThirdAvatar = (RoundAngleImageView) convertView
								.findViewById(R.id.imgThirdAvatar);
						view_cache.imgFirstLevel = (ImageView) convertView.findViewById(R.id.imgFirstLevel);
						view_cache.imgSecondLevel = (ImageView) convertView.findViewById(R.id.imgSecondLevel);
						view_cache.imgThirdLevel = (ImageView) convertView.findViewById(R.id.imgThirdLevel);

						view_cache.txtFirst.setText(rankListAll.get(0).getRealName());
						view_cache.txtSecond.setText(rankListAll.get(1).getRealName());
						view_cache.txtThird.setText(rankListAll.get(2).getRealName());

						Glide.with(RankListNewActivity.this).load(rankListAll.get(0).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgFirstAvatar);
						Glide.with(RankListNewActivity.this).load(rankListAll.get(1).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgSecondAvatar);
						Glide.with(RankListNewActivity.this).load(rankListAll.get(2).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgThirdAvatar);


						// Level ids 1 to 5 pick the matching star drawable and 0 hides the star;
						// any other id leaves the image as inflated.
						if (rankListAll.get(0).getUserLevelId() == 1) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_one1);
						} else if (rankListAll.get(0).getUserLevelId() == 2) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_two1);
						} else if (rankListAll.get(0).getUserLevelId() == 3) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_three1);
						} else if (rankListAll.get(0).getUserLevelId() == 4) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_four1);
						} else if (rankListAll.get(0).getUserLevelId() == 5) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_five1);
						} else if (rankListAll.get(0).getUserLevelId() == 0) {
							view_cache.imgFirstLevel.setVisibility(View.GONE);
						}

						if (rankListAll.get(1).getUserLevelId() == 1) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_one1);
						} else if (rankListAll.get(1).getUserLevelId() == 2) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_two1);
						} else if (rankListAll.get(1).getUserLevelId() == 3) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_three1);
						} else if (rankListAll.get(1).getUserLevelId() == 4) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_four1);
						} else if (rankListAll.get(1).getUserLevelId() == 5) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_five1);
						} else if (rankListAll.get(1).getUserLevelId() == 0) {
							view_cache.imgSecondLevel.setVisibility(View.GONE);
						}
						if (rankListAll.get(2).getUserLevelId() == 1) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_one1);
						} else if (rankListAll.get(2).getUserLevelId() == 2) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_two1);
						} else if (rankListAll.get(2).getUserLevelId() == 3) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_three1);
						} else if (rankListAll.get(2).getUserLevelId() == 4) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_four1);
						} else if (rankListAll.get(2).getUserLevelId() == 5) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_five1);
						} else if (rankListAll.get(2).getUserLevelId() == 0) {
							view_cache.imgThirdLevel.setVisibility(View.GONE);
						}
						// Each podium avatar opens that entry's user detail screen, reading the
						// list at tap time.
						view_cache.imgFirstAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
								intent.putExtra("userId", rankListAll.get(0).getUserId());
								startActivity(intent);
							}
						});
						view_cache.imgSecondAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
								intent.putExtra("userId", rankListAll.get(1).getUserId());
								startActivity(intent);
							}
						});
						view_cache.imgThirdAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
								intent.putExtra("userId", rankListAll.get(2).getUserId());
								startActivity(intent);
							}
						});
						convertView.setTag(view_cache);
					} else {
						convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_all_item, null);

						view_cache = new View_Cache();
						view_cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
						view_cache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
						view_cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
						view_cache.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
						view_cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
						convertView.setTag(view_cache);

						if (rankListAll.get(position + 2).getRealName() != null) {
							System.out.println("" + rankListAll.get(position + 2).getRealName());
							view_cache.txtRealName.setText(rankListAll.get(position + 2).getRealName());
						}

						// Rank numbers are padded to three digits, e.g. 9 becomes "009"; numbers
						// longer than three digits are shown unpadded.
						if (String.valueOf(rankListAll.get(position + 2).getRowNumber()).length() == 1) {
							view_cache.txtRank.setText("00" + rankListAll.get(position + 2).getRowNumber());
						} else if (String.valueOf(rankListAll.get(position + 2).getRowNumber()).length() == 2) {
							view_cache.txtRank.setText("0" + rankListAll.get(position + 2).getRowNumber());
						} else {
							view_cache.txtRank.setText("" + rankListAll.get(position + 2).getRowNumber());
						}

						Glide.with(RankListNewActivity.this).load(rankListAll.get(position + 2).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgAvatar);

						// 星级
						if (StringUtils
								.emptyIfNull(String.valueOf(rankListAll.get(position + 2).getUserLevelId())).equals("")) {
							view_cache.imgLevel.setVisibility(View.GONE);
							view_cache.txtLevelDesc.setVisibility(View.VISIBLE);
						} else {
							// Levels 1 to 5 show a star image; level 0 swaps the image for the
							// description text.
							view_cache.imgLevel.setVisibility(View.VISIBLE);
							view_cache.txtLevelDesc.setVisibility(View.GONE);
							if (rankListAll.get(position + 2).getUserLevelId() == 1) {
								view_cache.imgLevel.setImageResource(R.drawable.star_one1);
							} else if (rankListAll.get(position + 2).getUserLevelId() == 2) {
								view_cache.imgLevel.setImageResource(R.drawable.star_two1);
							} else if (rankListAll.get(position + 2).getUserLevelId() == 3) {
								view_cache.imgLevel.setImageResource(R.drawable.star_three1);
							} else if (rankListAll.get(position + 2).getUserLevelId() == 4) {
								view_cache.imgLevel.setImageResource(R.drawable.star_four1);
							} else if (rankListAll.get(position + 2).getUserLevelId() == 5) {
								view_cache.imgLevel.setImageResource(R.drawable.star_five1);
							} else if (rankListAll.get(position + 2).getUserLevelId() == 0) {
								view_cache.imgLevel.setVisibility(View.GONE);
								view_cache.txtLevelDesc.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			return convertView;
		}

		private class View_Cache {
			public TextView txtFirst, txtSecond, txtThird, txtRealName, txtRank, txtLevelDesc;
			public RoundAngleImageView imgFirstAvatar, imgSecondAvatar, imgThirdAvatar, imgAvatar;
			public ImageView imgLevel, imgFirstLevel, imgSecondLevel, imgThirdLevel;
		}
	}

	// 同城排行
	class RankAdapter2 extends BaseAdapter {
		final RankListNewActivity activity = RankListNewActivity.this;
		private Context mContext;

		public RankAdapter2(Context c) {
			mContext = c;
		}

		public int getCount() {
			int totalCount = rankListCity.size();
			return totalCount - 2;
		}

		@Override
		public Object getItem(int position) {
			return rankListCity.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (rankListCity.size() > 0) {
				View_Rank rank = rankListCity.get(position);
				if (rank != null) {
					View_Cache view_cache;
					if (position == 0) {
						// Both branches inflate a fresh row, so a recycled convertView is dropped
						// either way.
						if (convertView == null) {
							convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_all_item_three, null);

							view_cache = new View_Cache();
							view_cache.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
							view_cache.txtFirst = (TextView) convertView.findViewById(R.id.txtFirst);
							view_cache.txtThird = (TextView) convertView.findViewById(R.id.txtThird);
							view_cache.imgFirstAvatar = (RoundAngleImageView) convertView
									.findViewById(R.id.imgFirstAvatar);
							view_cache.imgSecondAvatar = (RoundAngleImageView) convertView
									.findViewById(R.id.imgSecondAvatar);
							view_cache.imgThirdAvatar = (RoundAngleImageView) convertView
									.findViewById(R.id.imgThirdAvatar);
							view_cache.imgFirstLevel = (ImageView) convertView.findViewById(R.id.imgFirstLevel);
							view_cache.imgSecondLevel = (ImageView) convertView.findViewById(R.id.imgSecondLevel);
							view_cache.imgThirdLevel = (ImageView) convertView.findViewById(R.id.imgThirdLevel);
							convertView.setTag(view_cache);
						} else {
							convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_all_item_three, null);

							view_cache = new View_Cache();
							view_cache.txtSecond = (TextView) convertView.findViewById(R.id.txtSecond);
							view_cache.txtFirst = (TextView) convertView.findViewById(R.id.txtFirst);
							view_cache.txtThird = (TextView) convertView.findViewById(R.id.txtThird);
							view_cache.imgFirstAvatar = (RoundAngleImageView) convertView
									.findViewById(R.id.imgFirstAvatar);
							view_cache.imgSecondAvatar = (RoundAngleImageView) convertView
									.findViewById(R.id.imgSecondAvatar);
							view_cache.imgThirdAvatar = (RoundAngleImageView) convertView
									.findViewById(R.id.imgThirdAvatar);
							view_cache.imgFirstLevel = (ImageView) convertView.findViewById(R.id.imgFirstLevel);
							view_cache.imgSecondLevel = (ImageView) convertView.findViewById(R.id.imgSecondLevel);
							view_cache.imgThirdLevel = (ImageView) convertView.findViewById(R.id.imgThirdLevel);
							convertView.setTag(view_cache);
						}
						view_cache.txtFirst.setText(rankListCity.get(0).getRealName());
						view_cache.txtSecond.setText(rankListCity.get(1).getRealName());
						view_cache.txtThird.setText(rankListCity.get(2).getRealName());

						Glide.with(RankListNewActivity.this).load(rankListCity.get(0).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgFirstAvatar);
						Glide.with(RankListNewActivity.this).load(rankListCity.get(1).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgSecondAvatar);
						Glide.with(RankListNewActivity.this).load(rankListCity.get(2).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgThirdAvatar);


						if (rankListCity.get(0).getUserLevelId() == 1) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_one1);
						} else if (rankListCity.get(0).getUserLevelId() == 2) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_two1);
						} else if (rankListCity.get(0).getUserLevelId() == 3) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_three1);
						} else if (rankListCity.get(0).getUserLevelId() == 4) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_four1);
						} else if (rankListCity.get(0).getUserLevelId() == 5) {
							view_cache.imgFirstLevel.setImageResource(R.drawable.star_five1);
						} else if (rankListCity.get(0).getUserLevelId() == 0) {
							view_cache.imgFirstLevel.setVisibility(View.GONE);
						}

						if (rankListCity.get(1).getUserLevelId() == 1) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_one1);
						} else if (rankListCity.get(1).getUserLevelId() == 2) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_two1);
						} else if (rankListCity.get(1).getUserLevelId() == 3) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_three1);
						} else if (rankListCity.get(1).getUserLevelId() == 4) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_four1);
						} else if (rankListCity.get(1).getUserLevelId() == 5) {
							view_cache.imgSecondLevel.setImageResource(R.drawable.star_five1);
						} else if (rankListCity.get(1).getUserLevelId() == 0) {
							view_cache.imgSecondLevel.setVisibility(View.GONE);
						}
						if (rankListCity.get(2).getUserLevelId() == 1) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_one1);
						} else if (rankListCity.get(2).getUserLevelId() == 2) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_two1);
						} else if (rankListCity.get(2).getUserLevelId() == 3) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_three1);
						} else if (rankListCity.get(2).getUserLevelId() == 4) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_four1);
						} else if (rankListCity.get(2).getUserLevelId() == 5) {
							view_cache.imgThirdLevel.setImageResource(R.drawable.star_five1);
						} else if (rankListCity.get(2).getUserLevelId() == 0) {
							view_cache.imgThirdLevel.setVisibility(View.GONE);
						}
						view_cache.imgFirstAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
								intent.putExtra("userId", rankListCity.get(0).getUserId());
								startActivity(intent);
							}
						});
						view_cache.imgSecondAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
								intent.putExtra("userId", rankListCity.get(1).getUserId());
								startActivity(intent);
							}
						});
						view_cache.imgThirdAvatar.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getApplicationContext(), UserDetailActivity.class);
								intent.putExtra("userId", rankListCity.get(2).getUserId());
								startActivity(intent);
							}
						});
					} else {
						if (convertView == null) {
							convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_all_item, null);

							view_cache = new View_Cache();
							view_cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
							view_cache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
							view_cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
							view_cache.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
							view_cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
							convertView.setTag(view_cache);
						} else {
							System.out.println("");
							convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_all_item, null);

							view_cache = new View_Cache();
							view_cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
							view_cache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
							view_cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
							view_cache.txtRank = (TextView) convertView.findViewById(R.id.txtRank);
							view_cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
							convertView.setTag(view_cache);
						}

						if (rankListCity.get(position + 2).getRealName() != null) {
							System.out.println("" + rankListCity.get(position + 2).getRealName());
							view_cache.txtRealName.setText(rankListCity.get(position + 2).getRealName());
						}

						if (String.valueOf(rankListCity.get(position + 2).getRowNumber()).length() == 1) {
							view_cache.txtRank.setText("00" + rankListCity.get(position + 2).getRowNumber());
						} else if (String.valueOf(rankListCity.get(position + 2).getRowNumber()).length() == 2) {
							view_cache.txtRank.setText("0" + rankListCity.get(position + 2).getRowNumber());
						} else {
							view_cache.txtRank.setText("" + rankListCity.get(position + 2).getRowNumber());
						}


						Glide.with(RankListNewActivity.this).load(rankListCity.get(position + 2).getNewAvatarThumbnail()).error(R.drawable.noavatar).into(view_cache.imgAvatar);
						// 星级
						if (StringUtils
								.emptyIfNull(String.valueOf(rankListCity.get(position + 2).getUserLevelId()))
								.equals("")) {
							view_cache.imgLevel.setVisibility(View.GONE);
							view_cache.txtLevelDesc.setVisibility(View.VISIBLE);
						} else {
							view_cache.imgLevel.setVisibility(View.VISIBLE);
							view_cache.txtLevelDesc.setVisibility(View.GONE);
							if (rankListCity.get(position + 2).getUserLevelId() == 1) {
								view_cache.imgLevel.setImageResource(R.drawable.star_one1);
							} else if (rankListCity.get(position + 2).getUserLevelId() == 2) {
								view_cache.imgLevel.setImageResource(R.drawable.star_two1);
							} else if (rankListCity.get(position + 2).getUserLevelId() == 3) {
								view_cache.imgLevel.setImageResource(R.drawable.star_three1);
							} else if (rankListCity.get(position + 2).getUserLevelId() == 4) {
								view_cache.imgLevel.setImageResource(R.drawable.star_four1);
							} else if (rankListCity.get(position + 2).getUserLevelId() == 5) {
								view_cache.imgLevel.setImageResource(R.drawable.star_five1);
							} else if (rankListCity.get(position + 2).getUserLevelId() == 0) {
								view_cache.imgLevel.setVisibility(View.GONE);
								view_cache.txtLevelDesc.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}
			return convertView;
		}

		private class View_Cache {
			public TextView txtFirst, txtSecond, txtThird, txtRealName, txtRank, txtLevelDesc;
			public RoundAngleImageView imgFirstAvatar, imgSecondAvatar, imgThirdAvatar, imgAvatar;
			public ImageView imgLevel, imgFirstLevel, imgSecondLevel, imgThirdLevel;
		}
	}

	// 同区排行
	private class RankAdapter3 extends BaseAdapter {
		private Context mContext;

		public RankAdapter3(Context c) {
			mContext = c;
		}

		public int getCount() {
			int totalCount = rankListRegion.size();
			return totalCount;
		}

		@Override
		public Object getItem(int position) {
			return rankListRegion.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_region_item, null);
			}
			View_Cache view_cache = new View_Cache();
			view_cache.imgTopThree = (ImageView) convertView.findViewById(R.id.imgTopThree);
			view_cache.txtRankNumber = (TextView) convertView.findViewById(R.id.txtRankNumber);
			view_cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
			view_cache.txtLevelDesc = (TextView) convertView.findViewById(R.id.txtLevelDesc);
			view_cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
			view_cache.txtWorkCount = (TextView) convertView.findViewById(R.id.txtWorkCount);
			view_cache.txtFansCount = (TextView) convertView.findViewById(R.id.txtFansCount);
			view_cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);

			if (rankListRegion.size() > 0) {
				View_Rank rank = rankListRegion.get(position);
				if (rank != null) {
					// 星级
					if (StringUtils.emptyIfNull(String.valueOf(rank.userLevelId)).equals(""))
					{
						view_cache.imgLevel.setVisibility(View.GONE);
						view_cache.txtLevelDesc.setVisibility(View.VISIBLE);
					}
					else
					{
						view_cache.imgLevel.setVisibility(View.VISIBLE);
						view_cache.txtLevelDesc.setVisibility(View.GONE);
						if (rank.userLevelId == 1) {
							view_cache.imgLevel.setImageResource(R.drawable.star_one1);
						} else if (rank.userLevelId == 2) {
							view_cache.imgLevel.setImageResource(R.drawable.star_two1);
						} else if (rank.userLevelId == 3) {
							view_cache.imgLevel.setImageResource(R.drawable.star_three1);
						} else if (rank.userLevelId == 4) {
							view_cache.imgLevel.setImageResource(R.drawable.star_four1);
						} else if (rank.userLevelId == 5) {
							view_cache.imgLevel.setImageResource(R.drawable.star_five1);
						} else if (rank.userLevelId == 0) {
							view_cache.imgLevel.setVisibility(View.GONE);
							view_cache.txtLevelDesc.setVisibility(View.VISIBLE);
						}
					}
					// 前三名显示奖牌
					view_cache.imgTopThree.setVisibility(View.INVISIBLE);
					view_cache.txtRankNumber.setVisibility(View.VISIBLE);
					if (rank.rowNumber == 1) {
						view_cache.imgTopThree.setVisibility(View.VISIBLE);
						view_cache.imgTopThree.setImageResource(R.drawable.icon_gold);
						view_cache.txtRankNumber.setText("001");
						view_cache.txtRankNumber.setTextColor(getResources().getColor(R.color.rank_region_first));
					} else if (rank.rowNumber == 2) {
						view_cache.imgTopThree.setVisibility(View.VISIBLE);
						view_cache.imgTopThree.setImageResource(R.drawable.icon_silver);
						view_cache.txtRankNumber.setText("002");
						view_cache.txtRankNumber.setTextColor(getResources().getColor(R.color.rank_region_second));
					} else if (rank.rowNumber == 3) {
						view_cache.imgTopThree.setVisibility(View.VISIBLE);
						view_cache.imgTopThree.setImageResource(R.drawable.icon_copper);
						view_cache.txtRankNumber.setText("003");
						view_cache.txtRankNumber.setTextColor(getResources().getColor(R.color.rank_region_third));
					} else {
						view_cache.txtRankNumber.setTextColor(getResources().getColor(R.color.text_color));
						getRankNumber3(view_cache.txtRankNumber, rank);
					}

					view_cache.txtWorkCount.setText(String.format("", rank.workCount));
					view_cache.txtFansCount.setText(String.format("", rank.fansCount));
					getAvatar(view_cache.imgAvatar, rank);
					getRealName(view_cache.txtRealName, rank);
				}
			}
			return convertView;
		}

		private class View_Cache {
			public RoundAngleImageView imgAvatar;
			public ImageView imgLevel, imgTopThree;
			public TextView txtRealName, txtLevelDesc, txtRankNumber, txtFansCount, txtWorkCount;
		}

		private void getAvatar(ImageView img, View_Rank rank) {
			Glide.with(RankListNewActivity.this).load(rank.getNewAvatarThumbnail()).error(R.drawable.noavatar).into(img);
		}

		/**
		 * Shows the real name; when custId is non-empty and the real name is empty, text formatted
		 * from empId replaces it.
		 */
		private void getRealName(TextView txt, View_Rank rank) {
			txt.setText(rank.realName);
			if (StringUtils.emptyIfNull(rank.custId).equals("") == false) {
				txt.setText(StringUtils.emptyIfNull(rank.realName).equals("")
						? String.format("", "", rank.empId) : rank.realName);
			}
		}
	}

	// 我的排行
	private class RankAdapter4 extends BaseAdapter {
		private Context mContext;

		public RankAdapter4(Context c) {
			mContext = c;
		}

		public int getCount() {
			int totalCount = rankListMy.size();
			return totalCount;
		}

		@Override
		public Object getItem(int position) {
			return rankListMy.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_att_item, null);
			}
			View_Cache view_cache = new View_Cache();
			view_cache.imgTopLine = (ImageView) convertView.findViewById(R.id.imgTopLine);
			view_cache.imgCircleLine = (ImageView) convertView.findViewById(R.id.imgCircleLine);
			view_cache.imgLeftLine = (ImageView) convertView.findViewById(R.id.imgLeftLine);
			view_cache.imgRightLine = (ImageView) convertView.findViewById(R.id.imgRightLine);
			view_cache.txtAttRank = (TextView) convertView.findViewById(R.id.txtAttRank);

			view_cache.llAttInfo = (LinearLayout) convertView.findViewById(R.id.llAttInfo);
			view_cache.txtAttCount = (TextView) convertView.findViewById(R.id.txtAttCount);

			view_cache.llLeftAvatar = (LinearLayout) convertView.findViewById(R.id.llLeftAvatar);
			view_cache.imgLeftAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgLeftAvatar);
			view_cache.txtLeftRealName = (TextView) convertView.findViewById(R.id.txtLeftRealName);

			view_cache.llRightAvatar = (LinearLayout) convertView.findViewById(R.id.llRightAvatar);
			view_cache.imgRightAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgRightAvatar);
			view_cache.txtRightRealName = (TextView) convertView.findViewById(R.id.txtRightRealName);

			if (rankListMy.size() > 0) {
				View_Rank rank = rankListMy.get(position);
				if (rank != null) {
					// With the header at position 0, the first followed user at position 1 goes
					// left, the second at 2 goes right, and so on.
					if (position % 2 == 0) {
						// 右
						showAvatar(view_cache, rank, false);
					} else {
						// 左
						showAvatar(view_cache, rank, true);
					}
					getRank(view_cache.txtAttRank, rank);
				} else {
					// Header row: only the top line and the count block stay visible, and the
					// count is read from intAttCount when the row is drawn.
					view_cache.imgTopLine.setVisibility(View.VISIBLE);
					view_cache.imgCircleLine.setVisibility(View.INVISIBLE);
					view_cache.txtAttRank.setVisibility(View.GONE);
					view_cache.imgLeftLine.setVisibility(View.INVISIBLE);
					view_cache.imgRightLine.setVisibility(View.INVISIBLE);

					view_cache.llAttInfo.setVisibility(View.VISIBLE);
					view_cache.txtAttCount.setText(String.valueOf(intAttCount));

					view_cache.llLeftAvatar.setVisibility(View.INVISIBLE);
					view_cache.llRightAvatar.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		}

		private class View_Cache {
			public ImageView imgTopLine, imgCircleLine, imgLeftLine, imgRightLine;
			public RoundAngleImageView imgLeftAvatar, imgRightAvatar;
			public TextView txtAttRank, txtAttCount, txtLeftRealName, txtRightRealName;
			public LinearLayout llAttInfo, llLeftAvatar, llRightAvatar;
		}

		/**
		 * Pads to two digits only: 5 gives "05", while 12 and 123 are shown as they are.
		 */
		private void getRank(TextView txt, View_Rank rank) {
			String strRank = String.valueOf(rank.rowNumber);
			if (strRank.length() == 1) {
				txt.setText("0" + strRank);
			} else {
				txt.setText(strRank);
			}
		}

		/**
		 * Hides the header-only views first, because a recycled row may have drawn the header,
		 * then shows the avatar, name and connector on the chosen side and hides the other side.
		 */
		private void showAvatar(View_Cache view_cache, View_Rank rank, boolean left) {
			view_cache.imgTopLine.setVisibility(View.GONE);
			view_cache.llAttInfo.setVisibility(View.GONE);
			view_cache.imgCircleLine.setVisibility(View.VISIBLE);
			view_cache.txtAttRank.setVisibility(View.VISIBLE);
			if (left) {
				view_cache.imgLeftLine.setVisibility(View.VISIBLE);
				view_cache.imgRightLine.setVisibility(View.INVISIBLE);
				view_cache.llLeftAvatar.setVisibility(View.VISIBLE);
				view_cache.llRightAvatar.setVisibility(View.INVISIBLE);
				getAvatar(view_cache.imgLeftAvatar, rank);
				getRealName(view_cache.txtLeftRealName, rank);
			} else {
				view_cache.imgLeftLine.setVisibility(View.INVISIBLE);
				view_cache.imgRightLine.setVisibility(View.VISIBLE);
				view_cache.llLeftAvatar.setVisibility(View.INVISIBLE);
				view_cache.llRightAvatar.setVisibility(View.VISIBLE);
				getAvatar(view_cache.imgRightAvatar, rank);
				getRealName(view_cache.txtRightRealName, rank);
			}
		}

		private void getAvatar(ImageView img, View_Rank rank) {
			Glide.with(RankListNewActivity.this).load(rank.getNewAvatarThumbnail()).error(R.drawable.noavatar).into(img);
		}

		private void getRealName(TextView txt, View_Rank rank) {
			txt.setText(rank.realName);
			if (StringUtils.emptyIfNull(rank.custId).equals("") == false) {
				txt.setText(StringUtils.emptyIfNull(rank.realName).equals("")
						? String.format("", "", rank.empId) : rank.realName);
			}
		}
	}

	/**
	 * Only the AMapLocation callback below acts; these listener callbacks do nothing.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * A location counts only when it is non-null with error code 0. On success the time is
	 * stamped, and coordinates are stored only above 0.1, so a zero reading keeps the previous
	 * values. The user's province, city and district are then replaced. Both location-based own
	 * ranks are refetched, updates stop after this single result, and an active city or district
	 * tab reloads its own ranks and page.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			// 记录定位时间
			editor.putString("rank_location_time", DateUtil.currentTime());
			editor.commit();
			isLocationSucced = true;
			if (location.getLatitude() > 0.1) {
				AppConfig.latitude = location.getLatitude();
			}
			if (location.getLongitude() > 0.1) {
				AppConfig.longitude = location.getLongitude();
			}
			// Exceptions while copying place names are swallowed so the refetch below still runs.
			try {
				// 获取当前省/城市/区域信息，没有省份时用城市代替
				if (StringUtils.emptyIfNull(location.getProvince()).equals("") == false) {
					AppConfig.cityName = location.getProvince();
					AppConfig.currentUser.province = location.getProvince();
				} else {
					AppConfig.cityName = location.getCity();
					AppConfig.currentUser.province = location.getCity();
				}
				AppConfig.districtName = location.getCity();
				AppConfig.currentUser.city = location.getCity();

				AppConfig.addressName = location.getDistrict();
				AppConfig.currentUser.area = location.getDistrict();
			} catch (Exception e) {
			}
			// 定位成功，加载我的同城和区域
			loadMyRankLoaction();
			stopLocation();
			if (String.valueOf(strStatus).equals("2") || String.valueOf(strStatus).equals("3")) {
				loadMyData();
				loadData();
			}
		} else {
			// A failed request also stamps the time, so tab switches within the next hour do not
			// ask again; the dialog is dismissed and the city and district banners hidden.
			isLocationSucced = false;
			editor.putString("rank_location_time", DateUtil.currentTime());
			editor.commit();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			rlMyRank4.setVisibility(View.GONE);
			rlMyRank3.setVisibility(View.GONE);
			ToastUtils.showShortToast("", RankListNewActivity.this);
		}
	}

	/**
	 * Tests only the GPS provider. When it is off, the method also dismisses any progress dialog,
	 * clears isLocationSucced and shows a toast, so every caller gets these effects, not only the
	 * location request in init().
	 */
	private boolean isOpenGPS() {
		boolean isOpen = true;
		LocationManager alm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if (!alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			isLocationSucced = false;
			ToastUtils.showShortToast("", RankListNewActivity.this);
			isOpen = false;
		}
		return isOpen;
	}

	/**
	 * Created on the first share and reused afterwards.
	 */
	private ShareRankPopupWindow rankListSharePopWindow = null;
	/**
	 * Target size in pixels for the avatar thumbnail loaded by shareAction().
	 */
	private final int shareWidth = 250;
	private final int shareHight = 250;
	/**
	 * Set by each share() and cleared by doShare(), so one opening of the popup sends at most one
	 * share.
	 */
	private boolean canShare = true;

	/**
	 * Returns without a popup when the active scope has no own rank or a rank of 0. The backdrop
	 * is shown 500 ms after the popup, through a posted runnable.
	 */
	private void share(LinearLayout ll) {
		if (strStatus.equals("1") && (myRankAll == null || myRankAll.getRowNumber() == 0)) {
			return;
		}
		if (strStatus.equals("2") && (myRankCity == null || myRankCity.getRowNumber() == 0)) {
			return;
		}
		if (strStatus.equals("3") && (myRankRegion == null || myRankRegion.getRowNumber() == 0)) {
			return;
		}
		canShare = true;
		if (rankListSharePopWindow == null) {
			initSharePopWindow();
		}
		rankListSharePopWindow.showAtLocation(ll, Gravity.BOTTOM, 0, 0);
		layoutDialogBackGround.postDelayed(new Runnable() {
			@Override
			public void run() {
				layoutDialogBackGround.setVisibility(View.VISIBLE);
			}
		}, 500L);
		RemoteLog.addLog("分享我的排名");
	}

	/**
	 * Both share choices lead to shareAction() with the type string the popup passes; dismissing
	 * the popup hides the backdrop.
	 */
	private void initSharePopWindow() {
		rankListSharePopWindow = new ShareRankPopupWindow(getBaseContext());

		// 监听微信好友
		rankListSharePopWindow.setWxFriendCallback(new ShareRankPopupWindow.WxFriendCallback() {
			@Override
			public void onChoiceImg(String type) {
				shareAction(type);
			}
		});

		// 监听微信朋友圈
		rankListSharePopWindow.setWxMomentCallback(new ShareRankPopupWindow.WxMomentCallback() {
			@Override
			public void onChoiceImg(String type) {
				shareAction(type);
			}
		});

		rankListSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				layoutDialogBackGround.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Loads the current user's avatar as a bitmap fitted into 250 by 250, and shares only once
	 * Glide calls back, so sharing happens asynchronously after the tap.
	 */
	final void shareAction(final String type) {
		Logger.debug("shareAction");
		Glide.with(this).load(AppConfig.currentUser.newAvatarThumbnail).asBitmap()
				.fitCenter().into(new SimpleTarget<Bitmap>(shareWidth, shareHight) {
			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
				doShare(bitmap, type);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				// Without an avatar the share still goes, with no thumbnail.
				doShare(null, type);
			}
		});
	}


	/**
	 * For the "moment" type the description is appended to the title after a newline; other types
	 * send them separately. The popup is dismissed and canShare cleared after the hand-off.
	 */
	final void doShare(Bitmap bitmap, String type)
	{
		if (canShare) {
			String title = getShareTitle();
			String desc = getShareText(type);
			if (TextUtils.equals(type, "moment")) {
				title += "\n" + desc;
			}
			WeChatShareUtils.shareWebpageWithThumbToWeChat(
					title,
					desc,
					getShareUrl(),
					bitmap,
					this,
					type
					);
			rankListSharePopWindow.dismiss();
			canShare = false;
		}
	}

	/**
	 * Looks up the URL template for the scope and replaces {id}, {province}, {city} and {area}
	 * with the current user's values; the followed tab gets an empty string.
	 */
	private String getShareUrl() {
		String strUrl = "";
		if (strStatus.equals("1")) //全国
		{
			strUrl = StaticUrlLookup.getUrlByKey("RankAll");
			strUrl = strUrl.replace("{id}", "" + AppConfig.currentUser.userId);
		} else if (strStatus.equals("2")) //同城
		{
			strUrl = StaticUrlLookup.getUrlByKey("RankCity");
			strUrl = strUrl.replace("{id}", "" + AppConfig.currentUser.userId);
			strUrl = strUrl.replace("{province}", AppConfig.currentUser.province);
			strUrl = strUrl.replace("{city}", AppConfig.currentUser.city);
		} else if (strStatus.equals("3")) //同区
		{
			strUrl = StaticUrlLookup.getUrlByKey("RankArea");
			strUrl = strUrl.replace("{id}", "" + AppConfig.currentUser.userId);
			strUrl = strUrl.replace("{province}", AppConfig.currentUser.province);
			strUrl = strUrl.replace("{city}", AppConfig.currentUser.city);
			strUrl = strUrl.replace("{area}", AppConfig.currentUser.area);
		}
		return strUrl;
	}

	/**
	 * Puts the scope's place name before a fixed suffix: the city for the city tab, the district
	 * for the district tab, and nothing for the nationwide tab.
	 */
	private String getShareTitle() {
		String strTitle = "";
		if (strStatus.equals("1")) //全国
		{
			strTitle = "";
		} else if (strStatus.equals("2")) {
			strTitle = AppConfig.currentUser.city;
		} else if (strStatus.equals("3")) {
			strTitle = AppConfig.currentUser.area;
		}
		strTitle += "发型师排行榜";
		return strTitle;
	}

	/**
	 * Text is built only with a non-empty place name and a positive rank; for the nationwide tab
	 * the place name stays empty, so the text is empty. E.g. on the city tab with rank 7 and type
	 * "friend", the city name and 7 are formatted into the sentence and the extra trailing phrase
	 * is appended.
	 */
	private String getShareText(String shareType) {
		String strText = "";
		String strAreaName = "";
		int rowNumber = 0;

		if (strStatus.equals("1")) //全国
		{
			strAreaName += "" + "";
			if (myRankAll != null) {
				rowNumber = myRankAll.getRowNumber();
			}
		} else if (strStatus.equals("2")) //同城
		{
			strAreaName += "" + AppConfig.currentUser.city;
			if (myRankCity != null) {
				rowNumber = myRankCity.getRowNumber();
			}
		} else if (strStatus.equals("3")) //同区
		{
			strAreaName += "" + AppConfig.currentUser.area;
			if (myRankRegion != null) {
				rowNumber = myRankRegion.getRowNumber();
			}
		}
		String strTmp = "";
		if (shareType.equals("friend"))
		{
			strTmp = "，值得您信赖!";
		}
		if (StringUtils.emptyIfNull(strAreaName).equals("") == false && rowNumber > 0) {
			strText = String.format("我在%s的排名是第%d名%s", strAreaName, rowNumber, strTmp);
		}

		return strText;
	}
}
