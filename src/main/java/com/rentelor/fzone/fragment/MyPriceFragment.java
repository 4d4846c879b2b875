/*
 * Lists the user's price entries for one project type in a pull-to-refresh list. onCreateView
 * reads projectTypeId from the arguments, builds the list and adapter, and starts a load through
 * PriceService, whose results go to PriceLoadCallback. An EventBus Boolean true reloads the list;
 * a long press on an entry with a price id offers a delete dialog. Registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.rentelor.fzone.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.PriceBean;
import com.rentelor.fzone.service.PriceService;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyPriceFragment extends BaseFragment implements
		AdapterView.OnItemLongClickListener {

	/**
	 * Created in onCreateView, before the first loadData call.
	 */
	PriceService myPriceListNewService;

	PullToRefreshListView projectListView;
	/**
	 * The adapter holds this same list object, so the rows it draws are whatever this list
	 * contains.
	 */
	List<PriceBean> priceBean = new ArrayList<PriceBean>();
	PriceAdapter adater = null;
	/**
	 * Replaced in onCreateView by the "projectTypeId" argument before any query.
	 */
	private String projectTypeId = "'";
	/**
	 * Matched exactly against each comma-separated entry of a bean's hair type.
	 */
	private static final String SHORT_HAIR = "短发";
	private static final String MIDDLE_HAIR = "中发";
	private static final String LONG_HAIR = "长发";
	/**
	 * Set when a go-top event triggers a reload.
	 */
	boolean blnGoTop = false;
	/**
	 * 是否可以显示对话框
	 */
	boolean blnCanShowDialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events still arrive while the view is
		// destroyed and recreated.
		EventBus.getDefault().register(this);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_addmember_attentionlist, null);
	}

	/**
	 * Does not call super; it builds its own view from fragment_myprice instead.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myPriceListNewService = new PriceService(getActivity());
		Bundle b = getArguments();
		// getArguments must be non-null here, or this line throws.
		projectTypeId = b.getString("projectTypeId");

		View rootView = inflater
				.inflate(R.layout.fragment_myprice, container, false);
		projectListView = (PullToRefreshListView) rootView
				.findViewById(R.id.mypricelist_listview);
		projectListView
				.setOnItemClickListener(new PriceItemClickListener(this));
		// The shared pull listener is attached first, then the mode and refresh listener are set.
		PullToRefreshUtils.attachPullListener(projectListView, getActivity());
		registerPullToRefreshListener();
		adater = new PriceAdapter(getActivity(), priceBean);
		projectListView.setAdapter(adater);
		// The long-press listener goes on the inner ListView that PullToRefreshListView wraps.
		projectListView.getRefreshableView().setOnItemLongClickListener(this);

		// Runs on every view creation, so returning to this fragment always queries again.
		loadData(true);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		System.out.println("onActivityCreated = ");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void dataBind() {
	}

	@Override
	public void onStateChanged(BaseFragment.State state) {
	}

	/**
	 * EventBus 收到消息后执行
	 * 
	 * @param goTop
	 *            true 表示需要置顶
	 */
	public void onEvent(Boolean goTop) {
		// Any event resets the dialog flag; only true also reloads.
		blnCanShowDialog = true;
		if (goTop) {
			blnGoTop = true;
			loadData(true);
		}
	}

	final void loadData(boolean refresh) {
		// Each call issues a new query; PriceLoadCallback holds this fragment to deliver the
		// results.
		myPriceListNewService.queryUserPrices(projectTypeId,
				new PriceLoadCallback(this));

	}

	/**
	 * 价格列表中长按处理
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Reads the item through the list's own adapter rather than indexing priceBean directly.
		PriceBean price = (PriceBean) parent.getItemAtPosition(position);
		final String priceId = price.getPriceId();
		// An empty id shows no dialog, but the method still returns true, which consumes the long
		// press.
		if (!TextUtils.isEmpty(priceId)) {
			// Item 0 is delete and item 1 is cancel; PriceDeleteClickListener receives the chosen
			// price id.
			new AlertDialog.Builder(getActivity())
					.setTitle("请选择操作")
					.setItems(new CharSequence[] { "删除", "取消" },
							new PriceDeleteClickListener(MyPriceFragment.this,
									priceId)).show();
		}
		return true;
	}

	private void registerPullToRefreshListener() {
		projectListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 该模式只能下拉刷新
		// Pull-down refresh is handled by PriceRefreshListener.
		projectListView.setOnRefreshListener(new PriceRefreshListener(
				MyPriceFragment.this));
	}

	/**
	 * Reads the shared list on every call, with no copy, so changes to it show after
	 * notifyDataSetChanged.
	 */
	public class PriceAdapter extends BaseAdapter {
		private Context context;
		private List<PriceBean> prices;

		public PriceAdapter(Context context, List<PriceBean> prices) {
			this.context = context;
			this.prices = prices;
		}

		@Override
		public int getCount() {
			return prices.size();
		}

		@Override
		public Object getItem(int position) {
			return prices.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PriceViewHolder holder = null;
			// A new row is inflated only when no recycled view is given; its holder is cached in
			// the tag and reused afterwards.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.mypricelist_two_item, null);

				holder = new PriceViewHolder();
				holder.shopTitle = (TextView) convertView
						.findViewById(R.id.shopTitle);
				holder.product = (TextView) convertView
						.findViewById(R.id.txtProduct);

				holder.shortHair = (TextView) convertView
						.findViewById(R.id.txtShort);
				holder.middleHair = (TextView) convertView
						.findViewById(R.id.txtMiddle);
				holder.longHair = (TextView) convertView
						.findViewById(R.id.txtLong);

				holder.shortCurrentPrice = (TextView) convertView
						.findViewById(R.id.txtShortCurrentPrice);
				holder.middleCurrentPrice = (TextView) convertView
						.findViewById(R.id.txtMiddleCurrentPrice);
				holder.longCurrentPrice = (TextView) convertView
						.findViewById(R.id.txtLongCurrentPrice);

				holder.shortBookPrice = (TextView) convertView
						.findViewById(R.id.txtShortBookPrice);
				holder.middleBookPrice = (TextView) convertView
						.findViewById(R.id.txtMiddleBookPrice);
				holder.longBookPrice = (TextView) convertView
						.findViewById(R.id.txtLongBookPrice);

				convertView.setTag(holder);
			} else {
				holder = (PriceViewHolder) convertView.getTag();
			}

			if (prices.size() > 0) {
				PriceBean bean = prices.get(position);
				holder.shopTitle.setText(StringUtils.emptyIfNull(bean
						.getProjectName()));
				holder.product.setText(StringUtils.emptyIfNull(bean
						.getUseProduct()));
				// getHairType is split without a null check; "短发,长发" shows the short and long
				// columns and leaves the middle ones hidden.
				String[] hairTypes = bean.getHairType().split(",");
				// 设置可显示的部分
				hidePriceViews(holder);
				if (hairTypes.length > 0) {
					for (String hairType : hairTypes) {
						if (SHORT_HAIR.equals(hairType)) {
							holder.shortHair.setVisibility(View.VISIBLE);
							holder.shortCurrentPrice.setVisibility(View.VISIBLE);
							holder.shortBookPrice.setVisibility(View.VISIBLE);
							holder.shortCurrentPrice.setText("¥"
									+ StringUtils.formatTwoDecimals(bean
											.getShortCurrentPrice()));
							holder.shortBookPrice.setText("¥"
									+ StringUtils.formatTwoDecimals(bean
											.getShortBookPrice()));
						} else if (MIDDLE_HAIR.equals(hairType)) {
							holder.middleHair.setVisibility(View.VISIBLE);
							holder.middleCurrentPrice
									.setVisibility(View.VISIBLE);
							holder.middleBookPrice.setVisibility(View.VISIBLE);
							holder.middleCurrentPrice.setText("¥"
									+ StringUtils.formatTwoDecimals(bean
											.getMiddleCurrentPrice()));
							holder.middleBookPrice.setText("¥"
									+ StringUtils.formatTwoDecimals(bean
											.getMiddleBookPrice()));
						} else if (LONG_HAIR.equals(hairType)) {
							holder.longHair.setVisibility(View.VISIBLE);
							holder.longCurrentPrice.setVisibility(View.VISIBLE);
							holder.longBookPrice.setVisibility(View.VISIBLE);
							// The long column is filled from getCurrentPrice and getBookPrice
							// rather than from long-specific getters.
							holder.longCurrentPrice.setText("¥"
									+ StringUtils.formatTwoDecimals(bean
											.getCurrentPrice()));
							holder.longBookPrice.setText("¥"
									+ StringUtils.formatTwoDecimals(bean
											.getBookPrice()));
						}
					}
				}
			}
			// The background is reset to white on every bind.
			convertView
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));
			return convertView;
		}

		/**
		 * Hides the label, current price and book price for all three lengths.
		 */
		private void hidePriceViews(PriceViewHolder holder) {
			// 发型
			holder.shortHair.setVisibility(View.GONE);
			holder.middleHair.setVisibility(View.GONE);
			holder.longHair.setVisibility(View.GONE);
			// 当前价格
			holder.shortCurrentPrice.setVisibility(View.GONE);
			holder.middleCurrentPrice.setVisibility(View.GONE);
			holder.longCurrentPrice.setVisibility(View.GONE);
			// 起价
			holder.shortBookPrice.setVisibility(View.GONE);
			holder.middleBookPrice.setVisibility(View.GONE);
			holder.longBookPrice.setVisibility(View.GONE);
		}

		private class PriceViewHolder {
			private TextView shopTitle;
			private TextView product;
			private TextView shortHair;
			private TextView middleHair;
			private TextView longHair;
			private TextView shortCurrentPrice;
			private TextView middleCurrentPrice;
			private TextView longCurrentPrice;
			private TextView shortBookPrice;
			private TextView middleBookPrice;
			private TextView longBookPrice;
		}
	}

}
