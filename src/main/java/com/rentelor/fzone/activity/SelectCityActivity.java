/*
 * Lets the user pick a city and hands the chosen name back to the caller as the activity result.
 * On creation it wires up the views, checks that GPS is on, starts an asynchronous reverse-geocode
 * of the coordinates stored in AppConfig, and loads a pinyin-sorted city list from the city.txt
 * asset. The list can be scrolled with the letter side bar, searched by keyword, or bypassed with
 * six fixed city buttons. Every path ends in backSelectCity. Geocoding callbacks and size changes
 * reach the UI through the shared handler, using message codes 1, 2 and 1001.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.city.CitySortAdapter;
import com.rentelor.fzone.entity.SortModel;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.CharacterParser;
import com.rentelor.fzone.util.JsonUtils;
import com.rentelor.fzone.util.SortModelComparator;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.layout.MyLinearLayout;
import com.rentelor.fzone.view.SideBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择城市
 */
public class SelectCityActivity extends ActivityWrapper implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, MyLinearLayout.OnSizeChangedListener {

	private TextView inputEdit = null;
	private ImageView search = null;
	// 定位城市名称
	TextView txtLocationName = null;
	// 返回
	private TextView city_imgBack = null;

	private TextView shanghai = null; // 上海
	private TextView beijing = null; // 北京
	private TextView hangzhou = null; // 杭州
	private TextView ningbo = null; // 宁波
	private TextView suzhou = null; // 苏州
	private TextView wuxi = null; // 无锡

	private FrameLayout fragment_one = null;
	private LinearLayout city_layout_two = null;
	// Fragment one
	ListView listview_one = null;
	// Fragment two
	private ListView listview_two = null;

	/**
	 * 地图接口
	 */
	private GeocodeSearch geocoderSearch;
	private LatLonPoint latLonPoint = null;
	/**
	 * Created once the asset loads, and shared by both list views; a search swaps its contents for
	 * the filtered list, so listview_one shows the same filtered rows afterwards.
	 */
	CitySortAdapter adapter;

	/**
	 * Shown only when a keyword search matches no city.
	 */
	private RelativeLayout relativeLayout;

	private Resources resources;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_city);
		
		// 默认隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		inputEdit = (EditText) findViewById(R.id.city_edtKeyword);
		search = (ImageView) findViewById(R.id.city_imgSearch);
		resources = getResources();
		txtLocationName = (TextView) findViewById(R.id.txtLocationName);

		city_imgBack = (TextView) findViewById(R.id.city_imgBack);

		shanghai = (TextView) findViewById(R.id.shanghai);
		beijing = (TextView) findViewById(R.id.beijing);
		hangzhou = (TextView) findViewById(R.id.hangzhou);
		ningbo = (TextView) findViewById(R.id.ningbo);
		suzhou = (TextView) findViewById(R.id.suzhou);
		wuxi = (TextView) findViewById(R.id.wuxi);

		fragment_one = (FrameLayout) findViewById(R.id.fragment_one);
		city_layout_two = (LinearLayout) findViewById(R.id.city_layout_two);
		relativeLayout = (RelativeLayout) findViewById(R.id.city_layout_three);

		listview_one = (ListView) findViewById(R.id.city_listview_one);
		listview_two = (ListView) findViewById(R.id.city_listview_two);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		
		// The root layout reports its size changes to onSizeChanged, which shows or hides the side
		// bar.
		MyLinearLayout linearLayout = (MyLinearLayout) findViewById(R.id.select_city_layout);
		linearLayout.setOnSizeChangedListener(this);

		search.setOnClickListener(this);
		city_imgBack.setOnClickListener(this);

		shanghai.setOnClickListener(this);
		beijing.setOnClickListener(this);
		hangzhou.setOnClickListener(this);
		ningbo.setOnClickListener(this);
		suzhou.setOnClickListener(this);
		wuxi.setOnClickListener(this);
		
		//判断GPS定位功能是否开启!
		openGPSSettings(SelectCityActivity.this);
		
		initLocation();

		characterParser = CharacterParser.getInstance();
		pinyinComparator = new SortModelComparator();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			/**
			 * 点击字母滑到指定的城市
			 */
			@Override
			public void onTouchingLetterChanged(String s) {
				// Uses the first character of the touched letter; -1 means no city falls under
				// that letter, and the list then stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listview_one.setSelection(position);
				}
			}
		});

		listview_one.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			/**
			 * 点击城市后返回所选城市
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SortModel citySortModel = (SortModel) adapter.getItem(position);
				String cityNameString = citySortModel.getName();
				backSelectCity(cityNameString);
			}
		});

		// Called last, so characterParser and pinyinComparator are already set when filledData and
		// the sort use them.
		initLocationData();
		
	}


	/**
	 * Reads all of city.txt, turns the names under the JSON key "city" into SortModels, sorts them
	 * with pinyinComparator and shows them in listview_one. On any failure the stack trace is
	 * printed and adapter stays null.
	 */
	public void initLocationData() {
		InputStream in = null;
		try {
			// 读取本地asset下的自定义城市列表
			in = getResources().getAssets().open("city.txt");
			// available() sets the buffer size, and a single read fills it, so the whole asset is
			// expected to arrive in one read.
			byte[] buffer = new byte[in.available()];
			in.read(buffer);
			String cityJson = new String(buffer, "utf-8");
			cityNameList = JsonUtils.parseJsonStringList(cityJson, "city");

			// 填充数据
			SourceDateList = filledData(cityNameList);
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new CitySortAdapter(this, SourceDateList);
			listview_one.setAdapter(adapter);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * Forward geocoding results are ignored; initLocation only issues reverse lookups.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
	}

	/**
	 * 逆地址编码
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// A non-zero rCode reports a failed search. A zero code with no formatted address is
		// treated as a location failure and shown in txtLocationName.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				try {
					Message msg = new Message();
					// 1001 makes the handler write the address into txtLocationName.
					msg.what = 1001;
					msg.obj = addressName;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				txtLocationName.setText("定位失败，请确认是否已开启定位功能！");
				ToastUtils.showShortToast("定位失败，请确认是否已开启定位功能！", SelectCityActivity.this);
			}
		} else {
			ToastUtils.showShortToast("对不起，没有搜索到相关数据！", SelectCityActivity.this);
		}
	}

	SideBar sideBar;

	private List<SortModel> SourceDateList;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private SortModelComparator pinyinComparator;

	private List<String> cityNameList;

	/**
	 * 为ListView填充数据
	 * 
	 * @param cityList
	 */
	private List<SortModel> filledData(List<String> cityList) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < cityList.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(cityList.get(i));
			// 汉字转换成拼音
			String pinyin = characterParser.getSpelling(cityList.get(i));
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * Applies UI changes on the main thread. Code 1 shows the side bar, code 2 hides it, and 1001
	 * writes a located address.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					sideBar.setVisibility(View.VISIBLE);
					break;
				case 2:
					sideBar.setVisibility(View.GONE);
					break;
				case 1001:
					String dizhi = (String) msg.obj;
					txtLocationName.setText(dizhi);
					break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.city_imgSearch:
				// 关闭键盘
				if (SelectCityActivity.this.getWindow().peekDecorView() != null) {
					InputMethodManager inputmanger = (InputMethodManager)SelectCityActivity.this.getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				String keyWord = inputEdit.getText().toString();
				// An empty keyword shows the city_tips toast and leaves the full list in place.
				if (TextUtils.isEmpty(keyWord)) {
					ToastUtils.showLongToast(resources.getString(R.string.city_tips), SelectCityActivity.this);
					return;
				}
				// Hides the full list and shows the result panel before filling it.
				fragment_one.setVisibility(View.GONE);
				city_layout_two.setVisibility(View.VISIBLE);
				filterData(keyWord);
				break;
			case R.id.city_imgBack:
				// The back button also ends through backSelectCity, returning an empty city name
				// rather than cancelling.
				backSelectCity("");
				break;
			case R.id.shanghai:
				backSelectCity("上海市");
				break;
			case R.id.beijing:
				backSelectCity("北京市");
				break;
			case R.id.hangzhou:
				backSelectCity("杭州市");
				break;
			case R.id.ningbo:
				backSelectCity("宁波市");
				break;
			case R.id.suzhou:
				backSelectCity("苏州市");
				break;
			case R.id.wuxi:
				backSelectCity("无锡市");
				break;
		}
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// Keeps a city when its name contains the keyword or its pinyin spelling starts with it.
		// For example, "hang" matches a name whose spelling starts "hang", and a Chinese substring
		// matches directly. The match is case-sensitive on the spelling as returned.
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSpelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
					// 根据a-z进行排序
					Collections.sort(filterDateList, pinyinComparator);
				}
			}

			listview_two.setAdapter(adapter);
			listview_two.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getItem reads from the filtered list installed by setSortList below, so
					// positions line up with the search results.
					SortModel citySortModel = (SortModel) adapter.getItem(position);
					String cityNameString = citySortModel.getName();
					backSelectCity(cityNameString);
				}
			});
			adapter.setSortList(filterDateList);
			// An empty result shows relativeLayout in place of the list.
			if (filterDateList != null && filterDateList.size() > 0) {
				relativeLayout.setVisibility(View.GONE);
			} else {
				relativeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 返回所选城市
	 * 
	 * @param city
	 */
	final void backSelectCity(String city) {
		// Returns result code 2000 with the name under the "cityName" extra, then closes; the
		// caller must match both to read the selection.
		Intent intent = new Intent();
		intent.putExtra("cityName", city);
		setResult(2000, intent);
		finish();
	}

	/**
	 * 判断GPS定位功能是否开启，若没打开跳转到设定界面。
	 * 
	 * @param activity
	 */
	private void openGPSSettings(Activity activity) {
		LocationManager alm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked; when it is enabled nothing happens.
		if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return;
		}
		ToastUtils.showShortToast("请开启GPS！", SelectCityActivity.this);
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Opens the system location settings with request code 0.
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 高德地图逆地址编码
	 */
	public void initLocation() {
		// 根据已保存的经纬度创建坐标点
		latLonPoint = new LatLonPoint(AppConfig.latitude, AppConfig.longitude);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		// 逆编码查询condition
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
		// 开始逆编码查询
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// A zero old height means the first layout pass, which has nothing to compare against and
		// is skipped.
		if(oldh == 0) return;
		// A taller layout posts code 1 to show the side bar, and a shorter one posts code 2 to
		// hide it. Equal heights change nothing.
		if(h > oldh){
			handler.sendEmptyMessage(1);
		}
		if(h < oldh){
			handler.sendEmptyMessage(2);
		}
	}
	
}
