/*
 * Shows a pageable list of nearby stores that the user can pick one from to bind. On create it
 * checks GPS and reverse-geocodes the coordinates held in AppConfig. The geocode result yields a
 * city code, and that triggers the first store request. getStoreList runs on worker threads and
 * builds its query from strCityCode, pageIndex, the coordinates and the search keyword. It parses
 * the JSON reply into currentList and posts a code to myHandler, which appends the page on the
 * main thread or marks the list ended. Tapping a row opens a detail screen, and a 1000 result from
 * that screen is passed back before this one finishes.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_ProfessionalAdvisoryImageList;
import com.rentelor.fzone.entity.F_Region;
import com.rentelor.fzone.entity.F_StoreInfo;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

public class StoreBindActivity extends ActivityWrapper implements
		OnGeocodeSearchListener {
	private TextView imgBack;
	PullToRefreshListView locationListView;

	/**
	 * Holds the page parsed on the worker thread; myHandler appends it to locationList when it
	 * receives message 1.
	 */
	List<F_StoreInfo> currentList;

	BaseAdapter locationAdapter;
	/**
	 * Rows gathered across all loaded pages; LocationAdapter reads this list directly, so it must
	 * only change on the main thread before notifyDataSetChanged.
	 */
	List<F_StoreInfo> locationList = new ArrayList<F_StoreInfo>();
	ProgressDialog progressDialog;

	/**
	 * One-based page number sent as the page parameter: search and pull-down reset it to 1, and
	 * each pull-up adds one.
	 */
	int pageIndex = 1;
	int intResult = 0;
	private GeocodeSearch geocoderSearch;
	private LatLonPoint latLonPoint;
	private String addressName = "";

	private ArrayList<String> arrCityCode = new ArrayList<String>();
	private String strCityCode = "";

	/**
	 * Set by messages 2 and 3 so that further pull-ups only close the refresh indicator instead of
	 * requesting more pages; message 1 clears it again.
	 */
	boolean blnListEnd = false;

	/**
	 * Stays true until reverse geocoding returns a non-empty address. While it is true,
	 * getCityCode uses the default city code and rows hide the distance.
	 */
	private boolean blnLocationError = true;

	private LinearLayout llSearch;

	private EditText edtKeyword;
	private ImageView imgSearch;

	private TextView txtLocation;

	int intScreenWidth;

	private Map<String, String> cityMap;

	/**
	 * Handles codes sent by sendMsg from worker threads: 1 means a page was parsed, 2 means an
	 * exception was thrown, and 3 means the reply was empty or not successful.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (locationAdapter != null) {
					blnListEnd = false;
					// Runs on every successful page, so both pull modes and the refresh listener
					// are set again each time.
					registerPullToRefreshListener();
					locationList.addAll(currentList);
					locationAdapter.notifyDataSetChanged();
					locationListView.onRefreshComplete();
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;

			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				blnListEnd = true;
				locationListView.onRefreshComplete();

				// Only the exception path shows a toast; message 3 ends the list silently.
				ToastUtils.showShortToast("数据加载出错，请稍后再试", StoreBindActivity.this);
				break;

			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				blnListEnd = true;
				locationListView.onRefreshComplete();
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_bind_list);

		imgBack = (TextView) findViewById(R.id.imgBack);
		locationListView = (PullToRefreshListView) findViewById(R.id.locationListView);
		locationListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg3) {
				// Guards against taps while the list is empty, when there is no store to read.
				if (locationList.size() > 0) {
					F_StoreInfo store = (F_StoreInfo) adapter
							.getItemAtPosition(position);
					List<F_ProfessionalAdvisoryImageList> images = store
							.getImages();
					F_Region region = store.getRegion();

					Intent intent = new Intent(StoreBindActivity.this,
							StoreBindDetailActivity.class);
					intent.putExtra("id", store.getId());
					// The detail screen always gets an image extra, set to the empty string when
					// the store has no pictures.
					if (images != null && images.size() > 0) {
						intent.putExtra("image", images.get(0).getUrl());
					} else {
						intent.putExtra("image", "");
					}

					intent.putExtra("name", store.getName());

					if (region != null) {
						intent.putExtra("city", region.getCityName());
					}
					intent.putExtra("address", store.getAddress());
					intent.putExtra("custId", store.getCustId());
					intent.putExtra("compId", store.getCompId());
					intent.putExtra("phone", store.getPhone());

					// Request code 1000 is matched in onActivityResult to close this screen once a
					// bind completes.
					startActivityForResult(intent, 1000);
				}
			}
		});
		PullToRefreshUtils.attachPullListener(locationListView, this);

		locationAdapter = new LocationAdapter(this);
		locationListView.setAdapter(locationAdapter);

		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		llSearch = (LinearLayout) findViewById(R.id.llSearch);

		edtKeyword = (EditText) findViewById(R.id.edtKeyword);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

				}

				// A new search starts again at page one, and locationList is cleared first so the
				// results replace the old rows instead of being appended to them.
				pageIndex = 1;
				locationList.clear();
				loadData();
				locationListView.setSelection(0);
			}
		});

		txtLocation = (TextView) findViewById(R.id.txtLocation);

		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();

		iniTop();

		// Only opens the system location settings; geocoding below still runs on the stored
		// AppConfig coordinates whether or not GPS gets enabled.
		openGPSSettings(this);

		arrCityCode.add("010");
		arrCityCode.add("022");
		arrCityCode.add("021");
		arrCityCode.add("023");

		// This asynchronous reverse geocode drives the first load: onRegeocodeSearched calls
		// getCityCode, which calls loadData.
		latLonPoint = new LatLonPoint(AppConfig.latitude, AppConfig.longitude);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		getAddress(latLonPoint);

		RemoteLog.addLog(String.format("查看门店绑定"));
	}

	/**
	 * 初始化门店列表点顶部
	 */
	private void iniTop() {
		// Sizes the search bar and location label from the screen width, for example a 1080 px
		// screen with 100 dp converting to 300 px leaves the search bar 780 px wide.
		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		if (intScreenWidth > 0) {
			LayoutParams params = llSearch.getLayoutParams();
			params.width = intScreenWidth - LayoutUtils.dpToPx(this, 100.0F);
			llSearch.setLayoutParams(params);

			params = txtLocation.getLayoutParams();
			params.width = intScreenWidth - LayoutUtils.dpToPx(this, 94.0F);
			txtLocation.setLayoutParams(params);
		}
	}

	/**
	 * 请求逆地理编码
	 * */
	public void getAddress(LatLonPoint latLonPoint) {
		// Asks for the address within a 200 radius of the point, in the AMAP coordinate system;
		// the reply arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);
		// 设置异步逆地理编码请求
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 响应逆地理编码
	 */
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// On a 0 code getCityCode runs even when the address is empty, so the list still loads,
		// using the default city code.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress();
				txtLocation.setText(addressName);
				if (!addressName.equals("")) {
					blnLocationError = false;
				} else {
					txtLocation.setText("定位失败，请确认是否已开启定位功能！");
					ToastUtils.showShortToast("定位失败，请确认是否已开启定位功能！", this);
				}
				getCityCode(result);
			} else {
				ToastUtils.showShortToast("对不起，没有搜索到相关数据！", this);
			}
		} else if (rCode == 27) {
			ToastUtils.showShortToast("搜索失败,请检查网络连接！", this);
		} else if (rCode == 32) {
			ToastUtils.showShortToast("key验证无效！", this);
		} else {
			ToastUtils.showShortToast("未知错误，请稍后重试!错误码为" + rCode, this);
		}
	}

	/**
	 * Required by the listener interface; forward geocoding results are not handled here.
	 */
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	/**
	 * 获取CityCode
	 * 
	 * @param regeocodeResult
	 */
	private void getCityCode(RegeocodeResult regeocodeResult) {
		try {
			// Keeps the first four digits of the area code and appends 00, so an adCode of 123456
			// becomes 123400. If adCode is null or shorter than four characters, the exception is
			// swallowed and strCityCode keeps its previous value.
			strCityCode = regeocodeResult.getRegeocodeAddress().getAdCode();
			strCityCode = String.format("%s00", strCityCode.substring(0, 4));
		} catch (Exception ex) {

		}

		// 定位失败或没有城市编码时默认使用 310000
		if (blnLocationError || StringUtils.emptyIfNull(strCityCode).equals("")) {
			strCityCode = "310000";
		}

		loadData();
	}

	final void loadData() {

		// Created on the main thread; myHandler dismisses it and sets it to null when any result
		// message arrives.
		progressDialog = ProgressDialog.show(StoreBindActivity.this, "温馨提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		new Thread(new Runnable() {
			public void run() {
				getStoreList();
			}
		}).start();
	}

	final void getStoreList() {
		// Reads edtKeyword from the worker thread. The trimmed keyword is URI-encoded, so spaces
		// or non-ASCII text cannot break the query string.
		String strUrl = String.format("%s%s%s%s%s?page=%d&lat=%s&lng=%s&keyword=%s", "https://",
				"api.store.example", "/shop/near/get/c/", strCityCode,
				"/cat/-1/s/1/d/-1", pageIndex,
				String.valueOf(AppConfig.latitude),
				String.valueOf(AppConfig.longitude), Uri.encode(edtKeyword.getText()
						.toString().trim()));

		try {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", "application/json; encoding=utf-8");
			headers.put("Accept", "application/json");
			headers.put("device_id", DeviceUtil.getDeviceId(this));

			String strResult = HttpUtil.getWithHeaders(strUrl, headers);

			// An empty or null body is treated like an unsuccessful reply and sent as message 3.
			if (!StringUtils.emptyIfNull(strResult).equals("")) {
				JSONObject jsonObject = new JSONObject(strResult);

				// A reply counts as a page only when code is 200 and success is true; missing keys
				// throw JSONException and are reported as message 2.
				int strCode = jsonObject.getInt("code");
				boolean blnSuccess = jsonObject.getBoolean("success");
				String strData = jsonObject.getString("result");

				if (strCode == 200 && blnSuccess == true) {
					currentList = JSON.parseArray(strData, F_StoreInfo.class);
					sendMsg(1);
				} else {
					sendMsg(3);
				}
			} else {
				sendMsg(3);
			}
		} catch (Exception ex) {
			sendMsg(2);
			Log.e("StoreBindActivity", "获取门店查询列表错误", ex);
		}
	}

	/**
	 * Routes every worker-thread result through myHandler, so list and dialog changes happen on
	 * the main thread.
	 */
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * 设置上拉下拉刷新
	 */
	final void registerPullToRefreshListener() {
		/**
		 * 设置上拉，下拉刷新模式
		 */
		locationListView.setMode(Mode.BOTH);

		locationListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The Handler is created inside the pull callback, so the delayed runnable
						// runs on that thread after one second.
						new Handler().postDelayed(new Runnable() {
							public void run() {
								if (!blnListEnd) {
									// Increments the page before loading, so the next request asks
									// for the following page.
									pageIndex++;
									loadList();
								} else {
									locationListView.onRefreshComplete();
								}

							}
						}, 1000);
					}

					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						new Handler().postDelayed(new Runnable() {
							public void run() {
								refreshList(false);
							}
						}, 1000);
					}
				});
	}

	/**
	 * Pull-down passes false because the list's own refresh indicator already shows progress, so
	 * no dialog is needed.
	 */
	final void refreshList(final boolean isActivity) {
		if (isActivity) {
			progressDialog = ProgressDialog.show(StoreBindActivity.this, "提示",
					"正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		pageIndex = 1;
		locationList.clear();
		// Notifies the adapter at once so the emptied list is shown while the first page loads.
		locationAdapter.notifyDataSetChanged();

		new Thread(new Runnable() {
			public void run() {
				getStoreList();
			}
		}).start();
	}

	final void loadList() {
		new Thread(new Runnable() {
			public void run() {
				getStoreList();
			}
		}).start();
	}

	private void openGPSSettings(final Activity activity) {
		LocationManager alm = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		// Returns without prompting when the GPS provider is already enabled.
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			return;
		}

		ToastUtils.showShortToast("请开启GPS！", this);
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request and result codes must be 1000; this screen then reports 1000 to its own
		// caller and closes.
		if (requestCode == 1000 && resultCode == 1000) {
			setResult(1000, new Intent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class LocationAdapter extends BaseAdapter {
		private Context mContext;

		public LocationAdapter(Context context) {
			this.mContext = context;
		}

		public int getCount() {
			return locationList.size();
		}

		public Object getItem(int position) {
			return locationList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		public View getView(int position, View convertView, ViewGroup parent) {
			View_Cache viewCache;

			// Uses the view-holder pattern: a new holder is created only for inflated rows, and
			// the tag is set again at the end of every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(this.mContext).inflate(
						R.layout.store_bind_item, null);
				viewCache = new View_Cache();

				viewCache.imgPicture = (RoundAngleImageView) convertView
						.findViewById(R.id.imgPicture);
				viewCache.txtCompName = (TextView) convertView
						.findViewById(R.id.txtCompName);
				viewCache.txtLoc = (TextView) convertView
						.findViewById(R.id.txtLoc);
				viewCache.txtCompAddress = (TextView) convertView
						.findViewById(R.id.txtCompAddress);
			} else {
				viewCache = (View_Cache) convertView.getTag();
			}

			// Reads locationList at the given position directly, so the list and getCount must
			// agree at the time the row is drawn.
			if (locationList.size() > 0) {
				F_StoreInfo store = locationList.get(position);
				List<F_ProfessionalAdvisoryImageList> images = store.getImages();
				F_Region region = store.getRegion();

				if (images != null && images.size() > 0) {
					getStoreImage(viewCache.imgPicture, images.get(0));
				}

				getStoreName(viewCache.txtCompName, store, region);
				viewCache.txtCompAddress.setText(store.getAddress());

				// Hides the distance when location failed, because the distances would then be
				// measured from an unresolved position.
				if (blnLocationError) {
					viewCache.txtLoc.setVisibility(View.GONE);
				} else {
					viewCache.txtLoc.setVisibility(View.VISIBLE);
					viewCache.txtLoc.setText(String.format("%skm",
							StringUtils.formatTwoDecimals(store.getDistance())));
				}
			}

			convertView.setTag(viewCache);

			return convertView;
		}

		private class View_Cache {
			public RoundAngleImageView imgPicture;
			public TextView txtCompName;
			public TextView txtLoc;
			public TextView txtCompAddress;
		}

		private void getStoreImage(ImageView imageView,
				F_ProfessionalAdvisoryImageList image) {
			ImageLoaderUtils.loadImage(image.getUrl(), imageView,
					R.drawable.placeholder);
		}

		/**
		 * Appends the city name minus its last character as a branch label, so store A in 杭州市
		 * shows as A(杭州店). An empty name, a one-character name or a name starting with 市辖 shows
		 * the plain store name.
		 */
		private void getStoreName(TextView textView, F_StoreInfo store,
				F_Region region) {
			String strResult = "";
			if (region != null) {
				String strCity = region.getCityName();
				if (!StringUtils.emptyIfNull(strCity).equals("")) {
					if (strCity.length() > 1) {
						if (!strCity.startsWith("市辖")) {
							String strName = strCity.substring(0,
									strCity.length() - 1);

							strResult = String.format("%s(%s店)", store.getName(),
									strName);
						} else {
							strResult = String.format("%s", store.getName());
						}
					} else {
						strResult = String.format("%s", store.getName());
					}
				} else {
					strResult = String.format("%s", store.getName());
				}
			} else {
				strResult = String.format("%s", store.getName());
			}

			textView.setText(strResult);
		}
	}
}
