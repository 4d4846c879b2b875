/*
 * Shows the detail page for one star-wall post: a worker thread loads the post and its comments
 * and records the view, then sends message 1 (or 5 on failure) to myHandler, which fills the
 * header, image grid, like state and comment list on the main thread. Likes, unlikes and new
 * comments go to the service on their own worker threads and post their screen changes back
 * through myHandler. The comment bar is shown and hidden as a group by goneSend, and the shared
 * field lngReplyUserId decides whether the next submitted comment is a reply to another user.
 * onCreate binds every view before calling loadData, because the handler's message 1 writes to
 * those views.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Zone;
import com.rentelor.fzone.entity.View_ZoneComment;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.listview.autoHeightListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 明星墙详情页面
 */
public class StarWallDescActivity extends ActivityWrapper
{
    private TextView txtZoneDescTitle;//明星墙标题

    private ImageView imgAvatar;//头像

    ImageView imgLevel;//经验值等级图标

    ImageView imgAuth;//认证图标

    private TextView txtRealName;//昵称

    TextView tvZoneDesc;//明星墙内容

    RelativeLayout rlInfo;

    private RelativeLayout rlImageList;//明星墙图片列表容器

    /**
     * Full-size image URLs, the thumbnail flag removed, in grid order, so the tag index of each
     * grid view is also its index here; handed whole to the image viewer.
     */
    private ArrayList<String> imgList = new ArrayList<String>();//明星墙图片列表

    autoHeightListView commentListView;//评论列表

    BaseAdapter commentAdapter;//评论列表适配器

    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView img5;
    private ImageView img6;
    private ImageView img7;
    private ImageView img8;
    private ImageView img9;
    /**
     * The nine grid views in order: index i holds tag i and shows server image number i + 1.
     */
    private ImageView[] imgArr;

    TextView txtZanCount;//赞数量
    ImageView btnZan;//赞按钮
    private ImageView txtComment;//评论按钮

    EditText et_sendmessage;
    private Button btn_send;
    private RelativeLayout rl_button;
    private RelativeLayout rl_send;

    //明星墙主键
    String strZoneId;
    //返回
    private TextView imgBack;

    //明星墙详情
    View_Zone zone;
    //明星墙评论列表
    List<View_ZoneComment> commentList = new ArrayList<View_ZoneComment>();
    //回复用户ID，默认为0，0表示直接回复明星墙
    long lngReplyUserId = 0;

    //明星墙UI更新
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler()
    {
        // Runs on the main thread, since the handler was created while the activity's fields were
        // set up. Message 1 arrives after the load thread has finished all three requests; message
        // 5 is sent from getZoneInfo when the post could not be loaded.
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                //明星墙详情加载完成
                case 1:
                    // zone stays null when its fetch failed or came back empty; then only the
                    // dialog handling below runs.
                    if (zone != null)
                    {
                        //明星墙会员等级图标
                        if (StringUtils.emptyIfNull(zone.getLevelDesc()).equals(""))
                        {
                            // INVISIBLE rather than GONE, so the icon's space stays and the name
                            // beside it does not shift.
                            imgLevel.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            imgLevel.setVisibility(View.VISIBLE);
                            // Only level ids 1 to 5 have drawables; any other id leaves the icon
                            // visible with whatever image the layout gave it.
                            if (zone.getUserLevelId() == 1)
                            {
                                imgLevel.setImageResource(R.drawable.img_level1);
                            }
                            else if (zone.getUserLevelId() == 2)
                            {
                                imgLevel.setImageResource(R.drawable.img_level2);
                            }
                            else if (zone.getUserLevelId() == 3)
                            {
                                imgLevel.setImageResource(R.drawable.img_level3);
                            }
                            else if (zone.getUserLevelId() == 4)
                            {
                                imgLevel.setImageResource(R.drawable.img_level4);
                            }
                            else if (zone.getUserLevelId() == 5)
                            {
                                imgLevel.setImageResource(R.drawable.img_level5);
                            }
                        }
                        //用户是否认证
                        getAuth();
                        //是否已赞
                        getZan();

                        //点赞数
                        txtZanCount.setText(String.format("%d人觉得很赞", zone.getZanCount()));

                        //明星墙头像
                        getAvatar();
                        //明星墙昵称
                        getRealName();
                        //明星墙图片列表
                        getZoneImage();

                        //明星墙内容
                        tvZoneDesc.setText(zone.getZoneContent());

                        // Empty or null content removes the text view from the layout so no blank
                        // gap is left.
                        if (StringUtils.emptyIfNull(zone.getZoneContent()).equals(""))
                        {
                            tvZoneDesc.setVisibility(View.GONE);
                        }
                        else
                        {
                            tvZoneDesc.setVisibility(View.VISIBLE);
                        }

                        //显示评论
                        if (commentList != null)
                        {
                            // The adapter reads the activity's commentList field directly, so
                            // later reloads that replace or clear that field show up on the next
                            // notifyDataSetChanged or setAdapter.
                            commentAdapter = new CommentAdapter(StarWallDescActivity.this);
                            commentListView.setAdapter(commentAdapter);
                            // Fixes the list's height to the sum of all its rows, so every comment
                            // is laid out at once.
                            setListViewHeightBasedOnChildren(commentListView);
                        }
                    }
                    // Dismissed whether or not the post loaded; setting it to null keeps cases 1
                    // and 5 from dismissing the same dialog twice.
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                //明星墙详情加载失败
                case 5:
                    // Same dialog cleanup as case 1, because case 5 can arrive first.
                    if (progressDialog != null)
                    {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", StarWallDescActivity.this);
                    // Closes the page after the error toast, so the user never sees an empty
                    // detail screen.
                    finish();
                    break;
            }
        }
    };
    //数据加载进度对话框
    ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.star_wall_detail);

        //接收和其他版面的传值
        Intent starIntent = super.getIntent();
        // The post id from the caller; every request URL on this page is built from it.
        strZoneId = starIntent.getStringExtra("zoneId");

        //返回按钮
        imgBack = (TextView) this.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                StarWallDescActivity.this.finish();
            }
        });

        //头像控件
        imgAvatar = (ImageView) this.findViewById(R.id.imgAvatar);

        //等级图标
        imgLevel = (ImageView) this.findViewById(R.id.imgLevel);

        //认证图标
        imgAuth = (ImageView) this.findViewById(R.id.imgAuth);

        //姓名
        txtRealName = (TextView) this.findViewById(R.id.txtRealName);

        //明星墙内容
        tvZoneDesc = (TextView) this.findViewById(R.id.tvZoneDesc);

        //明星墙图片列表容器
        rlImageList = (RelativeLayout) this.findViewById(R.id.rlImageList);

        //评论列表
        commentListView = (autoHeightListView) this.findViewById(R.id.commentList);

        //明星墙图片
        img1 = (ImageView) this.findViewById(R.id.img1);
        // The tag is the grid index; imageClick reads it back as the start index into imgList.
        img1.setTag(0);
        img1.setOnClickListener(new imageClick());

        img2 = (ImageView) this.findViewById(R.id.img2);
        img2.setTag(1);
        img2.setOnClickListener(new imageClick());

        img3 = (ImageView) this.findViewById(R.id.img3);
        img3.setTag(2);
        img3.setOnClickListener(new imageClick());

        img4 = (ImageView) this.findViewById(R.id.img4);
        img4.setTag(3);
        img4.setOnClickListener(new imageClick());

        img5 = (ImageView) this.findViewById(R.id.img5);
        img5.setTag(4);
        img5.setOnClickListener(new imageClick());

        img6 = (ImageView) this.findViewById(R.id.img6);
        img6.setTag(5);
        img6.setOnClickListener(new imageClick());

        img7 = (ImageView) this.findViewById(R.id.img7);
        img7.setTag(6);
        img7.setOnClickListener(new imageClick());

        img8 = (ImageView) this.findViewById(R.id.img8);
        img8.setTag(7);
        img8.setOnClickListener(new imageClick());

        img9 = (ImageView) this.findViewById(R.id.img9);
        img9.setTag(8);
        img9.setOnClickListener(new imageClick());

        imgArr = new ImageView[]{img1, img2, img3, img4, img5, img6, img7, img8, img9};

        txtZanCount = (TextView) this.findViewById(R.id.txtZanCount);
        btnZan = (ImageView) this.findViewById(R.id.btnZan);

        txtComment = (ImageView) this.findViewById(R.id.txtComment);
        //评论点击事件
        txtComment.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View arg0)
            {
                //评论前设置默认回复用户ID
                lngReplyUserId = 0;
                //显示对明星墙的评论
                showCommentSend("");
            }
        });

        rlInfo = (RelativeLayout) this.findViewById(R.id.rlInfo);
        // While the comment bar is open, a touch on the info area hides the keyboard and the bar;
        // returning false leaves the touch unconsumed.
        rlInfo.setOnTouchListener(new View.OnTouchListener()
        {//当点击空白处是，输入框消失
            public boolean onTouch(View v, MotionEvent event)
            {
                // et_sendmessage is bound further down in onCreate, but this listener only runs on
                // a touch, after onCreate has finished.
                if (et_sendmessage.getVisibility() == View.VISIBLE)
                {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Both checks avoid calling getWindowToken on a missing focused view.
                    if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                            && getCurrentFocus().getWindowToken() != null)
                    {
                        imm.hideSoftInputFromWindow(StarWallDescActivity.this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    goneSend(true);
                }
                return false;
            }
        });

        //评论输入框等
        rl_button = (RelativeLayout) this.findViewById(R.id.rl_button);
        rl_send = (RelativeLayout) this.findViewById(R.id.rl_send);
        et_sendmessage = (EditText) this.findViewById(R.id.et_sendmessage);
        btn_send = (Button) this.findViewById(R.id.btn_send);
        // Send flow: validate the text, hide the bar, let rlInfo take focus, hide the keyboard,
        // then submit on a worker thread. The text is not cleared here; loadComment clears it
        // after the refreshed list is shown.
        btn_send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!chkValidate())
                {
                    return;
                }
                goneSend(true);
                //获失去焦点
                rlInfo.setFocusable(true);
                rlInfo.setFocusableInTouchMode(true);
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                //提交评论到服务器
                submitComment();
            }
        });

        // The title is bound after loadData starts, but it is only used by the focus calls that
        // follow.
        txtZoneDescTitle = (TextView) this.findViewById(R.id.txtZoneDescTitle);

        //加载数据
        loadData();

        //获取焦点
        txtZoneDescTitle.setFocusable(true);
        txtZoneDescTitle.setFocusableInTouchMode(true);
        // Puts initial focus on the title, keeping it off the comment field.
        txtZoneDescTitle.requestFocus();

        //记录日志
        RemoteLog.addLog(String.format("查看明星墙详情，明星墙Id:%s", strZoneId));
    }

    //加载明星墙数据
    private void loadData()
    {
        //数据加载对话框
        progressDialog = ProgressDialog.show(StarWallDescActivity.this, "温馨提示", "正在加载,请稍后......", true);
        // Back can dismiss the dialog, but the load thread keeps running and message 1 still
        // arrives.
        progressDialog.setCancelable(true);
        // The three requests run one after another on this thread; message 1 is sent only after
        // all of them have returned.
        new Thread(new Runnable()
        {
            public void run()
            {
                //获取明星墙详情
                getZoneInfo();
                //获取评论列表
                getCommentList();
                //保存查看用户记录
                saveViewUser();
                //发起UI线程，更新UI
                sendMsg(1);
            }
        }).start();
    }

    //显示评论窗口
    final void showCommentSend(String placeholder)
    {
        //显示输入框
        et_sendmessage.bringToFront();
        btn_send.bringToFront();
        rl_button.bringToFront();
        rl_send.bringToFront();
        goneSend(false);

        //获取焦点
        et_sendmessage.setFocusable(true);
        et_sendmessage.setFocusableInTouchMode(true);
        et_sendmessage.requestFocus();

        //设置输入框文字描述
        et_sendmessage.setHint(placeholder);

        //显示软键盘
        InputMethodManager inputManager =
                (InputMethodManager) et_sendmessage.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard between shown and hidden; here it is meant to open it
        // for the field that just took focus.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //获取明星墙详情
    final void getZoneInfo()
    {
        //请求URL
        String url = String.format("http://%s%s/%s", "api.example:22009/ZoneService", "/zone", strZoneId);

        // Runs on the load thread; the result is stored in the shared zone field for message 1 to
        // read.
        try
        {
            String jsons = HttpUtil.get(url);

            // A null response throws inside equals, and the catch below turns that into message 5
            // as well.
            if (!jsons.equals(""))
            {
                //解析明星墙信息
                zone = JSON.parseObject(jsons, View_Zone.class);
            }
            else
            {
                // The load thread still goes on to fetch comments and send message 1; zone is
                // still null, so case 1 only touches the dialog after case 5 has closed the page.
                sendMsg(5);
            }

        }
        catch (Exception e)
        {
            sendMsg(5);
            Log.e("StarWallDescActivity", "获取明星墙信息错误", e);
        }
    }

    //获取明星墙评论
    final void getCommentList()
    {
        //请求URL
        String url = String.format("http://%s%s?zoneId=%s", "api.example:22009/ZoneService", "/zoneComment/list",
                strZoneId);

        try
        {
            String jsons = HttpUtil.get(url);

            // emptyIfNull covers a null response. On an empty response or an error, commentList
            // keeps its old list object; loadComment relies on that to tell whether anything new
            // arrived.
            if (!StringUtils.emptyIfNull(jsons).equals(""))
            {
                //解析评论列表
                commentList = JSON.parseArray(jsons, View_ZoneComment.class);
            }
        }
        catch (Exception e)
        {
            Log.e("StarWallDescActivity", "获取明星墙评论错误", e);
        }
    }

    //获取明星墙头像
    final void getAvatar()
    {
        // The avatar is looked up by the post creator's user id, with noavatar shown until it
        // loads or if it fails.
        if (zone != null)
        {
            String strAvatarURL = String.format("http://%s%s/%d",
                    "api.example:22009/ZoneService", "/user/avatar", zone.getCreateUserId());
            //加载头像
            ImageLoaderUtils.loadImage(strAvatarURL, imgAvatar, R.drawable.noavatar);
        }
    }

    //获取明星墙昵称
    final void getRealName()
    {
        if (zone != null)
        {
            txtRealName.setText(zone.getRealName());
            // With a customer id present, an empty real name falls back to the staff number; for
            // example, custId "C1", realName "" and empId 1024 show "工号1024".
            if (!StringUtils.emptyIfNull(zone.getCustId()).equals(""))
            {
                String strRealName1 = StringUtils.emptyIfNull(zone.getRealName()).equals("") ?
                        String.format("%s%s", "工号", zone.getEmpId()) : zone.getRealName();
                txtRealName.setText(strRealName1);
            }
        }
    }

    //获取用户是否认证
    final void getAuth()
    {
        // Starts hidden so the icon only appears once authentication is confirmed, either locally
        // or by the async reply.
        imgAuth.setVisibility(View.INVISIBLE);

        if (zone != null)
        {
            //说明已经认证过
            if (!StringUtils.emptyIfNull(zone.getCustId()).equals(""))
            {
                // A non-empty customer id counts as authenticated without a request.
                imgAuth.setVisibility(View.VISIBLE);
            }
            //判断是否已认证
            else
            {
                // Otherwise the service is asked asynchronously by creator id, and the callback
                // updates the icon later.
                TextLoader.load(this, String.format("http://%s%s/%d", "api.example:22009/ZoneService", "/auth",
                        zone.getCreateUserId())).setCallback(
                        new TextLoader.TextLoadCallback()
                        {
                            @Override
                            public void textLoaded(String content)
                            {
                                // Boolean.valueOf gives true only for the text "true" in any
                                // letter case; any other reply, or null, leaves the icon hidden.
                                if (Boolean.valueOf(content))
                                {
                                    imgAuth.setVisibility(View.VISIBLE);
                                }
                            }
                        });
            }
        }
    }

    //是否已赞
    final void getZan()
    {
        if (zone != null)
        {
            // Asks whether the current user already liked this post. Until this answer arrives
            // btnZan has no click listener, so taps on it do nothing.
            TextLoader.load(this, String.format("http://%s%s?zoneId=%s&userId=%d", "api.example:22009/ZoneService",
                    "/zoneZan/exists", zone.getZoneId(), AppConfig.currentUser.userId)).setCallback(
                    new TextLoader.TextLoadCallback()
                    {
                        @Override
                        public void textLoaded(String content)
                        {
                            // The icon and the click mode always match: liked shows the unlike
                            // icon and installs an unlike handler, and the reverse.
                            if (Boolean.valueOf(content)) {
                                btnZan.setImageResource(R.drawable.img_zone_qxzan);
                                btnZan.setOnClickListener(new zanClick("QXZan"));
                            } else {
                                btnZan.setImageResource(R.drawable.img_zone_zan);
                                btnZan.setOnClickListener(new zanClick("Zan"));
                            }
                        }
                    });
        }
    }

    //明星墙图片
    final void getZoneImage()
    {
        if (zone != null)
        {
            // The grid layout depends on the post's image count: none hides nothing and shows
            // nothing here, one shows a single large image, more show a grid of small ones.
            int iImageCount = zone.getImageCount();

            if (iImageCount != 0)
            {
                rlImageList.setVisibility(View.VISIBLE);

                // A single image is shown at 160dp and the other eight views are hidden.
                if (iImageCount == 1)
                {
                    img1.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams laylp = img1.getLayoutParams();
                    laylp.height = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 160.0F, this);
                    laylp.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 160.0F, this);
                    img1.setLayoutParams(laylp);

                    //加载图片(缩略大图)
                    String imgPath = String.format("http://%s%s?zoneId=%s&imageNo=%s&thumbnail=1",
                            "api.example:22009/ZoneService", "/zoneImage", zone.getZoneId(), "1");
                    //添加图片URL到想册列表
                    imgList.add(imgPath.replace("&thumbnail=1", ""));
                    //加载图片
                    ImageLoaderUtils.loadImage(imgPath, img1, R.drawable.noavatar);

                    // Starts at 1 because img1 is the one shown.
                    for (int i = 1; i < imgArr.length; i++)
                    {
                        imgArr[i].setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Relies on the count being at most nine, the length of imgArr. For example, a
                    // count of 4 shows imgArr[0..3] at 80dp loading images 1 to 4, adds four
                    // full-size URLs to imgList, and hides imgArr[4..8].
                    for (int i = 0; i < iImageCount; i++)
                    {
                        imgArr[i].setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams laylp = imgArr[i].getLayoutParams();
                        laylp.height = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 80.0F, this);
                        laylp.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, 80.0F, this);
                        imgArr[i].setLayoutParams(laylp);

                        //加载图片(缩略小图)
                        String imgPath = String.format("http://%s%s?zoneId=%s&imageNo=%s&thumbnail=1",
                                "api.example:22009/ZoneService", "/zoneImage", zone.getZoneId(), i + 1);
                        //添加图片URL到想册列表
                        imgList.add(imgPath.replace("&thumbnail=1", ""));
                        //加载图片
                        ImageLoaderUtils.loadImage(imgPath, imgArr[i], R.drawable.noavatar);
                    }

                    // With exactly nine images there is nothing left to hide.
                    if(iImageCount < 9)
                    {
                        for(int i = iImageCount; i < imgArr.length; i++)
                        {
                            imgArr[i].setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    //保存查看记录
    final void saveViewUser()
    {
        //请求URL
        String url = String.format("http://%s%s", "api.example:22009/ZoneService", "/zoneView");
        //POST表单数据
        Map<String, String> postData = new HashMap<String, String>();

        // Records that the current user viewed this post; the result is only logged and never
        // changes the page.
        try
        {
            postData.put("userId", String.valueOf(AppConfig.currentUser.userId));
            postData.put("zoneId", String.valueOf(strZoneId));
            // The reply text is read as a boolean, so only "true" in any letter case counts as
            // success.
            boolean bResult = Boolean.valueOf(HttpUtil.postForm(url, postData));

            if (bResult)
            {
                Log.d("StarWallDescActivity", "保存查看记录成功");
            }
            else
            {
                Log.d("StarWallDescActivity", "保存查看记录失败");
            }
        }
        catch (Exception e)
        {
            Log.e("StarWallDescActivity", "保存查看记录错误", e);
        }
    }

    //明星墙点赞
    private void addZan()
    {
        // Runs the like request on its own thread so the network call stays off the main thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                Looper.prepare();

                //请求URL
                String url = String.format("http://%s%s", "api.example:22009/ZoneService", "/zoneZan");
                //POST表单数据
                Map<String, String> postData = new HashMap<String, String>();

                try
                {
                    // zone is set here, because the like button only gets a listener after
                    // getZan's callback, which is started only when zone is non-null.
                    postData.put("zoneId", zone.getZoneId());
                    postData.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    boolean bResult = Boolean.valueOf(HttpUtil.postForm(url, postData));

                    if (bResult)
                    {
                        Log.d("StarWallDescActivity", "明星墙点赞成功");

                        // Screen changes are posted to myHandler so they run on the main thread.
                        myHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                //更换"赞"图标为"取消赞"图标
                                btnZan.setImageResource(R.drawable.img_zone_qxzan);
                                //重新设置按钮，清空之前的监听
                                btnZan.setOnClickListener(null);
                                // The next tap on the button will remove the like.
                                btnZan.setOnClickListener(new zanClick("QXZan"));

                                //记录日志
                                RemoteLog.addLog(String.format("对明星墙点赞 明星墙Id:%s", zone.getZoneId()));

                                //更新赞数量
                                getZanCount();
                            }
                        });
                    }
                    else
                    {
                        // On failure nothing on screen changes, so the icon and the click mode
                        // stay as they were.
                        Log.d("StarWallDescActivity", "明星墙点赞失败");
                    }
                }
                catch (Exception e)
                {
                    Log.e("StarWallDescActivity", "明星墙点赞错误", e);
                }

                // quit before loop makes loop return at once, so the thread ends after the
                // request.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    //取消明星墙赞
    private void delZan()
    {
        // Undoes the like with an HTTP DELETE carrying the post id and user id in the query, on
        // its own thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                Looper.prepare();

                //请求URL
                String url = String.format("http://%s%s?zoneId=%s&userId=%d", "api.example:22009/ZoneService",
                        "/zoneZan", zone.getZoneId(), AppConfig.currentUser.userId);
                try
                {
                    // As with liking, only a "true" reply counts as success.
                    boolean bResult = Boolean.valueOf(HttpUtil.delete(url));

                    if (bResult)
                    {
                        Log.d("StarWallDescActivity", "取消明星墙赞成功");

                        myHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                //更换"取消赞"图标为"赞"图标
                                btnZan.setImageResource(R.drawable.img_zone_zan);
                                //重新设置按钮，清空之前的监听
                                btnZan.setOnClickListener(null);
                                // The next tap on the button will like again.
                                btnZan.setOnClickListener(new zanClick("Zan"));

                                //记录日志
                                RemoteLog.addLog(String.format("对明星墙取消点赞 明星墙Id:%s", zone.getZoneId()));

                                //更新赞数量
                                getZanCount();
                            }
                        });
                    }
                    else
                    {
                        Log.d("StarWallDescActivity", "明星墙取消赞失败");
                    }
                }
                catch (Exception e)
                {
                    Log.e("StarWallDescActivity", "明星墙取消赞错误", e);
                }

                // Ends the thread the same way as addZan.
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    //获取赞数量
    final void getZanCount()
    {
        // Fetches the count from the service instead of adjusting the shown number locally; the
        // reply text is used as-is, so "12" shows as "12人觉得很赞".
        TextLoader.load(this, String.format("http://%s%s?zoneId=%s", "api.example:22009/ZoneService",
                "/zoneZan/count", zone.getZoneId())).setCallback(
                new TextLoader.TextLoadCallback()
                {
                    @Override
                    public void textLoaded(String content)
                    {
                        txtZanCount.setText(String.format("%s人觉得很赞", content));
                    }
                });
    }

    //明星墙赞点击事件
    class zanClick implements View.OnClickListener
    {
        /**
         * The action is fixed when the listener is built; a new listener is installed after each
         * successful toggle.
         */
        private String zanType;

        public zanClick(String zanType)
        {
            this.zanType = zanType;
        }

        @Override
        public void onClick(View v)
        {
            // "Zan" adds a like and "QXZan" removes it; any other value does nothing.
            if (zanType == "Zan")
            {
                //明星墙点赞
                addZan();
            }
            else if (zanType == "QXZan")
            {
                //取消明星墙赞
                delZan();
            }
        }
    }

    //明星墙图片点击
    private class imageClick implements View.OnClickListener
    {
        public void onClick(View v)
        {
            // Opens the image viewer on the full-size URL list, starting at the tapped view's grid
            // index.
            Intent it = new Intent(StarWallDescActivity.this, ImageViewWithSaveActivity.class);
            it.putStringArrayListExtra("imgList", imgList);
            it.putExtra("itemIndex", Integer.valueOf(v.getTag().toString()));
            startActivity(it);

            //点击图片处理
            goneSend(true);
        }
    }

    //评论列表适配器
    class CommentAdapter extends BaseAdapter
    {
        /**
         * Used only to inflate rows; the data comes straight from the activity's commentList.
         */
        private Context mContext;

        public CommentAdapter(Context context)
        {
            this.mContext = context;
        }

        @Override
        public int getCount()
        {
            return commentList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Rows have no stable ids, so the position doubles as the id.
            return position;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View_Cache cache = null;

            // A row is inflated only when no recycled view is passed in; the view cache below is
            // rebuilt on every call instead of being stored on the row.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.starwallcomment_item, null);
            }

            cache = new View_Cache();
            cache.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            cache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
            cache.txtCommentDate = (TextView) convertView.findViewById(R.id.txtCommentDate);
            cache.txtCommentDesc = (TextView) convertView.findViewById(R.id.txtCommentDesc);
            cache.txtReply = (TextView) convertView.findViewById(R.id.txtReply);
            cache.txtReplyRealName = (TextView) convertView.findViewById(R.id.txtReplyRealName);
            cache.rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);


            // Checks that there are comments to bind before reading one by position.
            if (commentList.size() > 0)
            {
                // final so the click listeners created below can capture this comment.
                final View_ZoneComment comment = commentList.get(position);

                //评论日期
                cache.txtCommentDate.setText(DateUtil.format(comment.getCommentDate(), "yyyy-MM-dd HH:mm"));

                //评论人头像
                getAvatar(cache.imgAvatar, comment);
                // Tapping a commenter's avatar opens that user's profile.
                cache.imgAvatar.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        Intent i = new Intent(StarWallDescActivity.this, UserDetailActivity.class);
                        //传递用户ID
                        i.putExtra("userId", comment.getUserId());
                        startActivity(i);
                    }
                });

                //评论人昵称
                getRealName(cache.txtRealName, comment);
                // Caps long names at 110 so the rest of the row keeps its room.
                setRealNameCustWidth(cache.txtRealName, 110.0F);

                //回复人昵称
                if (!StringUtils.emptyIfNull(comment.getReplyRealName()).equals(""))
                {
                    // A reply shows the reply label and the replied user's name, which opens that
                    // user's profile when tapped.
                    cache.txtReply.setVisibility(View.VISIBLE);
                    cache.txtReplyRealName.setVisibility(View.VISIBLE);

                    cache.txtReplyRealName.setText(comment.getReplyRealName());
                    cache.txtReplyRealName.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            Intent i = new Intent(StarWallDescActivity.this, UserDetailActivity.class);
                            //传递用户ID
                            i.putExtra("userId", comment.getReplyUserId());
                            startActivity(i);
                        }
                    });

                    //设置昵称控件自动宽度
                    setRealNameCustWidth(cache.txtReplyRealName, 110.0F);
                }
                else
                {
                    // A recycled row may have been a reply before, so its visibility and listener
                    // are reset here.
                    cache.txtReply.setVisibility(View.GONE);
                    cache.txtReplyRealName.setVisibility(View.GONE);
                    cache.txtReplyRealName.setOnClickListener(null);
                }
                cache.txtRealName.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        Intent i = new Intent(StarWallDescActivity.this, UserDetailActivity.class);
                        //传递用户ID
                        i.putExtra("userId", comment.getUserId());
                        startActivity(i);
                    }
                });


                //评论内容
                cache.txtCommentDesc.setText(comment.getCommentDesc());

                // Tapping a comment row opens the bar as a reply to its author; the user's own
                // comments are ignored. The reply target stays set until the comment button resets
                // it to 0.
                cache.rlMain.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        //不能回复和自己有关的评论
                        if (comment.getUserId() != AppConfig.currentUser.userId)
                        {
                            //回复时，记录被回复用户ID
                            lngReplyUserId = comment.getUserId();
                            //显示回复某某评论
                            showCommentSend(String.format("回复%s:", comment.getRealName()));
                        }
                    }
                });
            }

            return convertView;
        }

        //评论列表项控件缓存
        private class View_Cache
        {
            public ImageView imgAvatar;
            public TextView txtRealName;
            public TextView txtCommentDate;
            public TextView txtCommentDesc;
            public TextView txtReply;
            public TextView txtReplyRealName;
            public RelativeLayout rlMain;
        }

        /**
         * Loads the commenter's avatar by user id, with noavatar as the placeholder.
         */
        private void getAvatar(ImageView avatorView, final View_ZoneComment comment)
        {
            String strAvatarURL = String.format("http://%s%s/%d", "api.example:22009/ZoneService",
                    "/user/avatar", comment.getUserId());
            //加载头像
            ImageLoaderUtils.loadImage(strAvatarURL, avatorView, R.drawable.noavatar);
        }

        private void getRealName(TextView textView, final View_ZoneComment comment)
        {
            String strRealName;
            strRealName = comment.getRealName();
            textView.setText(strRealName);
        }

        /**
         * Measures the current text, scales it by the view's horizontal scale, and compares it
         * with findWidth as given: text that fits keeps a wrap-content width, and longer text is
         * pinned to findWidth converted from dp to pixels. Any exception leaves the layout as it
         * was.
         */
        @SuppressLint("NewApi")
        private void setRealNameCustWidth(TextView txtRealName, float findWidth)
        {
            try
            {
                float iWidth = LayoutUtils.measureTextWidth(txtRealName.getText().toString(),
                        txtRealName.getTextSize(), StarWallDescActivity.this);
                iWidth = iWidth * txtRealName.getScaleX();
                ViewGroup.LayoutParams laylp = txtRealName.getLayoutParams();
                if (iWidth <= findWidth)
                {
                    laylp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
                else
                {
                    laylp.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, findWidth,
                            StarWallDescActivity.this);
                }
                txtRealName.setLayoutParams(laylp);
            }
            catch (Exception ex)
            {
            }
        }
    }

    //动态设置列表高度
    public void setListViewHeightBasedOnChildren(ListView listView)
    {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left unchanged.
        if (listAdapter == null)
        {
            return;
        }
        // 固定列表高度
        int totalHeight = 0;
        // Inflates and measures a fresh row for each item, so the cost grows with the number of
        // comments.
        for (int i = 0; i < listAdapter.getCount(); i++)
        {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();

        // Adds one divider between each pair of rows; for example, three rows of 100px with a 2px
        // divider give 300 + 2 × 2 = 304. max keeps an empty list at height 0 instead of going
        // negative.
        params.height =
                totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));

        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the comments only when both the request code and the result code are 1000.
        if (requestCode == 1000 && resultCode == 1000)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    // Prepares a looper for this thread; it is quit below before loop runs, so
                    // loop returns at once.
                    Looper.prepare();

                    //清空评论
                    commentList.clear();

                    //重新获取评论
                    getCommentList();

                    //UI修改评论
                    myHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Rebinding the adapter and resizing keep the list's fixed height in
                            // step with the new row count.
                            if (commentList != null)
                            {
                                //通知评论列表，数据改变
                                commentAdapter.notifyDataSetChanged();
                                //设置评论列表
                                commentListView.setAdapter(commentAdapter);
                                //重绘评论列表
                                setListViewHeightBasedOnChildren(commentListView);
                            }
                        }
                    });
                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }).start();
        }
    }


    /**
     * Only a completely empty field is rejected, with a toast; text made only of spaces is
     * accepted.
     */
    final boolean chkValidate()
    {
        boolean bResult = true;
        String strInfo = "";

        if (et_sendmessage.getText().toString().equals(""))
        {
            strInfo = "请输入评论内容";
            bResult = false;
            ToastUtils.showShortToast(strInfo, StarWallDescActivity.this);
        }

        return bResult;
    }

    //提交明星墙评论
    final void submitComment()
    {
        // This thread gets its own looper so the Handlers created below are bound to it.
        // Looper.loop at the end keeps the thread alive until one of the posted runnables calls
        // quit.
        new Thread(new Runnable()
        {
            public void run()
            {
                Looper.prepare();
                try
                {
                    //请求URL
                    String url = String.format("http://%s%s", "api.example:22009/ZoneService", "/zoneComment");
                    //POST表单数据
                    Map<String, String> postData = new HashMap<String, String>();
                    // parentId is always "0"; replyUserId is 0 for a comment on the post itself,
                    // or the author of the tapped comment.
                    postData.put("zoneId", strZoneId);
                    postData.put("parentId", "0");
                    // Reads the field from this worker thread; the text is still there because
                    // only the bar, not the text, was hidden.
                    postData.put("commentDesc", et_sendmessage.getText().toString());
                    postData.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    postData.put("replyUserId", String.valueOf(lngReplyUserId));

                    boolean bResult = Boolean.valueOf(HttpUtil.postForm(url, postData));

                    if (bResult)
                    {
                        // Runs one second later on this worker's looper, then starts the comment
                        // refresh.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // A reply is logged with the replied user's id; a direct comment
                                // without it.
                                if (lngReplyUserId > 0)
                                {
                                    //记录日志
                                    RemoteLog.addLog(String.format("对明星墙评论 明星墙Id:%s 回复用户Id:%d", strZoneId,
                                            lngReplyUserId));
                                }
                                else
                                {
                                    //记录日志
                                    RemoteLog.addLog(String.format("对明星墙评论 明星墙Id:%s", strZoneId));
                                }

                                Log.d("StarWallDescActivity", "提交明星墙评论成功");
                                loadComment();
                                // Ends the loop below so the thread can finish.
                                Looper.myLooper().quit();
                            }
                        }, 1000);
                    }
                    else
                    {
                        Log.d("StarWallDescActivity", "提交明星墙评论失败");
                        // The failure toast is posted to this thread's looper, which is why the
                        // looper was prepared.
                        new Handler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ToastUtils.showShortToast("明星墙评论失败", StarWallDescActivity.this);
                                Looper.myLooper().quit();
                            }
                        });
                    }

                }
                catch (Exception e)
                {
                    Log.e("StarWallDescActivity", "提交明星墙评论错误", e);
                    new Handler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastUtils.showShortToast("网络异常，暂时无法提交，请稍后再试",
                                    StarWallDescActivity.this);
                            Looper.myLooper().quit();
                        }
                    });
                }
                // Blocks here until one of the posted runnables calls quit.
                Looper.loop();
            }
        }).start();
    }

    //提交评论后刷新评论
    final void loadComment()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                // Prepared and then quit before loop, so loop returns at once.
                Looper.prepare();

                //当前显示的评论
                final List<View_ZoneComment> shownList = commentList;

                //重新获取评论
                getCommentList();

                //UI修改评论
                myHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        //未获取到新评论时清空评论
                        if (commentList == shownList)
                        {
                            // The field still holds the same object, meaning the reload gave
                            // nothing new, so the old list is emptied. For example, three comments
                            // shown and an empty reply leave 0 rows; a reply of four comments
                            // swaps in the new list.
                            commentList.clear();
                        }
                        if (commentList != null)
                        {
                            //通知评论列表，数据改变
                            commentAdapter.notifyDataSetChanged();
                            //设置评论列表
                            commentListView.setAdapter(commentAdapter);
                            //重绘评论列表
                            setListViewHeightBasedOnChildren(commentListView);
                        }
                        // The input is cleared only after the refreshed list is shown.
                        et_sendmessage.setText("");
                    }
                });

                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    //点击空白处隐藏软键盘和评论输入框
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Gets touches that no child view consumed; it hides the keyboard and the comment bar,
        // then lets the default handling go on.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null
                && getCurrentFocus().getWindowToken() != null)
        {
            imm.hideSoftInputFromWindow(StarWallDescActivity.this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        goneSend(true);
        return super.onTouchEvent(event);
    }

    //点评论处理
    final void goneSend(boolean bCancel)
    {
        // true hides the input field, send button and both containers; false shows all four.
        if (bCancel)
        {
            et_sendmessage.setVisibility(View.GONE);
            btn_send.setVisibility(View.GONE);
            rl_button.setVisibility(View.GONE);
            rl_send.setVisibility(View.GONE);
        }
        else
        {
            et_sendmessage.setVisibility(View.VISIBLE);
            btn_send.setVisibility(View.VISIBLE);
            rl_button.setVisibility(View.VISIBLE);
            rl_send.setVisibility(View.VISIBLE);
        }
    }

    //返回处理
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Back while the comment bar is open only closes the bar: the key-down never reaches
        // super, so the activity stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // 如果评论控件显示，返回则设为不显示
            if (et_sendmessage.getVisibility() == View.VISIBLE)
            {

                goneSend(true);
                return false;
            }
            else
            {
                return super.dispatchKeyEvent(event);
            }
        }
        else
        {
            return super.dispatchKeyEvent(event);
        }
    }

    //发送UI线程更新
    final void sendMsg(int msgid)
    {
        // Safe to call from any thread; the message is handled on the main thread by myHandler.
        Message msg = new Message();
        msg.what = msgid;
        myHandler.sendMessage(msg);
    }
}
