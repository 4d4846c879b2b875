/*
 * Shows a paged grid of shared works filtered either by one hair feature (style, type, colour or
 * male gender) or by a stylist keyword, both taken from intent extras. onCreate reads the extras,
 * wires the grid and runs the first load. getShareList maps the feature into four filter fields
 * and picks one of three WorkService list calls; each callback stores its page in currentList and
 * hands off to loadResult, which appends it to shareList3. Pull down resets to page 1, pull up
 * fetches the next page. ShareAdapter3 renders shareList3 and caches chain names in hashCustName.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.entity.WorkQuery;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.WorkService;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewShareSearchResultActivity extends ActivityWrapper {
	/**
	 * Holds every page loaded since the last reset; the adapter and the click handler read it
	 * directly, and refreshList clears it.
	 */
	List<View_Work> shareList3 = new ArrayList<View_Work>();
	private BaseAdapter mAdapter3;
	private WorkService workListService;
	private PullToRefreshGridView shareGridView3;
	private TextView imgBack;
	private int pageSize = 10;
	/**
	 * One-based page number sent to the service; pull up raises it before loading, and a failed
	 * load steps it back but never below 1.
	 */
	int pageIndex = 1; 
	/**
	 * Latest page handed to a service callback, read once by loadResult.
	 */
	List<View_Work> currentList;
	private ProgressDialog progressDialog;
	/**
	 * Maps custId to the chain name fetched in getCust, so recycled rows for the same customer
	 * skip the network load.
	 */
	HashMap<String, String> hashCustName = new HashMap<String, String>();
	BokaClient bokaClient;
	private WorkQuery query = new WorkQuery();
	/**
	 * 1 selects feature search and 2 stylist search; any other value makes getShareList call no
	 * service.
	 */
	private int intSearchType = 0;
	private long hairStyleId;
	private long hairTypeId;
	private long hairColorId;
	private String workGender;
	private String searchKeyword;
	/**
	 * For feature search exactly one of the three ids receives this value, chosen by
	 * intFeatureType; type 3 ignores it.
	 */
	private long lngFeatureId = 0;
	private String strFeatureName = "";
	private int intFeatureType = 0;//0发型，1发型类型，2发色，3男性
	private String strStylistInfo = "";
	/**
	 * Compared as "1", "2" or "3" to choose the list call, and only during feature search.
	 */
	private String strPage = "";//1精彩作品，2最新作品，3关注作品
	private TextView txtShareTitle;
	
	/**
	 * Removed from shareList3 when WorkDetailActivity returns result code 2000.
	 */
	View_Work clickWork=new View_Work();//保存被点击的分享，用于其他界面删除后同步删除该界面的item
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_share_result);
		
		Intent intent = super.getIntent();
		strPage = intent.getStringExtra("page");
		intSearchType = intent.getIntExtra("searchPage", 0);
		// Only the extras for the chosen search type are read; the other fields keep their
		// defaults of "" and 0.
		if(intSearchType ==1)
		{
			lngFeatureId = intent.getLongExtra("featureId", 0);
		    strFeatureName = intent.getStringExtra("featureName");
		    intFeatureType = intent.getIntExtra("featureType", 0);
		}
		else if(intSearchType == 2)
		{
			strStylistInfo = intent.getStringExtra("stylistInfo");
		}
		workListService = new WorkService(this);
		
		imgBack = (TextView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewShareSearchResultActivity.this.finish();
			}
		});
		shareGridView3 = (PullToRefreshGridView) findViewById(R.id.resultList);
		shareGridView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks while the list is empty are ignored.
				if(shareList3.size()>0)
				{
					View_Work work = (View_Work) parent.getItemAtPosition(position);
					Intent intent = new Intent(NewShareSearchResultActivity.this,WorkDetailActivity.class);
					intent.putExtra("workId", work.workId);
					intent.putExtra("shareWork", true);
					clickWork=work;//保存被点击item，用来同步
					// Request code 2000 is matched in onActivityResult together with result code
					// 2000.
					startActivityForResult(intent,2000);
				}
			}
		});
		PullToRefreshUtils.attachPullListener(shareGridView3,this);
		mAdapter3 = (BaseAdapter) new ShareAdapter3(this);	
		shareGridView3.setAdapter(mAdapter3);
		txtShareTitle =  (TextView) findViewById(R.id.txtShareTitle);
		// Other search types leave the title as the layout defines it.
		if(intSearchType ==1)
		{
			txtShareTitle.setText(strFeatureName);
		}else{
			if(intSearchType == 2)
			{
				txtShareTitle.setText(strStylistInfo);
			}
		}
		// First fetch uses pageIndex 1 and the list starts empty.
		loadData();
		RemoteLog.addLog("查看最新分享 查询结果");
	}
	
	private void loadData() {
		// loadResult dismisses the dialog and sets the field to null, so later pull loads, which
		// open no dialog, leave it alone.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		getShareList();//加载数据
	}

	/**
	 * Called from loadResult after each successful load, so pulling in both directions only starts
	 * working once a load has succeeded.
	 */
	private void registerPullToRefreshListener3() {
		shareGridView3.setMode(PullToRefreshBase.Mode.BOTH);
		shareGridView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// After one second the page number is raised and that page is appended; e.g. with
				// pages 1 and 2 shown, pageIndex becomes 3 and page 3 is requested.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 变换页号，加载数据
						pageIndex++;
						loadList();
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// No dialog here because the pull indicator already shows progress.
						refreshList(false);
					}
				}, 1000);
			}
		});
	}
	
	/**
	 * Resets the page and clears the list before fetching, so the result replaces rather than
	 * appends; forceRefresh only controls the dialog.
	 */
	final void refreshList(boolean forceRefresh) {
		if(forceRefresh){
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}
		pageIndex = 1;
		shareList3.clear();
		getShareList();
	}
	
	/**
	 * Fetches the current pageIndex without resetting; the pull-up handler raises it first.
	 */
	final void loadList() {
		getShareList();
	}
	
	@SuppressWarnings("deprecation")
	private void getShareList(){
		// 根据新的查询条件来查询
		if(intSearchType == 1)
		{
			// Exactly one filter is set per type; e.g. featureType 1 with featureId 42 gives
			// hairTypeId 42 and the other ids 0. Types outside 0–3 leave the fields as they were.
			switch(intFeatureType)
			{
				case 0:
					hairStyleId = lngFeatureId;
					hairTypeId = 0;
					hairColorId = 0;
					workGender = "";
					searchKeyword = "";
					break;
				case 1:
					hairStyleId = 0;
					hairTypeId = lngFeatureId;
					hairColorId = 0;
					workGender = "";
					searchKeyword = "";
					break;
				case 2:
					hairStyleId = 0;
					hairTypeId = 0;
					hairColorId = lngFeatureId;
					workGender = "";
					searchKeyword ="";
					break;
				case 3:
					hairStyleId = 0;
					hairTypeId = 0;
					hairColorId = 0;
					// WorkService URL-encodes gender and keyword as UTF-8.
					workGender =  "男";
					searchKeyword ="";
					break;
			}
		}
		else {
			if(intSearchType == 2)//发型师搜索
			{
			    // Stylist search clears every id and sends the stylist text as the keyword.
			    hairStyleId = 0;
		        hairTypeId = 0;
		        hairColorId = 0;
		        workGender = "";
		        searchKeyword = strStylistInfo;
			}
		}
		// Stylist search always uses the newest-works call, the only one of the three that takes a
		// keyword.
		if(intSearchType == 1)//精彩作品 + 最新作品 + 关注作品
		{
			if(strPage.equals("1"))//精彩作品
			{
				this.getChoiceData();
			}
			else{
				if(strPage.equals("2"))//最新作品
				{
					this.getNewestData();
				}else{
					if(strPage.equals("3"))//关注作品
					{
						this.getAttData();
					}
				}
			}
		}else{
			if(intSearchType == 2)//发型师搜索
			{
				this.getNewestData();
			}
		}
	}
	
	/**
	 * Sends page, type, colour, style and gender but no keyword; success and failure both end in
	 * loadResult.
	 */
	private void getChoiceData() {
		this.workListService.getBeautyWorkList(pageIndex,
				hairTypeId,hairColorId,hairStyleId, workGender,
				new ResultCallback<List<View_Work>>() {

					@Override
					public void onSucceed(List<View_Work> result) {
						currentList = result;
						//finish the refresh
						loadResult(true);
					}
					@Override
					public void onError(String errorName,
							Exception exception, String message) {
						loadResult(false);
					}
		});
	}
	
	private void getNewestData() {
		this.workListService.getNewestWorkList(pageIndex,
				                               hairTypeId,hairColorId,hairStyleId, workGender,searchKeyword,
				new ResultCallback<List<View_Work>>() {
					@Override
					public void onSucceed(List<View_Work> result) {
						currentList = result;
						//finish the refresh
						loadResult(true);
					}
					@Override
					public void onError(String errorName,
							Exception exception, String message) {
						loadResult(false);
					}
				});
	}

	private void getAttData() {
		this.workListService.getAttentionWorkList(pageIndex, hairTypeId,hairColorId,hairStyleId, workGender,
				new ResultCallback<List<View_Work>>() {
					@Override
					public void onSucceed(List<View_Work> result) {
						currentList = result;
						//finish the refresh
						loadResult(true);
					}
					@Override
					public void onError(String errorName,
							Exception exception, String message) {
						loadResult(false);
					}
				});
	}
	
	/**
	 * On success an empty or null page only shows a toast and keeps the list; a non-empty page is
	 * appended. On failure the page number is rolled back so the next pull up asks again:
	 * pageIndex 3 fails, becomes 2, and the next pull up requests 3 again.
	 */
	final void loadResult(boolean success) {
		if(success) {
			if (currentList == null || currentList.size() <= 0) {
				ToastUtils.showShortToast("没有更多数据了~", this);
			} else {
					shareList3.addAll(currentList);
					mAdapter3.notifyDataSetChanged();
			}
			shareGridView3.onRefreshComplete();
			registerPullToRefreshListener3();
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}else {
			if(progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
			// On page 1 nothing is rolled back, so a retry still starts at 1.
			if(pageIndex > 1){
				pageIndex--;
			}
			shareGridView3.onRefreshComplete();
			ToastUtils.showShortToast("加载数据失败，请稍后再试", NewShareSearchResultActivity.this);
		}
	}

	@SuppressLint("SimpleDateFormat")
	class ShareAdapter3 extends BaseAdapter {
		private Context mContext;
		public ShareAdapter3(Context context) {
			this.mContext = context;
		}
		@Override
		public int getCount() {
			return shareList3.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null only when the list is empty.
			if(shareList3.size()>0)
		   {
			   return shareList3.get(position);
		   }else{
			   return null;
		   }
		}
		
		@Override
		public long getItemId(int position) {
			if(shareList3.size()>0)
		   {
			   return position;
		   }else{
			   return 0;
		   }
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new row gets a fresh View_Cache, a recycled row reuses the one in
			// its tag, and the tag is set again at the end either way.
			View_Cache cache = null;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.new_share_result_item, null);
				cache = new View_Cache();
				cache.imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
				cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
				cache.txtRealName=(TextView) convertView.findViewById(R.id.txtRealName);
				cache.txtComp = (TextView) convertView.findViewById(R.id.txtComp);
				cache.txtViewCount=(TextView) convertView.findViewById(R.id.txtViewCount);
				cache.txtWorkScore = (TextView) convertView.findViewById(R.id.txtWorkScore);
				cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
			}else
				cache = (View_Cache) convertView.getTag();
			if(shareList3.size()>0)
			{
				final View_Work work = shareList3.get(position);
				List<View_WorkImage> workImageList = work.getWorkImageList();
				this.getAvatar(cache.imgAvatar, work);
				cache.imgAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(NewShareSearchResultActivity.this,UserDetailActivity.class);
						intent.putExtra("userId", work.createUserId);
						startActivity(intent);
					}
				});
				getCust(cache.txtRealName,cache.txtComp,work);//姓名和连锁名称
				cache.txtViewCount.setText(String.format("%d", work.workViewCount));
				// The badge shows only when levelDesc is non-empty; userLevelId 1 to 5 pick a
				// drawable, and any other id keeps whatever image the view last had.
				if(StringUtils.emptyIfNull(work.levelDesc).equals("")) {
					cache.imgLevel.setVisibility(View.INVISIBLE);
				} else {
					cache.imgLevel.setVisibility(View.VISIBLE);
					if(work.userLevelId == 1) {
						cache.imgLevel.setImageResource(R.drawable.img_level1);
					} else if(work.userLevelId == 2) {
						cache.imgLevel.setImageResource(R.drawable.img_level2);
					} else if(work.userLevelId == 3) {
						cache.imgLevel.setImageResource(R.drawable.img_level3);
					} else if(work.userLevelId == 4) {
						cache.imgLevel.setImageResource(R.drawable.img_level4);
					} else if(work.userLevelId == 5) {
						cache.imgLevel.setImageResource(R.drawable.img_level5);
					}
				}
				// A score of 0 is shown as no score rather than as 0 points.
				if(work.workScore==0) {
					cache.txtWorkScore.setText("暂无评分");
				} else {
					cache.txtWorkScore.setText(Integer.toString(work.workScore)+ "分");
				}
				// The placeholder is set first so a recycled row does not keep the previous work's
				// picture; each image of type "Front" is then requested into the same view.
				cache.imgPic.setImageResource(R.drawable.placeholder);
				for(int i=0;i<workImageList.size();i++) {
					View_WorkImage workImage = workImageList.get(i);
					if(workImage.getImageType().equals("Front")) {
						getWorkImage(cache.imgPic, workImage , work,"Front");
					}
				} 
			 }
			convertView.setTag(cache);
			return convertView;
		}
		
		/**
		 * Name: when custId is present and realName empty, shows the employee number after a
		 * prefix. Chain: without custId shows the salon name; with custId uses the cache or loads
		 * it.
		 */
		private void getCust(TextView txtName,final TextView txtComp,final View_Work work){
			txtName.setText(work.realName);
		    if(!StringUtils.emptyIfNull(work.custId).equals("")){
					txtName.setText(StringUtils.emptyIfNull(work.realName).equals("")?String.format("%s%s","工号",work.empId):work.realName);
			}
		    txtComp.setText("");
		    // The work is stored in the tag so the async callback can check that the row still
		    // shows this work before writing.
		    txtComp.setTag(work);
			if(StringUtils.emptyIfNull(work.custId).equals(""))
			{
				String tempSalonName = StringUtils.emptyIfNull(work.salonName);
				if(!tempSalonName.equals(""))
				{
					txtComp.setText(String.format("%s",tempSalonName));
				}
			}else {
				// Loads when the name is not cached or was cached as an empty string.
				if(!(hashCustName.containsKey(work.custId)&&!hashCustName.get(work.custId).equals("")))
				{
					// 连锁名称未缓存时从服务端加载
					String url= String.format("http://%s%s/%s",
							"dns.service.example:22009/F-ZoneService",
							"/bokaClient",work.custId);
					TextLoader.TextLoadCallback callback = new TextLoader.TextLoadCallback() {
						@Override
						public void textLoaded(String text) {
							try {
								if (!text.equals("")) {
									bokaClient = JSON.parseObject(
											text, BokaClient.class);
									String compFull = "";
									// Prefers compTrueName and falls back to custname when it is
									// empty.
									if(StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("")){
										compFull = bokaClient.getCustname();
									}else{
										compFull = bokaClient.getCompTrueName();
									}
									if(txtComp.getTag() == work){
										txtComp.setText(String.format("%s", compFull));
									}
									// Cached even if the row has since been recycled, so the next
									// bind finds it.
									hashCustName.put(work.custId, compFull);
								}
								
							} catch (Exception e) {
							   // Parse failures are only logged; the row keeps its empty chain
							   // text.
							   Log.e("NewShareSearchResultActivity", "获取连锁名称错误", e);	
							}
						}
					};
					TextLoader.with(NewShareSearchResultActivity.this, url).load(callback);
			   }else{
				   txtComp.setText(String.format("%s",hashCustName.get(work.custId)));
			   }
		    }
		}
		
		private void getAvatar(ImageView avatar, View_Work work) {
			ImageLoaderUtils.loadImage(work.newAvatarThumbnail, avatar, R.drawable.noavatar);
		}
		
		private void getWorkImage(ImageView img, View_WorkImage workImage, View_Work work,String strtype) {
			// Appends imageView2 resize parameters with a width of 320dp and a height of 360dp,
			// converted to pixels for this screen.
			String url = workImage.getNewImageURL() + "?imageView2/0/w/"
			+ LayoutUtils.dpToPx(NewShareSearchResultActivity.this, 320.0F) + "/h/"
			+ LayoutUtils.dpToPx(NewShareSearchResultActivity.this, 360.0F);
			ImageLoaderUtils.loadImage(url, img, R.drawable.placeholder);
		}
		
		private class View_Cache {
			public ImageView imgPic;
			public RoundAngleImageView imgAvatar;
			public TextView txtRealName;
			public TextView txtComp;
			public TextView txtViewCount;
			public TextView txtWorkScore;
			public ImageView imgLevel;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 2000; removal finds clickWork in shareList3 through List.remove.
		if(requestCode == 2000 && resultCode == 2000)
		{
			shareList3.remove(clickWork);
			mAdapter3.notifyDataSetChanged();
		}
	}
}
