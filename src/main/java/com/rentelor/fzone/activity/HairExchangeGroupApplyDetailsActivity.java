/*
 * Shows the paid applications for one group, named by the groupId extra, as a paged
 * pull-to-refresh list with three totals above it. initData creates GroupService and the WAdapter
 * over dataList, and initView finds the views and shows zero amounts. dataBind attaches the
 * adapter and the refresh listener, then starts the first load with a progress dialog. Each
 * loadData asks GroupService.getOrderDetail for pageIndex; on success, refreshView merges the page
 * into dataList and the totals are rewritten.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.GroupApplyDetails;
import com.rentelor.fzone.entity.PayStudent;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;

import java.util.ArrayList;

public class HairExchangeGroupApplyDetailsActivity extends MallBaseActivity {

	PullToRefreshListView listView;

	private WAdapter<PayStudent> adapter;

	private ArrayList<PayStudent> dataList = new ArrayList<PayStudent>();
	private String groupId = "";
	private GroupService imService;
	GroupApplyDetails groupApplyDetails;
	int pageIndex =1;

	TextView tv_applyCountMoney;
	TextView tv_applyMemberCount;
	TextView tv_closeAnAccountCountMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hair_exchange_group_apply_details);
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		if (intent != null) {
			groupId = intent.getStringExtra("groupId");
		}
		imService = new GroupService(this);

		adapter = new WAdapter<PayStudent>(HairExchangeGroupApplyDetailsActivity.this, R.layout.item_list_group_apply_details, dataList) {
			@Override
			protected void convert(WViewHolder helper, PayStudent item) {
				helper.setText(R.id.tv_name, item.getRealName());
				// Drops everything from the last dot of the order date onward, so "10:20:30.0"
				// becomes "10:20:30".
				String strTimeText = item.getOrderDate();
				if (strTimeText.contains(".")) {
					strTimeText = strTimeText.substring(0,
							strTimeText.lastIndexOf("."));
				}
				helper.setText(R.id.tv_date, strTimeText);
				helper.setText(R.id.tv_money, item.getApplicationFee());
				// Status "1" shows paid and "2" settled; null or any other value sets no text.
				if (item.getPayStatus() != null) {
					if ("1".equals(item.getPayStatus())) {
						helper.setText(R.id.tv_state, "已支付");
					} else if ("2".equals(item.getPayStatus())) {
						helper.setText(R.id.tv_state, "已结算");
					}
				}

				ImageView imgView_picture = (ImageView) helper
						.getView(R.id.img_avatar);
				ImageLoaderUtils.loadImage(item.getNewAvatarThumbnail(),
						imgView_picture, R.drawable.noavatar);
			}
		};
	}

	@Override
	protected void initView() {
		super.initView();
		listView = (PullToRefreshListView) findView(R.id.listView);
		tv_applyMemberCount = (TextView) findView(R.id.tv_applyMemberCount);
		tv_applyCountMoney = (TextView) findView(R.id.tv_applyCountMoney);
		tv_closeAnAccountCountMoney = (TextView) findView(R.id.tv_closeAnAccountCountMoney);
		textViewSetHtmlText(tv_applyCountMoney, 0);
		textViewSetHtmlText(tv_closeAnAccountCountMoney, 0);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		PullToRefreshUtils.attachPullListener(listView, this);
	}

	/**
	 * Splits the decimal text of money at its dot into a large integer part and a small fraction,
	 * so 12.5 gives "<big>¥ 12</big><small>.5</small>", and 0 shows "¥ 0" followed by ".0".
	 */
	final void textViewSetHtmlText(TextView textView, double money) {
		   String strMoney = "" +money;
           String txtContent = strMoney.substring(0,strMoney.indexOf("."));
           String txtEndContent = strMoney.substring(strMoney.indexOf("."),strMoney.length());
           String strContent = "<big>¥ " + txtContent + "</big>";
           textView.setText(Html.fromHtml(strContent + "<small>"+txtEndContent+"</small>"));
	}
	@Override
	protected void dataBind() {
		super.dataBind();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and pull-up requests the next page; refreshView
				// uses pageIndex to decide whether to clear the rows.
				pageIndex =1;
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageIndex++;
				loadData();
			}
		});

		//显示进度条
		showProDialog();
		loadData();
	}

	public void refreshView(){
		// Page 1 replaces the rows and later pages are appended; the adapter is then given the
		// whole list.
		if(1==pageIndex){
			dataList.clear();
		}
		dataList.addAll(groupApplyDetails.getGroupOrderList());
		adapter.replaceAll(dataList);
		// Only a load started by a pull has the indicator running.
		if(listView.isRefreshing()){
			listView.onRefreshComplete();
		}
	}

	public void loadData() {
		imService
				.getOrderDetail(groupId,pageIndex,new ResultCallback<GroupApplyDetails>() {
					@Override
					public void onSucceed(GroupApplyDetails result) {
						groupApplyDetails = result;
						refreshView();

						// Totals and the member count are overwritten with the values from each
						// successful response.
						textViewSetHtmlText(tv_applyCountMoney, groupApplyDetails.getTotalApplicationFee());
						textViewSetHtmlText(tv_closeAnAccountCountMoney, groupApplyDetails.getPaidApplicationFee());
						tv_applyMemberCount.setText(result.getPayUserCount());
						disMissProDialog();
					}

					@Override
					public void onError(String code, Exception error,
										String message) {
						ViewInject.toast("网络错误,请重试");
						// On error, dataList stays as it was and a failed later page is requested
						// again on the next pull-up. The refresh indicator and the dialog are ended.
						if(pageIndex > 1){
							pageIndex--;
						}
						if(listView.isRefreshing()){
							listView.onRefreshComplete();
						}
						disMissProDialog();
					}
				});

	}

}
