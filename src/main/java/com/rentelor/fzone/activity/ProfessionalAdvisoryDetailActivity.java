/*
 * Shows one professional advisory post with its paged comment list, and lets the user like or
 * unlike the post, comment on it, or reply to a comment. Post details arrive as intent extras in
 * onCreate, and each comment page is fetched on a worker thread by getCommentList. That thread
 * stores the page in currentList and signals myHandler, which merges the page into commentList on
 * the main thread. CommentAdapter then draws a header row built from the extras, followed by the
 * comments. The reply bar is shared state: lngReplyUserId, strCommentId and replyToUser decide
 * whether submitComment posts a top-level comment or a reply, and a successful post reloads page
 * 1.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.CommentTO;
import com.rentelor.fzone.entity.F_ProfessionalAdvisory;
import com.rentelor.fzone.entity.F_ProfessionalAdvisoryUser;
import com.rentelor.fzone.entity.Reply;
import com.rentelor.fzone.listener.EmojiTextWatcher;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专业咨询详情
 */
public class ProfessionalAdvisoryDetailActivity extends ActivityWrapper {

    private static final String TAG = "ProfessionalAdvisoryDetailActivity";

    private TextView imgBack;

    /* 专业咨询描述标题 */
    private TextView txtProAdvisoryDescTitle;

    /* 头像 */
    private RoundAngleImageView imgAvatar;

    /* 真实姓名 */
    private TextView txtRealName;

    /* 发表时间 */
    TextView txtPublishDate;

    /* 帖子所属地区 */
    TextView txtLocation;

    /* 文字描述 */
    TextView tvPorAdvisoryDesc;

    /* 图片列表 */
    private RelativeLayout rlImageList;

    /**
     * Thumbnail views of the static post header, in the order img1, img2, img3, so index j shows
     * image j of strImage; filled in onCreate and used by getProAdvisoryImage.
     */
    private ImageView imgArr[];

    ImageView imgZan;

    /* 评论底部按钮 */
    private LinearLayout rl_button;

    private ImageView imgCancel;

    private ImageView imgComment;

    EditText et_sendmessage;

    private RelativeLayout marginBotton_lay;

    TextView textView6;

    private TextView txtCommentCount;

    private ImageView img1;

    private ImageView img2;

    private ImageView img3;

    /**
     * Thumbnail views of the list header row; the array is rebuilt each time CommentAdapter binds
     * position 0.
     */
    private ImageView imgArr01[];

    /**
     * Image URLs handed to ImageViewWithSaveActivity. Both getProAdvisoryImage and header binding
     * in CommentAdapter clear and refill it, so it matches whichever header was drawn last, and a
     * thumbnail's tag indexes into it.
     */
    private ArrayList<String> imgList = new ArrayList<String>();

    /* 头部信息显示div */
    RelativeLayout rlInfo;

    /* ListView评论列表 */
    PullToRefreshListView commentListView;

    /* ListView后台Adaptor */
    BaseAdapter commentAdapter;

    /* 评论列表数据源 */
    List<CommentTO> commentList = new ArrayList<CommentTO>();

    /* 当前页评论数据 */
    List<CommentTO> currentList;

    /* 加载视图 */
    ProgressDialog progressDialog;

    private LinearLayout llSendMsg;

    /**
     * Last parsed response from getCommentList; it is assigned on the worker thread and only read
     * there.
     */
    private F_ProfessionalAdvisory advisory;

    /* 回复用户ID */
    String lngReplyUserId = "";

    /* 回复用户 */
    F_ProfessionalAdvisoryUser replyToUser;

    /**
     * Like button; its click listener is swapped between a like and an unlike action by getZan,
     * addZan and delZan.
     */
    LinearLayout llZan;

    /* 当前页索引 */
    int pageIndex = 1;

    /* 页面下标数量 */
    int yemian_count = 1;

    /* 是否已经加载完成 */
    boolean blnListEnd = false;

    /* 赞数量 */
    int intZanCount = 0;

    /* 是否已赞 */
    private int intHasZan = 0;

    /* 专业咨询ID */
    String strProAdvisoryId;

    /* 评论ID */
    String strCommentId = "";

    /**
     * Post author avatar URL from the intent extra "avatar"; read by getAvatar and by the header
     * row of CommentAdapter.
     */
    private String strAvatar = "";

    private String strUserName = "";

    /**
     * Post location from the intent extra "location"; when null or empty, "未共享" is displayed
     * instead.
     */
    String strLocation = "";

    /**
     * Publish time from the intent extra "time", in milliseconds (comment rows pass Date.getTime()
     * to the same DateUtil.formatDate); defaults to 0 when the extra is absent.
     */
    long lngTime = 0;

    String strDesc = "";

    /**
     * Semicolon-separated image URLs from the intent extra "image"; for example "a;b" yields two
     * thumbnails.
     */
    private String strImage = "";

    /* 评论数 */
    String commentCount = "";

    /**
     * Keeps the character counter beside the input in step with the text, shown as length/120.
     */
    TextWatcher cWatcher = new TextWatcher() {

        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
            int count) {
            // onTextChanged runs before afterTextChanged for each edit, so temp always holds the
            // current text when the counter is written.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, after typing 15 characters the counter reads "15/120"; the 120 is only
            // shown here and not checked in this class.
            textView6.setText(temp.length() + "/" + "120");
        }

    };

    /**
     * Result code passed to setResult by getCommentList. It stays at resultCodeError (1000) until
     * a comment post succeeds, after which the reload reports resultCodeOK (200) together with the
     * comment count.
     */
    int resultCode = 1000;

    private final int resultCodeError = 1000;

    private final int resultCodeOK = 200;

    /**
     * Created during activity construction on the main thread, so it runs its messages and posted
     * Runnables there; worker threads use it through sendMsg and post. Message 1 merges a fetched
     * page into the list, and message 5 reports a load failure and closes the screen.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // currentList must be assigned before message 1 is sent, because case 1 reads it here
            // on the main thread.
            switch (msg.what) {
            case 1:
                CommentTO comment = new CommentTO();
                comment.setContent("");

                // commentList ends with a blank-content marker whose only role is to make room for
                // the header row. Before a later page is appended, that marker is taken off so it
                // stays last. The first page skips this because yemian_count is still 1 after a
                // reset.
                try {
                    // 加载后续页时，先移除末尾的空白行
                    if (yemian_count > 1) {
                        if (commentList != null
                            && commentList.size() > 0
                            && StringUtils.emptyIfNull(
                                commentList.get(commentList.size() - 1)
                                    .getContent()).equals("")) {
                            commentList.remove(commentList.size() - 1);
                        }
                    }
                } catch (Exception ex) {
                }
                // With an empty page, addAll changes nothing, so the list still holds the earlier
                // pages without their marker until the else branch adds it back.
                commentList.addAll(currentList);
                // Reached only when no comments exist at all. The list is hidden and the static
                // rlInfo header is filled from the intent extras, including the like button set up
                // by getZan.
                if (commentList.size() == 0) {
                    rlInfo.setVisibility(View.VISIBLE);
                    commentListView.setVisibility(View.GONE);
                    getAvatar();
                    getRealName();
                    getProAdvisoryImage();
                    getZan();

                    if (!StringUtils.emptyIfNull(strLocation).equals("")) {
                        txtLocation.setText(strLocation);
                    }
                    else {
                        txtLocation.setText("未共享");
                    }

                    // The stored millisecond time is formatted first and then turned into a
                    // relative time against the current date.
                    String strCurrentDate = DateUtil.formatDate(lngTime,
                        "yyyy-MM-dd HH:mm:ss");

                    // 显示日期
                    txtPublishDate.setText(DateUtil.getRelativeTime(
                        strCurrentDate, DateUtil.getCurrentDateString()));

                    tvPorAdvisoryDesc.setText(AndroidEmoji.ensure(strDesc));
                    txtZan.setText(String.valueOf(intZanCount));
                    if (StringUtils.emptyIfNull(strDesc).equals("")) {
                        tvPorAdvisoryDesc.setVisibility(View.GONE);
                    }
                    else {
                        tvPorAdvisoryDesc.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // Some comments exist, so the list view replaces the static header and
                    // CommentAdapter draws the post in row 0.
                    rlInfo.setVisibility(View.GONE);
                    commentListView.setVisibility(View.VISIBLE);
                    // 列表末尾加一个空白行
                    if (yemian_count == 1) {
                        commentList.add(comment);
                        yemian_count = 2;
                    }
                    else {
                        commentList.add(comment);
                    }

                    // 本页有数据则允许继续加载
                    if (currentList != null && currentList.size() > 0) {
                        blnListEnd = false;

                        registerPullToRefreshListener();
                        commentAdapter.notifyDataSetChanged();
                        commentListView.onRefreshComplete();
                    }
                    else {
                        blnListEnd = true;
                        commentListView.onRefreshComplete();
                    }
                }
                // Shared by first load, pull refresh and comment submission; nulling the field
                // keeps a later dismiss from acting on a dialog that is already closed.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                break;
            // Any failure to load (empty response, a code other than 200, or an exception) ends
            // the screen after a toast.
            case 5:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                blnListEnd = true;
                ToastUtils.showShortToast("数据加载出错，请稍后再试",
                    ProfessionalAdvisoryDetailActivity.this);
                finish();
                break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the post data passed by the caller, wires the views and starts the first page
        // load. The image views are tagged 0 to 2 so that imageClick can open the viewer at the
        // matching position.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.professional_advisory_detail);

        /* 传入参数 */
        Intent intent = super.getIntent();
        // All post details come from the intent: advisoryId, zanCount, hasZan, avatar, userName,
        // location, time, desc, image and commentCount. String extras that are absent arrive as
        // null.
        strProAdvisoryId = intent.getStringExtra("advisoryId");
        intZanCount = intent.getIntExtra("zanCount", 0);
        intHasZan = intent.getIntExtra("hasZan", 0);
        strAvatar = intent.getStringExtra("avatar");
        strUserName = intent.getStringExtra("userName");
        strLocation = intent.getStringExtra("location");
        lngTime = intent.getLongExtra("time", 0);
        strDesc = intent.getStringExtra("desc");
        strImage = intent.getStringExtra("image");
        commentCount = intent.getStringExtra("commentCount");

        marginBotton_lay = (RelativeLayout) findViewById(R.id.marginBotton_lay);
        textView6 = (TextView) findViewById(R.id.textView6);

        imgBack = (TextView) findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 评论数
        txtCommentCount = (TextView) findViewById(R.id.txtCommentCount);
        // 描述
        txtProAdvisoryDescTitle = (TextView) findViewById(R.id.txtProAdvisoryDescTitle);

        // 头像
        imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);

        // 头部div
        rlInfo = (RelativeLayout) findViewById(R.id.rlInfo);
        // 实名
        txtRealName = (TextView) findViewById(R.id.txtRealName);

        // 发表时间
        txtPublishDate = (TextView) findViewById(R.id.txtPublishDate);

        // 发表地区
        txtLocation = (TextView) findViewById(R.id.txtLocation);

        // 文字说明
        tvPorAdvisoryDesc = (TextView) findViewById(R.id.tvPorAdvisoryDesc);

        // 显示图片div
        rlImageList = (RelativeLayout) findViewById(R.id.rlImageList);

        // ListView
        commentListView = (PullToRefreshListView) findViewById(R.id.CommentList);
        PullToRefreshUtils.attachPullListener(commentListView,
            ProfessionalAdvisoryDetailActivity.this);

        // The adapter reads commentList and the post fields of this activity directly, so
        // notifyDataSetChanged is enough to redraw after they change.
        commentAdapter = new CommentAdapter(this);
        commentListView.setAdapter(commentAdapter);

        img1 = (ImageView) findViewById(R.id.img1);
        // Each tag is read back by imageClick as the start index inside imgList.
        img1.setTag(0);
        img1.setOnClickListener(new imageClick());
        img2 = (ImageView) findViewById(R.id.img2);
        img2.setTag(1);
        img2.setOnClickListener(new imageClick());
        img3 = (ImageView) findViewById(R.id.img3);
        img3.setTag(2);
        img3.setOnClickListener(new imageClick());

        imgArr = new ImageView[] {
                img1, img2, img3
        };
        //
        rl_button = (LinearLayout) findViewById(R.id.rl_button);

        imgCancel = (ImageView) findViewById(R.id.imgCancel);

        // Cancel hides the keyboard only when a focused view with a window token exists, then
        // hides the reply bar; the typed text is kept.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                }
                goneSend(true);
            }
        });

        imgComment = (ImageView) findViewById(R.id.imgComment);

        // Submits only when chkValidate accepts the text. The bar and keyboard are hidden before
        // the network call starts.
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chkValidate()) {

                    goneSend(true);

                    // Making the header focusable gives focus somewhere to go once the input bar
                    // is hidden.
                    rlInfo.setFocusable(true);
                    rlInfo.setFocusableInTouchMode(true);

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                    // When nothing is focused, the clicked view's window token is used so
                    // hideSoftInputFromWindow still gets a valid token.
                    imm.hideSoftInputFromWindow(
                        (getCurrentFocus() != null ? getCurrentFocus() : v).getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                    submitComment();
                }
            }
        });

        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        et_sendmessage.addTextChangedListener(cWatcher);
        EmojiTextWatcher.attach(et_sendmessage);

        llSendMsg = (LinearLayout) findViewById(R.id.llSendMsg);

        // The bottom "comment" entry clears any reply target, so submitComment posts a top-level
        // comment with an empty hint.
        llSendMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                lngReplyUserId = "";
                strCommentId = "";
                showCommentSend("");
            }
        });

        llZan = (LinearLayout) findViewById(R.id.llZan);

        imgZan = (ImageView) findViewById(R.id.imgZan);
        txtZan = (TextView) findViewById(R.id.txtZan);

        // 开始加载数据
        loadData();

        /* 失去文本框焦点 */
        txtProAdvisoryDescTitle.setFocusable(true);
        // Focus is moved to the title so the input field does not take focus and open the keyboard
        // when the screen opens.
        txtProAdvisoryDescTitle.setFocusableInTouchMode(true);
        txtProAdvisoryDescTitle.requestFocus();

        /* 远程日志 */
        RemoteLog.addLog(String.format("查看专业咨询详情，专业咨询Id:%s", strProAdvisoryId));
    }

    /**
     * 加载数据
     */
    private void loadData() {
        /* 显示加载视图 */
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
            true);
        // The dialog can be cancelled by the user; the fetch keeps running, and case 1 or 5 later
        // finds progressDialog set and dismisses it.
        progressDialog.setCancelable(true);
        // getCommentList does blocking network I/O, so it runs off the main thread; its result
        // comes back through myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCommentList();
            }
        }).start();
    }

    /**
     * 显示回复
     * 
     * @param strHint
     */
    final void showCommentSend(String strHint) {
        // 点击回复，显示回复层
        rl_button.bringToFront();
        // 显示
        goneSend(false);

        // The field is made focusable again before requestFocus, because focus may have been moved
        // elsewhere by onCreate or the comment button.
        et_sendmessage.setFocusable(true);
        et_sendmessage.setFocusableInTouchMode(true);
        et_sendmessage.requestFocus();

        // 提示
        et_sendmessage.setHint(strHint);

        // 弹出软键盘
        InputMethodManager inputManager = (InputMethodManager) et_sendmessage
            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard when it is hidden; it has no view argument, so the
        // focus request above decides which field receives input.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 查询评论列表
     */
    final void getCommentList() {
        // The request is built from the advisory id and the current pageIndex, which the pull-up
        // handler increments and the reset paths set back to 1.
        String strUrl = String.format("%s%s%s/%s?page=%d", "https://",
            "api.app.example", "/advisory/fzone/get", strProAdvisoryId,
            pageIndex);
        try {
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", "application/json; encoding=utf-8");
            headers.put("Accept", "application/json");
            // The device id and the current user's id travel as request headers on every call in
            // this class.
            headers.put("device_id", DeviceUtil.getDeviceId(this));
            headers.put("user_id", String.valueOf(AppConfig.currentUser.userId));

            // An empty string result is treated as a failure and sends message 5.
            String strResultJSON = HttpUtil.getWithHeaders(strUrl, headers);

            if (!strResultJSON.equals("")) {
                JSONObject jsonObj = new JSONObject(strResultJSON);

                int code = jsonObj.getInt("code");
                // getString throws when "result" is missing; the catch then sends message 5.
                String strInt = jsonObj.getString("result");

                if (code == 200) {
                    // fastjson maps the result object onto F_ProfessionalAdvisory, which carries
                    // the comment count and the comments of the requested page.
                    advisory = JSON.parseObject(strInt,
                        F_ProfessionalAdvisory.class);

                    // A null advisory or a comment count of 0 both give an empty page, which the
                    // handler shows as the static header or as the end of the list.
                    if (advisory != null && advisory.getCommentCount() > 0) {
                        currentList = advisory.getComments();

                        // The count is returned to the caller through setResult, but only when
                        // comments exist; resultCode is 1000 until a comment post succeeds.
                        Intent intent = new Intent();
                        intent.putExtra("count", advisory.getCommentCount());
                        ProfessionalAdvisoryDetailActivity.this.setResult(
                            resultCode, intent);
                    }
                    else {
                        currentList = new ArrayList<CommentTO>();
                    }
                    // currentList is assigned before the message is sent, so the handler never
                    // sees a stale page.
                    ProfessionalAdvisoryDetailActivity.this.sendMsg(1);
                }
                else {
                    ProfessionalAdvisoryDetailActivity.this.sendMsg(5);
                }
            }
            else {
                ProfessionalAdvisoryDetailActivity.this.sendMsg(5);
            }
        }
        catch (Exception ex) {
            ProfessionalAdvisoryDetailActivity.this.sendMsg(5);
            Log.e(TAG, "获取专业咨询详情信息错误", ex);
        }
    }

    /**
     * 获得头像
     */
    final void getAvatar() {
        // Loads the post author's avatar into the static header, using the noavatar drawable until
        // the image loads or when it fails.
        final String strRealName = strAvatar;
        ImageLoaderUtils.loadImage(strRealName,
            ProfessionalAdvisoryDetailActivity.this.imgAvatar,
            R.drawable.noavatar);
    }

    /**
     * 显示真实姓名
     */
    final void getRealName() {
        txtRealName.setText(strUserName);
        // The comment count is the string passed in by the caller, raised by 1 after each
        // successful comment post.
        txtCommentCount.setText(commentCount);
    }

    /**
     * 赞数量
     */
    TextView txtZan;

    /**
     * Lays out the static header's thumbnails from strImage and rebuilds imgList. An empty
     * strImage leaves the image area untouched, and split(";") drops trailing empty parts, so
     * "a;b;" counts as 2 images.
     */
    final void getProAdvisoryImage() {
        imgList.clear();
        // This check is needed because "".split(";") returns one empty element, which would
        // otherwise count as one image.
        if (!strImage.equals("")) {
            String strImageList[] = strImage.split(";");
            int intImageCount = strImageList.length;

            if (intImageCount == 0) {
                return;

            }
            else {
                rlImageList.setVisibility(View.VISIBLE);
            }

            // A single image is shown at 160 dp square on img1 and the other two views are hidden.
            if (intImageCount == 1) {
                img1.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams imgParams = img1.getLayoutParams();
                imgParams.height = LayoutUtils.dpToPixels(1, 160,
                    ProfessionalAdvisoryDetailActivity.this);
                imgParams.width = LayoutUtils.dpToPixels(1, 160,
                    ProfessionalAdvisoryDetailActivity.this);
                img1.setLayoutParams(imgParams);

                imgList.add(strImageList[0]);

                ImageLoaderUtils.loadImage(strImageList[0]
                    + "?imageView2/2/w/720/h/1280", img1,
                    R.drawable.placeholder);

                // 隐藏其余的图
                for (int i = 1; i < imgArr.length; i++) {
                    imgArr[i].setVisibility(View.GONE);
                }
            }
            else {
                // Several images are shown at 80 dp each, capped at the three available views; for
                // example "a;b" shows img1 and img2.
                for (int j = 0; j < intImageCount && j < imgArr.length; j++) {
                    imgArr[j].setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams imgParams = imgArr[j].getLayoutParams();
                    imgParams.height = LayoutUtils.dpToPixels(1, 80,
                        ProfessionalAdvisoryDetailActivity.this);
                    imgParams.width = LayoutUtils.dpToPixels(1, 80,
                        ProfessionalAdvisoryDetailActivity.this);

                    imgArr[j].setLayoutParams(imgParams);
                    imgList.add(strImageList[j]);
                    ImageLoaderUtils.loadImage(strImageList[j]
                        + "?imageView2/2/w/720/h/1280", imgArr[j],
                        R.drawable.placeholder);
                }

                // Hides the views past the image count; with 3 or more images the loop starts at
                // or beyond the array end and hides nothing.
                if (intImageCount < 9) {
                    for (int k = intImageCount; k < imgArr.length; k++) {
                        imgArr[k].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 发送消息
     * 
     * @param intWhat
     */
    private void sendMsg(int intWhat) {
        // Worker threads use this to hand a result code to myHandler, which processes it on the
        // main thread.
        Message msg = new Message();
        msg.what = intWhat;
        myHandler.sendMessage(msg);
    }

    /**
     * 添加事件侦听器
     */
    final void registerPullToRefreshListener() {
        // Both pull directions are enabled: pull-down reloads from page 1 and pull-up fetches the
        // next page. It is called again after each non-empty page, replacing the previous
        // listener.
        commentListView.setMode(PullToRefreshBase.Mode.BOTH);
        commentListView
            .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                @Override
                public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                    // The work starts after a 1000 ms delay, on a Handler created in this callback
                    // on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // pageIndex moves forward only while the last page held comments; once
                            // blnListEnd is set, the pull just ends its refresh indicator.
                            if (!blnListEnd) {
                                pageIndex++;
                                loadList();
                            }
                            else {
                                commentListView.onRefreshComplete();

                            }
                        }
                    }, 1000);
                }

                @Override
                public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Pull-down passes false because the list's own refresh indicator
                            // already shows progress, so no dialog is opened.
                            refreshList(false);
                        }
                    }, 1000);
                }

            });
    }

    /**
     * 刷新
     * 
     * @param blnView
     *            是否显示加载提示框
     */
    final void refreshList(boolean blnView) {
        // The reset runs on the main thread just before the request starts: page 1, an empty list
        // and yemian_count 1, so the next result adds a fresh end marker.
        if (blnView) {
            /* 显示加载视图 */
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......",
                true);
            // Only taken when blnView is true; a cancelled dialog leaves the fetch running, and
            // the handler dismisses it later.
            progressDialog.setCancelable(true);
        }
        pageIndex = 1;
        commentList.clear();
        yemian_count = 1;
        // Clearing and notifying before the fetch empties the list at once; the handler then
        // rebuilds it from page 1 with a new end marker.
        commentAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCommentList();
            }
        }).start();
    }

    /**
     * 加载数据
     */
    final void loadList() {
        // 加载数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The caller has already incremented pageIndex, and commentList is not cleared, so
                // the handler appends this page after the earlier ones.
                getCommentList();
            }
        }).start();
    }

    /**
     * 赞
     */
    final void getZan() {
        // A hasZan of 1 means the post is already liked: the filled heart is shown and a click
        // unlikes it. Any other value shows the outline heart and a click likes it. It is called
        // only when the static header is shown.
        if (intHasZan == 1) {
            imgZan.setBackgroundResource(R.drawable.icon_heart_pre);

            llZan.setOnClickListener(new zanClick("QXZan"));
        }
        else {
            imgZan.setBackgroundResource(R.drawable.icon_heart_nor);
            llZan.setOnClickListener(new zanClick("Zan"));
        }
    }

    /**
     * 点赞
     */
    class zanClick implements View.OnClickListener {

        /**
         * Holds the action chosen when the listener was created: "Zan" runs addZan, "QXZan" runs
         * delZan, and any other value does nothing.
         */
        private String strZanType;

        public zanClick(String strCancelZanObj) {
            strZanType = strCancelZanObj;
        }

        @Override
        public void onClick(View v) {
            if (strZanType == "Zan") {
                addZan();
            }
            else if (strZanType == "QXZan") {
                delZan();
            }
        }

    }

    /**
     * 点击图片事件
     */
    private class imageClick implements View.OnClickListener {
        /**
         * Opens the image viewer with every URL in imgList, starting at the tapped view's tag, and
         * hides the reply bar.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ProfessionalAdvisoryDetailActivity.this,
                ImageViewWithSaveActivity.class);
            intent.putStringArrayListExtra("imgList",
                ProfessionalAdvisoryDetailActivity.this.imgList);
            // The tag set in onCreate or in header binding is 0, 1 or 2; it is converted through
            // its string form to an Integer extra.
            intent.putExtra("itemIndex",
                Integer.valueOf(v.getTag().toString()));
            ProfessionalAdvisoryDetailActivity.this.startActivity(intent);

            ProfessionalAdvisoryDetailActivity.this.goneSend(true);
        }

    }

    /**
     * 回复内容适配器
     */
    class CommentAdapter extends BaseAdapter {

        /**
         * Row 0 is the post header built from the activity's fields. A row at position k ≥ 1 shows
         * commentList.get(k - 1), so the trailing blank marker supplies the extra row the header
         * needs.
         */
        private Context mContext;

        public CommentAdapter(Context pContext) {
            mContext = pContext;
        }

        @Override
        public int getCount() {
            // Both branches give commentList.size(), which includes the blank marker, so the count
            // equals the header plus every real comment.
            return (commentList != null && commentList.size() > 0) ? commentList
                .size() : commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; rows have no stable id.
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // With an empty list or a null entry, the incoming convertView is returned unchanged.
            if (commentList == null || commentList.size() <= 0) {
                return convertView;
            }

            if (commentList.get(position) == null) {
                return convertView;
            }

            // Both branches inflate a new header view, so the header is rebuilt from scratch on
            // every bind instead of reusing convertView.
            if (position == 0) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.advisorycomment_item_top, null);
                    View_Cache holder = new View_Cache();
                    convertView.setTag(holder);
                }
                else {
                    convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.advisorycomment_item_top, null);
                    View_Cache holder = new View_Cache();
                    convertView.setTag(holder);
                }
                // The holder fields are looked up again on each bind, since the view is always
                // new.
                View_Cache holder = (View_Cache) convertView.getTag();
                holder.imgAvatar01 = (RoundAngleImageView) convertView
                    .findViewById(R.id.imgAvatar);
                holder.txtRealName01 = (TextView) convertView
                    .findViewById(R.id.txtRealName);
                holder.txtPublishDate01 = (TextView) convertView
                    .findViewById(R.id.txtPublishDate);

                holder.txtLocation01 = (TextView) convertView
                    .findViewById(R.id.txtLocation);

                holder.tvPorAdvisoryDesc01 = (TextView) convertView
                    .findViewById(R.id.tvPorAdvisoryDesc);

                // 评论数
                holder.txtCommentCount01 = (TextView) convertView
                    .findViewById(R.id.txtCommentCount);

                holder.img101 = (ImageView) convertView.findViewById(R.id.img1);
                holder.img201 = (ImageView) convertView.findViewById(R.id.img2);
                holder.img301 = (ImageView) convertView.findViewById(R.id.img3);

                holder.rlImageList = (RelativeLayout) convertView
                    .findViewById(R.id.rlImageList);

                // The header thumbnails get tags 0 to 2 and the same imageClick as the static
                // header, so both open the viewer at the same index.
                holder.img101.setTag(0);
                holder.img101.setOnClickListener(new imageClick());
                holder.img201.setTag(1);
                holder.img201.setOnClickListener(new imageClick());
                holder.img301.setTag(2);
                holder.img301.setOnClickListener(new imageClick());

                // Name, location, relative date, description and comment count repeat what the
                // static header shows, taken from the same intent fields.
                ImageLoaderUtils.loadImage(strAvatar, holder.imgAvatar01,
                    R.drawable.noavatar);

                if (!StringUtils.emptyIfNull(strLocation).equals("")) {
                    holder.txtLocation01.setText(strLocation);
                }
                else {
                    holder.txtLocation01.setText("未共享");
                }

                String strCurrentDate = DateUtil.formatDate(lngTime,
                    "yyyy-MM-dd HH:mm:ss");

                // 显示日期
                holder.txtPublishDate01.setText(DateUtil.getRelativeTime(
                    strCurrentDate, DateUtil.getCurrentDateString()));

                holder.tvPorAdvisoryDesc01.setText(AndroidEmoji.ensure(strDesc));
                holder.txtRealName01.setText(strUserName);
                holder.txtCommentCount01.setText(commentCount);

                if (StringUtils.emptyIfNull(strDesc).equals("")) {
                    holder.tvPorAdvisoryDesc01.setVisibility(View.GONE);
                }
                else {
                    holder.tvPorAdvisoryDesc01.setVisibility(View.VISIBLE);
                }

                // The array is replaced on every header bind, so it always refers to the views
                // currently shown in row 0.
                imgArr01 = new ImageView[] {
                        holder.img101, holder.img201, holder.img301
                };

                String strImageList[] = strImage.split(";");
                // An empty strImage gives a count of 0 rather than the 1 that split would return.
                // With 0 images the area stays visible and every thumbnail keeps its layout
                // visibility.
                int intImageCount = strImage.equals("") ? 0 : strImageList.length;

                holder.rlImageList.setVisibility(View.VISIBLE);
                // imgList is rebuilt here so the viewer's start index matches the header row's
                // thumbnails.
                imgList.clear();

                // A single image is given a 160 dp size on the first thumbnail and the other two
                // are hidden, matching the static header's layout.
                if (intImageCount == 1) {
                    holder.img101.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams imgParams = holder.img101.getLayoutParams();
                    imgParams.height = LayoutUtils.dpToPixels(1, 160,
                        ProfessionalAdvisoryDetailActivity.this);
                    imgParams.width = LayoutUtils.dpToPixels(1, 160,
                        ProfessionalAdvisoryDetailActivity.this);
                    img1.setLayoutParams(imgParams);

                    imgList.add(strImageList[0]);
                    ImageLoaderUtils.loadImage(strImageList[0]
                        + "?imageView2/2/w/720/h/1280", holder.img101,
                        R.drawable.placeholder);

                    // 一张图片隐藏其余的
                    for (int i = 1; i < imgArr01.length; i++) {

                        imgArr01[i].setVisibility(View.GONE);
                    }
                }
                else {
                    // Two or three images are shown at 80 dp each; a fourth URL or more is left
                    // out because only three views exist.
                    for (int j = 0; j < intImageCount && j < imgArr01.length; j++) {
                        imgArr01[j].setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams imgParams = imgArr01[j].getLayoutParams();
                        imgParams.height = LayoutUtils.dpToPixels(1, 80,
                            ProfessionalAdvisoryDetailActivity.this);
                        imgParams.width = LayoutUtils.dpToPixels(1, 80,
                            ProfessionalAdvisoryDetailActivity.this);

                        imgArr01[j].setLayoutParams(imgParams);
                        imgList.add(strImageList[j]);
                        ImageLoaderUtils.loadImage(strImageList[j]
                            + "?imageView2/2/w/720/h/1280", imgArr01[j],
                            R.drawable.placeholder);
                    }

                    // Hides thumbnails beyond the count; for example a count of 2 hides only the
                    // third view.
                    if (intImageCount < 9) {
                        for (int k = intImageCount; k < imgArr01.length; k++) {
                            imgArr01[k].setVisibility(View.GONE);
                        }
                    }
                }
            }
            else {
                // Comment rows also inflate a new view in both branches, so each holder is freshly
                // bound to its own view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.advisorycomment_item, null);
                    View_Cache holder = new View_Cache();
                    holder.imgAvatar = (RoundAngleImageView) convertView
                        .findViewById(R.id.imgAvatar);
                    holder.txtRealName = (TextView) convertView
                        .findViewById(R.id.txtRealName);

                    holder.txtCommentDate = (TextView) convertView
                        .findViewById(R.id.txtCommentDate);
                    holder.txtCommentDesc = (TextView) convertView
                        .findViewById(R.id.txtCommentDesc);

                    holder.rlMain = (RelativeLayout) convertView
                        .findViewById(R.id.rlMain);

                    // 回复你
                    holder.txtReply = (TextView) findViewById(R.id.txtReply);

                    // 回复真实姓名
                    holder.txtReplyRealName = (TextView) findViewById(R.id.txtReplyRealName);

                    holder.imgReply = (ImageView) convertView
                        .findViewById(R.id.imgReply);

                    holder.rlReply = (LinearLayout) convertView
                        .findViewById(R.id.rlReply);

                    convertView.setTag(holder);
                }
                else {
                    convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.advisorycomment_item, null);
                    View_Cache holder = new View_Cache();
                    holder.imgAvatar = (RoundAngleImageView) convertView
                        .findViewById(R.id.imgAvatar);
                    holder.txtRealName = (TextView) convertView
                        .findViewById(R.id.txtRealName);

                    holder.txtCommentDate = (TextView) convertView
                        .findViewById(R.id.txtCommentDate);
                    holder.txtCommentDesc = (TextView) convertView
                        .findViewById(R.id.txtCommentDesc);

                    holder.rlMain = (RelativeLayout) convertView
                        .findViewById(R.id.rlMain);

                    // 回复你
                    holder.txtReply = (TextView) findViewById(R.id.txtReply);

                    // 回复真实姓名
                    holder.txtReplyRealName = (TextView) findViewById(R.id.txtReplyRealName);

                    holder.imgReply = (ImageView) convertView
                        .findViewById(R.id.imgReply);

                    holder.rlReply = (LinearLayout) convertView
                        .findViewById(R.id.rlReply);
                    convertView.setTag(holder);
                }

                // Comment rows are offset by one because row 0 is the header; position 1 shows
                // commentList.get(0).
                final F_ProfessionalAdvisoryUser user = commentList
                    .get(position - 1).getUser();

                // 获取回复评论集合
                List<Reply> replies = commentList
                    .get(position - 1).getReplies();

                View_Cache holder = (View_Cache) convertView.getTag();

                String strCurrentDate = "";

                // The date is set only when createDate is present; otherwise the text stays as the
                // layout defines it.
                if (commentList.get(position - 1).getCreateDate() != null) {
                    strCurrentDate = DateUtil.formatDate(commentList.get(
                        position - 1).getCreateDate().getTime(),
                        "yyyy-MM-dd HH:mm:ss");

                    // 显示日期
                    holder.txtCommentDate.setText(DateUtil.getRelativeTime(
                        strCurrentDate, DateUtil.getCurrentDateString()));
                }

                // 获得头像
                getAvatar(holder.imgAvatar, user);

                // 设置实名
                holder.txtRealName.setText(commentList.get(position - 1)
                    .getUser().getName());

                // 设置标题实名栏款
                setRealNameCustWidth(holder.txtRealName,
                    LayoutUtils.getScreenWidthDp(ProfessionalAdvisoryDetailActivity.this) - 125);

                // 清空回复项
                holder.rlReply.removeAllViews();
                // Replies are cleared and the container hidden first, so a comment without replies
                // shows nothing here.
                holder.rlReply.setVisibility(View.GONE);

                // Each reply gets its own horizontal row inside rlReply; a reply whose target name
                // is empty adds an empty row.
                if (replies != null && replies.size() > 0) {
                    holder.rlReply.setVisibility(View.VISIBLE);

                    for (int i = 0; i < replies.size(); i++) {
                        Reply reply = replies.get(i);

                        F_ProfessionalAdvisoryUser toUser = reply.getToUser();

                        /* 回复 */
                        LinearLayout linear = new LinearLayout(
                            ProfessionalAdvisoryDetailActivity.this);
                        linear
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        linear.setOrientation(LinearLayout.HORIZONTAL);

                        // The text reads "回复 " followed by the target user's name and ": " with
                        // the reply content.
                        StringBuffer strRealNameString = new StringBuffer();
                        String strRealName = toUser.getName();
                        String strContDesc = ": " + reply.getContent();

                        if (!TextUtils.isEmpty(strRealName)) {

                            if (strRealName.length() > 3) {
                                strRealName = toUser.getName();
                            }

                            strRealNameString.append("回复 ");
                            strRealNameString.append(strRealName);
                            strRealNameString.append(strContDesc);

                            // The span offsets below are computed on strRealNameString, while the
                            // spans are applied to the emoji-processed text.
                            SpannableStringBuilder spanStr = new SpannableStringBuilder(
                                AndroidEmoji.ensure(strRealNameString.toString()));

                            // Span example: name "Li" and content "ok" give "回复 Li: ok". "回复 "
                            // spans 0–3 in light grey, "Li" spans 3–5 in yellow, and ": ok" spans
                            // 5–9 in light grey.
                            spanStr
                                .setSpan(
                                    new ForegroundColorSpan(Color.rgb(222, 222,
                                        222)),
                                    strRealNameString.indexOf("回复 "),
                                    strRealNameString.indexOf("回复 ")
                                        + "回复 ".length(),
                                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            // The name span starts right after the prefix and runs for the name's
                            // length in characters.
                            spanStr.setSpan(
                                new ForegroundColorSpan(Color.rgb(255, 212, 46)),
                                strRealNameString.indexOf("回复 ")
                                    + "回复 ".length(), strRealNameString
                                    .indexOf("回复 ")
                                    + "回复 ".length()
                                    + strRealName.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            // indexOf returns the first occurrence of ": content", which is where
                            // the content starts after the name.
                            spanStr.setSpan(
                                new ForegroundColorSpan(Color.rgb(222, 222,
                                    222)),
                                strRealNameString.indexOf(strContDesc),
                                strRealNameString.indexOf(strContDesc)
                                    + strContDesc.length(),
                                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                            TextView textView = new TextView(
                                ProfessionalAdvisoryDetailActivity.this);
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                            textView.setLayoutParams(params);

                            textView.setText(spanStr);
                            // The reply text size is set in sp, so it follows the user's font
                            // scale.
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                            linear.addView(textView);
                        }

                        holder.rlReply.addView(linear);
                    }
                    // When replies exist, the comment's own text view is hidden and emptied; the
                    // replies take its place in the row.
                    holder.txtCommentDesc.setVisibility(View.GONE);
                    holder.txtCommentDesc.setText("");
                }
                else {
                    // Without replies, the comment content is shown after emoji processing.
                    holder.txtCommentDesc.setVisibility(View.VISIBLE);
                    // 设置评论描述
                    holder.txtCommentDesc.setText(AndroidEmoji
                        .ensure(commentList.get(position - 1).getContent()));
                }

                // 设置回复图标的点击事件
                holder.imgReply.setOnClickListener(new View.OnClickListener() {

                    // Tapping the reply icon on the user's own comment does nothing. On anyone
                    // else's comment it records the author, the comment id and the user object as
                    // the reply target, then opens the bar with a "回复name:" hint.
                    @Override
                    public void onClick(View v) {
                        // 判断评论用户是否为自己，如果是则忽略，否则显示回复评论框
                        if (!user.getId().equals(
                            String.valueOf(AppConfig.currentUser.userId))) {

                            // 获取回复用户Id
                            lngReplyUserId = user.getId();
                            // 获取回复用户评论ID
                            strCommentId = commentList.get(position - 1)
                                .getId();
                            // 获取回复用户
                            replyToUser = user;

                            // The reply target stays set until the bottom comment entry clears it,
                            // so later submissions keep replying to this comment.
                            showCommentSend(String.format("回复%s:",
                                replyToUser.getName()));
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * 获得头像
         * 
         * @param imgView
         * @param user
         */
        private void getAvatar(RoundAngleImageView imgView,
            F_ProfessionalAdvisoryUser user) {
            // A null avatar loads nothing, leaving the freshly inflated layout's image in place.
            if (user.getAvatar() != null) {
                String strAvatar = user.getAvatar();

                // Avatars from one fixed image host get a 160×160 resize query appended; other
                // URLs load unchanged.
                if (strAvatar.startsWith("http://img2.app.example/")) {
                    strAvatar += "?imageView2/0/w/160/h/160";
                }

                ImageLoaderUtils.loadImage(strAvatar, imgView,
                    R.drawable.noavatar);
            }
        }

        /**
         * 显示真实姓名的宽度控制
         * 
         * @param txtRealName
         * @param intMaxWidth
         */
        @SuppressLint("NewApi")
        private void setRealNameCustWidth(TextView txtRealName,
            float intMaxWidth) {
            // Caps the name's width so the rest of the row keeps its space. The cap is the screen
            // width in dp minus 125, so a 360 dp screen gives 235.
            try {
                // The measured width of the text at the view's text size is multiplied by its
                // horizontal scale before being compared with the cap.
                float intTxtWidth = LayoutUtils.measureTextWidth(
                    txtRealName.getText().toString(),
                    txtRealName.getTextSize(),
                    ProfessionalAdvisoryDetailActivity.this)
                    * txtRealName.getScaleX();

                ViewGroup.LayoutParams layoutParams = txtRealName
                    .getLayoutParams();
                // A name that fits keeps wrap_content; a longer one is given a fixed width
                // converted from the cap.
                if (intTxtWidth <= intMaxWidth) {
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else {
                    layoutParams.width = LayoutUtils.dpToPixels(1,
                        intMaxWidth,
                        ProfessionalAdvisoryDetailActivity.this);
                }
                // Any exception while measuring is swallowed, leaving the layout params as they
                // were.
                txtRealName.setLayoutParams(layoutParams);
            }
            catch (Exception e) {

            }
        }

        /**
         * Holds the looked-up child views of one row; the fields ending in 01 belong to the header
         * row and the rest to comment rows.
         */
        private class View_Cache {
            public RelativeLayout rlImageList;

            public TextView txtLocation01;

            public TextView txtPublishDate01;

            public RoundAngleImageView imgAvatar;

            public TextView txtReply;

            public TextView txtReplyRealName;

            public RoundAngleImageView imgAvatar01;

            public ImageView img101;

            public ImageView img201;

            public ImageView img301;

            public TextView txtRealName01;

            public TextView tvPorAdvisoryDesc01;

            public TextView txtCommentCount01;

            public TextView txtRealName;

            public TextView txtCommentDate;

            public ImageView imgReply;

            public RelativeLayout rlMain;

            public LinearLayout rlReply;

            public TextView txtCommentDesc;
        }
    }

    /**
     * 增加赞
     */
    private void addZan() {
        // Sends the like request on a worker thread. Only a response with code 200 and a "success"
        // value that parses as true changes the UI; failures are only logged.
        new Thread(new Runnable() {

            @Override
            public void run() {

                // Looper.prepare gives this worker thread a Looper, which is ended by quit() at
                // the end of run; loop() is never entered.
                Looper.prepare();

                String strUrl = String.format("%s%s%s", "https://",
                    "api.app.example", "/advisory/fzone/like");

                try {
                    JSONObject strJsonParams = new JSONObject();

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type",
                        "application/json; encoding=utf-8");
                    headers.put("Accept", "application/json");
                    headers.put("device_id",
                        DeviceUtil.getDeviceId(ProfessionalAdvisoryDetailActivity.this));
                    headers.put("user_id",
                        String.valueOf(AppConfig.currentUser.userId));

                    // The request body carries only the advisory id; the user is identified by the
                    // headers.
                    strJsonParams.put("id", strProAdvisoryId);

                    String strResultJSON = HttpUtil.postJson(strUrl, headers,
                        strJsonParams.toString());

                    if (!StringUtils.emptyIfNull(strResultJSON).equals("")) {
                        JSONObject jsonObject = new JSONObject(strResultJSON);
                        int code = jsonObject.getInt("code");
                        String strSuccess = jsonObject.getString("success");

                        // Boolean.valueOf is true only for the text "true" in any letter case, so
                        // any other value counts as a failure.
                        if (code == 200 && Boolean.valueOf(strSuccess)) {
                            Log.d(TAG, "专业咨询点赞成功");

                            // UI updates run on the main thread through myHandler. The listener is
                            // switched to the unlike action so the next tap reverses the like.
                            myHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    imgZan.setBackgroundResource(R.drawable.icon_heart_pre);
                                    llZan.setOnClickListener(null);
                                    llZan.setOnClickListener(new zanClick(
                                        "QXZan"));

                                    /* 远程日志 */
                                    RemoteLog
                                        .addLog(String
                                            .format(
                                                "对专业咨询点赞 专业咨询Id:%s",
                                                strProAdvisoryId));

                                    // The local count is raised by one instead of being refetched;
                                    // it started from the "zanCount" extra.
                                    txtZan.setText(String
                                        .valueOf(++intZanCount));
                                }
                            });
                        }
                        else {
                            Log.d(TAG, "专业咨询点赞失败");
                        }
                    }
                    else {
                        Log.d(TAG, "专业咨询点赞失败");
                    }
                }
                catch (Exception ex) {
                    Log.e(TAG, "专业咨询点赞错误", ex);
                }

                // Ends the Looper prepared at the start of run, on every path since errors are
                // caught above.
                Looper.myLooper().quit();
            }
        }).start();
    }

    /**
     * 取消赞
     */
    private void delZan() {
        // Mirrors addZan against the cancel endpoint; on success it shows the outline heart,
        // switches the listener back to the like action and lowers the local count by one.
        new Thread(new Runnable() {

            @Override
            public void run() {

                Looper.prepare();

                String strUrl = String.format("%s%s%s", "https://",
                    "api.app.example", "/advisory/fzone/like/cancel");

                try {
                    JSONObject strJsonParams = new JSONObject();

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type",
                        "application/json; encoding=utf-8");
                    headers.put("Accept", "application/json");
                    headers.put("device_id",
                        DeviceUtil.getDeviceId(ProfessionalAdvisoryDetailActivity.this));
                    headers.put("user_id",
                        String.valueOf(AppConfig.currentUser.userId));

                    strJsonParams.put("id", strProAdvisoryId);

                    String strResultJSON = HttpUtil.postJson(strUrl, headers,
                        strJsonParams.toString());

                    if (!StringUtils.emptyIfNull(strResultJSON).equals("")) {
                        JSONObject jsonObject = new JSONObject(strResultJSON);
                        int code = jsonObject.getInt("code");
                        String strSuccess = jsonObject.getString("success");

                        if (code == 200 && Boolean.valueOf(strSuccess)) {
                            Log.d(TAG, "取消专业咨询赞成功");

                            myHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    imgZan.setBackgroundResource(R.drawable.icon_heart_nor);
                                    llZan.setOnClickListener(null);
                                    llZan.setOnClickListener(new zanClick(
                                        "Zan"));

                                    /* 远程日志 */
                                    RemoteLog
                                        .addLog(String
                                            .format(
                                                "对专业咨询取消点赞 专业咨询Id:%s",
                                                strProAdvisoryId));

                                    // The count is lowered by one without a floor; it reflects
                                    // only the local view of the total.
                                    txtZan.setText(String
                                        .valueOf(--intZanCount));
                                }
                            });
                        }
                        else {
                            Log.d(TAG, "专业咨询取消赞失败");
                        }
                    }
                    else {
                        Log.d(TAG, "专业咨询取消赞失败");
                    }
                }
                catch (Exception ex) {
                    Log.e(TAG, "美发圈取消赞错误", ex);
                }

                Looper.myLooper().quit();
            }
        }).start();
    }

    /**
     * 返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Delegates to the default behaviour; results from the image viewer are not used.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 验证数据
     * 
     * @return
     */
    final boolean chkValidate() {
        // Rejects only a completely empty field, with a toast; the text is trimmed later in
        // submitComment.
        boolean blnValidate = true;

        if (et_sendmessage.getText().toString().equals("")) {
            ToastUtils.showShortToast("请输入评论内容",
                ProfessionalAdvisoryDetailActivity.this);
            blnValidate = false;
        }

        return blnValidate;
    }

    /**
     * 提交评论
     */
    final void submitComment() {
        /* 显示加载视图 */
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......",
            true);

        // Posts the comment on a worker thread. An empty lngReplyUserId sends a top-level comment
        // on the advisory; otherwise a reply is sent to strCommentId, carrying the target user's
        // avatar, id, name and sex.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                try {
                    String strUrl = "";

                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type",
                        "application/json; encoding=utf-8");
                    headers.put("Accept", "application/json");
                    headers.put("device_id",
                        DeviceUtil.getDeviceId(ProfessionalAdvisoryDetailActivity.this));
                    headers.put("user_id",
                        String.valueOf(AppConfig.currentUser.userId));

                    JSONObject jsonObjParams = new JSONObject();
                    JSONObject jsonObjToUser = new JSONObject();

                    // The reply target fields are set by the reply icon and cleared by the bottom
                    // comment entry.
                    if (lngReplyUserId.equals("")) {
                        strUrl = String.format("%s%s%s", "https://",
                            "api.app.example", "/advisory/fzone/add/comment");

                        // Top-level comments send the advisory id and the trimmed text.
                        jsonObjParams.put("advisoryId", strProAdvisoryId);
                        jsonObjParams.put("content", et_sendmessage.getText()
                            .toString().trim());
                    }
                    else {
                        // 回复评论接口路径
                        strUrl = String.format("%s%s%s", "https://",
                            "api.app.example", "/advisory/fzone/reply/comment");

                        // 评论ID
                        jsonObjParams.put("CommentId", strCommentId);

                        jsonObjParams.put("content", et_sendmessage.getText()
                            .toString().trim());

                        // replyToUser is set together with lngReplyUserId by the reply icon, so it
                        // is available whenever this branch runs.
                        jsonObjToUser.put("avatar", replyToUser.getAvatar());
                        jsonObjToUser.put("id", replyToUser.getId());
                        jsonObjToUser.put("name", replyToUser.getName());
                        jsonObjToUser.put("sex", replyToUser.getSex());
                        jsonObjParams.put("toUser", jsonObjToUser);
                    }

                    // Any of the empty response, a code other than 200 and success, or an
                    // exception dismisses the dialog and shows a toast; the typed text is kept for
                    // another try.
                    String strResultJSON = HttpUtil.postJson(strUrl, headers,
                        jsonObjParams.toString());

                    if (!StringUtils.emptyIfNull(strResultJSON).equals("")) {
                        JSONObject jsonObjResult = new JSONObject(strResultJSON);
                        int code = jsonObjResult.getInt("code");

                        String strSuccess = jsonObjResult.getString("success");

                        // On success resultCode becomes 200, so the reload that follows reports
                        // resultCodeOK through setResult.
                        if (code == 200 && Boolean.valueOf(strSuccess)) {
                            // 提交成功
                            resultCode = resultCodeOK;

                            // After a 1000 ms delay on the main thread, the post is logged, the
                            // local count is raised and page 1 is reloaded; the progress dialog
                            // stays open until that reload's handler message closes it.
                            myHandler.postDelayed(new Runnable() {
                                public void run() {
                                    if (!lngReplyUserId.equals("")) {
                                        /* 远程日志 */
                                        RemoteLog
                                            .addLog(String
                                                .format(
                                                    "对专业咨询评论 专业咨询Id:%s 回复用户Id:%s",
                                                    strProAdvisoryId,
                                                    lngReplyUserId));

                                    }
                                    else {
                                        /* 远程日志 */
                                        RemoteLog.addLog(String.format(
                                            "对专业咨询评论 专业咨询Id:%s",
                                            strProAdvisoryId));
                                    }

                                    Log.d(TAG, "提交专业咨询评论成功");

                                    // 评论加1
                                    try {
                                        // commentCount is the caller's string; if it does not
                                        // parse as an integer, for example when it is null, the
                                        // count is left unchanged.
                                        commentCount = String.valueOf(Integer
                                            .parseInt(commentCount) + 1);
                                    }
                                    catch (Exception e) {
                                    }
                                    // loadComment reloads from page 1, so the new comment shows in
                                    // the list.
                                    loadComment();
                                }
                            }, 1000);
                        }
                        else {
                            Log.d(TAG, "提交专业咨询评论失败");

                            // The failure toast and the dialog dismissal run on the main thread
                            // through myHandler.
                            myHandler.post(new Runnable() {
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }

                                    ToastUtils.showShortToast("专业咨询评论失败",
                                        ProfessionalAdvisoryDetailActivity.this);
                                }
                            });
                        }
                    }
                    else {
                        Log.d(TAG, "提交专业咨询评论失败");

                        myHandler.post(new Runnable() {
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }

                                ToastUtils.showShortToast("专业咨询评论失败",
                                    ProfessionalAdvisoryDetailActivity.this);
                            }
                        });
                    }
                }
                catch (Exception ex) {
                    Log.e(TAG, "提交专业咨询评论错误", ex);

                    // Exceptions, including JSON errors in the response, get a separate
                    // network-error toast.
                    myHandler.post(new Runnable() {
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }

                            ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试",
                                ProfessionalAdvisoryDetailActivity.this);
                        }
                    });
                }

                Looper.myLooper().quit();
            }
        }).start();
    }

    /**
     * 加载评论数据
     */
    final void loadComment() {
        // Resets to page 1 and empties the list. yemian_count is not reset, but with an empty list
        // the handler has no marker to remove.
        pageIndex = 1;
        commentList.clear();
        commentAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();

                // getCommentList sends its handler message before the post below, so the list is
                // rebuilt before the input is cleared.
                getCommentList();

                // The input field is cleared on the main thread once the reload request has
                // finished.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        et_sendmessage.setText("");
                    }
                });

                Looper.myLooper().quit();
            }
        }).start();
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity (one not consumed by a view) hides the keyboard on
        // ACTION_DOWN and hides the reply bar for any action.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        goneSend(true);
        return super.onTouchEvent(event);
    }

    /**
     * 设定发送回复是否显示
     */
    final void goneSend(boolean gone) {
        // true hides the reply bar and false shows it; GONE also frees the space it took.
        if (gone) {
            rl_button.setVisibility(View.GONE);
        }
        else {
            rl_button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回复框显示时，返回键只隐藏回复框
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the reply bar is visible, a back-key down only hides the bar and returns false
        // without passing the event to super.dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (rl_button.getVisibility() == View.VISIBLE) {
                goneSend(true);
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly; any result set earlier by getCommentList goes back to the
        // caller.
        finish();
    }
}
