/*
 * Shows a paged, pull-to-refresh list of the weekly popularity ranking of works, and opens a
 * work's detail screen when a row is tapped. Worker threads fetch a page and the total count over
 * HTTP, then post numbered messages to myHandler, which appends rows, reports failures or enables
 * pull gestures on the UI thread. The ShareAdapter draws each row from worksPopWeekList and fills
 * some parts later through async TextLoader callbacks. These cover the feature labels, the company
 * name and the auth badge. Paging state is pageIndex and pageCount: pulling up loads the next
 * page, while pulling down or the refresh button clears the list and starts again from page 1.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.entity.View_WorkPopularWeekRank;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Any state written by the worker threads, such as currentList and pageCount, is only read back on
 * the UI thread after a handler message arrives.
 */
public class WorksPopWeekListActivity extends ActivityWrapper{
	/**
	 * Every row shown so far, across all loaded pages. Only the UI thread appends to it or clears
	 * it.
	 */
	List<View_WorkPopularWeekRank> worksPopWeekList = new ArrayList<View_WorkPopularWeekRank>();
	PullToRefreshListView worksPopWeekListView;
	BaseAdapter mAdapter;
	ProgressDialog progressDialog;
	private TextView btnBack;
	private TextView btnRefresh;
	
	/**
	 * Rows asked for per request, and the divisor used for pageCount.
	 */
	private int pageSize = 10;
	/**
	 * The 1-based page last requested. It is sent as the pageIndex query value.
	 */
	int pageIndex = 1;
	/**
	 * Number of pages, derived from the count response. While it is 0, a pull-up never asks for
	 * another page.
	 */
	int pageCount = 0;
	
	List<F_WorkFeature> featureList; //特征集合
	/**
	 * The page most recently parsed by a worker thread. Message 2 appends it to worksPopWeekList.
	 */
	List<View_WorkPopularWeekRank> currentList;
	BokaClient bokaClient;
	
	/**
	 * Caches the display name for each custId, so rows that share a customer skip the remote
	 * lookup.
	 */
	HashMap<String,String> hashCustName = new HashMap<String,String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workspopweek_list);
		worksPopWeekListView = (PullToRefreshListView) this.findViewById(R.id.worksPopWeekList);
		
		// Opens WorkDetailActivity for the tapped row, passing its workId and shareWork set to
		// false.
		worksPopWeekListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				View_WorkPopularWeekRank workPopDayRank = (View_WorkPopularWeekRank)parent.getItemAtPosition(position);
				
				Intent workDetail = new Intent(WorksPopWeekListActivity.this, WorkDetailActivity.class); 
				
				workDetail.putExtra("workId", workPopDayRank.getWorkId()); 
				workDetail.putExtra("shareWork", false); 
				startActivity(workDetail);
			}
			
		});	
		
		//针对listview定制下拉刷新头
		PullToRefreshUtils.attachPullListener(worksPopWeekListView, this);
		// The adapter reads worksPopWeekList directly, so changes to that list only show after
		// notifyDataSetChanged.
		mAdapter = new ShareAdapter(this);
		worksPopWeekListView.setAdapter(mAdapter);

		btnBack = (TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				finish();
			}
			
		});
		
		btnRefresh = (TextView)findViewById(R.id.btnRefresh);
		// The button reload shows the modal progress dialog, unlike a pull-down reload.
		btnRefresh.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				refreshList(true);
			}
			
		});
		
		// The first load does not register the pull listener itself. Message 1 does that once the
		// count request has finished.
		loadData();
		
		RemoteLog.addLog("查看作品人气周排行");
	}

	/**
	 * Shows a progress dialog that can be cancelled, then fetches page 1 and the count off the UI
	 * thread.
	 */
	private void loadData(){
		progressDialog = ProgressDialog.show(WorksPopWeekListActivity.this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The page is fetched before the count on the same thread. So message 2 (rows) is
				// always sent before message 1 (pull listener), which is sent even when the
				// count request fails.
				getWorksPopWeekList();
				getWorksPopWeekListCount();
			}
		}).start();
	}
		
	/**
	 * Handler() with no arguments binds to the looper of the thread that builds the activity,
	 * which is the main thread. That makes handleMessage safe for touching views.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is sent after each count request, whether it worked or not. It turns on
			// both pull directions.
			case 1:
				registerPullToRefreshListener();
				break;
			// Message 2 means a page arrived. The dialog is dismissed and nulled, so a later
			// message finds nothing to dismiss.
			case 2:
				
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				// Appending rather than replacing lets pull-up pages build on earlier ones.
				// refreshList is what clears the list before a reload.
				worksPopWeekList.addAll(currentList);
				
				mAdapter.notifyDataSetChanged();
				worksPopWeekListView.onRefreshComplete();
				break;
			// Message 3 means the page request failed.
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				// Steps back the page that pull-up had already advanced, so the next pull-up asks
				// for the same page again. Page 1 is never taken below 1.
				if (pageIndex > 1)
					pageIndex--;
				worksPopWeekListView.onRefreshComplete();
				
				ToastUtils.showShortToast("加载数据失败，请稍后再试", WorksPopWeekListActivity.this);
				break;
			}
		}
	};

	/**
	 * Posts a message carrying only a `what` code to myHandler. The worker threads use it to
	 * return to the UI thread.
	 */
	private void sendMsg(int msgId) {
		Message msg = new Message();
		msg.what = msgId;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Builds each row from worksPopWeekList. Lookups that need the network finish later through
	 * callbacks that update the row's views.
	 */
	class ShareAdapter extends BaseAdapter{

		private Context mContext;
		
		public ShareAdapter(Context context) {
			mContext = context;
		}
		
		@Override
		public int getCount() {
			return worksPopWeekList.size();
		}

		@Override
		public Object getItem(int position) {
			return worksPopWeekList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder for the row's child views. It is created once per inflated view and kept in
			// the view's tag.
			View_Cache vcache;
			
			// A new view gets its children looked up once. A recycled view gets them back from its
			// tag, which was set at the end of this method.
			if (convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.workspopweek_item, null);
				vcache = new View_Cache();
				vcache.imgAvatar = (ImageView)convertView.findViewById(R.id.imgAvatar);

				
				vcache.txtRealName = (TextView)convertView.findViewById(R.id.txtRealName);
				vcache.txtComp = (TextView)convertView.findViewById(R.id.txtComp);
				vcache.txtWorkTitle = (TextView)convertView.findViewById(R.id.txtWorkTitle);
				
				vcache.txtPublishDate = (TextView)convertView.findViewById(R.id.txtPublishDate);
				vcache.txtCommentCount = (TextView)convertView.findViewById(R.id.txtCommentCount);
				vcache.txtWorkScoreCount = (TextView)convertView.findViewById(R.id.txtWorkScore);
				
				vcache.imgFront = (ImageView)convertView.findViewById(R.id.imgFront);
				vcache.imgSide = (ImageView)convertView.findViewById(R.id.imgSide);
				vcache.imgBack = (ImageView)convertView.findViewById(R.id.imgBack);
				
				vcache.txtFromTerminal = (TextView)convertView.findViewById(R.id.txtFromTerminal);
				vcache.txtZanCount = (TextView)convertView.findViewById(R.id.txtZanCount);

				vcache.tvHairAmount= (TextView)convertView.findViewById(R.id.tvHairAmount);
				vcache.tvHairStyle= (TextView)convertView.findViewById(R.id.tvHairStyle);
				vcache.tvHairType= (TextView)convertView.findViewById(R.id.tvHairType);
				vcache.tvHairColor= (TextView)convertView.findViewById(R.id.tvHairColor);
				vcache.tvHairColor2= (TextView)convertView.findViewById(R.id.tvHairColor2);
				vcache.imgMobile = (ImageView)convertView.findViewById(R.id.imgMobile);
				vcache.imgAuth = (ImageView)convertView.findViewById(R.id.imgAuth);
				
				
				vcache.imgLevel = (ImageView)convertView.findViewById(R.id.imgLevel);
				vcache.imgFirst3 = (ImageView)convertView.findViewById(R.id.imgFirst3);
				vcache.imgNum1 = (ImageView)convertView.findViewById(R.id.imgNum1);
				vcache.imgNum2 = (ImageView)convertView.findViewById(R.id.imgNum2);
				vcache.imgNum3 = (ImageView)convertView.findViewById(R.id.imgNum3);
				
			}else{
				vcache = (View_Cache)convertView.getTag();
			}

			// The row is only filled when the list holds data. Otherwise the bare view comes back
			// with only its holder attached.
			if (worksPopWeekList.size() > 0){
				
				final View_WorkPopularWeekRank workPopWeekRank = worksPopWeekList.get(position);
				
				List<View_WorkImage> workImageList = workPopWeekRank.getWorkImageList();
				
				getAvatar(vcache.imgAvatar,workPopWeekRank);
				
				getCust(vcache.txtRealName,vcache.txtComp,workPopWeekRank);

				
				getFeature(vcache,workPopWeekRank);
				
				getAuth(vcache.imgAuth,workPopWeekRank);
				
				// The level badge is hidden when the row has no level description. Level ids 1 to
				// 5 pick one of five drawables.
				if (StringUtils.emptyIfNull(workPopWeekRank.getLevelDesc()).equals("")){
					vcache.imgLevel.setVisibility(View.INVISIBLE);
				}else{
					vcache.imgLevel.setVisibility(View.VISIBLE);
					if (workPopWeekRank.getUserLevelId() == 1)
						vcache.imgLevel.setImageResource(R.drawable.img_level1);
					else if(workPopWeekRank.getUserLevelId() == 2)
						vcache.imgLevel.setImageResource(R.drawable.img_level2);
					else if(workPopWeekRank.getUserLevelId() == 3)
						vcache.imgLevel.setImageResource(R.drawable.img_level3);
					else if(workPopWeekRank.getUserLevelId() == 4)
						vcache.imgLevel.setImageResource(R.drawable.img_level4);
					else if(workPopWeekRank.getUserLevelId() == 5)
						vcache.imgLevel.setImageResource(R.drawable.img_level5);
				}
				
				
				vcache.txtWorkTitle.setText(workPopWeekRank.getWorkTitle());
				
				// Parses and re-formats the date with the same pattern, so a value with seconds is
				// shown trimmed to minutes. A value that does not parse is shown as it is.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date birthdate = formatter.parse(workPopWeekRank.getCreateDate());
					vcache.txtPublishDate.setText(formatter.format(birthdate));
				} catch (Exception e) {
					vcache.txtPublishDate.setText(workPopWeekRank.getCreateDate());
				}
				
				// Every rank view is hidden first, so a recycled row never keeps badges from its
				// last position.
				vcache.imgFirst3.setVisibility(View.INVISIBLE);
				vcache.imgNum1.setVisibility(View.INVISIBLE);
				vcache.imgNum2.setVisibility(View.INVISIBLE);
				vcache.imgNum3.setVisibility(View.INVISIBLE);
				
				if (workPopWeekRank.getRankNo() == 1){
					vcache.imgFirst3.setVisibility(View.VISIBLE);
					vcache.imgFirst3.setImageResource(R.drawable.img_gold);
				}else if (workPopWeekRank.getRankNo() == 2){

					vcache.imgFirst3.setVisibility(View.VISIBLE);
					vcache.imgFirst3.setImageResource(R.drawable.img_silver);
					
				}else if (workPopWeekRank.getRankNo() == 3){
					vcache.imgFirst3.setVisibility(View.VISIBLE);
					vcache.imgFirst3.setImageResource(R.drawable.img_bronze);
				}else{
					
					vcache.imgNum1.setVisibility(View.VISIBLE);
					vcache.imgNum2.setVisibility(View.VISIBLE);
					vcache.imgNum3.setVisibility(View.VISIBLE);
					
					// Ranks from 4 up are drawn as three digit images, padded with zeros on the
					// left. For example, rank 7 shows 0,0,7 and rank 45 shows 0,4,5. Rank 123 uses
					// its own three digits, and a rank of four or more digits hides all three.
					String rankNo = String.valueOf(workPopWeekRank.getRankNo());
					
					if (rankNo.length() == 1){
						vcache.imgNum1.setImageResource(R.drawable.img_0);
						vcache.imgNum2.setImageResource(R.drawable.img_0);
						getNum(vcache.imgNum3,rankNo);
					}else if(rankNo.length() == 2){
						vcache.imgNum1.setImageResource(R.drawable.img_0);
						getNum(vcache.imgNum2,rankNo.substring(0,1));
						getNum(vcache.imgNum3,rankNo.substring(1,2));
					}else if(rankNo.length() == 3){
						getNum(vcache.imgNum1,rankNo.substring(0,1));
						getNum(vcache.imgNum2,rankNo.substring(1,2));
						getNum(vcache.imgNum3,rankNo.substring(2,3));
					}else{
						vcache.imgNum1.setVisibility(View.INVISIBLE);
						vcache.imgNum2.setVisibility(View.INVISIBLE);
						vcache.imgNum3.setVisibility(View.INVISIBLE);
					}
				}
				
				// Comment count and score count are both shown as plain integers.
				vcache.txtCommentCount.setText(Integer.toString(workPopWeekRank.getWorkCommentCount()));
				vcache.txtWorkScoreCount.setText(String.format("%d", workPopWeekRank.getWorkScoreCount()));
				
				vcache.txtZanCount.setText(String.format("%d人觉得很赞", workPopWeekRank.getZanCount()));
				
				// An empty fromTerminal hides both the terminal text and the phone icon. Otherwise
				// the text reads as that terminal's 客户端.
				if (workPopWeekRank.getFromTerminal().equals("")){
					vcache.txtFromTerminal.setVisibility(View.INVISIBLE);
					vcache.imgMobile.setVisibility(View.INVISIBLE);
				}else{
					vcache.txtFromTerminal.setText(String.format("%s客户端", workPopWeekRank.getFromTerminal()));				
					vcache.imgMobile.setVisibility(View.VISIBLE);
					vcache.txtFromTerminal.setVisibility(View.VISIBLE);
				}

				// Needs at least three images on each row, taken in order as front, side and back
				// thumbnails.
				getWorkImage(vcache.imgFront,workImageList.get(0).getNewImageThumbnailURL(),workPopWeekRank,"Front");
				getWorkImage(vcache.imgSide,workImageList.get(1).getNewImageThumbnailURL(),workPopWeekRank,"Side");
				getWorkImage(vcache.imgBack,workImageList.get(2).getNewImageThumbnailURL(),workPopWeekRank,"Back");
			}
			
			// Stores the holder on the view, so the recycled branch above can get it back.
			convertView.setTag(vcache);
			return convertView;
		}

		/**
		 * Caches a row's child views to skip repeated findViewById calls.
		 */
		class View_Cache {
			public ImageView imgAvatar;
			
			
			public TextView txtRealName;
			public TextView txtComp;
			public TextView txtWorkTitle;
			
			public TextView txtPublishDate;
			public TextView txtCommentCount;
			public TextView txtWorkScoreCount;
			
			public ImageView imgFront;
			public ImageView imgSide;
			public ImageView imgBack;
			
			public TextView txtFromTerminal;
			public TextView txtZanCount;
			
			public TextView tvHairAmount;
			public TextView tvHairStyle;
			public TextView tvHairType;
			public TextView tvHairColor;
			public TextView tvHairColor2;
			public ImageView imgMobile;
			public ImageView imgAuth;
			
			public ImageView imgLevel;
			public ImageView imgFirst3;
			public ImageView imgNum1;
			public ImageView imgNum2;
			public ImageView imgNum3;
			
			private View_Cache() {
			}
		}

		/**
		 * Maps one decimal digit, given as a string, to its digit drawable. For example, "4" gives
		 * img_4.
		 */
		private void getNum(ImageView img, String num) {
			switch (Integer.parseInt(num))
			{
				case 0:
					img.setImageResource(R.drawable.img_0);
					break;
				case 1:
					img.setImageResource(R.drawable.img_1);
					break;
				case 2:
					img.setImageResource(R.drawable.img_2);
					break;
				case 3:
					img.setImageResource(R.drawable.img_3);
					break;
				case 4:
					img.setImageResource(R.drawable.img_4);
					break;
				case 5:
					img.setImageResource(R.drawable.img_5);
					break;
				case 6:
					img.setImageResource(R.drawable.img_6);
					break;
				case 7:
					img.setImageResource(R.drawable.img_7);
					break;
				case 8:
					img.setImageResource(R.drawable.img_8);
					break;
				case 9:
					img.setImageResource(R.drawable.img_9);
					break;
			}
			
		}
		
		/**
		 * Starts with the badge hidden. It shows at once for rows with a custId, and otherwise
		 * waits on a remote check keyed by createUserId.
		 */
		private void getAuth(final ImageView imgAuth,View_WorkPopularWeekRank workPopDayRank) {
			imgAuth.setVisibility(View.INVISIBLE);
			
			if (!StringUtils.emptyIfNull(workPopDayRank.getCustId()).equals("")){
				imgAuth.setVisibility(View.VISIBLE);
			}else{
				// The request URL goes into the view's tag, so the callback can tell whether this
				// view still belongs to the same row.
				final String url = String.format("http://%s%s/%d", "service.example:22009/F-ZoneService", "/auth", workPopDayRank.getCreateUserId());
				imgAuth.setTag(url);

				TextLoader.load(WorksPopWeekListActivity.this, url).setCallback(new TextLoader.TextLoadCallback() {

					@Override
					public void textLoaded(String result) {
						
						Boolean isAuth = Boolean.valueOf(result);
						
						// Boolean.valueOf is true only for the text "true", in any case. The tag
						// check drops a result that arrives after the view has been reused for
						// another user.
						if (isAuth && url.equals(imgAuth.getTag()))
							imgAuth.setVisibility(View.VISIBLE);
					}
				});
			}
		}
		
		/**
		 * Hides all feature labels first. Once featureList is loaded, a label shows for each
		 * non-zero feature id, with its text taken from getFeatureDesc.
		 */
		final void getFeature(final View_Cache vcache,final View_WorkPopularWeekRank workPopDayRank) {
			vcache.tvHairAmount.setVisibility(View.INVISIBLE);
			vcache.tvHairStyle.setVisibility(View.INVISIBLE);
			vcache.tvHairType.setVisibility(View.INVISIBLE);
			vcache.tvHairColor.setVisibility(View.INVISIBLE);
			vcache.tvHairColor2.setVisibility(View.INVISIBLE);
			
			if (featureList != null){
				
				if (workPopDayRank.getHairAmountId() != 0){
					vcache.tvHairAmount.setVisibility(View.VISIBLE);
					vcache.tvHairAmount.setText(getFeatureDesc(workPopDayRank.getHairAmountId()));
				}
				
				if (workPopDayRank.getHairStyleId() != 0){
					vcache.tvHairStyle.setVisibility(View.VISIBLE);
					vcache.tvHairStyle.setText(getFeatureDesc(workPopDayRank.getHairStyleId()));
				}
				
				if (workPopDayRank.getHairTypeId() != 0){
					vcache.tvHairType.setVisibility(View.VISIBLE);
					vcache.tvHairType.setText(getFeatureDesc(workPopDayRank.getHairTypeId()));
				}
				
				if (workPopDayRank.getHairColorId() != 0){
					if (workPopDayRank.getHairColorId() == 0){
						vcache.tvHairColor2.setVisibility(View.VISIBLE);
						vcache.tvHairColor2.setText(getFeatureDesc(workPopDayRank.getHairColorId()));
					}else{
						vcache.tvHairColor.setVisibility(View.VISIBLE);
						vcache.tvHairColor.setText(getFeatureDesc(workPopDayRank.getHairColorId()));
					}
				}
					
			}else{
				// While featureList is null, the labels stay hidden and the full feature list is
				// requested.
				final String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/workFeature/all");

				TextLoader.load(WorksPopWeekListActivity.this, url).setCallback(new TextLoader.TextLoadCallback() {

					@Override
					public void textLoaded(String result) {
						// An empty response leaves featureList as an empty list, not null, so the
						// fetch branch is no longer taken. Labels for non-zero ids then show empty
						// text.
						if(!result.equals("")){
							featureList = JSON.parseArray(result, F_WorkFeature.class);
						}else{
							featureList = new ArrayList<F_WorkFeature>();
						}
						
						// Redraws the rows now that featureList is set, so each row takes the
						// branch that fills its own labels.
						ShareAdapter.this.notifyDataSetChanged();

					}
				});
				
			}

		}
		
		/**
		 * Searches featureList one by one for a matching featureId. It returns "" when no entry
		 * matches.
		 */
		private String getFeatureDesc(long featureId) {
			
			for(F_WorkFeature feature : featureList){
				if (feature.featureId == featureId)
					return feature.featureDesc;
			}
			
			return "";
		}
		
		/**
		 * Rows without a custId show the salon name. Rows with a custId show a company name, taken
		 * first from hashCustName and otherwise fetched by custId.
		 */
		private void getCust(final TextView txtRealName,final TextView txtComp,final View_WorkPopularWeekRank workPopDayRank) {
			
			txtRealName.setText(workPopDayRank.getRealName());

			if (!StringUtils.emptyIfNull(workPopDayRank.getCustId()).equals("")){
				// With a custId and no real name, the label falls back to 工号 followed by the
				// employee id.
				txtRealName.setText(StringUtils.emptyIfNull(workPopDayRank.getRealName()).equals("") ? String.format("%s%s", "工号",workPopDayRank.getEmpId()):workPopDayRank.getRealName());
			}
			
			txtComp.setText("");
			
			// An empty salon name leaves the company label blank. The widths are still balanced
			// and the method returns before any remote lookup.
			if (StringUtils.emptyIfNull(workPopDayRank.getCustId()).equals("")){
				
				String salonName = StringUtils.emptyIfNull(workPopDayRank.getSalonName());
				if (!salonName.equals(""))
					txtComp.setText(String.format("(%s)", salonName));
				
				setRealNameCustWidth(txtRealName,txtComp);
				
				return;
			}
			
			
			// A cached empty name does not count as a hit, so the lookup runs again.
			if (hashCustName.containsKey(workPopDayRank.getCustId()) && !hashCustName.get(workPopDayRank.getCustId()).equals("")){
				txtComp.setText(String.format("(%s)", hashCustName.get(workPopDayRank.getCustId())));
				setRealNameCustWidth(txtRealName,txtComp);
				return;
			}
			
			
			// Fetches the customer record for this custId. The callback fills the label, caches
			// the name and re-balances the widths.
			final String url = String.format("http://%s%s/%s", "service.example:22009/F-ZoneService", "/bokaClient", workPopDayRank.getCustId());
			
			TextLoader.load(WorksPopWeekListActivity.this, url).setCallback(new TextLoader.TextLoadCallback() {
				@Override
				public void textLoaded(String result) {
					try{
						if (!result.equals("")){
							bokaClient = JSON.parseObject(result, BokaClient.class);
							
							
							// Prefers compTrueName and falls back to custname when it is empty.
							// For example, an empty compTrueName with custname "A" shows "(A)".
							String compName = StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("") ? bokaClient.getCustname():bokaClient.getCompTrueName();

							txtComp.setText(String.format("(%s)", compName));
							hashCustName.put(workPopDayRank.getCustId(), compName);
							
							setRealNameCustWidth(txtRealName,txtComp);
							
						}

					}catch (Exception e) {
						android.util.Log.e("WorksPopWeekListActivity", "获取连锁名称错误",e);
					}
					
				}

			});
			
		}
		
		/**
		 * Loads the author's avatar thumbnail through ImageLoaderUtils, with noavatar as the
		 * placeholder.
		 */
		private void getAvatar(final ImageView imgAvatar,final View_WorkPopularWeekRank workPopDayRank) {
			ImageLoaderUtils.loadImage(workPopDayRank.getNewAvatarThumbnail(),imgAvatar,R.drawable.noavatar);
		}
		private void getWorkImage(final ImageView imgWork,final String imgPath,final View_WorkPopularWeekRank workPopDayRank,String sort) {
			ImageLoaderUtils.loadImage(imgPath,imgWork,R.drawable.placeholder);
		}
		
		/**
		 * Shares a budget of 180 between the name label and the company label, measuring each text
		 * times its horizontal scale. If both fit, both wrap. Otherwise a short name, up to 70,
		 * wraps and the company gets the remainder. A long name next to a company up to 110 wraps
		 * the company and gives the name the remainder. If both are longer, they are capped at 70
		 * and 110.
		 */
		@SuppressLint("NewApi") 
		final void setRealNameCustWidth(final TextView txtRealName,final TextView txtComp) {
			try{
				float scaleX1 = txtRealName.getScaleX();
				float realNameWidth = LayoutUtils.measureTextWidth(txtRealName.getText().toString(), txtRealName.getTextSize(), WorksPopWeekListActivity.this) * scaleX1;
				
				float scaleX2 = txtComp.getScaleX();
				float custWidth = LayoutUtils.measureTextWidth(txtComp.getText().toString(), txtComp.getTextSize(), WorksPopWeekListActivity.this) * scaleX2;
				
				
				LayoutParams layoutParams1 = txtRealName.getLayoutParams();
				LayoutParams layoutParams2 = txtComp.getLayoutParams();
				
				final float totalWidth = 180;
				if (totalWidth >= realNameWidth + custWidth){
					layoutParams1.width = LayoutParams.WRAP_CONTENT;
					layoutParams2.width = LayoutParams.WRAP_CONTENT;
				}else{
					// For example, a name of 60 next to a company of 150 adds up to 210, which is
					// over 180. The name wraps, and the company width is dpToPixels of 180 - 60 =
					// 120.
					if (realNameWidth <= 70){
						layoutParams1.width = LayoutParams.WRAP_CONTENT;
						layoutParams2.width = LayoutUtils.dpToPixels(1, totalWidth- LayoutUtils.measureTextWidth(txtRealName.getText().toString(), txtRealName.getTextSize(), WorksPopWeekListActivity.this) * scaleX1, WorksPopWeekListActivity.this);
					}else{
						if (custWidth <= 110){
							layoutParams2.width = LayoutParams.WRAP_CONTENT;
							layoutParams1.width = LayoutUtils.dpToPixels(1, totalWidth- LayoutUtils.measureTextWidth(txtComp.getText().toString(), txtComp.getTextSize(), WorksPopWeekListActivity.this) * scaleX2, WorksPopWeekListActivity.this);
						}else{
							layoutParams1.width = LayoutUtils.dpToPixels(1, 70, WorksPopWeekListActivity.this);
							layoutParams2.width = LayoutUtils.dpToPixels(1, 110, WorksPopWeekListActivity.this);
						}
					}
				}
	
				
				txtRealName.setLayoutParams(layoutParams1);
				txtComp.setLayoutParams(layoutParams2);
			}catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Allows both pull directions. It is called only after the first count response, so pageCount
	 * has been set before pull-up can page.
	 */
	final void registerPullToRefreshListener() {
		 
		worksPopWeekListView.setMode(PullToRefreshBase.Mode.BOTH);

		worksPopWeekListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// The one-second delay runs on a Handler created on the UI thread, so pageIndex is
				// changed there.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						
						// For example, with pageCount 3 and pageIndex 2, the pull loads page 3.
						// The next pull finds 3 is not less than 3 and just ends the refresh
						// animation.
						if (pageIndex < pageCount){
							pageIndex++;

							loadList();
						}else{
							worksPopWeekListView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				// Pull-down reloads without the modal dialog, because the pull header already
				// shows progress.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshList(false);
					}
				}, 1000);
			}
		});
	}

	/**
	 * Resets paging, empties the list at once and reloads page 1 together with the count. The mask
	 * flag controls only whether the progress dialog appears.
	 */
	final void refreshList(final boolean showMask) {
		
		if (showMask){
			progressDialog = ProgressDialog.show(WorksPopWeekListActivity.this, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		
		// A reload restarts from page 1 and empties the list on the UI thread.
		pageIndex = 1;
		
		//清除人气榜
		worksPopWeekList.clear();
		mAdapter.notifyDataSetChanged();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Then fetches the first page and a fresh count.
				
				//获取人气榜作品信息
				getWorksPopWeekList();
				
				getWorksPopWeekListCount();
			}
		}).start();
		
		
	}

	/**
	 * Fetches only the page at the current pageIndex. pageCount stays as it was.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getWorksPopWeekList();
			}
		}).start();
	}

	/**
	 * Runs on a worker thread. Reads pageSize and pageIndex into the query, parses the response
	 * into currentList and sends message 2. Any exception, from the network or from parsing, sends
	 * message 3.
	 */
	final void getWorksPopWeekList(){
		
		final String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d", "service.example:22009/F-ZoneService", "/rank/workPopularWeekRank", pageSize, pageIndex);
		
		try{
			String response = HttpUtil.get(url);
			// currentList is replaced and not merged. Message 2 appends it to the shown rows.
			currentList = JSON.parseArray(response, View_WorkPopularWeekRank.class);
			sendMsg(2);
		}catch (Exception e) {
			sendMsg(3);
			Log.e("WorksPopWeekListActivity", "获取作品人气周排行作品列表错误", e);
		}
	}

	/**
	 * Runs on a worker thread after the page request. It sets pageCount from the total row count,
	 * and message 1 follows in both outcomes.
	 */
	final void getWorksPopWeekListCount(){
		
		final String url = String.format("http://%s%s", "service.example:22009/F-ZoneService", "/rank/workPopularWeekRank/count");
		
		try{
			String response = HttpUtil.get(url);
			int count = Integer.parseInt(response);
			
			// Rounds up to whole pages. For example, 23 rows give 23 / 10 + 1 = 3 pages, 20 rows
			// give 2, and 0 rows give 0.
			if (count % pageSize > 0)
				pageCount = count / pageSize + 1;
			else
				pageCount = count / pageSize ;
			
			sendMsg(1);
		}catch (Exception e) {
			sendMsg(1);
			Log.e("WorksPopWeekListActivity", "获取作品人气周排行作品列表数量错误", e);
		}
	}

}
