/*
 * Shows a weekly ranking of works by score in a pull-to-refresh list that loads one page at a
 * time. Worker threads fetch a page and the total count over HTTP, then post numbered messages to
 * a main-thread handler: 2 appends the page, 3 reports a failure, and 1 registers the pull
 * listener. The fields pageIndex, pageCount and currentList are written on those threads and read
 * back on the main thread through the handler. The inner adapter draws each row and loads feature
 * names, company names and auth state on demand, keeping feature names and company names in
 * activity fields so later rows can reuse them.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.entity.View_WorkScoreWeekRank;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorksPointWeekListActivity extends ActivityWrapper {

	/**
	 * Rows shown so far, across all loaded pages; the adapter reads it directly, and only
	 * main-thread code (handler message 2 and refreshList) changes it.
	 */
	List<View_WorkScoreWeekRank> worksPointWeekList = new ArrayList<View_WorkScoreWeekRank>();
	PullToRefreshListView worksPointWeekListView;

	private TextView btnBack;
	private TextView btnRefresh;
	private int pageSize = 10;
	/**
	 * One-based page requested next; paging moves it forward, refreshList resets it to 1, and a
	 * failed page request moves it back.
	 */
	int pageIndex = 1;
	/**
	 * Total number of pages, derived from the count request; stays 0 until that request succeeds.
	 */
	int pageCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.workspointweek_list);

		worksPointWeekListView = (PullToRefreshListView) this
				.findViewById(R.id.worksPointWeekList);
		worksPointWeekListView
				.setOnItemClickListener(new ListView.OnItemClickListener() {

					// Opens the detail screen for the tapped ranking entry, passing its work id
					// and shareWork false.
					@Override
					public void onItemClick(AdapterView<?> parent,
							View clickView, int position, long id) {
						// handle listView click
						View_WorkScoreWeekRank view = (View_WorkScoreWeekRank) parent
								.getItemAtPosition(position);

						Intent intentWorkDetail = new Intent().setClass(
								WorksPointWeekListActivity.this,
								WorkDetailActivity.class);
						intentWorkDetail.putExtra("workId", view.getWorkId());
						intentWorkDetail.putExtra("shareWork", false);
						startActivity(intentWorkDetail);
					}
				});

		PullToRefreshUtils.attachPullListener(worksPointWeekListView, this);

		mAdapter = new ShareAdapter(this);
		worksPointWeekListView.setAdapter(mAdapter);

		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnRefresh = (TextView) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The refresh button passes true so the progress dialog is shown, unlike a
				// pull-down refresh.
				refreshList(true);
			}

		});

		loadData();

		RemoteLog.addLog("查看作品得分周排行");
	}

	private void loadData() {
		// The dialog is dismissed by handler message 2 or 3; setCancelable lets the user close it
		// early while the thread keeps running.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
				true);
		progressDialog.setCancelable(true);

		// Page first, then count, on one thread, so message 2 or 3 is sent before message 1 and
		// the first page is shown before paging can start.
		new Thread(new Runnable() {
			public void run() {
				getWorksPointWeekList();
				getWorksPointWeekListCount();
			}
		}).start();
	}

	/**
	 * Only what is set; handler messages carry no data, so results travel through fields such as
	 * currentList.
	 */
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		myHandler.sendMessage(msg);
	}

	ProgressDialog progressDialog;

	// 主线程Handler
	// 当获取数据请求完成后，会调用此handler。
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				registerPullToRefreshListener();
				break;
			case 2:
				// 完成主界面更新,拿到数据
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				// currentList was set by the worker just before it sent this message; appending it
				// here keeps earlier pages and adds the new one at the end.
				worksPointWeekList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				// Ends a pending pull gesture; when the load started from the button or onCreate
				// there is no gesture and this has no visible effect.
				worksPointWeekListView.onRefreshComplete();

				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				ToastUtils.showShortToast("加载数据失败，请稍后再试",
						WorksPointWeekListActivity.this);
				// The list keeps whatever rows it already had; only the spinner and the dialog are
				// cleared.
				worksPointWeekListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Runs each time a count request finishes, so every refresh sets the listener again, replacing
	 * the previous one; Mode.BOTH enables both pulling down and pulling up.
	 */
	final void registerPullToRefreshListener() {
		worksPointWeekListView.setMode(PullToRefreshBase.Mode.BOTH);

		// Set a listener to be invoked when the list should be refreshed.
		worksPointWeekListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Waits one second before loading. Pages go on only while pageIndex <
						// pageCount; for example, with 25 items pageCount is 3, so pulls from page
						// 1 load pages 2 and 3, and the next pull only ends the spinner.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								if (pageIndex < pageCount) {
									pageIndex++;
									loadList();
								} else {
									worksPointWeekListView.onRefreshComplete();
								}
							}
						}, 1000);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down reloads from page 1 without the progress dialog and also
						// fetches the count again.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								refreshList(false);
							}
						}, 1000);
					}
				});
	}

	final void refreshList(boolean isShowProcess) {
		if (isShowProcess) {
			progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
					true);
			progressDialog.setCancelable(true);
		}

		// The list is cleared and redrawn at once, so the old rows disappear while the new first
		// page is loading.
		pageIndex = 1;
		worksPointWeekList.clear();
		mAdapter.notifyDataSetChanged();

		new Thread(new Runnable() {
			public void run() {
				getWorksPointWeekList();
				getWorksPointWeekListCount();
			}
		}).start();
	}

	/**
	 * Fetches only the page at pageIndex; pageCount keeps the value from the last count request.
	 */
	final void loadList() {
		new Thread(new Runnable() {
			public void run() {
				getWorksPointWeekList();
			}
		}).start();
	}

	/**
	 * Latest page parsed by the worker thread; it is replaced on each successful request and
	 * copied into worksPointWeekList by message 2.
	 */
	List<View_WorkScoreWeekRank> currentList;

	final void getWorksPointWeekList() {
		// pageSize and pageIndex are read here on the worker thread; pageIndex was already
		// advanced by the pull-up handler before this call.
		String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d",
				"api.service.example:22009/F-ZoneService", "/rank/workScoreWeekRank", pageSize,
				pageIndex);
		try {
			String resultJson = HttpUtil.get(url);
			currentList = JSON.parseArray(resultJson,
					View_WorkScoreWeekRank.class);

			sendMsg(2); // 当获取网址成功时，只用handler发送一个消息。
		} catch (Exception e) {
			// Undoes the pull-up increment so the next pull asks for the same page again; page 1
			// is never moved below 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
			sendMsg(3);
			Log.e("WorksPointWeekListActivity", "获取作品得分周排行作品列表错误", e);
		}
	}

	final void getWorksPointWeekListCount() {
		String url = String.format("http://%s%s", "api.service.example:22009/F-ZoneService",
				"/rank/workScoreWeekRank/count");
		try {
			String resultJson = HttpUtil.get(url);
			// The count endpoint returns a bare integer. A body that does not parse throws here,
			// so pageCount keeps its old value; message 1 is still sent.
			Integer count = Integer.parseInt(resultJson);

			// Rounds up to whole pages: count 25 gives 25 % 10 = 5 > 0, so 2 + 1 = 3 pages; count
			// 20 gives exactly 2; count 0 gives 0, so pull-up never asks for more.
			if (count % pageSize > 0) {
				pageCount = count / pageSize + 1;
			} else {
				pageCount = count / pageSize;
			}

			// Message 1 registers the pull listener, so pulling to page or refresh works only
			// after the first count request has finished.
			sendMsg(1); // 当获取网址成功时，只用handler发送一个消息。
		} catch (Exception e) {
			// The listener is registered even when the count fails, so pulling still works;
			// pull-up then goes on only if an earlier count set pageCount.
			sendMsg(1);
			Log.e("WorksPointWeekListActivity", "获取作品得分周排行作品列表数量错误", e);
		}
	}

	BaseAdapter mAdapter;

	/**
	 * Last company record parsed in a getCust callback; only its name is used, and it is
	 * overwritten on each response.
	 */
	BokaClient bokaClient;

	/**
	 * Feature id and description table; null means not loaded yet, which makes getFeature start a
	 * load, and a non-null list, even an empty one, stops any further loads.
	 */
	List<F_WorkFeature> featureList;

	/**
	 * Company names keyed by custId, filled by getCust callbacks so later rows for the same
	 * company skip the request.
	 */
	HashMap<String, String> hashCustName = new HashMap<String, String>();

	@SuppressLint("SimpleDateFormat")
	class ShareAdapter extends BaseAdapter {
		public ShareAdapter(Context context) {
			mContext = context;
		}

		private Context mContext;

		@Override
		public int getCount() {
			return worksPointWeekList.size();
		}

		@Override
		public Object getItem(int position) {
			return worksPointWeekList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change when the list is cleared and reloaded.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View_Cache view_Cache;
			// A fresh row looks up all its child views once; a recycled row gets them from the tag
			// stored at the end of this method.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.workspointweek_item, null);
				view_Cache = new View_Cache();

				view_Cache.imgAvatar = (ImageView) convertView
						.findViewById(R.id.imgAvatar);
				view_Cache.txtRealName = (TextView) convertView
						.findViewById(R.id.txtRealName);
				view_Cache.txtComp = (TextView) convertView
						.findViewById(R.id.txtComp);
				view_Cache.txtWorkTitle = (TextView) convertView
						.findViewById(R.id.txtWorkTitle);
				view_Cache.txtPublishDate = (TextView) convertView
						.findViewById(R.id.txtPublishDate);
				view_Cache.txtWorkScore = (TextView) convertView
						.findViewById(R.id.txtWorkScore);
				view_Cache.txtWorkScoreCount = (TextView) convertView
						.findViewById(R.id.txtWorkScoreCount);
				view_Cache.imgFront = (ImageView) convertView
						.findViewById(R.id.imgFront);
				view_Cache.imgSide = (ImageView) convertView
						.findViewById(R.id.imgSide);
				view_Cache.imgBack = (ImageView) convertView
						.findViewById(R.id.imgBack);
				view_Cache.txtFromTerminal = (TextView) convertView
						.findViewById(R.id.txtFromTerminal);
				view_Cache.txtZanCount = (TextView) convertView
						.findViewById(R.id.txtZanCount);

				view_Cache.tvHairAmount = (TextView) convertView
						.findViewById(R.id.tvHairAmount);
				view_Cache.tvHairStyle = (TextView) convertView
						.findViewById(R.id.tvHairStyle);
				view_Cache.tvHairType = (TextView) convertView
						.findViewById(R.id.tvHairType);
				view_Cache.tvHairColor = (TextView) convertView
						.findViewById(R.id.tvHairColor);
				view_Cache.tvHairColor2 = (TextView) convertView
						.findViewById(R.id.tvHairColor2);

				view_Cache.imgMobile = (ImageView) convertView
						.findViewById(R.id.imgMobile);

				view_Cache.imgAuth = (ImageView) convertView
						.findViewById(R.id.imgAuth);
				view_Cache.imgLevel = (ImageView) convertView
						.findViewById(R.id.imgLevel);
				view_Cache.imgFirst3 = (ImageView) convertView
						.findViewById(R.id.imgFirst3);
				view_Cache.imgNum1 = (ImageView) convertView
						.findViewById(R.id.imgNum1);
				view_Cache.imgNum2 = (ImageView) convertView
						.findViewById(R.id.imgNum2);
				view_Cache.imgNum3 = (ImageView) convertView
						.findViewById(R.id.imgNum3);
			} else {
				// 当复用时,从tag中获取View缓存对象
				view_Cache = (View_Cache) convertView.getTag();
			}

			// Every field below is set or reset on each call, because a recycled row still shows
			// the values of the item it last displayed.
			if (worksPointWeekList.size() > 0) {
				View_WorkScoreWeekRank view = worksPointWeekList.get(position);

				List<View_WorkImage> workImageList = view.getWorkImageList();

				this.getAvatar(view_Cache.imgAvatar, view);
				this.getCust(view_Cache.txtRealName, view_Cache.txtComp, view);
				this.getFeature(view_Cache, view);
				this.getAuth(view_Cache.imgAuth, view);

				String levelDesc = StringUtils.emptyIfNull(view.getLevelDesc());
				// An empty or null level description hides the badge; otherwise user level ids 1
				// to 5 each pick a badge drawable.
				if (levelDesc.equals("")) {
					view_Cache.imgLevel.setVisibility(View.INVISIBLE);
				} else {
					view_Cache.imgLevel.setVisibility(View.VISIBLE);
					if (view.getUserLevelId() == 1) {
						view_Cache.imgLevel.setImageResource(R.drawable.img_level1);
					} else if (view.getUserLevelId() == 2) {
						view_Cache.imgLevel.setImageResource(R.drawable.img_level2);
					} else if (view.getUserLevelId() == 3) {
						view_Cache.imgLevel.setImageResource(R.drawable.img_level3);
					} else if (view.getUserLevelId() == 4) {
						view_Cache.imgLevel.setImageResource(R.drawable.img_level4);
					} else if (view.getUserLevelId() == 5) {
						view_Cache.imgLevel.setImageResource(R.drawable.img_level5);
					}
				}

				view_Cache.txtWorkTitle.setText(view.getWorkTitle());
				try {
					// Reformats to minutes: parse reads only the leading part that matches the
					// pattern, so extra trailing text such as seconds is dropped; text that does
					// not match at the start is shown unchanged by the catch.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date date = sdf.parse(view.getCreateDate());
					view_Cache.txtPublishDate.setText(sdf.format(date));
				} catch (Exception err) {
					view_Cache.txtPublishDate.setText(view.getCreateDate());
				}

				// All rank images are hidden first so a recycled row does not keep a medal or
				// digits from another rank.
				view_Cache.imgFirst3.setVisibility(View.INVISIBLE);
				view_Cache.imgNum1.setVisibility(View.INVISIBLE);
				view_Cache.imgNum2.setVisibility(View.INVISIBLE);
				view_Cache.imgNum3.setVisibility(View.INVISIBLE);
				if (view.getRankNo() == 1) {
					view_Cache.imgFirst3.setVisibility(View.VISIBLE);
					view_Cache.imgFirst3.setImageResource(R.drawable.img_gold);
				} else if (view.getRankNo() == 2) {
					view_Cache.imgFirst3.setVisibility(View.VISIBLE);
					view_Cache.imgFirst3.setImageResource(R.drawable.img_silver);
				} else if (view.getRankNo() == 3) {
					view_Cache.imgFirst3.setVisibility(View.VISIBLE);
					view_Cache.imgFirst3.setImageResource(R.drawable.img_bronze);
				} else {
					view_Cache.imgNum1.setVisibility(View.VISIBLE);
					view_Cache.imgNum2.setVisibility(View.VISIBLE);
					view_Cache.imgNum3.setVisibility(View.VISIBLE);
					// Ranks from 4 on are drawn as three digit images padded with zeros: rank 7
					// becomes 0, 0, 7; rank 42 becomes 0, 4, 2; rank 123 becomes 1, 2, 3; four or
					// more digits hide all three.
					String rankNo = String.valueOf(view.getRankNo());
					if (rankNo.length() == 1) {
						view_Cache.imgNum1.setImageResource(R.drawable.img_0);
						view_Cache.imgNum2.setImageResource(R.drawable.img_0);
						getNum(view_Cache.imgNum3, rankNo);
					} else if (rankNo.length() == 2) {
						view_Cache.imgNum1.setImageResource(R.drawable.img_0);
						getNum(view_Cache.imgNum2, rankNo.substring(0, 1));
						getNum(view_Cache.imgNum3, rankNo.substring(1, 2));
					} else if (rankNo.length() == 3) {
						getNum(view_Cache.imgNum1, rankNo.substring(0, 1));
						getNum(view_Cache.imgNum2, rankNo.substring(1, 2));
						getNum(view_Cache.imgNum3, rankNo.substring(2, 3));
					} else {
						view_Cache.imgNum1.setVisibility(View.INVISIBLE);
						view_Cache.imgNum2.setVisibility(View.INVISIBLE);
						view_Cache.imgNum3.setVisibility(View.INVISIBLE);
					}
				}

				// The score is floored and shown without decimals, so 87.9 shows as 87.
				view_Cache.txtWorkScore.setText(Integer.toString((int) Math
						.floor(view.getWorkScore())));
				view_Cache.txtWorkScoreCount.setText(String.format("%d",
						view.getWorkScoreCount()));
				view_Cache.txtZanCount.setText(String.format("%d人觉得很赞",
						view.getZanCount()));

				// An empty terminal name hides both the label and the phone icon; otherwise the
				// label shows the name followed by the word for client.
				if (view.getFromTerminal().equals("")) {
					view_Cache.txtFromTerminal.setVisibility(View.INVISIBLE);
					view_Cache.imgMobile.setVisibility(View.INVISIBLE);
				} else {
					view_Cache.txtFromTerminal.setText(String.format("%s客户端", view.getFromTerminal()));
					view_Cache.imgMobile.setVisibility(View.VISIBLE);
					view_Cache.txtFromTerminal.setVisibility(View.VISIBLE);
				}

				// 显示作品图片
				this.getWorkImage(view_Cache.imgFront, workImageList.get(0).getNewImageThumbnailURL(),
						view, "Front");
				this.getWorkImage(view_Cache.imgSide, workImageList.get(1).getNewImageThumbnailURL(),
						view, "Side");
				this.getWorkImage(view_Cache.imgBack, workImageList.get(2).getNewImageThumbnailURL(),
						view, "Back");
			}

			convertView.setTag(view_Cache);
			return convertView;
		}

		private void getNum(ImageView imgObject, String rankNo) {
			// Expects one digit character; digits 0 to 9 each select a drawable, and any other
			// value leaves the image unchanged.
			switch (Integer.parseInt(rankNo)) {
			case 0:
				imgObject.setImageResource(R.drawable.img_0);
				break;
			case 1:
				imgObject.setImageResource(R.drawable.img_1);
				break;
			case 2:
				imgObject.setImageResource(R.drawable.img_2);
				break;
			case 3:
				imgObject.setImageResource(R.drawable.img_3);
				break;
			case 4:
				imgObject.setImageResource(R.drawable.img_4);
				break;
			case 5:
				imgObject.setImageResource(R.drawable.img_5);
				break;
			case 6:
				imgObject.setImageResource(R.drawable.img_6);
				break;
			case 7:
				imgObject.setImageResource(R.drawable.img_7);
				break;
			case 8:
				imgObject.setImageResource(R.drawable.img_8);
				break;
			case 9:
				imgObject.setImageResource(R.drawable.img_9);
				break;
			default:
				break;
			}
		}

		/**
		 * The badge is hidden and the tag cleared first so a recycled row starts clean. Rows with
		 * a custId are shown as verified at once; other rows ask the server using the creator's
		 * user id.
		 */
		private void getAuth(final ImageView imgAuth, View_WorkScoreWeekRank view) {
			imgAuth.setVisibility(View.INVISIBLE);
			imgAuth.setTag(null);

			if (!StringUtils.emptyIfNull(view.getCustId()).equals("")) {
				imgAuth.setVisibility(View.VISIBLE); // 所有连锁默认已认证
			} else {
				final String url = String.format("http://%s%s/%d",
						"api.service.example:22009/F-ZoneService", "/auth", view.getCreateUserId());
				// The tag records which request this view is waiting for; the callback checks it
				// so that a reply for an item the row no longer shows cannot mark it.
				imgAuth.setTag(url);

				TextLoader.with(WorksPointWeekListActivity.this, url).load(
						new TextLoader.Callback() {
							@Override
							public void textLoaded(String textContent) {
								// Boolean.valueOf is true only for the text true, in any case; any
								// other reply leaves the badge hidden.
								Boolean hadAuth = Boolean.valueOf(textContent);
								if (hadAuth && url.equals(imgAuth.getTag())) {
									imgAuth.setVisibility(View.VISIBLE);
								}
							}
						});
			}
		}

		/**
		 * All tags are hidden first, then one is shown for each non-zero id. While featureList is
		 * null, this method loads every feature and redraws the rows. An empty body stores an
		 * empty list, so the redraw does not fetch again.
		 */
		final void getFeature(final View_Cache view_Cache,
				final View_WorkScoreWeekRank view) {
			// Hidden first so a recycled row drops tags from its previous item; a zero id means
			// that tag is absent.
			view_Cache.tvHairAmount.setVisibility(View.INVISIBLE);
			view_Cache.tvHairStyle.setVisibility(View.INVISIBLE);
			view_Cache.tvHairType.setVisibility(View.INVISIBLE);
			view_Cache.tvHairColor.setVisibility(View.INVISIBLE);
			view_Cache.tvHairColor2.setVisibility(View.INVISIBLE);

			if (featureList != null) {
				if (view.getHairAmountId() != 0) {
					view_Cache.tvHairAmount.setVisibility(View.VISIBLE);
					view_Cache.tvHairAmount.setText(this
							.getFeatureDesc(view.getHairAmountId()));
				}
				if (view.getHairStyleId() != 0) {
					view_Cache.tvHairStyle.setVisibility(View.VISIBLE);
					view_Cache.tvHairStyle.setText(this
							.getFeatureDesc(view.getHairStyleId()));
				}
				if (view.getHairTypeId() != 0) {
					view_Cache.tvHairType.setVisibility(View.VISIBLE);
					view_Cache.tvHairType.setText(this
							.getFeatureDesc(view.getHairTypeId()));
				}
				if (view.getHairColorId() != 0) {

					if (view.getHairColorId() == 0) {
						view_Cache.tvHairColor2.setVisibility(View.VISIBLE);
						view_Cache.tvHairColor2.setText(this
								.getFeatureDesc(view.getHairColorId()));
					} else {
						view_Cache.tvHairColor.setVisibility(View.VISIBLE);
						view_Cache.tvHairColor.setText(this
								.getFeatureDesc(view.getHairColorId()));
					}
				}
			} else {
				// Until the first reply arrives, each row drawn in that time starts its own
				// request for the same table.
				String url = String.format("http://%s%s",
						"api.service.example:22009/F-ZoneService", "/workFeature/all");

				TextLoader.with(WorksPointWeekListActivity.this, url).load(
						new TextLoader.Callback() {
							@Override
							public void textLoaded(String textContent) {
								if (!textContent.equals("")) {
									featureList = JSON.parseArray(textContent,
											F_WorkFeature.class);
								} else {
									featureList = new ArrayList<F_WorkFeature>();
								}

								// 再次执行获取作品标签
								ShareAdapter.this.notifyDataSetChanged();
							}
						});
			}
		}

		/**
		 * Linear search of the loaded table; an id with no match gives an empty label rather than
		 * null.
		 */
		private String getFeatureDesc(long featureId) {
			for (F_WorkFeature f : featureList) {
				if (f.featureId == featureId) {
					return f.featureDesc;
				}
			}

			return "";
		}

		/**
		 * 设置用户名称或连锁(当名称和连锁名称超出规定的宽度时，自动调整显示宽度)
		 * 
		 * @param txtRealName
		 * @param txtComp
		 * @param view
		 */
		private void getCust(final TextView txtRealName, final TextView txtComp,
				final View_WorkScoreWeekRank view) {
			// Rows with a custId but no real name show the word for employee number followed by
			// the employee id instead.
			txtRealName.setText(view.getRealName());
			if (!StringUtils.emptyIfNull(view.getCustId()).equals("")) {
				txtRealName.setText(StringUtils.emptyIfNull(view.getRealName())
						.equals("") ? String
						.format("%s%s", "工号", view.getEmpId()) : view
						.getRealName());
			}

			// 设置"用户名"或"连锁名称"(当"用户名"和"连锁名称"超出显示宽度时，自动调整显示的宽度)
			txtComp.setText("");
			// Without a custId the company label is the salon name in parentheses, or blank when
			// there is none.
			if (StringUtils.emptyIfNull(view.getCustId()).equals("")) {
				String salonName = StringUtils.emptyIfNull(view.getSalonName());
				if (!salonName.equals("")) {
					txtComp.setText(String.format("(%s)", salonName));
				}
				this.setRealNameCustWidth(txtRealName, txtComp);
			} else {
				// A cached empty name counts as missing, so that company is requested again.
				if (hashCustName.containsKey(view.getCustId())
						&& !hashCustName.get(view.getCustId()).equals("")) {
					txtComp.setText(String.format("(%s)",
							hashCustName.get(view.getCustId())));
					this.setRealNameCustWidth(txtRealName, txtComp);
				} else {
					String url = String.format("http://%s%s/%s",
							"api.service.example:22009/F-ZoneService", "/bokaClient",
							view.getCustId());

					TextLoader.with(WorksPointWeekListActivity.this, url).load(
							new TextLoader.Callback() {
								@Override
								public void textLoaded(String textContent) {
									try {
										if (!textContent.equals("")) {
											bokaClient = JSON.parseObject(
													textContent, BokaClient.class);

											String compName = "";

											// The company's full name is preferred; when it is
											// empty or null the customer name is used.
											if (StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("")) {
												compName = bokaClient.getCustname();
											} else {
												compName = bokaClient.getCompTrueName();
											}

											txtComp.setText(String.format("(%s)", compName));

											// Cached before the widths are adjusted so that later
											// rows for this custId take the synchronous branch
											// above.
											hashCustName.put(view.getCustId(), compName);
											setRealNameCustWidth(txtRealName, txtComp);
										}
									} catch (Exception e) {
										Log.e("NewShareActivity", "获取连锁名称错误", e);
									}
								}
							});
				}
			}
		}

		private void getAvatar(ImageView imgAvatar,
				View_WorkScoreWeekRank view) {
			ImageLoaderUtils.loadImage(view.getNewAvatarThumbnail(), imgAvatar,
					R.drawable.noavatar);

		}

		private void getWorkImage(ImageView imgWork, String filePath,
				View_WorkScoreWeekRank view, String side) {
			ImageLoaderUtils.loadImage(filePath, imgWork,
					R.drawable.placeholder);
		}

		/**
		 * 设置用户名称或连锁名称显示的宽度(当"用户名"和"连锁名称"超出规定的宽度时限定显示的宽度)
		 * 
		 * @param txtRealName
		 * @param txtComp
		 */
		@SuppressLint("NewApi")
		final void setRealNameCustWidth(final TextView txtRealName,
				final TextView txtComp) {
			// Any exception is swallowed, leaving both views at their current layout width.
			try {
				// 用户名最大宽度为70dp，连锁名称最大宽度110dp
				float realNameWidth = LayoutUtils.measureTextWidth(txtRealName
						.getText().toString(), txtRealName.getTextSize(),
						WorksPointWeekListActivity.this)
						* txtRealName.getScaleX();
				float compWidth = LayoutUtils.measureTextWidth(txtComp
						.getText().toString(), txtComp.getTextSize(),
						WorksPointWeekListActivity.this)
						* txtComp.getScaleX();

				ViewGroup.LayoutParams realNameLayoutParams = txtRealName
						.getLayoutParams();
				ViewGroup.LayoutParams compLayoutParams = txtComp
						.getLayoutParams();

				// Widths are checked against a shared limit of 180 with shares of 70 for the name
				// and 110 for the company. For example, name 50 and company 160 add up to 210; the
				// name fits within 70, so it wraps its content and the company gets 180 - 50 =
				// 130.
				float totalWidth = 180; // 最大显示规定的宽度
				if (totalWidth >= realNameWidth + compWidth) {
					realNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
					compLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				} else {
					if (realNameWidth <= 70) {
						realNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						compLayoutParams.width =
								LayoutUtils.dpToPixels(
										1,
										180
												- LayoutUtils
														.measureTextWidth(
																txtRealName
																		.getText()
																		.toString(),
																txtRealName
																		.getTextSize(),
																WorksPointWeekListActivity.this)
												* txtRealName.getScaleX(),
										WorksPointWeekListActivity.this);
					} else if (compWidth <= 110) {
						compLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						realNameLayoutParams.width =
								LayoutUtils.dpToPixels(
										1,
										180
												- LayoutUtils
														.measureTextWidth(
																txtComp.getText()
																		.toString(),
																txtComp.getTextSize(),
																WorksPointWeekListActivity.this)
												* txtComp.getScaleX(),
										WorksPointWeekListActivity.this);
					} else {
						// Both are too wide, so each is held to its own share, 70 and 110,
						// converted through dpToPixels.
						realNameLayoutParams.width = LayoutUtils
								.dpToPixels(1, 70,
										WorksPointWeekListActivity.this);
						compLayoutParams.width = LayoutUtils
								.dpToPixels(1, 110,
										WorksPointWeekListActivity.this);
					}
				}

				// 设置Width
				txtRealName.setLayoutParams(realNameLayoutParams);
				txtComp.setLayoutParams(compLayoutParams);
			} catch (Exception e) {
			}
		}

		class View_Cache {

			/**
			 * 会员头像
			 */
			public ImageView imgAvatar;

			/**
			 * 用户名称
			 */
			public TextView txtRealName;

			/**
			 * 用户所属的连锁名称
			 */
			public TextView txtComp;

			/**
			 * 作品名称
			 */
			public TextView txtWorkTitle;

			/**
			 * 发布日期
			 */
			public TextView txtPublishDate;

			/**
			 * 作品得分
			 */
			public TextView txtWorkScore;

			/**
			 * 点评次数
			 */
			public TextView txtWorkScoreCount;

			/**
			 * 作品正面
			 */
			public ImageView imgFront;

			/**
			 * 作品侧面
			 */
			public ImageView imgSide;

			/**
			 * 作品背面
			 */
			public ImageView imgBack;

			/**
			 * 作品来源
			 */
			public TextView txtFromTerminal;

			/**
			 * 赞次数
			 */
			public TextView txtZanCount;

			/**
			 * 秀发标签(多与少)
			 */
			public TextView tvHairAmount;

			/**
			 * 秀发标签(长与短)
			 */
			public TextView tvHairStyle;

			/**
			 * 秀发标签(直发、卷发 、其它)
			 */
			public TextView tvHairType;

			/**
			 * 秀发标签(发色(黑发、染发(浅、中、深) 、漂发(浅、中、深) 、结合色)
			 */
			public TextView tvHairColor;

			/**
			 * 秀发标签(结合色)
			 */
			public TextView tvHairColor2;

			/**
			 * 来自移动设备
			 */
			public ImageView imgMobile;

			/**
			 * 是否已认证
			 */
			public ImageView imgAuth;

			/**
			 * 等级
			 */
			public ImageView imgLevel;

			/**
			 * 前三
			 */
			public ImageView imgFirst3;

			/**
			 * 排名数字 - 第一位
			 */
			public ImageView imgNum1;

			/**
			 * 排名数字 - 第二位
			 */
			public ImageView imgNum2;

			/**
			 * 排名数字 - 第三位
			 */
			public ImageView imgNum3;

			private View_Cache() {
			}
		}
	}
}
