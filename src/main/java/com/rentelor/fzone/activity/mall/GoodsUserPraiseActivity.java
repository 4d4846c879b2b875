/*
 * Lists user comments for one goods item and lets the logged-in user post a new one. The goods
 * arrive as a Parcelable extra keyed by the MallGoods class's simple name. Comments load page by
 * page through RefreshListener: pulling down resets to page 1 and clears the list, and pulling up
 * asks for the next page. pageIndex is shared by the listener and the post callback. After a
 * successful post, resuleCode becomes RESULT_OK, and finish passes it back to the caller.
 */
package com.rentelor.fzone.activity.mall;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallGoodsComment;
import com.rentelor.fzone.service.MallGoodsService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.view.transform.ImageTransformation;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;

import rx.functions.Action0;
import rx.functions.Action1;

public class GoodsUserPraiseActivity extends MallBaseActivity {
    private MallGoods mallGoods;
    private MallGoodsService mallService;
    PullToRefreshListView listView_userPraise;
    WAdapter<MallGoodsComment> adapter;
    private ArrayList<MallGoodsComment> mallGoodsComments = new ArrayList<>();
    EditText eidt_send_praise; //评论内容
    /**
     * Stays RESULT_CANCELED unless a comment was posted, so finish only sets a result after a
     * successful post.
     */
    int resuleCode = RESULT_CANCELED;
    /**
     * One-based page number of the last requested comment page.
     */
    private int pageIndex = 1; //页码
    private RefreshListener refreshListener = new RefreshListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_user_praise);
        RemoteLog.addLog("查看商品评价列表");
    }

    @Override
    protected void initData() {
        mallService = new MallGoodsService(this);
        try {
            // A missing extra or bundle throws here and is only logged. mallGoods then stays null,
            // and loadData and posting report failure.
            mallGoods = getIntent().getExtras().getParcelable(MallGoods.class.getSimpleName());
        } catch (Exception e) {
            Logger.debug("mallGoods is error");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        eidt_send_praise = (EditText) findView(R.id.eidt_send_praise);
        listView_userPraise = (PullToRefreshListView) findView(R.id.listView_userPraise);
        // BOTH allows pull-down to reload from page 1 and pull-up to load the next page.
        listView_userPraise.setMode(PullToRefreshBase.Mode.BOTH);
        listView_userPraise.getRefreshableView().setDivider(new ColorDrawable(Color.parseColor("#ecebec")));
        listView_userPraise.getRefreshableView().setDividerHeight(2);
        PullToRefreshUtils.attachPullListener(listView_userPraise, this);
        listView_userPraise.setOnRefreshListener(refreshListener);
        //发布评论
        findViewById(R.id.btn_send_praise).setOnClickListener(this);
    }

    @Override
    protected void dataBind() {
        // A new adapter is built on every call, wrapping the same mallGoodsComments list, so
        // clearing or adding through the adapter changes that shared list.
        adapter = new WAdapter<MallGoodsComment>(this, R.layout.item_userpraise, mallGoodsComments) {
            @Override
            protected void convert(WViewHolder holder, MallGoodsComment goodsComment) {
                Glide.with(context)
                        .load(goodsComment.getNewAvatarThumbnail())
                        .error(R.drawable.noavatar)
                        .transform(new ImageTransformation(context))
                        .into((ImageView) holder.getView(R.id.img_userIcon));
                holder.setText(R.id.tv_userName, goodsComment.getRealName());
                // The comment text goes through AndroidEmoji.ensure before it is shown.
                holder.setText(R.id.tv_userpraise, AndroidEmoji.ensure(goodsComment.getCommentDesc()));
            }
        };
        listView_userPraise.setAdapter(adapter);
        refreshListener.loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_send_praise: {
                // Blank input is refused before any network call is made.
                if (eidt_send_praise != null && !TextUtils.isEmpty(eidt_send_praise.getText().toString())) {
                    String commentDesc = eidt_send_praise.getText().toString();
                    F_User user = AppConfig.currentUser;
                    // Both the goods id and the user id go into the request, so either one missing
                    // means the comment cannot be sent.
                    if (mallGoods != null && user != null) {
                        showProDialog();
                        mallService.sendGoodsComment(mallGoods.getGoodsId(), "" + user.getUserId(), commentDesc, new ResultCallback<Boolean>() {
                            @Override
                            public void onSucceed(Boolean result) {
                                disMissProDialog();
                                showToast("发布评论成功");
                                // The input is cleared only after the server accepts the comment,
                                // so a failed post keeps the user's text for a retry.
                                eidt_send_praise.setText(null);
                                resuleCode = RESULT_OK;
                                // Resets to page 1 and clears the list before rebinding, so the
                                // new comment shows in a fresh first page instead of being
                                // appended to old pages.
                                pageIndex = 1;
                                adapter.clear();
                                dataBind();
                            }

                            @Override
                            public void onError(String methodName, Exception e, String url) {
                                disMissProDialog();
                                showToast("发布评论失败,请重新发送");
                            }
                        });
                    } else {
                        showToast("发布评论失败");
                    }
                } else {
                    showToast("评论不能为空");
                }
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Only a changed code is sent back, so a caller that checks for RESULT_OK reloads only
        // after a real post.
        if (resuleCode != RESULT_CANCELED) {
            setResult(resuleCode);
        }
        super.finish();
    }

    final class RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        private RefreshListener() {}

        @Override
        public void onPullDownToRefresh(PullToRefreshBase base) {
            // Pull-down drops every loaded page and starts again from the first.
            pageIndex = 1;
            adapter.clear();
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase base) {
            // The page is moved forward before the request; a failure moves it back.
            pageIndex++;
            loadData();
        }

        public void loadData() {
            if (mallGoods != null) {
                mallService.getGoodsComments(mallGoods.getGoodsId(), pageIndex)
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Shows the refresh indicator as soon as the request is
                                // subscribed. This also covers loads that no pull gesture started,
                                // such as the first load from dataBind.
                                listView_userPraise.setRefreshing();
                            }
                        }).subscribe(new Action1<ArrayList<MallGoodsComment>>() {
                    @Override
                    public void call(ArrayList<MallGoodsComment> comments) {
                        if (comments != null) {
                            // A page arriving as null adds nothing, but the refresh is still
                            // completed below.
                            adapter.addAll(comments);
                        }
                        listView_userPraise.onRefreshComplete();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Rolls back a failed page so the next pull-up asks for it again. For
                        // example, if page 3 fails, pageIndex goes back to 2, and the next pull-up
                        // requests page 3 again. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showToast("获取评论列表失败");
                        listView_userPraise.onRefreshComplete();
                    }
                });
            } else {
                showToast("加载数据失败");
                // Ends the refresh so the indicator does not keep spinning when there are no goods
                // to query.
                listView_userPraise.onRefreshComplete();
            }
        }
    }
}
