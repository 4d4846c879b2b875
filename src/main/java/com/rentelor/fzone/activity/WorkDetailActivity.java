/*
 * Shows one work, passed in by id, from a load on a worker thread followed by rendering on the UI
 * thread. onCreate shows a progress dialog and starts WorkDetailActivity$14, whose load methods
 * fill shared fields such as work, stepList, currentList and blnAttSelect. The UI learns each
 * outcome only through sendMsg and MsgHandler, whose codes lead to showWork and the score, comment
 * and report results. showWork paints the fields and then starts further requests for the chain
 * name, zan, favourite, score and features, each answered by a WorkDetailActivity$N callback.
 * Score and comment posts run on a Worker thread; onDestroy deletes the local share image files
 * named by strPath and strPathAvatar.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.F_WorkStep;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.UserRank;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkComment;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品详情: work, steps (for followers), score, comments; zan, favourite, report and WeChat share.
 * Its listeners, loaders and background jobs are the split-out WorkDetailActivity$N classes, so this
 * file declares no anonymous class of its own.
 */
public class WorkDetailActivity extends ActivityWrapper {

	static final String TAG = "WorkDetailActivity";
	static final String HOST = "server.example:22009/F-ZoneService";

	/* 传入参数 */
	long workId;
	/**
	 * From the intent: shareWork shows the share button, and fromShowInHairVolumn lets showWork
	 * show the price line, but only when workPrice is positive.
	 */
	boolean blnShareWork, blnFavWork, blnFromShowInHairVolumn;

	/**
	 * Set by getWorkInfo on the load thread and read on the UI thread after message 1. It stays
	 * null on an empty body or an error, and showWork then closes the page.
	 */
	View_Work work;
	/**
	 * Starts empty so getStep can test its size even when the step request fails or returns
	 * nothing.
	 */
	List<F_WorkStep> stepList = new ArrayList<F_WorkStep>();
	List<F_WorkFeature> featureList;
	/**
	 * The list the adapter reads. It is replaced only on the UI thread, in showComments, from
	 * currentList.
	 */
	List<View_WorkComment> commentList = new ArrayList<View_WorkComment>();
	/**
	 * Latest download from getCommentList. It stays null if the first load fails, and showComments
	 * then leaves the shown list unchanged.
	 */
	List<View_WorkComment> currentList;
	/**
	 * Full-size image URLs in slot order. The Integer tag on each thumbnail is an index into this
	 * list for ImageViewWithSaveActivity.
	 */
	ArrayList<String> imgList = new ArrayList<String>();
	BokaClient bokaClient;
	UserRank userRank;
	MessageTO messageTO;
	UserService userService;

	/* 状态 */
	boolean blnOwnWork, blnAttSelect, blnSelectZan, blnSelectFav;
	/** Set once the favourite was toggled here; with favWork the caller's list reloads (10000). */
	boolean blnFavCheck;
	int intZanCount, intFavCount, intScore;
	/**
	 * Zero for a plain comment on the work; non-zero makes postComment send a reply to that user.
	 * goneSend(1, …) resets it.
	 */
	long lngReplyUserId;
	String strComment;
	/**
	 * Chain or salon name of the work's author, used in the share title. It starts empty so
	 * setShare works before the name is known.
	 */
	String strCompName = "";
	String strCustName = "";

	/* 微信分享 */
	String shareTitle = "", shareURL = "";
	Bitmap bmBitmap, bmBitmapAvatar;
	String imageURL, imageURLAvatar, strPath, strPathAvatar;
	/**
	 * The activity's creation time in milliseconds is part of the names of the local share images.
	 */
	String strFileName = "fzonework" + System.currentTimeMillis() + ".png";
	String strFileNameAvatar = "fzoneuser" + System.currentTimeMillis() + ".png";

	RelativeLayout rlInfo;
	ImageView imgAvatar, imgZan, imgFav;
	/**
	 * Three fixed thumbnail slots; showWork does not show images past the third.
	 */
	ImageView[] imgWorks;
	TextView btnShare, txtRealName, txtComp, txtDate, txtShareCard, txtTitle, txtFeature, txtPrice,
			txtViewCount, btnAttention, txtScore, txtScore2, txtMark, txtMarkTip, txtCommentCount, txtZan,
			txtFav;
	LinearLayout llStepArea, llSteps, llMark, llZan, llFav, llComment, llBottom, rlSend, llReport,
			llBackground2;
	SeekBar skbMark;
	EditText et_Comment, et_Report;
	ListView lvComment;
	BaseAdapter commentAdapter;
	ProgressDialog progressDialog;

	/**
	 * Created while the activity is constructed on the main thread, so it uses the main looper and
	 * every sendMsg from a worker is handled on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new MsgHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_detail);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		workId = intent.getLongExtra("workId", 0);
		blnShareWork = intent.getBooleanExtra("shareWork", false);
		blnFavWork = intent.getBooleanExtra("favWork", false);
		blnFromShowInHairVolumn = intent.getBooleanExtra("fromShowInHairVolumn", false);

		findViewById(R.id.btnBack).setOnClickListener(new WorkDetailActivity$1(this));
		btnShare = (TextView) findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new WorkDetailActivity$2(this));
		btnShare.setVisibility(blnShareWork ? View.VISIBLE : View.GONE);

		rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
		rlInfo.setOnClickListener(new WorkDetailActivity$7(this));
		imgAvatar = (ImageView) findViewById(R.id.imgAvatar);
		// The avatar and name go through this activity's onClick, which opens the author's profile
		// only once work has loaded.
		imgAvatar.setOnClickListener(this);
		txtRealName = (TextView) findViewById(R.id.txtRealName);
		txtRealName.setOnClickListener(this);
		txtComp = (TextView) findViewById(R.id.txtComp);
		txtDate = (TextView) findViewById(R.id.txtDate);
		txtShareCard = (TextView) findViewById(R.id.txtShareCard);
		txtShareCard.setOnClickListener(new WorkDetailActivity$6(this));
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtFeature = (TextView) findViewById(R.id.txtFeature);
		txtPrice = (TextView) findViewById(R.id.txtPrice);
		imgWorks = new ImageView[] { (ImageView) findViewById(R.id.imgWork1),
				(ImageView) findViewById(R.id.imgWork2), (ImageView) findViewById(R.id.imgWork3) };
		for (ImageView img : imgWorks) {
			// The thumbnails also go through onClick, which tells them apart by the index tag that
			// showWork sets.
			img.setOnClickListener(this);
		}
		txtViewCount = (TextView) findViewById(R.id.txtViewCount);

		llStepArea = (LinearLayout) findViewById(R.id.llStepArea);
		llSteps = (LinearLayout) findViewById(R.id.llSteps);
		btnAttention = (TextView) findViewById(R.id.btnAttention);
		btnAttention.setOnClickListener(new WorkDetailActivity$8(this));

		llMark = (LinearLayout) findViewById(R.id.llMark);
		skbMark = (SeekBar) findViewById(R.id.skbMark);
		skbMark.setOnSeekBarChangeListener(new WorkDetailActivity$9(this));
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtScore2 = (TextView) findViewById(R.id.txtScore2);
		txtMark = (TextView) findViewById(R.id.txtMark);
		txtMark.setOnClickListener(new WorkDetailActivity$10(this));
		txtMarkTip = (TextView) findViewById(R.id.txtMarkTip);

		txtCommentCount = (TextView) findViewById(R.id.txtCommentCount);
		lvComment = (ListView) findViewById(R.id.lvComment);
		commentAdapter = new CommentAdapter(this);
		lvComment.setAdapter(commentAdapter);

		llBottom = (LinearLayout) findViewById(R.id.llBottom);
		llZan = (LinearLayout) findViewById(R.id.llZan);
		imgZan = (ImageView) findViewById(R.id.imgZan);
		txtZan = (TextView) findViewById(R.id.txtZan);
		llFav = (LinearLayout) findViewById(R.id.llFav);
		imgFav = (ImageView) findViewById(R.id.imgFav);
		txtFav = (TextView) findViewById(R.id.txtFav);
		llComment = (LinearLayout) findViewById(R.id.llComment);
		llComment.setOnClickListener(this);

		rlSend = (LinearLayout) findViewById(R.id.rlSend);
		et_Comment = (EditText) findViewById(R.id.et_Comment);
		findViewById(R.id.btnCommentCancel).setOnClickListener(new WorkDetailActivity$4(this));
		findViewById(R.id.btnCommentSend).setOnClickListener(new WorkDetailActivity$5(this));

		llReport = (LinearLayout) findViewById(R.id.llReport);
		et_Report = (EditText) findViewById(R.id.et_Report);
		findViewById(R.id.btnReportCancel).setOnClickListener(new WorkDetailActivity$11(this));
		findViewById(R.id.btnReportSubmit).setOnClickListener(new WorkDetailActivity$12(this));
		llBackground2 = (LinearLayout) findViewById(R.id.llBackground2);

		// The current user's card (rank, chain, avatar) is what sendWXMoment shares.
		userService = new UserService(this);
		userService.getRankCard(AppConfig.currentUser.userId, new WorkDetailActivity$13(this));
		getCustName();
		imageURLAvatar = AppConfig.currentUser.newAvatarThumbnail;
		if (StringUtils.emptyIfNull(imageURLAvatar).equals("")) {
			imageURLAvatar = String.format("http://%s%s/%d", HOST, "/user/avatar", AppConfig.currentUser.userId);
		}
		new Thread(new WorkDetailActivity$38(this)).start();

		// The dialog is up before the load thread starts, so the first MsgHandler message finds it
		// to dismiss. Cancelling the dialog does not stop the thread.
		progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new WorkDetailActivity$14(this)).start();
	}

	@Override
	public void onBackPressed() {
		// An open comment bar or report panel is closed first; otherwise back acts as btnBack.
		if (rlSend.getVisibility() == View.VISIBLE || llReport.getVisibility() == View.VISIBLE) {
			clearAll();
		} else {
			// Reuses the back button's listener, so both exits behave the same; it is passed a
			// null view.
			new WorkDetailActivity$1(this).onClick(null);
		}
	}

	@Override
	protected void onDestroy() {
		// A null path means that share image was never saved.
		if (strPath != null) {
			new File(strPath).delete();
		}
		if (strPathAvatar != null) {
			new File(strPathAvatar).delete();
		}
		super.onDestroy();
	}

	/** Comment button, author avatar/name and the work images. */
	@Override
	public void onClick(View v) {
		if (v == llComment) {
			// The comment button starts a plain comment: no reply target and no hint.
			lngReplyUserId = 0;
			showCommentSend("");
		} else if ((v == imgAvatar || v == txtRealName) && work != null) {
			Intent intent = new Intent(this, UserDetailActivity.class);
			intent.putExtra("userId", work.createUserId);
			startActivityForResult(intent, 3000);
		} else if (v.getTag() != null) {
			Intent intent = new Intent(this, ImageViewWithSaveActivity.class);
			intent.putStringArrayListExtra("imgList", imgList);
			intent.putExtra("itemIndex", (Integer) v.getTag());
			startActivity(intent);
		}
	}

	/**
	 * Can be called from worker threads: the code is queued to myHandler and handled on the UI
	 * thread.
	 */
	final void sendMsg(int iCode) {
		Message msg = new Message();
		msg.what = iCode;
		myHandler.sendMessage(msg);
	}

	/**
	 * 1 work loaded (or not: work is null), 3/4 score saved/failed, 5/6 comment saved/failed, 7 reported.
	 */
	class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Each message closes whatever dialog is up, whether it came from loading or from a
			// submit.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			switch (msg.what) {
			case 1:
				showWork();
				break;
			case 3:
				// Scoring is one-shot: after success the slider and buttons are hidden and the
				// saved score is shown as fixed text.
				skbMark.setVisibility(View.GONE);
				txtScore.setVisibility(View.GONE);
				txtScore2.setVisibility(View.GONE);
				txtMark.setVisibility(View.GONE);
				txtMarkTip.setVisibility(View.VISIBLE);
				txtMarkTip.setText(String.format("您对此作品的评分为:%d分", intScore));
				RemoteLog.addLog(String.format("对作品评分 作品Id:%d 分数:%d", workId, intScore));
				break;
			case 4:
				// txtMark is made visible again so the score can be resubmitted.
				txtMark.setVisibility(View.VISIBLE);
				ToastUtils.showShortToast("评分失败，请稍后再试", WorkDetailActivity.this);
				break;
			case 5:
				ToastUtils.showShortToast("评论成功", WorkDetailActivity.this);
				RemoteLog.addLog(String.format("对作品评论 作品Id:%d", workId));
				// Clears the text and reply target and brings back the bottom bar. showComments
				// then copies the list that postComment reloaded before it sent 5.
				goneSend(1, true);
				showComments();
				break;
			case 6:
				ToastUtils.showShortToast("评论失败，请稍后再试", WorkDetailActivity.this);
				break;
			case 7:
				// Report accepted (WorkDetailActivity$35$1): 2000 tells the caller to drop this work.
				ToastUtils.showShortToast("举报成功", WorkDetailActivity.this);
				RemoteLog.addLog(String.format("举报作品 作品Id:%d", workId));
				setResult(2000, new Intent());
				finish();
				break;
			}
		}
	}

	/** Background jobs started by submitScore (1) and submitComment (2). */
	class Worker implements Runnable {
		final int task;

		Worker(int task) {
			this.task = task;
		}

		public void run() {
			if (task == 1) {
				postScore();
			} else {
				postComment();
			}
		}
	}

	/* ---------- loading (worker thread, from WorkDetailActivity$14) ---------- */

	final void getWorkInfo() {
		try {
			// An empty or null body leaves work null. Steps are only fetched once the work has
			// parsed.
			String json = HttpUtil.get(String.format("http://%s%s/%d", HOST, "/work", workId));
			if (!StringUtils.emptyIfNull(json).equals("")) {
				work = JSON.parseObject(json, View_Work.class);
				String steps = HttpUtil.get(String.format("http://%s%s?workId=%d", HOST, "/workStep", workId));
				if (!StringUtils.emptyIfNull(steps).equals("")) {
					// On an empty steps body, stepList keeps its previous (initially empty) list.
					stepList = JSON.parseArray(steps, F_WorkStep.class);
				}
			}
		} catch (Exception e) {
			// Errors are only logged; fields set before the failure keep their values.
			Log.e(TAG, "加载作品错误", e);
		}
	}

	final void getCommentList() {
		try {
			String json = HttpUtil.get(String.format("http://%s%s?workId=%d&parentId=0", HOST, "/workComment", workId));
			// An empty body becomes an empty list, not null, so showComments clears the shown
			// rows. An exception leaves currentList unchanged.
			currentList = StringUtils.emptyIfNull(json).equals("") ? new ArrayList<View_WorkComment>()
					: JSON.parseArray(json, View_WorkComment.class);
		} catch (Exception e) {
			Log.e(TAG, "加载作品评论错误", e);
		}
	}

	final void chkAttention() {
		// Needs the author's id, so it only does anything after getWorkInfo has set work.
		if (work == null) {
			return;
		}
		try {
			String res = HttpUtil.get(String.format("http://%s%s?attUserId=%d&fansUserId=%d", HOST,
					"/attention/chkAtt", work.createUserId, AppConfig.currentUser.userId));
			// Only the text "true" marks the author as followed; any other body, including null,
			// means not followed.
			blnAttSelect = Boolean.valueOf(res);
		} catch (Exception e) {
			Log.e(TAG, "检查关注错误", e);
		}
	}

	/** Records the visit in the work's viewer list; the author's own visits are not counted. */
	final void saveViewUser() {
		if (work == null || work.createUserId == AppConfig.currentUser.userId) {
			return;
		}
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("viewWorkId", String.valueOf(workId));
			params.put("viewUserId", String.valueOf(AppConfig.currentUser.userId));
			// The reply is ignored; a failed post is only logged.
			HttpUtil.postForm(String.format("http://%s%s", HOST, "/workView"), params);
		} catch (Exception e) {
			Log.e(TAG, "保存浏览记录错误", e);
		}
	}

	/* ---------- showing (UI thread) ---------- */

	final void showWork() {
		// A failed load ends the page here, after a toast.
		if (work == null) {
			ToastUtils.showShortToast("数据加载出错，请稍后再试", this);
			finish();
			return;
		}
		// blnOwnWork decides, below and in getStep and showPopwindow, the share card, the score
		// area, the steps and the report button.
		blnOwnWork = work.createUserId == AppConfig.currentUser.userId;
		txtTitle.setText(work.workTitle);
		txtRealName.setText(work.realName);
		txtDate.setText(DateUtil.getRelativeTime(work.createDate, DateUtil.getCurrentDateString()));
		txtViewCount.setText(String.format("浏览 %d", work.workViewCount));
		ImageLoaderUtils.loadImage(work.newAvatarThumbnail, imgAvatar, R.drawable.noavatar);
		txtShareCard.setVisibility(blnOwnWork ? View.VISIBLE : View.GONE);
		if (blnFromShowInHairVolumn && work.workPrice > 0) {
			txtPrice.setVisibility(View.VISIBLE);
			// E.g. price 120, book price 100 and 60 hours give "价格:120元  预约价:100元  时长:60分钟".
			txtPrice.setText(String.format("价格:%d元  预约价:%d元  时长:%d分钟", work.workPrice, work.bookPrice, work.workHours));
		}

		// 作品图片: up to three, the first one is also the share thumbnail.
		List<View_WorkImage> images = work.workImageList == null ? new ArrayList<View_WorkImage>() : work.workImageList;
		// With two images, slots 0 and 1 get thumbnails and tags 0 and 1, and slot 2 is made
		// invisible. A third image is shown but no fourth, and only shown images are added to
		// imgList.
		for (int i = 0; i < imgWorks.length; i++) {
			if (i < images.size()) {
				String strThumb = StringUtils.emptyIfNull(images.get(i).getNewImageThumbnailURL());
				// A missing thumbnail falls back to the full image URL.
				if (strThumb.equals("")) {
					strThumb = images.get(i).getNewImageURL();
				}
				if (i == 0) {
					// The first slot's shown URL also becomes imageURL, which the share thread
					// below needs.
					imageURL = strThumb;
				}
				imgList.add(images.get(i).getNewImageURL());
				imgWorks[i].setTag(i);
				ImageLoaderUtils.loadImage(strThumb, imgWorks[i]);
			} else {
				imgWorks[i].setVisibility(View.INVISIBLE);
			}
		}
		if (!StringUtils.emptyIfNull(imageURL).equals("")) {
			// This thread is only started when a first image URL exists.
			new Thread(new WorkDetailActivity$37(this)).start();
		}

		// 连锁名称
		if (StringUtils.emptyIfNull(work.custId).equals("")) {
			strCompName = StringUtils.emptyIfNull(work.salonName);
			txtComp.setText(strCompName.equals("") ? "" : String.format("(%s)", strCompName));
		} else {
			c.a(this, String.format("http://%s%s/%s", HOST, "/bokaClient", work.custId)).a(new WorkDetailActivity$17(this));
		}

		// getStep needs blnOwnWork, set above, and blnAttSelect from the load thread.
		getStep();
		showComments();

		// 赞、收藏、评分、特征
		c.a(this, String.format("http://%s%s?workId=%d&userId=%d", HOST, "/zan/chk", workId,
				AppConfig.currentUser.userId)).a(new WorkDetailActivity$19(this));
		c.a(this, String.format("http://%s%s?favWorkId=%d&favUserId=%d", HOST, "/workFav/chk", workId,
				AppConfig.currentUser.userId)).a(new WorkDetailActivity$15(this));
		// Authors cannot score their own work, so the score area is hidden and its request is
		// skipped.
		if (blnOwnWork) {
			llMark.setVisibility(View.GONE);
		} else {
			c.a(this, String.format("http://%s%s?scoreWorkId=%d&scoreUserId=%d", HOST, "/workScore", workId,
					AppConfig.currentUser.userId)).a(new WorkDetailActivity$16(this));
		}
		c.a(this, String.format("http://%s%s", HOST, "/workFeature/all")).a(new WorkDetailActivity$20(this));
	}

	/** Steps are shown to the author and to followers; others get the follow button. */
	final void getStep() {
		// With no steps, the whole area is hidden, follow button included.
		if (stepList.size() == 0) {
			llStepArea.setVisibility(View.GONE);
			return;
		}
		// E.g. a visitor who does not follow the author gets no step rows and the follow button;
		// the author or a follower gets the rows and no button.
		boolean blnShow = blnOwnWork || blnAttSelect;
		// Rows are cleared first so a repeated call does not add them twice.
		llSteps.removeAllViews();
		if (blnShow) {
			for (F_WorkStep step : stepList) {
				TextView txtStep = new TextView(this);
				txtStep.setText(String.format("%d. %s", step.stepNo, step.stepDesc));
				llSteps.addView(txtStep);
			}
		}
		llSteps.setVisibility(blnShow ? View.VISIBLE : View.GONE);
		btnAttention.setVisibility(blnShow ? View.GONE : View.VISIBLE);
	}

	/** Shows the work's feature labels once featureList is loaded (WorkDetailActivity$20). */
	final void getFeature() {
		StringBuilder sb = new StringBuilder();
		// Needs work and featureList. The four ids are matched in this fixed order, and 0 means
		// unset and is skipped. E.g. ids 3, 0, 7, 0 give the descriptions of features 3 and 7,
		// joined by two spaces.
		long[] ids = { work.hairAmountId, work.hairStyleId, work.hairTypeId, work.hairColorId };
		for (long id : ids) {
			for (F_WorkFeature feature : featureList) {
				if (id != 0 && feature.featureId == id) {
					sb.append(sb.length() > 0 ? "  " : "").append(feature.featureDesc);
				}
			}
		}
		txtFeature.setText(sb.toString());
	}

	final void showComments() {
		// A null currentList keeps what is already shown.
		if (currentList != null) {
			commentList.clear();
			commentList.addAll(currentList);
		}
		commentAdapter.notifyDataSetChanged();
		// The list's height is refitted after every change of rows.
		LayoutUtils.fitListViewHeight(lvComment);
		// E.g. four comments show "评论（4）".
		txtCommentCount.setText(String.format("评论（%d）", commentList.size()));
	}

	final void getZanCount() {
		c.a(this, String.format("http://%s%s?workId=%d", HOST, "/zan/count", workId)).a(new WorkDetailActivity$23(this));
	}

	final void getFavCount() {
		c.a(this, String.format("http://%s%s?favWorkId=%d", HOST, "/workFav/count", workId)).a(new WorkDetailActivity$24(this));
	}

	/** Label up to start, then the count part drawn smaller; count 0 shows the label alone. */
	final void setDiffText(String text, int start, int count, boolean blnSelect, TextView txtView) {
		// E.g. text "收藏 5" with start 2: count 5 shows the whole text coloured, with " 5" drawn at
		// 85% size; count 0 shows only "收藏".
		if (count <= 0) {
			txtView.setText(text.substring(0, start));
			return;
		}
		SpannableString span = new SpannableString(text);
		// The colour reflects the selected or unselected state and covers the whole text.
		span.setSpan(new ForegroundColorSpan(getResources().getColor(
				blnSelect ? R.color.mycustomer_custstat_main2 : R.color.work_detail_buttom_font_bg)), 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new RelativeSizeSpan(0.85f), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtView.setText(span);
	}

	/** Name and chain share 230 dp: a short one keeps its width, the other gets the rest. */
	final void setRealNameCustWidth(TextView txtName, TextView txtCompName) {
		float nameWidth = LayoutUtils.measureTextWidth(txtName.getText().toString(), txtName.getTextSize(), this);
		float compWidth = LayoutUtils.measureTextWidth(txtCompName.getText().toString(), txtCompName.getTextSize(), this);
		ViewGroup.LayoutParams nameParams = txtName.getLayoutParams();
		ViewGroup.LayoutParams compParams = txtCompName.getLayoutParams();
		nameParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		compParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		// E.g. name 80 and chain 200: the sum 280 is over 230 and the name is at most 100, so the
		// chain gets 230 − 80 = 150 and the name wraps. Both over their shares gives a fixed 100
		// and 130.
		if (nameWidth + compWidth > 230) {
			if (nameWidth <= 100) {
				compParams.width = LayoutUtils.dpToPixels(1, 230 - nameWidth, this);
			} else if (compWidth <= 130) {
				nameParams.width = LayoutUtils.dpToPixels(1, 230 - compWidth, this);
			} else {
				nameParams.width = LayoutUtils.dpToPixels(1, 100, this);
				compParams.width = LayoutUtils.dpToPixels(1, 130, this);
			}
		}
		txtName.setLayoutParams(nameParams);
		txtCompName.setLayoutParams(compParams);
	}

	/** The current user's chain name in brackets, for the card share title. */
	private void getCustName() {
		F_User user = AppConfig.currentUser;
		// Same rule as the work's chain name in showWork, but for the current user.
		if (StringUtils.emptyIfNull(user.custId).equals("")) {
			String strSalon = StringUtils.emptyIfNull(user.salonName);
			strCustName = strSalon.equals("") ? "" : String.format("(%s)", strSalon);
		} else {
			c.a(this, String.format("http://%s%s/%s", HOST, "/bokaClient", user.custId)).a(new WorkDetailActivity$18(this));
		}
	}

	/* ---------- follow, score, comment, report ---------- */

	final void addAtt() {
		new Thread(new WorkDetailActivity$36(this)).start();
	}

	final void submitScore() {
		// Slider progress is offset by 50, so progress 0 scores 50 and progress 30 scores 80.
		// intScore keeps the value for message 3's text.
		intScore = skbMark.getProgress() + 50;
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");
		new Thread(new Worker(1)).start();
	}

	final void postScore() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("scoreWorkId", String.valueOf(workId));
			params.put("scoreUserId", String.valueOf(AppConfig.currentUser.userId));
			params.put("workScore", String.valueOf(intScore));
			// Only the body "true" counts as saved (message 3); anything else, or an exception,
			// gives 4.
			sendMsg(Boolean.valueOf(HttpUtil.postForm(String.format("http://%s%s", HOST, "/workScore"), params)) ? 3 : 4);
		} catch (Exception e) {
			Log.e(TAG, "提交评分错误", e);
			sendMsg(4);
		}
	}

	final boolean chkValidate() {
		if (et_Comment.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入评论内容", this);
			return false;
		}
		return true;
	}

	final void submitComment() {
		// The text is captured on the UI thread because postComment runs on a worker and reads
		// strComment.
		strComment = et_Comment.getText().toString().trim();
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后......");
		new Thread(new Worker(2)).start();
	}

	/** Posts the comment (a reply carries replyUserId), notifies the author or the replied user, reloads. */
	final void postComment() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("commentWorkId", String.valueOf(workId));
			params.put("parentId", "0");
			params.put("commentDesc", strComment);
			params.put("commentUserId", String.valueOf(AppConfig.currentUser.userId));
			// replyUserId is only sent for a reply; a plain comment omits it.
			if (lngReplyUserId != 0) {
				params.put("replyUserId", String.valueOf(lngReplyUserId));
			}
			if (Boolean.valueOf(HttpUtil.postForm(String.format("http://%s%s", HOST, "/workComment"), params))) {
				PushNotifier.startNotify(lngReplyUserId != 0 ? lngReplyUserId : work.createUserId,
						PushNotifier.NotifyType.notifyTypeComment);
				// The reload runs on this worker before message 5, so showComments sees the new
				// comment.
				getCommentList();
				sendMsg(5);
			} else {
				sendMsg(6);
			}
		} catch (Exception e) {
			Log.e(TAG, "提交评论错误", e);
			sendMsg(6);
		}
	}

	final void showCommentSend(String strHint) {
		// Brought to front above the other panels. goneSend(0, false) then shows the bar but keeps
		// any text and reply target.
		rlSend.bringToFront();
		goneSend(0, false);
		et_Comment.setHint(strHint);
		et_Comment.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Shows or hides the comment bar (the bottom bar takes the other state). iType 1 (cancel or
	 * sent) also clears the text and the reply target; 2 (sending) keeps the text for submitComment.
	 */
	final void goneSend(int iType, boolean blnGone) {
		rlSend.setVisibility(blnGone ? View.GONE : View.VISIBLE);
		// The bottom bar uses INVISIBLE rather than GONE while hidden, so it keeps its space.
		llBottom.setVisibility(blnGone ? View.VISIBLE : View.INVISIBLE);
		if (iType == 1) {
			et_Comment.setText("");
			et_Comment.setHint("");
			lngReplyUserId = 0;
		}
	}

	final void closeComment() {
		// The keyboard is hidden before the bar goes.
		hideKeyboard();
		goneSend(1, true);
	}

	final boolean chkValidateReport() {
		if (et_Report.getText().toString().trim().equals("")) {
			ToastUtils.showShortToast("请输入举报原因", this);
			return false;
		}
		return true;
	}

	final void submitReport() {
		// The report job runs off the UI thread; its outcome comes back through
		// WorkDetailActivity$35$1 (accepted) or $35$2 (refused).
		new Thread(new WorkDetailActivity$35(this)).start();
	}

	final void closeReport() {
		hideKeyboard();
		llReport.setVisibility(View.GONE);
		et_Report.setText("");
	}

	/** Closes the comment bar and the report panel. */
	final void clearAll() {
		// Unlike closeComment and closeReport, this does not hide the keyboard.
		goneSend(1, true);
		llReport.setVisibility(View.GONE);
		et_Report.setText("");
	}

	private void hideKeyboard() {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/* ---------- share ---------- */

	final void showPopwindow() {
		View layout = LayoutInflater.from(this).inflate(R.layout.popupwindow_share, null);
		PopupWindow window = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A focusable window with a background drawable can be closed by a touch outside it or by
		// the back key.
		window.setFocusable(true);
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(btnShare, Gravity.BOTTOM, 0, 0);

		layout.findViewById(R.id.llWXMoment).setOnClickListener(new WorkDetailActivity$39(this, window));
		layout.findViewById(R.id.llWXFriend).setOnClickListener(new WorkDetailActivity$40(this, window));
		View btnReport = layout.findViewById(R.id.btnReport);
		// Authors cannot report their own work.
		btnReport.setVisibility(blnOwnWork ? View.GONE : View.VISIBLE);
		btnReport.setOnClickListener(new WorkDetailActivity$41(this, window));
		layout.findViewById(R.id.btnCancel).setOnClickListener(new WorkDetailActivity$42(this, window));
		window.setOnDismissListener(new WorkDetailActivity$43(this));
	}

	/** Title "标题(连锁-姓名作品)" and the work's share page. */
	final void setShare() {
		if (work == null) {
			return;
		}
		// E.g. title "T", chain "C" and name "N" give "T(C-N作品)"; without a chain, "T(N作品)".
		shareTitle = String.format("%s(%s%s作品)", StringUtils.emptyIfNull(work.workTitle),
				strCompName.equals("") ? "" : strCompName + "-", StringUtils.emptyIfNull(work.realName));
		// "{id}" in the looked-up template is replaced with the work id.
		shareURL = StaticUrlLookup.getUrlByKey("shareWork").replace("{id}", String.valueOf(workId));
	}

	final void sendWX() {
		WeChatShareUtils.shareWebpageToWeChat(shareTitle, String.format("%s 详情:%s", shareTitle, shareURL), shareURL,
				StringUtils.emptyIfNull(strPath), this, "friend");
		RemoteLog.addLog(String.format("分享作品到微信好友 作品Id:%d", workId));
	}

	final void sendWXMoment2() {
		WeChatShareUtils.shareWebpageToWeChat(shareTitle, String.format("%s 详情:%s", shareTitle, shareURL), shareURL,
				StringUtils.emptyIfNull(strPath), this, "moment");
		RemoteLog.addLog(String.format("分享作品到朋友圈 作品Id:%d", workId));
	}

	/** Shares the current user's stylist page (rank, name, chain, this work) to WeChat Moments. */
	final void sendWXMoment() {
		String strRank = "";
		// A rank is shown only within the top 100. Types 1, 2 and 3 pick 全国, 同城 or 区域, and any
		// other type adds nothing; e.g. type 2, number 8 gives 【同城第8】.
		if (userRank != null && userRank.getRankNumber() <= 100) {
			if (userRank.getRankType() == 1) {
				strRank = String.format("【全国第%d】", userRank.getRankNumber());
			} else if (userRank.getRankType() == 2) {
				strRank = String.format("【同城第%d】", userRank.getRankNumber());
			} else if (userRank.getRankType() == 3) {
				strRank = String.format("【区域第%d】", userRank.getRankNumber());
			}
		}
		F_User user = AppConfig.currentUser;
		// An empty realName falls back to userName; a null work leaves the title in 《》 empty.
		String strInfo = String.format("%s%s%s 作品《%s》", strRank,
				StringUtils.emptyIfNull(user.realName).equals("") ? user.userName : user.realName, strCustName,
				work == null ? "" : StringUtils.emptyIfNull(work.workTitle));
		// The link points at the current user's stylist page, not at the work.
		String url = StaticUrlLookup.getUrlByKey("shareStylist").replace("{id}", String.valueOf(user.userId));
		WeChatShareUtils.shareWebpageToWeChat(strInfo, String.format("%s 详情:%s", strInfo, url), url,
				StringUtils.emptyIfNull(strPathAvatar), this, "moment");
		RemoteLog.addLog("分享个人名片到朋友圈");
	}

	/* ---------- nested ---------- */

	/** Toggles the favourite: "Fav" adds (WorkDetailActivity$25), "DelFav" removes ($26). */
	class favClick implements View.OnClickListener {
		final String strType;

		favClick(String strType) {
			this.strType = strType;
		}

		public void onClick(View v) {
			// Set before the request starts, so it stays set even if the request fails.
			blnFavCheck = true;
			if (strType.equals("Fav")) {
				new Thread(new WorkDetailActivity$25(WorkDetailActivity.this)).start();
			} else {
				new Thread(new WorkDetailActivity$26(WorkDetailActivity.this)).start();
			}
		}
	}

	/** Toggles the zan: "Zan" likes (WorkDetailActivity$21), "QXZan" takes it back ($22). */
	class zanClick implements View.OnClickListener {
		final String strType;

		zanClick(String strType) {
			this.strType = strType;
		}

		public void onClick(View v) {
			if (strType.equals("Zan")) {
				new Thread(new WorkDetailActivity$21(WorkDetailActivity.this)).start();
			} else {
				new Thread(new WorkDetailActivity$22(WorkDetailActivity.this)).start();
			}
		}
	}

	/** Comment rows: avatar and names open profiles, tapping a row replies to its author. */
	class CommentAdapter extends BaseAdapter {
		final WorkDetailActivity activity;

		CommentAdapter(WorkDetailActivity activity) {
			this.activity = activity;
		}

		public int getCount() {
			// The adapter reads commentList directly, so changes to that list must happen on the
			// UI thread and be followed by notifyDataSetChanged.
			return commentList.size();
		}

		public Object getItem(int position) {
			return commentList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; every field, visibility and listener is set again below,
			// so nothing from the earlier comment stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.work_detail_comment_item, null);
			}
			View_WorkComment comment = commentList.get(position);
			ImageView imgCommentAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
			ImageLoaderUtils.loadImage(comment.getNewAvatarThumbnail(), imgCommentAvatar, R.drawable.noavatar);
			imgCommentAvatar.setOnClickListener(new WorkDetailActivity$CommentAdapter$2(this, comment));
			TextView txtName = (TextView) convertView.findViewById(R.id.txtRealName);
			txtName.setText(comment.realName);
			txtName.setOnClickListener(new WorkDetailActivity$CommentAdapter$4(this, comment));
			// The "回复" label and the replied name appear only when the comment has a reply target.
			int replyVisibility = comment.replyUserId != 0 ? View.VISIBLE : View.GONE;
			convertView.findViewById(R.id.txtReply).setVisibility(replyVisibility);
			TextView txtReplyName = (TextView) convertView.findViewById(R.id.txtReplyName);
			txtReplyName.setVisibility(replyVisibility);
			txtReplyName.setText(comment.replyRealName);
			txtReplyName.setOnClickListener(new WorkDetailActivity$CommentAdapter$1(this, comment));
			((TextView) convertView.findViewById(R.id.txtCommentDate)).setText(
					DateUtil.getRelativeTime(comment.commentDate, DateUtil.getCurrentDateString()));
			((TextView) convertView.findViewById(R.id.txtCommentDesc)).setText(comment.commentDesc);
			// Tapping the row itself goes to the fourth listener class, apart from the avatar and
			// name listeners.
			convertView.setOnClickListener(new WorkDetailActivity$CommentAdapter$3(this, comment));
			return convertView;
		}
	}
}
