/*
 * Lets the user pick a place on a map and hand it back, either to a chat location callback or to
 * the calling screen. The single marker follows the camera target while the map moves. When the
 * camera stops, a reverse geocode fills the marker's info window and the address field, and builds
 * a LocationMessage. Tapping the info window opens LocationQueryAddressActivity for keyword
 * search, and its result moves the camera. The isSelect flag makes the next camera stop after such
 * a move show the info window instead of geocoding again. Confirm ends the screen with the
 * marker's position and the typed text.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.chat.RongImManager;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.message.LocationMessage;

public class LocationMarkerActivity extends ActivityWrapper implements View.OnClickListener,
		LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnCameraChangeListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener {
	private TextView imgBack;
	private MapView mapView;
	AMap aMap;
	private Context context;
	private LatLng latlng;
	private Marker defmarker;
	private LocationManagerProxy aMapLocManager = null;
	private LocationSource.OnLocationChangedListener mListener;
	/**
	 * Set true before each camera move made in code (initdata, onActivityResult), so the next
	 * onCameraChangeFinish shows the info window instead of starting a reverse geocode that would
	 * overwrite the chosen address. It is reset to false after every camera stop.
	 */
	private boolean isSelect = false;
	private boolean first = true;
	private UiSettings uiSettings;
	private GeocodeSearch geocoderSearch;
	private String cityCode;
	private LinearLayout mapLayout = null;
	
	private EditText mark_edit_text;
	private TextView posion_x,posion_y;
	/**
	 * Fallback position from the launching intent, 0.0 when absent; initdata uses it only when no
	 * nonzero "x" extra is given.
	 */
	private Double latitude,longitude;
	/**
	 * Only the presence of the "RongChat" extra counts. When set, confirm delivers mMsg through
	 * the chat location callback instead of setResult.
	 */
	private boolean isRongChat = false;
	/**
	 * Built by the last successful reverse geocode and null until one succeeds; confirm in chat
	 * mode reports failure while it is null.
	 */
	LocationMessage mMsg;
	/**
	 * When the "isOperation" extra is present, the map layout is hidden and the marker stops
	 * following the camera after its first placement.
	 */
	private boolean isOperation=false;
	
	/**
	 * Lets the first camera change place the marker at the camera target even when isOperation
	 * would keep it still.
	 */
	private boolean isFirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_activity);

		Intent it = super.getIntent();
		latitude = it.getDoubleExtra("latitude", 0.0);
		longitude = it.getDoubleExtra("longitude", 0.0);
		
		context = this;
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);

		mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
		
		// 获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
		mapView.onCreate(savedInstanceState);

		findViewById(R.id.mark_edit_confirm).setOnClickListener(this);
		mark_edit_text = (EditText) findViewById(R.id.mark_edit_text);
		isRongChat = it.hasExtra("RongChat");
		isOperation = it.hasExtra("isOperation");
		if(isOperation){
			isOperation = true;
			mapLayout.setVisibility(View.GONE);
		}else{
			isOperation = false;
			mapLayout.setVisibility(View.VISIBLE);
		}
		
		// init must run first: it creates aMap and the marker that initdata and the camera
		// listeners use.
		init();

		initdata();
		RemoteLog.addLog("查看发型师登录定位 我的位置");
	}
	
	private void initdata() {
		isSelect = true;
		// A nonzero "x" extra wins over latitude/longitude. Here "x" is latitude and "y" is
		// longitude, the same layout this screen returns on confirm. For example, x=0.0 falls back
		// to the "latitude"/"longitude" extras.
		if(getIntent().getDoubleExtra("x", 0.0)!=0.0){
			latlng = new LatLng( getIntent().getDoubleExtra("x", 0.0),getIntent().getDoubleExtra("y", 0.0));
		}else{
			latlng = new LatLng(latitude, longitude);
		}
		// isSelect was set just above, so the camera stop caused by this move shows the info
		// window instead of geocoding.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
	}


	/**
	 * 初始化AMap对象
	 */
	private void init() {
		aMap = mapView.getMap();
		setUpMap();
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		uiSettings = aMap.getUiSettings();
		uiSettings.setZoomControlsEnabled(false);
		uiSettings.setMyLocationButtonEnabled(true);
		aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		aMap.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
		aMap.setInfoWindowAdapter(this);// 添加显示infowindow监听事件
		aMap.setOnCameraChangeListener(this);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		
		//声明 GeocodeSearch 对象，地址与经纬度之间的转换
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// The placeholder title and snippet stay until a reverse geocode or a search result
		// replaces them.
		addMarkersToMap("我的位置", "街道");
	}

	/**
	 * marker点击时跳动一下
	 */
	@Override
	public boolean onMarkerClick(final Marker marker) {
		if (marker.equals(marker)) {
			if (aMap != null) {
				jumpPoint(marker);
			}
		}
		// Returning false leaves the map's default marker-click handling in place after the
		// bounce.
		return false;
	}

	/**
	 * marker点击时跳动一下
	 */
	public void jumpPoint(final Marker marker) {
		// Starts the marker 100 screen pixels above its position. On the main-thread handler,
		// every 16 ms it blends from that start toward the marker's current position, with a
		// bounce curve over 1500 ms. For example, at 750 ms elapsed the curve gets input 0.5.
		// Reposting stops once the curve reaches 1.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(marker.getPosition());
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed
						/ duration);
				double lng = t * marker.getPosition().longitude + (1 - t)
						* startLatLng.longitude;
				double lat = t * marker.getPosition().latitude + (1 - t)
						* startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();// 刷新地图
				if (t < 1.0) {
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// mListener survives onPause, because stopLocation clears only the manager, so location
		// updates restart here only if the map activated the source earlier.
		if (mListener != null) {
			activate(mListener);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Unlike deactivate, this keeps mListener so onResume can restart updates.
		stopLocation();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap(String address, String name) {
		// Centre anchor, so the icon's middle sits on the camera target when the marker follows
		// it.
		defmarker = aMap.addMarker(new MarkerOptions()
				.anchor(0.5f, 0.5f)
				.position(latlng)
				.title(address)
				.snippet(name)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pos_defit))
				.period(200));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.mark_edit_confirm:
			// In chat mode nothing is passed back through setResult; the callback is cleared only
			// on success.
			if(isRongChat){
				if(mMsg!=null){
					RongImManager.getInstance().getLocationCallback().onSuccess(mMsg);
					RongImManager.getInstance().setLocationCallback(null);
				}else{
					RongImManager.getInstance().getLocationCallback().onFailure("定位失败");
				}
			}else{
				// Outside chat mode, confirm is refused until the address field has text.
				if(StringUtils.emptyIfNull(mark_edit_text.getText().toString()).equals("")){
					ToastUtils.showShortToast("请输入详细地址", context);
					return;
				}
				// Result code 1000 carries the typed text, with "x" as the marker's latitude and
				// "y" as its longitude.
				setResult(
						1000,
						new Intent().putExtra("text", mark_edit_text.getText().toString()).putExtra("x", defmarker.getPosition().latitude).putExtra("y", defmarker.getPosition().longitude));
			}
			finish();
			break;
		}
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoContents(Marker marker) {
		View infoContent = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoContent);
		return infoContent;
	}

	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		// A non-null view here replaces the whole info window, and it uses the same layout and
		// render as getInfoContents.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.custom_info_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		// A null title or snippet shows as empty text, so a reused layout never keeps stale text.
		String title = marker.getTitle();
		TextView titleUi = ((TextView) view.findViewById(R.id.title));
		if (title != null) {
			titleUi.setText(title);
		} else {
			titleUi.setText("");
		}
		String snippet = marker.getSnippet();
		TextView snippetUi = ((TextView) view.findViewById(R.id.snippet));
		if (snippet != null) {
			snippetUi.setText(snippet);
		} else {
			snippetUi.setText("");
		}
	}

	/**
	 * 监听amap地图滑动中变化
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
		// Reads the live camera target rather than the passed position.
		LatLng latlng = aMap.getCameraPosition().target;
		if (isFirst) {
			defmarker.setPosition(latlng);
			isFirst = false;
		}
		// With isOperation set, the marker stays where the first camera change put it.
		if(!isOperation){
			defmarker.setPosition(latlng);
		}
		aMap.invalidate();// 刷新地图
		// Hidden while the map moves; onCameraChangeFinish shows it again, directly or after the
		// geocode.
		defmarker.hideInfoWindow();
	}

	/**
	 * 监听amap地图滑动完成
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		if (!isSelect) {
			searchPosion();
		} else {
			defmarker.showInfoWindow();
		}
		isSelect = false;
	}

	/**
	 * 监听点击infow
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// Sends the marker title as the search keyword, the city code from the last reverse
		// geocode (null until one succeeds), and the marker's latitude and longitude. Request code
		// 1 is matched in onActivityResult.
		startActivityForResult(new Intent(context, LocationQueryAddressActivity.class).putExtra("keyWord", defmarker.getTitle()).putExtra("cityCode", cityCode)
				.putExtra("x", defmarker.getPosition().latitude).putExtra("y", defmarker.getPosition().longitude), 1);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// Creates the manager only once per activation. It asks the "lbs" provider for updates at
		// most every 2000 ms or 10 m.
		if (aMapLocManager == null) {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.requestLocationData(
					"lbs", 2000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}

	/**
	 * 监听amap定位事件
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation arg0) {
		// Passes fixes to the map's own location layer only while the map has the source
		// activated.
		if (mListener != null && arg0 != null) {
			mListener.onLocationChanged(arg0);
		}
	}

	/**
	 * 监听amap定位状态改变
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 根据windows的我的位置在地图中心查询地址
	 */
	private void searchPosion() {
		// Looks up addresses within 100 of the marker's position, using the "autonavi" coordinate
		// type. The answer arrives in onRegeocodeSearched.
		LatLonPoint point = new LatLonPoint(defmarker.getPosition().latitude, defmarker.getPosition().longitude);
		RegeocodeQuery query = new RegeocodeQuery(point, 100,
				"autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}

	/**
	 * 位置解析回调(既地址-->经纬度) 暂未编写
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int code) {
		
	}

	/**
	 * 位置逆解析回调(既经纬度-->地址)
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int code) {
		
		Log.i("main", "逆查询回调"+code);
		// Code 0 counts as success, but data is used only when there is at least one POI and a
		// formatted address. Every other code leads to a toast.
		if (code == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getPois() != null
					&& result.getRegeocodeAddress().getPois().size() > 0
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressTitle = result.getRegeocodeAddress().getPois()
						.get(0).getTitle();
				// The snippet is the province followed by the first POI's snippet. The title is
				// the first POI's title, and it is also copied into the edit field.
				String addressName = result.getRegeocodeAddress().getProvince()
						+ result.getRegeocodeAddress().getPois().get(0).getSnippet()
						;
				// Kept for the keyword search screen opened from the info window.
				cityCode = result.getRegeocodeAddress().getCityCode();
				defmarker.setTitle(addressTitle);
				defmarker.setSnippet(addressName);
				defmarker.showInfoWindow();
				mark_edit_text.setText(addressTitle);
				Log.i("main", "逆查询回调addressTitle:"+addressTitle+"addressName"+addressName);
				LatLonPoint point = result.getRegeocodeAddress().getPois().get(0).getLatLonPoint();

				// The static map image wants longitude first, with 5 decimals for each coordinate.
				// The message text is addressName followed by addressTitle.
				String x = String.format("%.5f", point.getLongitude());
				String y = String.format("%.5f", point.getLatitude());
				String imageUrl = "http://restapi.amap.com/v3/staticmap?location="+ x +","+ y +"&zoom=15&size=240*240&markers=mid,,A:"+x+","+y+"&key=YOUR_AMAP_KEY";
				mMsg = LocationMessage.obtain(point.getLatitude(), point.getLongitude(), addressName+addressTitle, Uri.parse(imageUrl));
			} else {
				ToastUtils.showShortToast("对不起，没有搜索到相关数据！", context);
			}
		} else if (code == 27) {
			ToastUtils.showShortToast("搜索失败,请检查网络连接！", context);
		} else if (code == 32) {
			ToastUtils.showShortToast("key验证无效！", context);
		} else {
			ToastUtils.showShortToast("未知错误，请稍后重试!错误码为 " + code, context);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 comes from LocationQueryAddressActivity.select. isSelect keeps the camera
		// move below from starting a new reverse geocode.
		if(resultCode==1&&requestCode==1){
			isSelect = true;
			defmarker.setTitle(data.getStringExtra("addressTitle"));
			defmarker.setSnippet(data.getStringExtra("addressName"));
			mark_edit_text.setText(data.getStringExtra("addressName"));
			// The search screen sends "x" as latitude and "y" as longitude, the same layout
			// initdata reads.
			latlng = new LatLng( data.getDoubleExtra("x", 0.0),data.getDoubleExtra("y", 0.0));
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
		}
	}
}
