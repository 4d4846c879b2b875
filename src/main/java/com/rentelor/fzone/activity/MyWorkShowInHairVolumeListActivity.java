/*
 * Shows a paged, pull-to-refresh list of the current user's works that the service flags with
 * showInHairVolume=1. Background threads fetch a page of works and the total count over HTTP, then
 * post message codes to myHandler, which updates the UI on the main thread: 1 enables pulling both
 * ways once the page count is known, 2 appends the fetched page, and 3 reports failure and rolls
 * back the page index. The worker threads and the handler share currentList, blnNoWork, pageIndex
 * and pageCount. WorkAdapter draws rows straight from workList and loads the feature descriptions
 * on demand.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loader.TextLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.ToastUtils;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * 入选靓丽发型册的作品列表
 *
 */

public class MyWorkShowInHairVolumeListActivity extends ListActivity {

	private TextView btnBack, btnRefresh;
	BaseAdapter mAdapter;
	/**
	 * All rows shown so far; WorkAdapter reads it directly. It changes only on the main thread, in
	 * handler case 2 and in refreshList.
	 */
	List<View_Work> workList = new ArrayList<>();
	/**
	 * Written by a worker thread in getWorkList and read by handler case 2 after that thread posts
	 * message 2.
	 */
	List<View_Work> currentList; //当前页列表
	private int pageSize = 10;//每次加载10条记录
	/**
	 * One-based. Pull-up raises it before loading, refreshList resets it to 1, and handler case 3
	 * lowers it again when a later page fails.
	 */
	int pageIndex = 1;//页码
	/**
	 * Stays 0 until a count request succeeds, so until then pull-up only ends the refresh
	 * animation.
	 */
	int pageCount = 0;//总页数
	PullToRefreshListView workListView;
	ProgressDialog progressDialog;
	/**
	 * Null until the adapter's loader returns; getFeature tests for null to choose between drawing
	 * tags and starting the load.
	 */
	List<F_WorkFeature> featureList;//作品特征
	/**
	 * Set by each getWorkList call; true when that page parsed to an empty list.
	 */
	Boolean blnNoWork;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter is attached before loadData starts, because handler case 2 calls mAdapter as
		// soon as the first page arrives.
		this.setContentView(R.layout.myworkshowinhairvolume_list);

		WActivityManager.getInstance().addActivity2Stack(this);

		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyWorkShowInHairVolumeListActivity.this.finish();
			}
		});
		btnRefresh = (TextView) this.findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshList(true);
			}
		});

		workListView = (PullToRefreshListView) this.findViewById(R.id.workList);
		workListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// The cast holds because WorkAdapter.getItem returns View_Work elements of
				// workList.
				View_Work work = (View_Work) adapterView.getItemAtPosition(i);
				Intent intent = new Intent(MyWorkShowInHairVolumeListActivity.this, PublishWorkActivity.class);
				intent.putExtra("workId", work.workId);
				intent.putExtra("zuId", work.zuId);
				// Opens the work in PublishWorkActivity with request code 1000, passing its workId
				// and zuId.
				startActivityForResult(intent, 1000);
			}
		});
		PullToRefreshUtils.attachPullListener(workListView, this);

		mAdapter = new WorkAdapter(this);
		workListView.setAdapter(mAdapter);

		// Shown before loading starts; handler case 2 or case 3 dismisses it and sets it to null,
		// whichever comes first.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		loadData();

		RemoteLog.addLog("查看入选作品");
	}

	/**
	 * Runs on one worker thread, first the page and then the count. Message 2 for the page can
	 * therefore arrive before message 1 turns on pulling.
	 */
	private void loadData() {

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getWorkList();
				getWorkListCount();
			}
		});
		t.start();
	}

	@Override
	protected void onDestroy() {
		WActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Created in a field initializer during construction on the main thread, so handleMessage runs
	 * on the UI thread and may touch views and workList.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case 1:
					registerPullToRefreshListener();
					break;
				case 2:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					workListView.onRefreshComplete();
					// Appends rather than replaces, so pages add up; refreshList clears the list
					// before a reload.
					workList.addAll(currentList);
					mAdapter.notifyDataSetChanged();
					// Shows the encouragement toast after any fetched page comes back empty.
					if (blnNoWork) {
						ToastUtils.showShortToast("您还没有作品入选靓丽发型册，要加油哦！", getApplicationContext());
					}
					break;
				case 3:
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					workListView.onRefreshComplete();
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again. Page 1 is never lowered.
					if (pageIndex > 1) {
						pageIndex--;
					}
					Toast.makeText(getApplicationContext(), "加载数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	/**
	 * Lets the worker threads hand results to the UI thread by a what code only; the data travels
	 * through the shared fields.
	 */
	private void sendMsg(int what)
	{
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	/**
	 * Called on every successful count, on first load and on each refresh, and each call replaces
	 * the previous listener.
	 */
	final void registerPullToRefreshListener()
	{
		workListView.setMode(PullToRefreshBase.Mode.BOTH);
		workListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Ends the gesture after a 1000 ms delay on the main thread. For example, with
				// pageCount 3 and pageIndex 3 no request is made and the refresh indicator just
				// stops.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						if (pageIndex < pageCount) {
							pageIndex++;
							loadList();
						} else {
							workListView.onRefreshComplete();
						}

					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-down reloads from page 1 without the dialog, after the same 1000 ms delay.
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
	 * Runs on the main thread. It clears the rows and notifies the adapter before the thread
	 * starts, so old pages never mix with the new page 1.
	 */
	final void refreshList(boolean showLoad) {
		if (showLoad) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		pageIndex = 1;
		workList.clear();
		mAdapter.notifyDataSetChanged();

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				getWorkList();//获取新作品
				getWorkListCount();//获取页码

			}
		});
		t.start();
	}

	/**
	 * Fetches only the current pageIndex; pageCount keeps its earlier value.
	 */
	final void loadList() {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				getWorkList();
			}
		});
		t.start();
	}

	/**
	 * 获取当前页的数据
	 */
	final void getWorkList() {
        // With pageSize 10 and pageIndex 2 the query asks for rows 11 to 20. Any failure in the
        // request, the parse or the size check ends in message 3.
        String urlString = String.format("http://%s%s?pageSize=%d&pageIndex=%s&userId=%d&showInHairVolume=1", "api.example:22009/F-ZoneService", "/work", pageSize, pageIndex, AppConfig.currentUser.userId);
		try {
			currentList = JSON.parseArray(HttpUtil.get(urlString), View_Work.class);
			blnNoWork = currentList.size() == 0;
			sendMsg(2);
		}
		catch (Exception ex)
        {
			sendMsg(3);
			Log.e("MyWorkShowInHairVolumeListActivity", "入选作品加载作品列表错误", ex);
		}
	}

	/**
	 * 获取作品数量
	 */
	final void getWorkListCount() {
        String urlString = String.format("http://%s%s?userId=%d&showInHairVolume=1", "api.example:22009/F-ZoneService", "/work/count", AppConfig.currentUser.userId);
		try {
			// Rounds up to whole pages. For example, 25 gives 25 % 10 = 5, so pageCount is 3; 20
			// gives 2; 0 gives 0. On failure only a log entry is written: pageCount keeps its old
			// value and no message 1 is sent.
			int totalSize = Integer.parseInt(HttpUtil.get(urlString));
			if (totalSize % pageSize > 0) {
				pageCount = (totalSize / pageSize) + 1;
			} else {
				pageCount = totalSize / pageSize;
			}
			sendMsg(1);
		} catch (Exception ex) {
			Log.e("MyWorkShowInHairVolumeListActivity", "入选作品加载作品列表数据错误", ex);
		}
	}

	@SuppressLint("SimpleDateFormat")
	class WorkAdapter extends BaseAdapter {
		private Context mContext;
		public WorkAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return workList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return workList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Reuses a recycled row when one is given, but builds a new View_Cache each call
			// without storing it as a tag, so the lookups below repeat for every row.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.myworkshowinhairvolume_item, null);
			}
			View_Cache view_cache = new View_Cache();
			view_cache.txtWorkTitle = (TextView) convertView.findViewById(R.id.txtWorkTitle);
			view_cache.txtPublishDate = (TextView) convertView.findViewById(R.id.txtPublishDate);
			view_cache.txtViewCount = (TextView) convertView.findViewById(R.id.txtViewCount);
			view_cache.txtCommentCount = (TextView) convertView.findViewById(R.id.txtCommentCount);
			view_cache.txtWorkScore = (TextView) convertView.findViewById(R.id.txtWorkScore);
			view_cache.txtWorkScoreCount = (TextView) convertView.findViewById(R.id.txtWorkScoreCount);
			view_cache.imgFront = (ImageView) convertView.findViewById(R.id.imgFront);
			view_cache.imgSide = (ImageView) convertView.findViewById(R.id.imgSide);
			view_cache.imgBack = (ImageView) convertView.findViewById(R.id.imgBack);
			view_cache.imgShareWork = (ImageView) convertView.findViewById(R.id.imgShareWork);
			view_cache.txtFromTerminal = (TextView) convertView.findViewById(R.id.txtFromTerminal);
			view_cache.txtZanCount = (TextView) convertView.findViewById(R.id.txtZanCount);
			view_cache.tvHairAmount = (TextView) convertView.findViewById(R.id.tvHairAmount);
			view_cache.tvHairStyle = (TextView) convertView.findViewById(R.id.tvHairStyle);
			view_cache.tvHairType = (TextView) convertView.findViewById(R.id.tvHairType);
			view_cache.tvHairColor = (TextView) convertView.findViewById(R.id.tvHairColor);
			view_cache.tvHairColor2 = (TextView) convertView.findViewById(R.id.tvHairColor2);
			view_cache.imgMobile = (ImageView) convertView.findViewById(R.id.imgMobile);
			view_cache.pbStepCount = (ProgressBar)convertView.findViewById(R.id.pbStepCount);

			if(workList.size() > 0 )
			{
				final View_Work work = workList.get(position);
				// Filled in the order Front, Side, Back by getWorkImage, so list index 0, 1, 2
				// matches the tags set on the three images below.
				view_cache.imgList = new ArrayList<>();

				getFeature(view_cache, work);

				view_cache.imgMobile.setVisibility(View.GONE);
				view_cache.txtFromTerminal.setVisibility(View.GONE);

				view_cache.txtZanCount.setText(String.format("%d人觉得很赞", work.zanCount));
				view_cache.txtWorkTitle.setText(work.workTitle);
				view_cache.pbStepCount.setProgress(work.getWorkStepCount());

				try
				{
					// SimpleDateFormat.parse(String) reads only a leading part that matches the
					// pattern, so any trailing seconds are dropped on reformatting. Text that
					// fails to parse is shown as it came.
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date date = formatter.parse(work.createDate);
					view_cache.txtPublishDate.setText(formatter.format(date));
				}
				catch (Exception e)
				{
					view_cache.txtPublishDate.setText(work.createDate);
				}

				//浏览次数
				view_cache.txtViewCount.setText(Integer.toString(work.workViewCount));
				//评论次数
				view_cache.txtCommentCount.setText(Integer.toString(work.workCommentCount));
				//星级评分
				view_cache.txtWorkScore.setText(Integer.toString(work.workScore));
				//星级评分人数
				view_cache.txtWorkScoreCount.setText(String.format("(%d)", work.workScoreCount));
				//正面
				getWorkImage(view_cache.imgFront, work, "Front", view_cache.imgList);
				// The tag becomes itemIndex in imageClick and picks which image the viewer opens
				// first.
				view_cache.imgFront.setTag(0);
				view_cache.imgFront.setOnClickListener(new imageClick(view_cache.imgList));
				//侧面
				getWorkImage(view_cache.imgSide, work, "Side", view_cache.imgList);
				view_cache.imgSide.setTag(1);
				view_cache.imgSide.setOnClickListener(new imageClick(view_cache.imgList));
				//背面
				getWorkImage(view_cache.imgBack, work, "Back", view_cache.imgList);
				view_cache.imgBack.setTag(2);
				view_cache.imgBack.setOnClickListener(new imageClick(view_cache.imgList));
				//查看晒单
				view_cache.imgShareWork.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyWorkShowInHairVolumeListActivity.this, WorkDetailActivity.class);
						intent.putExtra("workId", work.workId);
						intent.putExtra("shareWork", true);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}

		/**
		 * Hides all five tags first, since a recycled row may still show the last work's tags. A
		 * zero id means the feature is unset. The color goes to tvHairColor2 when there is no hair
		 * type and to tvHairColor otherwise, so at most one color view is visible.
		 */
		final void getFeature(View_Cache view_cache, View_Work work){
			view_cache.tvHairAmount.setVisibility(View.INVISIBLE);
			view_cache.tvHairStyle.setVisibility(View.INVISIBLE);
			view_cache.tvHairType.setVisibility(View.INVISIBLE);
			view_cache.tvHairColor.setVisibility(View.INVISIBLE);
			view_cache.tvHairColor2.setVisibility(View.INVISIBLE);

			if(featureList != null) {
				if (work.hairAmountId != 0) {
					view_cache.tvHairAmount.setVisibility(View.VISIBLE);

					view_cache.tvHairAmount.setText(getFeatureDesc(work.hairAmountId));
				}
				if (work.hairStyleId != 0) {
					view_cache.tvHairStyle.setVisibility(View.VISIBLE);
					view_cache.tvHairStyle.setText(getFeatureDesc(work.hairStyleId));
				}
				if (work.hairTypeId != 0) {
					view_cache.tvHairType.setVisibility(View.VISIBLE);
					view_cache.tvHairType.setText(getFeatureDesc(work.hairTypeId));
				}
				if (work.hairColorId != 0) {
					if (work.hairTypeId == 0) {
						view_cache.tvHairColor2.setVisibility(View.VISIBLE);
						view_cache.tvHairColor2.setText(getFeatureDesc(work.hairColorId));
					}else{
						view_cache.tvHairColor.setVisibility(View.VISIBLE);
						view_cache.tvHairColor.setText(getFeatureDesc(work.hairColorId));
					}
				}
			} else {
                String u = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/workFeature/all");
				// The feature list is fetched once on first use. After it arrives, the rows are
				// redrawn.
				TextLoader s = TextLoader.load(MyWorkShowInHairVolumeListActivity.this, u);
				s.execute(new TextLoader.TextLoadCallback() {
					@Override
					public void textLoaded(String s) {
						// An empty response gives an empty but non-null list, so later rows take
						// the drawing branch and show no tags.
						if(!s.equals("")) {
							featureList = JSON.parseArray(s, F_WorkFeature.class);
						}else{
							featureList = new ArrayList<>();
						}
						WorkAdapter.this.notifyDataSetChanged();
					}
				});
			}
		}

		/**
		 * Treats pxValue as a dp amount and returns pixels; for example, 10 at density 2.0 gives
		 * 20.
		 */
		private int pixelsToDip(Context context, int pxValue) {
			return (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, pxValue, context
							.getResources().getDisplayMetrics());
		}

		/**
		 * Adds 0.5 before truncating to round to the nearest pixel; for example, 3 dp at density
		 * 1.5 gives 4.5 + 0.5 = 5.
		 */
		public int dip2px(Context context, float dipValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			return (int) (dipValue * scale + 0.5f);
		}

		/**
		 * Linear search by featureId that returns the first match, or "" when no feature matches.
		 * featureList must be non-null; getFeature calls this only in its non-null branch.
		 */
		private String getFeatureDesc(long id){
			for(F_WorkFeature feature: featureList){
				if (feature.featureId == id){
					return feature.featureDesc;
				}
			}
			return "";
		}

		/**
		 * The ImageView loads the thumbnail URL, while imgList gets the same URL without the
		 * thumbnail parameter, so the full-size viewer opens full images.
		 */
		private void getWorkImage(ImageView imageView, View_Work work, String imageType, ArrayList<String> imgList)
		{
            String url = String.format("http://%s%s?workId=%d&imageType=%s&thumbnail=1", "api.example:22009/F-ZoneService", "/workImage/imageByType", work.workId, imageType);
            imgList.add(url.replace("&thumbnail=1",""));
			ImageLoaderUtils.loadImage(url, imageView, R.drawable.placeholder);
		}


		class View_Cache {
			public TextView txtWorkTitle;
			public TextView txtPublishDate;
			public TextView txtViewCount;
			public TextView txtCommentCount;
			public TextView txtWorkScore;
			public TextView txtWorkScoreCount;
			public ImageView imgFront;
			public ImageView imgSide;
			public ImageView imgBack;
			public TextView tvHairAmount;
			public TextView tvHairStyle;
			public TextView tvHairType;
			public TextView tvHairColor;
			public TextView tvHairColor2;
			public ImageView imgShareWork;
			public TextView txtFromTerminal;
			public TextView txtZanCount;
			public ImageView imgMobile;
			public ProgressBar pbStepCount;
			public ArrayList<String> imgList;

			private View_Cache() {}
		}

		/**
		 * Passes the row's whole image list plus the clicked image's index. This relies on each
		 * clicked view carrying the Integer tag set in getView.
		 */
		private class imageClick implements View.OnClickListener {

			private ArrayList<String> imgList;
			public imageClick(ArrayList<String> imgList)
			{
				this.imgList = imgList;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyWorkShowInHairVolumeListActivity.this, ImageViewWithSaveActivity.class);
				intent.putStringArrayListExtra("imgList", imgList);
				intent.putExtra("itemIndex", Integer.valueOf(v.getTag().toString()));
				startActivity(intent);
			}
		}

	}

}
