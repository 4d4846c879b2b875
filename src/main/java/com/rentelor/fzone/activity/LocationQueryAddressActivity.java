/*
 * Searches points of interest by keyword within a city passed in the intent, and lists them page
 * by page. A search starts in onCreate with the "keyWord" extra. Later searches come from the
 * keyboard's send or Enter key, or from the refresh listeners. Each search sends currentPage and
 * gets its answer in onPoiSearched, which replaces the list for page 0 and appends otherwise.
 * currentPage then advances only when results come back. select returns the chosen POI to the
 * caller with result code 1.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.amap.ClearEditText;
import com.rentelor.fzone.amap.PoiAdapter;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationQueryAddressActivity extends ActivityWrapper implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener {
	ClearEditText keyword;
	private PullToRefreshListView client_list;
	Context context;
	
	private List<PoiItem> poiItemList;// poi数据
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	private Double x,y;
	private String cityCode;
	/**
	 * The "|"-separated categories limit which POI kinds the query returns.
	 */
	private String searchType = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|"+
			"医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|"+
			"公司企业|道路附属设施|地名地址信息|公共设施";
	private PoiAdapter adapter;
	//当前页
	int currentPage=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		poiItemList = new ArrayList<PoiItem>();
		x = getIntent().getDoubleExtra("x", 0.0);
		y = getIntent().getDoubleExtra("y", 0.0);
		cityCode = getIntent().getStringExtra("cityCode");
		setContentView(R.layout.query_address_activity);
		client_list = (PullToRefreshListView) findViewById(R.id.client_list);
		keyword = (ClearEditText) findViewById(R.id.keyword);

		keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Fires on the send action or on an Enter key-down. Returning false keeps the
				// editor's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					currentPage = 0;
					
					if(!StringUtils.emptyIfNull(v.getText().toString()).equals("")){
						search(v.getText().toString());
					}else{
						ToastUtils.showShortToast("请输入关键字", context);
					}
				}
				return false;
			}
		});

		// Pull gestures are disabled in this mode, so the refresh listeners below are not started
		// by pulling.
		client_list.setMode(PullToRefreshBase.Mode.DISABLED);
		client_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				currentPage=0;
				search(keyword.getText().toString());
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				search(keyword.getText().toString());
			}

		});
		findViewById(R.id.imgBack).setOnClickListener(this);
		adapter = new PoiAdapter(this, R.layout.query_address_item);
		client_list.setAdapter(adapter);
		// The first search runs with the caller's keyword at page 0.
		search(getIntent().getStringExtra("keyWord"));
		RemoteLog.addLog("查看发型师登录定位 位置查询");
	}

	/**
	 * "x" is latitude and "y" is longitude. "addressName" is city name plus snippet, and it is
	 * left out when the POI has no city name.
	 */
	public void select(int index) {
		Intent intent = new Intent();
		intent.putExtra("x", adapter.getPoi(index).getLatLonPoint().getLatitude());
		intent.putExtra("y", adapter.getPoi(index).getLatLonPoint().getLongitude());
		intent.putExtra("addressTitle", adapter.getPoi(index).getTitle());
		if(!StringUtils.emptyIfNull(adapter.getPoi(index).getCityName()).equals("")){
			intent.putExtra("addressName", adapter.getPoi(index).getCityName() + adapter.getPoi(index).getSnippet());
		}
		setResult(1, intent);
		finish();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// Ends any refresh spinner before checking the result code, even on failure.
		client_list.onRefreshComplete();
		if (rCode == 0) {
			Log.i("main", "搜索结果"+result.toString()+"页码"+currentPage+"大小"+result.getPois().size());
			//第一页
			if(currentPage==0){
				// On page 0 the list is replaced, so a new keyword never mixes with old results.
				adapter.replacePois(result.getPois());
			} else{
				adapter.addPois(result.getPois());
			}
			//没有数据时不递增页号
			if(result.getPois()!=null&&result.getPois().size()>0)
				currentPage++;
		}
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

	}

	/**
	 * Builds a fresh query each call from the current keyword, the shared currentPage and the city
	 * code. The search runs asynchronously and reports to onPoiSearched.
	 */
	final void search(String text) {
		Log.i("main", "查询关键字"+text+"城市编码"+cityCode);
		query = new PoiSearch.Query(text, searchType, cityCode);
		query.setPageNum(currentPage);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.imgBack:
			finish();
			break;
		}
	}
}
