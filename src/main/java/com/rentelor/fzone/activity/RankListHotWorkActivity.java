/*
 * Shows a weekly ranking of popular works: each result page from RankService.getHotWorks is split
 * so the first three items fill a cover-flow strip and the rest fill a grid. Pull-down reloads
 * page one through dataBind, and pull-up appends the next page through loadMore; both share the
 * index field as the page number. Tapping either list opens the work detail screen. The share
 * button opens a popup whose friend and moment callbacks load the top item's image as a 250x250
 * thumbnail and hand it to the WeChat share helper, with canShare allowing one share per opening.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.adapter.HotWorkCoverAdapter;
import com.rentelor.fzone.adapter.HotWorkGridAdapter;
import com.rentelor.fzone.entity.View_WorkPopularWeekRank;
import com.rentelor.fzone.popup.ShareRankPopupWindow;
import com.rentelor.fzone.service.RankService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.gridview.MyGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 本周最火发型作品排行榜
 */
public class RankListHotWorkActivity extends MallBaseActivity {
    FancyCoverFlow fancyCoverFlow;
    TextView tvTitleRight;
    MyGridView gridView;
    PullToRefreshScrollView pullToRefreshScrollView;
    LinearLayout layoutDialogBackGround;
    ImageView img_fancyBg;
    private RankService rankListService;
    private Subscription dataSubscription = null;
    /**
     * Page number sent to getHotWorks; starts at 1, reset by pull-down, incremented by loadMore
     * and rolled back if that load fails.
     */
    int index = 1;
    /**
     * Holds the list from the last dataBind; after the split it keeps only rank four onward and is
     * the grid adapter's backing list.
     */
    List<View_WorkPopularWeekRank> data;
    HotWorkGridAdapter gridAdapter;
    HotWorkCoverAdapter fancyAdapter;
    /**
     * The cover-flow items in the order first, third, second; onShareClick treats an empty list as
     * nothing to share.
     */
    List<View_WorkPopularWeekRank> topData = new ArrayList<>();
    private ShareRankPopupWindow rankListSharePopWindow = null;
    /**
     * Used both to preload the top image and as the share thumbnail size.
     */
    private final int shareWidth = 250, shareHight = 250;
    /**
     * Set true when the popup opens and false after a share, so only the first doShare for that
     * opening goes through.
     */
    private boolean canShare = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list_hot_work);
        RemoteLog.addLog("查看本周最火发型作品");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the dataBind subscription is kept, so only that load is cancelled here.
        if (dataSubscription != null) {
            dataSubscription.unsubscribe();
        }
        if (rankListService != null) {
            rankListService.stop();
        }
    }

    @Override
    protected void initData() {
        rankListService = new RankService(this);
    }

    @Override
    protected void initView() {
        // Fills the view fields through the ViewBinder; every use of those fields below depends on
        // this running first.
        ButterKnife.bind(this);

        int width = LayoutUtils.getScreenWidth(this);
        // Keeps a 750:610 aspect ratio with integer division, e.g. a 1080 px wide screen gives
        // 1080*610/750 = 878 px tall.
        int height = width * 610 / 750;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        img_fancyBg.setLayoutParams(layoutParams);
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down starts over from page one; dataBind then rebuilds both adapters.
                index = 1;
                dataBind();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMore();
            }
        });


        fancyCoverFlow.setSpacing(0);
        // Unselected cover items stay fully opaque.
        fancyCoverFlow.setUnselectedAlpha(1.0f);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The cover adapter maps the strip position to its item, so the raw position is
                // not used against topData directly.
                jumpDetailsPage(fancyAdapter.getRank(position));
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View_WorkPopularWeekRank item = (View_WorkPopularWeekRank) gridAdapter.getItem(position);
                jumpDetailsPage(item);
            }
        });

        // Dismissed by either callback in dataBind.
        showProDialog();

    }

    final void jumpDetailsPage(final View_WorkPopularWeekRank item) {
        Intent it = obtainIntent(WorkDetailActivity.class);
        it.putExtra("workId", item.getWorkId());
        startActivity(it);
    }

    /**
     * Loads the page in index, replaces the cover strip and rebuilds or clears the grid, and
     * always ends the pull-to-refresh animation.
     */
    @Override
    protected void dataBind() {
        dataSubscription = loadData().subscribe(new Action1<List<View_WorkPopularWeekRank>>() {
            @Override
            public void call(List<View_WorkPopularWeekRank> servicers) {
                disMissProDialog();
                data = servicers;
                if (servicers != null) {
                    // Old top items and grid rows are cleared before the new page is split, so a
                    // reload does not stack onto earlier data.
                    topData.clear();
                    if (gridAdapter != null) {

                        gridAdapter.clear();
                    }
                    int size = servicers.size();
                    // Warms Glide with the top image at the share size; on an empty list get(0)
                    // throws, which is caught so the rest of the binding still runs.
                    try {
                        Glide.with(getBaseContext()).load(servicers.get(0).getFrontImgUrl())
                                .preload(shareWidth, shareHight);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With three or fewer items all go to the cover strip unchanged and no new
                    // grid adapter is set, leaving the cleared one, if any.
                    if (size <= 3) {
                        topData.addAll(data);
                    } else {
                        // Example: ranks [1,2,3,4,5] give topData [1,3,2], and after the loop
                        // below data and the grid hold [4,5].
                        topData.add(data.get(0));
                        topData.add(data.get(2));
                        topData.add(data.get(1));
                        // Removes the first three from the returned list itself, so the grid never
                        // repeats the cover items.
                        Iterator<View_WorkPopularWeekRank> iterator = data.iterator();
                        for (int i = 0; i < 3; i++) {
                            iterator.next();
                            iterator.remove();
                        }
                        gridAdapter = new HotWorkGridAdapter(RankListHotWorkActivity.this, data);
                        gridView.setAdapter(gridAdapter);
                    }
                    fancyAdapter = new HotWorkCoverAdapter(RankListHotWorkActivity.this, topData);
                    fancyCoverFlow.setAdapter(fancyAdapter);
                    // Starts the strip at a large position so it can be scrolled both ways from
                    // the start.
                    fancyCoverFlow.setSelection(300000);
                }

                pullToRefreshScrollView.onRefreshComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                throwable.printStackTrace();
                showToast(getString(R.string.defaultMsg));
                pullToRefreshScrollView.onRefreshComplete();
            }
        });

    }

    /**
     * Asks for the next page and appends it to the grid; it has no effect on the grid until a
     * first page with more than three items has created gridAdapter.
     */
    final void loadMore() {
        index++;
        loadData().subscribe(new Action1<List<View_WorkPopularWeekRank>>() {
            @Override
            public void call(List<View_WorkPopularWeekRank> servicers) {

                if (gridAdapter != null && servicers != null) {
                    gridAdapter.addAll(servicers);
                }
                pullToRefreshScrollView.onRefreshComplete();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Undo the increment so the next pull-up asks for the same page again.
                index--;
                throwable.printStackTrace();
                showToast(getString(R.string.defaultMsg));
                pullToRefreshScrollView.onRefreshComplete();
            }
        });

    }

    private Observable<ArrayList<View_WorkPopularWeekRank>> loadData() {
        return rankListService.getHotWorks(index);
    }

    public void onShareClick() {
        Logger.debug("onClick");
        // Recorded on the shared config before the popup appears, for whatever later reads the
        // share reason.
        AppConfig.userShareReason = "ranklisthotwork";
        canShare = true;
        // Nothing is shown until a page has filled the cover strip, since the share image comes
        // from topData's first item.
        if (topData == null || topData.size() == 0) {
            return;
        }
        // The popup and its callbacks are built once and reused on later clicks.
        if (rankListSharePopWindow == null) {
            initSharePopWindow();
        }
        rankListSharePopWindow.showAtLocation(tvTitleRight, Gravity.BOTTOM, 0, 0);
        // The dim background appears after 500 ms only if the popup is still open, so a quick
        // dismiss does not leave it visible.
        layoutDialogBackGround.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rankListSharePopWindow.isShowing()) {
                    layoutDialogBackGround.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    private void initSharePopWindow() {
        rankListSharePopWindow = new ShareRankPopupWindow(getBaseContext());
        rankListSharePopWindow.setWxFriendCallback(new ShareRankPopupWindow.ShareCallback() {
            @Override
            public void call() {
                shareAction("friend");
            }
        });
        rankListSharePopWindow.setWxMomentCallback(new ShareRankPopupWindow.ShareCallback() {
            @Override
            public void call() {
                shareAction("moment");
            }
        });
        rankListSharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hides the dim background whenever the popup closes, including after doShare
                // dismisses it.
                layoutDialogBackGround.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads topData's first image as a 250x250 fit-center bitmap; the share still happens on
     * failure, just with a null thumbnail.
     */
    final void shareAction(final String type) {
        Logger.debug("shareAction");
        Glide.with(this).load(topData.get(0).getFrontImgUrl()).asBitmap().fitCenter()
                .into(new SimpleTarget<Bitmap>(shareWidth, shareHight) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        doShare(resource, type);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        if (e != null) {
                            Logger.debug(e.getMessage());
                        }
                        doShare(null, type);
                    }
                });
    }

    final void doShare(Bitmap bitmap, String type) {
        if (canShare) {
            String title = "本周最火发型作品";
            // Only the title depends on the type; the description below is the same text for both
            // targets.
            if (TextUtils.equals(type, "moment")) {
                title = "本周最受欢迎的人气发型来袭\n是时候给自己换一个新造型了";
            }
            String shareUrl = StaticUrlLookup.getUrlByKey("hotWork");
            // Puts the user id into the {id} slot; if there is no current user or no URL for the
            // key, the exception is swallowed and the URL is left as it was.
            try {
                shareUrl = shareUrl.replace("{id}", "" + AppConfig.currentUser.userId);
            } catch (Exception e) {
            }
            Logger.debug("shareUrl:" + shareUrl);
            WeChatShareUtils.shareWebpageWithThumbToWeChat(title, "本周最受欢迎的人气发型来袭\n是时候给自己换一个新造型了",
                    shareUrl, bitmap, this, type);
            rankListSharePopWindow.dismiss();
            // Blocks any further share until onShareClick opens the popup again.
            canShare = false;
        }
    }
}
