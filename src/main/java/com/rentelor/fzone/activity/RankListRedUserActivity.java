/*
 * Shows this week's most popular hairstylists from a paged ranking service, with pull-to-refresh
 * and load-more, a cover flow of the top three and the user's own rank. Pulling down resets index
 * to 1 and dataBind reloads everything; pulling up makes loadMore fetch the next page and append
 * it. Both requests build on loadData, which resolves the current user and passes the shared index
 * to RankService. The title's share button opens a popup that loads the first stylist's avatar as
 * a 250x250 bitmap and shares a web page to WeChat friends or moments. The last subscription and
 * the service are released in onDestroy.
 */
package com.rentelor.fzone.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PulltoRefershListenerScrollView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ShapeInject;
import com.rentelor.fzone.adapter.RankCoverAdapter;
import com.rentelor.fzone.adapter.RankListAdapter;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.RankListWeekRedUser;
import com.rentelor.fzone.entity.View_Rank;
import com.rentelor.fzone.popup.ShareRankPopupWindow;
import com.rentelor.fzone.service.RankService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.listview.MyListView;
import com.rentelor.fzone.view.scrollview.ListenerScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RankListRedUserActivity extends MallBaseActivity {
	FancyCoverFlow fancyCoverFlow;
	MyListView listView;
	PulltoRefershListenerScrollView pullToRefreshScrollView;
	LinearLayout layoutRankList;
	TextView tvMyRank;
	RelativeLayout layout_myRankList;
	TextView tvTitleRight;//分享
	LinearLayout layoutDialogBackGround;

	private Subscription dataSubscription = null;
	/**
	 * Page number sent to the service; it starts at 1, is reset by pull-down and is raised by
	 * loadMore.
	 */
	int index = 1;

	/**
	 * Entries shown in the cover flow (at most three); listData holds the rest for the list view.
	 */
	List<View_Rank> topData = new ArrayList<View_Rank>();
	List<View_Rank> listData = new ArrayList<View_Rank>();
	/**
	 * Set by setMyRankNo; while it is blank the scroll listener leaves the my-rank bar alone.
	 */
	String rankNo=null;
	RankService rankListService;
	RankCoverAdapter fancyAdapter;
	RankListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_list_red_user);
		RemoteLog.addLog("查看本周最红发型师");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the subscription stored last is cancelled, because dataBind and loadMore each
		// overwrite dataSubscription.
		if (dataSubscription != null) {
			dataSubscription.unsubscribe();
		}
		if (rankListService != null) {
			rankListService.stop();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		rankListService = new RankService(this);
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);

		//禁用自带的间距
		fancyCoverFlow.setSpacing(0);
		// The adapter's click handlers call fancyAdapter, which stays null until the first
		// successful load with data.
		fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);

		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Reloading from the first page restarts paging, so a later pull-up asks for page
				// 2 again.
				index = 1;
				dataBind();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadMore();
			}
		});
		listAdapter = new RankListAdapter(this, listData);
		listView.setAdapter(listAdapter);

		//设置背景色
		ShapeInject.init().corners(40).solid(Color.parseColor("#333333")).on(layoutRankList);

		pullToRefreshScrollView.setScrollViewListener(new ListenerScrollView.ScrollListener() {
			// Time of the last visibility change, used to handle at most one change per 100 ms.
			long time = 0;

			@Override
			public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				Logger.debug("onScrollChanged");
				if (StringUtils.isBlank(rankNo) || System.currentTimeMillis() - time <= 100)
					return;
				Logger.debug("y:" + y);
				Logger.debug("oldy:" + oldy);
				// Scrolling down (y growing) hides the my-rank bar and scrolling up shows it
				// again.
				if (y > oldy) {
					layout_myRankList.setVisibility(View.GONE);
				} else {
					layout_myRankList.setVisibility(View.VISIBLE);
				}
				time = System.currentTimeMillis();
			}
		});
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jumpDetailsPage(fancyAdapter.getRank(position));
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jumpDetailsPage((View_Rank) listAdapter.getItem(position));
			}
		});

		// The progress dialog is closed in either dataBind callback, whether the first load
		// succeeds or fails.
		showProDialog();
	}

	@Override
	protected void dataBind() {
		dataSubscription = loadData()
				.subscribe(new Action1<RankListWeekRedUser>() {
					@Override
					public void call(RankListWeekRedUser rank) {
						disMissProDialog();
						// Both lists are cleared and redrawn first, so old rows disappear even
						// when the response is null or empty.
						topData.clear();
						listData.clear();
						listAdapter.notifyDataSetChanged();
						if (fancyAdapter != null) {
							fancyAdapter.notifyDataSetChanged();
						}
						if (rank != null) {
							List<View_Rank> rankData = rank.getRankList();
							if (rankData != null && rankData.size() > 0) {
								int size = rankData.size();
								try {
									//预加载第一个头像图片
									Glide.with(getBaseContext()).load(rankData.get(0).getNewAvatarThumbnail()).preload(shareWidth, shareHight);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// With three or fewer entries they all go to the cover flow in
								// their original order, and the list stays empty.
								if (size <= 3) {
									topData .addAll(rankData);
								} else {
									// Top three are placed as first, third, second. For example
									// A,B,C,D,E gives cover flow A,C,B and list D,E.
									topData.add(rankData.get(0));
									topData.add(rankData.get(2));
									topData.add(rankData.get(1));

									// Removing the first three through the iterator changes the
									// list returned by getRankList, so only ranks four and up
									// reach listData.
									Iterator<View_Rank> iterable = rankData.iterator();
									for (int i = 0; i < 3; i++) {
										iterable.next();
										iterable.remove();
									}
									listData.addAll(rankData);
								}

								// A new cover adapter is built on every load that has data, and
								// the click listener reads whichever one is current.
								fancyAdapter = new RankCoverAdapter(RankListRedUserActivity.this, topData);
								fancyCoverFlow.setAdapter(fancyAdapter);
								fancyCoverFlow.setSelection(300000);

								listAdapter.notifyDataSetChanged();
							}
							// Runs whenever the response is non-null, even when its list is empty,
							// so the my-rank bar is still updated.
							setMyRankNo(rank);
						}
						pullToRefreshScrollView.onRefreshComplete();
					}

				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable t) {
						disMissProDialog();
						showToast(getString(R.string.defaultMsg));
						pullToRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * 跳转到个人信息选项卡
	 */
	final void jumpDetailsPage(View_Rank rankUser) {
		// Only the user id is passed; the detail screen loads everything else itself.
		startActivity(obtainIntent(UserDetailActivity.class).putExtra("userId", rankUser.getUserId()));
	}

	final void setMyRankNo(RankListWeekRedUser rankWeek) {
		// A null response leaves rankNo and the bar as they were.
		if (rankWeek != null) {
			rankNo = rankWeek.getMyRankNo();
			if (StringUtils.isBlank(rankNo)) {
				layout_myRankList.setVisibility(View.GONE);
			} else {
				tvMyRank.setText(rankNo);
				layout_myRankList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 上拉加载更多
	 */
	final void loadMore() {
		// The page is raised before the request, because loadData reads index when the user emits;
		// the error path takes it back so the same page is asked for again.
		index++;
		dataSubscription = loadData()
				.subscribe(new Action1<RankListWeekRedUser>() {
					@Override
					public void call(RankListWeekRedUser rank) {
						if (listAdapter != null && rank != null && rank.getRankList() != null) {
							// Rows are appended without clearing, and the cover flow is not
							// touched on later pages.
							listAdapter.addAll(rank.getRankList());
						}
						pullToRefreshScrollView.onRefreshComplete();
						setMyRankNo(rank);
					}

				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable t) {
						index--;
						showToast(getString(R.string.defaultMsg));
						pullToRefreshScrollView.onRefreshComplete();
					}
				});
	}

	/**
	 * 获取本周数据
	 */
	private Observable<RankListWeekRedUser> loadData() {
		// Each request first resolves the current user, then fetches the ranking page for that
		// user's id, given as a string.
		return obtainUser().flatMap(new Func1<F_User, Observable<RankListWeekRedUser>>() {
			@Override
			public Observable<RankListWeekRedUser> call(F_User user) {
				return rankListService.getHotDesigners(user.getUserId() + "", index);
			}
		});
	}


	//分享 转发
	private ShareRankPopupWindow rankListSharePopWindow = null;
	private final int shareWidth = 250;
	private final int shareHight = 250;
	private boolean canShare = true;

	public void onShareClick() {
		// Each opening of the popup allows exactly one share, because doShare clears the flag
		// after its first run.
		canShare = true;
		AppConfig.serverUrl = "ranklistreduser";
		// Nothing is shared until a load has filled topData, because shareAction uses its first
		// entry's avatar.
		if (topData == null || topData.size() == 0)
			return;
		// The popup and its callbacks are created once and reused on later clicks.
		if (rankListSharePopWindow == null) {
			initSharePopWindow();
		}
		rankListSharePopWindow.showAtLocation(tvTitleRight, Gravity.BOTTOM, 0, 0);
		// The dimmed background appears 500 ms after the popup, and the popup's dismiss listener
		// hides it again.
		layoutDialogBackGround.postDelayed(new Runnable() {
			@Override
			public void run() {
				layoutDialogBackGround.setVisibility(View.VISIBLE);
			}
		}, 500);
	}

	/**
	 * 初始化分享
	 */
	private void initSharePopWindow() {
		rankListSharePopWindow = new ShareRankPopupWindow(getBaseContext());
		//设置微信好友回调监听
		rankListSharePopWindow.setWxFriendCallback(new ShareRankPopupWindow.ShareCallback() {
			@Override
			public void call() {
				shareAction("friend");
			}
		});
		//设置微信朋友圈回调监听
		rankListSharePopWindow.setWxMomentCallback(new ShareRankPopupWindow.ShareCallback() {
			@Override
			public void call() {
				shareAction("moment");
			}
		});

		rankListSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				layoutDialogBackGround.setVisibility(View.GONE);
			}
		});
	}

	final void shareAction(final String shareType) {
		// A failed image load still shares, only without a thumbnail, so the user always gets a
		// share attempt.
		Glide.with(this).load(topData.get(0).getNewAvatarThumbnail()).asBitmap().fitCenter().into(new SimpleTarget<Bitmap>(shareWidth, shareHight) {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				doShare(resource, shareType);
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				doShare(null, shareType);
			}
		});
	}

	final void doShare(Bitmap resource, final String shareType) {
		if (canShare) {
			String shareTitle = "本周最红发型师";
			String shareText = "本周最受欢迎的发型师都在这了，约不？";

			// For moments the longer text also becomes the title; friends get the short title with
			// the text beneath it.
			if (TextUtils.equals(shareType, "moment")) {
				shareTitle = shareText;
			}

			String shareUrl = StaticUrlLookup.getUrlByKey("hotDesigner");
			// Any exception while replacing the id placeholder is ignored, so shareUrl stays as
			// the lookup returned it.
			try {
				shareUrl = shareUrl.replace("{id}", "" + AppConfig.currentUser.userId);
			} catch (Exception e) {
			}
			Logger.debug("shareUrl:" + shareUrl);

			WeChatShareUtils.shareWebpageWithThumbToWeChat(shareTitle, shareText, shareUrl, resource, RankListRedUserActivity.this, shareType);
			rankListSharePopWindow.dismiss();

			// Later callbacks are ignored until onShareClick sets the flag again.
			canShare = false;
		}
	}

}
