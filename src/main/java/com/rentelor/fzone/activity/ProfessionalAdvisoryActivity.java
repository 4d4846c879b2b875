/*
 * Shows a paged list of professional advisory posts, either nationwide or same-city, and opens a
 * detail screen when a post is tapped. loadData, refreshList and loadList each start a background
 * thread that runs getProAdvisoryList. That method fetches one page for the current pageIndex and
 * blnAll, stores the parsed page in currentList and posts a message code to myHandler. myHandler
 * runs on the UI thread, appends the page to proAdvisoryList (the list the adapter reads), closes
 * the progress dialog and updates blnListEnd, which decides whether a pull-up fetches another
 * page. On the first nationwide page, the id of the newest post is saved to SharedPreferences.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.CommentTO;
import com.rentelor.fzone.entity.F_ProfessionalAdvisory;
import com.rentelor.fzone.entity.F_ProfessionalAdvisoryImageList;
import com.rentelor.fzone.entity.F_ProfessionalAdvisoryUser;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ColorTextUtil;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.DeviceUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.rentelor.fzone.widget.FlingStopper;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专业咨询列表
 */
public class ProfessionalAdvisoryActivity extends ActivityWrapper {

    private TextView imgBack;
    PullToRefreshListView proAdvisoryListView;
    BaseAdapter mAdapter;
    /**
     * Backing list for hairCircleAdapter. Pages are appended in the order they arrive, and it is
     * cleared only when pageIndex is reset to 1.
     */
    List<F_ProfessionalAdvisory> proAdvisoryList = new ArrayList<>();
    /**
     * One-based page number sent as the page query parameter. A pull-up increments it, and reload
     * or refreshList sets it back to 1.
     */
    int pageIndex = 1;
    /**
     * Image count of the row most recently bound in getView. All rows share this field, so it is
     * valid only during one getView call.
     */
    private int intImageCount = 0;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Id of the first post on the latest nationwide first page, written to SharedPreferences by
     * writeIdToSD.
     */
    String newestProAdvisoryId = "";
    /**
     * Set true after a failed or empty fetch so that a pull-up only ends the refresh animation and
     * does not ask for the next page. It is cleared by reload and by each successful page.
     */
    boolean blnListEnd = false;
    /**
     * Page parsed on the background thread and handed to myHandler, which appends it to
     * proAdvisoryList. It is overwritten by every successful fetch.
     */
    List<F_ProfessionalAdvisory> currentList;
    /**
     * Blocking dialog shown by loadData and refreshList(true). myHandler dismisses it and sets it
     * to null, so a later message does not dismiss it again.
     */
    ProgressDialog progressDialog;
    F_ProfessionalAdvisory newestProAdvisory;

    /**
     * Position of the last tapped row, kept so onActivityResult can update that post's comment
     * count. It is -1 until a row is tapped.
     */
    int clickIndex = -1;

    /**
     * Tab container whose background image shows which tab is selected, all or same city.
     */
    private LinearLayout llChange;
    private TextView txtAll;
    private TextView txtCity;
    /**
     * True for the nationwide list and false for the same-city list. The same-city URL adds the
     * AppConfig latitude and longitude and sortType=1.
     */
    boolean blnAll = true;

    /**
     * Wires the back button, row clicks, pull listeners, the adapter and the two tabs, then loads
     * the first nationwide page and logs the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.professional_advisory_list);

        //关闭
        imgBack = (TextView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        proAdvisoryListView = (PullToRefreshListView) findViewById(R.id.proAdvisoryList);
        proAdvisoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the post through the adapter view's getItemAtPosition, so the position i
                // is used as given, and the same i is later stored in clickIndex.
                F_ProfessionalAdvisory advisory = (F_ProfessionalAdvisory) adapterView.getItemAtPosition(i);
                F_ProfessionalAdvisoryUser user = advisory.getUser();
                List<F_ProfessionalAdvisoryImageList> images = advisory.getImages();

                Intent intent = new Intent(ProfessionalAdvisoryActivity.this, ProfessionalAdvisoryDetailActivity.class);
                intent.putExtra("advisoryId", advisory.getId());
                intent.putExtra("zanCount", advisory.getLikeCount());         // 赞的数量
                intent.putExtra("hasZan", advisory.getLiked());               // 这条说说是否自己赞过
                intent.putExtra("avatar", user.getAvatar());                  // 头像
                intent.putExtra("userName", user.getName());                  //			姓名
                intent.putExtra("location", advisory.getAddress());           // 地理位置
                // The update date is parsed with the same pattern the list rows use and passed as
                // epoch milliseconds under the key "time".
                intent.putExtra("time", DateUtil.parseDate(advisory.getUpdateDate(), "yyyy-MM-dd HH:mm:ss").getTime());            // 发布时间
                intent.putExtra("desc", advisory.getDesc());                  //		说说内容
                intent.putExtra("commentCount", String.valueOf(advisory.getCommentCount()));

                // Image URLs are joined with ";" and the trailing separator is cut off. For
                // example, URLs a and b become "a;b;" and then "a;b", and a post with no images
                // sends an empty string.
                String image = "";
                for (int j = 0; j < images.size(); j++) {
                    image += images.get(j).getUrl() + ";";
                }
                if (image.equals("")) {
                    intent.putExtra("image", "");
                } else {
                    intent.putExtra("image", image.substring(0, image.length() - 1));                   //图片
                }

                // Remembered for onActivityResult. Request code 3000 is the one that method
                // checks.
                clickIndex = i;
                startActivityForResult(intent, 3000);
            }
        });
        //添加下拉刷新监听
        PullToRefreshUtils.attachPullListener(proAdvisoryListView, this);
        // The adapter reads proAdvisoryList directly, so changes to that list show only after
        // notifyDataSetChanged.
        mAdapter = new hairCircleAdapter(this);
        proAdvisoryListView.setAdapter(mAdapter);

        //全部、同城
        llChange = (LinearLayout) findViewById(R.id.llChange);
        txtAll = (TextView) findViewById(R.id.txtAll);
        txtAll.setOnClickListener(this);
        txtCity = (TextView) findViewById(R.id.txtCity);
        txtCity.setOnClickListener(this);

        // First load uses pageIndex 1 and blnAll true, which is the nationwide tab.
        loadData();

        //行为上报
        RemoteLog.addLog("查看专业咨询 - 全国");
    }

    /**
     * Handles the two tab clicks. Tapping the tab that is already selected does nothing, so it
     * does not trigger a reload.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Stops any running fling on the inner ListView before the list contents are replaced.
        FlingStopper.stopFling(proAdvisoryListView.getRefreshableView());
        switch (view.getId()) {
            case R.id.txtAll: {
                // Switches to the nationwide tab: updates the tab background, restarts paging from
                // page 1 and logs the action.
                if (!blnAll) {
                    blnAll = true;
                    llChange.setBackgroundResource(R.drawable.img_proadvtab_all);
                    reload();

                    //行为上报
                    RemoteLog.addLog("查看专业咨询 - 全国");
                }
                break;
            }
            case R.id.txtCity: {
                // Switches to the same-city tab. The following fetch includes the stored
                // coordinates in the URL.
                if (blnAll) {
                    blnAll = false;
                    llChange.setBackgroundResource(R.drawable.img_proadvtab_city);
                    reload();

                    //行为上报
                    RemoteLog.addLog("查看专业咨询 - 同城");
                }
                break;
            }

        }
    }

    /**
     * Resets paging state and the list, then fetches page 1 with a progress dialog. The adapter is
     * notified when the new page arrives in myHandler.
     */
    private void reload() {
        pageIndex = 1;
        blnListEnd = false;
        proAdvisoryList.clear();
        loadData();
    }

    /**
     * Shows a cancelable indeterminate dialog on the UI thread and runs the network call on a new
     * thread so the UI thread is not blocked.
     */
    private void loadData() {
        progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getProAdvisoryList();
            }
        }).start();
    }

    /**
     * 获取专业咨询列表
     */
    final void getProAdvisoryList() {
        String url = String.format("%s%s%s?page=%d%s",
                "https://", "api.service.example", "/advisory/fzone/list/get", pageIndex,
                blnAll ? "" : String.format("&lat=%s&lng=%s&sortType=1", AppConfig.latitude, AppConfig.longitude));
        String strResult;
        try {
            // Request headers identify the device and the current user, read from
            // AppConfig.currentUser.
            Map<String, String> head_map = new HashMap<String, String>();
            head_map.put("Content-Type", "application/json; encoding=utf-8");
            head_map.put("Accept", "application/json");
            head_map.put("device_id", DeviceUtil.getDeviceId(this));
            head_map.put("user_id", String.valueOf(AppConfig.currentUser.userId));

            strResult = HttpUtil.getWithHeaders(url, head_map);
            // An empty or null response is treated like a non-200 code: message 4, which marks the
            // list as ended.
            if (!StringUtils.emptyIfNull(strResult).equals("")) {
                JSONObject result = new JSONObject(strResult);
                int resultCode = result.getInt("code");
                String resultMsg = result.getString("result");
                // Only code 200 is parsed. The "result" field holds the JSON array of posts, and
                // fastjson maps it to F_ProfessionalAdvisory objects.
                if (resultCode == 200) {
                    currentList = JSON.parseArray(resultMsg, F_ProfessionalAdvisory.class);
                    sendMsg(2);
                } else {
                    sendMsg(4);
                }
            } else {
                sendMsg(4);
            }
        } catch (Exception err) {
            // Any failure, including network errors, JSON errors or a missing field, sends message
            // 3. That shows a toast and also marks the list as ended.
            sendMsg(3);
            Log.e("ProfessionalAdvisoryActivity", "专业咨询加载列表错误", err);
        }
    }

    /**
     * Created as a field initializer, so it is bound to the thread that constructs the activity,
     * the UI thread. Every view and list change from a fetch happens here.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    //代表加载成功
                    blnListEnd = false;
                    registerPullToRefreshListener();
                    //加载数据
                    proAdvisoryList.addAll(currentList);
                    mAdapter.notifyDataSetChanged();
                    proAdvisoryListView.onRefreshComplete();
                    // Only a non-empty first page scrolls to the top and may record the newest
                    // post. Later pages leave the scroll position alone.
                    if (pageIndex == 1 && currentList != null && currentList.size() > 0) {

                        //设置专业咨询列表的焦点
                        proAdvisoryListView.setSelection(0);

                        // The newest-post id is saved only on the nationwide tab. Same-city first
                        // pages do not overwrite it.
                        if (blnAll) {
                            //获取最新一条专业咨询信息
                            newestProAdvisory = currentList.get(0);
                            if (newestProAdvisory != null) {
                                newestProAdvisoryId = newestProAdvisory.getId();
                                //将id保存至XML中
                                writeIdToSD();
                            }
                        }
                    }
                    // Closes and clears the dialog. Pull-to-refresh calls start no dialog, so it
                    // can already be null here.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 3:
                    //代表列表加载出错
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Error. The list is marked ended, so further pull-ups only finish the
                    // animation until a reload or a successful refresh.
                    blnListEnd = true;
                    proAdvisoryListView.onRefreshComplete();
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", ProfessionalAdvisoryActivity.this);
                    break;
                case 4:
                    //代表列表加载完毕
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // Empty response or non-200 code. The list is marked ended quietly, with no
                    // toast.
                    blnListEnd = true;
                    proAdvisoryListView.onRefreshComplete();
                    break;
            }
        }
    };

    /**
     * Posts only a message code. The data itself travels through currentList, which is set before
     * code 2 is sent.
     */
    private void sendMsg(int type) {
        Message msg = new Message();
        msg.what = type;
        myHandler.sendMessage(msg);
    }

    /**
     * 绑定上拉刷新和下拉加载监听
     */
    final void registerPullToRefreshListener() {
        // Allows both pull directions. It is called after every successful page, replacing the
        // previous OnRefreshListener2.
        proAdvisoryListView.setMode(PullToRefreshBase.Mode.BOTH);
        proAdvisoryListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(
                    com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
                // 上拉时触发，从服务器加载下页数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each pull-up waits one second. It then fetches the next page only if the
                        // list has not ended, otherwise it just stops the refresh indicator.
                        if (!blnListEnd) {
                            pageIndex++;
                            loadList();
                        } else {
                            proAdvisoryListView.onRefreshComplete();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down waits one second and then reloads from page 1 without a dialog.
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
     * 刷新专业咨询列表
     */
    final void refreshList(boolean blnDialog) {
        // Reloads from page 1. The list is cleared and the adapter notified at once, so the rows
        // disappear before the new page arrives. blnListEnd is left to be reset by a successful
        // result.
        if (blnDialog) {
            progressDialog = ProgressDialog.show(this, "提示", "正在加载,请稍后......", true);
            progressDialog.setCancelable(true);
        }
        pageIndex = 1;
        proAdvisoryList.clear();
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getProAdvisoryList();
            }
        }).start();
    }

    /**
     * 加载下一页（上拉）
     */
    final void loadList() {
        // Fetches the page in pageIndex, which the pull-up handler has already incremented. No
        // dialog is shown, and results are appended in myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getProAdvisoryList();
            }
        }).start();
    }

    /**
     * 将专业咨询ID保存到SP中
     */
    final void writeIdToSD() {
        // Stores newestProAdvisoryId under "proAdvisory_newProAdvId" in the private "FZone"
        // preferences. Failures are only logged.
        try {
            sp = getSharedPreferences("FZone", MODE_PRIVATE);
            editor = sp.edit();
            editor.putString("proAdvisory_newProAdvId", newestProAdvisoryId);
            // commit writes synchronously. Here it runs on the UI thread, inside myHandler.
            editor.commit();
            Log.d("ProfessionalAdvisoryActivity", "已经保存专业咨询ID至SP中");
        } catch (Exception ex) {
            Log.e("ProfessionalAdvisoryActivity", "保存专业咨询ID至SP错误", ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on results from the detail screen started with request code 3000, with result
        // code 200 and a non-null intent.
        if (requestCode == 3000 && resultCode == 200 && data != null) {
            // The code treats clickIndex as one more than the index in proAdvisoryList, hence the
            // subtraction of 1.
            F_ProfessionalAdvisory advisory = proAdvisoryList.get(clickIndex - 1);
            int commentCount = data.getIntExtra("count", 0);
            // The "count" extra defaults to 0. The row is redrawn only when the returned count
            // differs from the stored one.
            if (commentCount != advisory.getCommentCount()) {
                advisory.setCommentCount(commentCount);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 列表Adapter
     */
    private class hairCircleAdapter extends BaseAdapter {
        /**
         * Context used to inflate row layouts. The adapter reads the activity's proAdvisoryList
         * directly instead of keeping its own copy.
         */
        private Context mContext;

        public hairCircleAdapter(Context context) {
            super();
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return proAdvisoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // A position past the end returns a new empty F_ProfessionalAdvisory instead of
            // throwing.
            return proAdvisoryList.size() > position ? proAdvisoryList.get(position) : new F_ProfessionalAdvisory();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Binds one post to a recycled or new row. A View_Cache holder is stored as the row's
            // tag, and every visibility is reset before it is set, because a recycled row still
            // carries the previous post's state.
            View_Cache viewCache = null;
            // A new row has its views looked up once into a View_Cache. A recycled row reuses the
            // holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.professional_advisory_item, null);
                viewCache = new View_Cache();
                viewCache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
                viewCache.txtRealName = (TextView) convertView.findViewById(R.id.txtRealName);
                viewCache.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
                viewCache.txtPublishDate = (TextView) convertView.findViewById(R.id.txtPublishDate);

                viewCache.rlProAdvisoryImage = (RelativeLayout) convertView.findViewById(R.id.rlProAdvisoryImage);
                viewCache.imgFirst = (ImageView) convertView.findViewById(R.id.imgFirst);
                viewCache.imgSecond = (ImageView) convertView.findViewById(R.id.imgSecond);
                viewCache.imgThird = (ImageView) convertView.findViewById(R.id.imgThird);

                viewCache.txtLocation = (TextView) convertView.findViewById(R.id.txtLocation);
                viewCache.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
                viewCache.txtComment01 = (TextView) convertView.findViewById(R.id.txtComment01);
                viewCache.txtComment02 = (TextView) convertView.findViewById(R.id.txtComment02);
                viewCache.txtComment03 = (TextView) convertView.findViewById(R.id.txtComment03);
                viewCache.txtCommentCount = (TextView) convertView.findViewById(R.id.txtCommentCount);
            } else {
                viewCache = (View_Cache) convertView.getTag();
            }
            if (proAdvisoryList.size() > 0 && proAdvisoryList.size() > position) {
                F_ProfessionalAdvisory advisory = proAdvisoryList.get(position);

                if (advisory != null) {
                    List<F_ProfessionalAdvisoryImageList> images = advisory.getImages();
                    F_ProfessionalAdvisoryUser user = advisory.getUser();

                    //头像
                    getAvatar(viewCache.imgAvatar, user);

                    //用户名为空时显示用户名为“匿名”
                    String strRealName = StringUtils.emptyIfNull(user.getName());
                    // A null or empty user name is shown as "匿名".
                    if (strRealName.equals("")) {
                        strRealName = "匿名";
                    }
                    viewCache.txtRealName.setText(strRealName);

                    //显示发表时间
                    viewCache.txtPublishDate.setText(
                            DateUtil.getTimeSpan(
                                    DateUtil.parseDate(advisory.getUpdateDate(), "yyyy-MM-dd HH:mm:ss"),
                                    DateUtil.getNow()));


                    //显示位置
                    if (advisory.getAddress() != null) {
                        viewCache.txtLocation.setText(advisory.getAddress());
                    } else {
                        viewCache.txtLocation.setText("未共享");
                    }
                    //内容
                    viewCache.txtDesc.setText(AndroidEmoji.ensure(advisory.getDesc()));

                    // Row images by count: 0 hides the image block, 1 shows one 160dp square, 2
                    // shows two 80dp squares, and 3 or more show three 80dp squares.
                    intImageCount = images.size();
                    //查看是否有图片
                    viewCache.rlProAdvisoryImage.setVisibility(View.VISIBLE);
                    viewCache.imgFirst.setVisibility(View.VISIBLE);
                    viewCache.imgSecond.setVisibility(View.VISIBLE);
                    viewCache.imgThird.setVisibility(View.VISIBLE);
                    if (intImageCount == 0) {
                        //没有照片时
                        viewCache.rlProAdvisoryImage.setVisibility(View.GONE);
                    } else if (intImageCount < 3) {
                        //有一或二张图片
                        viewCache.imgThird.setVisibility(View.GONE);
                        if (intImageCount == 1) {
                            viewCache.imgSecond.setVisibility(View.GONE);
                            setImgLayout(viewCache.imgFirst, 160);
                        } else {
                            setImgLayout(viewCache.imgFirst, 80);
                            setImgLayout(viewCache.imgSecond, 80);
                        }
                        getProAdvisoryImage(viewCache, images);
                    } else {
                        setImgLayout(viewCache.imgFirst, 80);
                        setImgLayout(viewCache.imgSecond, 80);
                        setImgLayout(viewCache.imgThird, 80);
                        getProAdvisoryImage(viewCache, images);
                    }
                    // The comment count is shown as given, for example 0 shows "0".
                    viewCache.txtCommentCount.setText(String.format(
                            "%s",
                            Integer.toString(advisory.getCommentCount())));
                    // Hides the text view when the description is null or empty.
                    if (StringUtils.emptyIfNull(advisory.getDesc()).equals("")) {
                        viewCache.txtDesc.setVisibility(View.GONE);
                    } else {
                        viewCache.txtDesc.setVisibility(View.VISIBLE);
                    }

                    // Clears and hides all three comment previews first, for the same recycling
                    // reason as the images.
                    try {
                        viewCache.txtComment01.setText("");
                        viewCache.txtComment02.setText("");
                        viewCache.txtComment03.setText("");
                        viewCache.txtComment01.setVisibility(View.GONE);
                        viewCache.txtComment02.setVisibility(View.GONE);
                        viewCache.txtComment03.setVisibility(View.GONE);
                        int commentSize = 0;
                        if (advisory.getComments() != null) {
                            commentSize = advisory.getComments().size();
                        }
                        if (advisory.getCommentCount() > 0 && commentSize > 0) {
                            List<CommentTO> comments = advisory.getComments();
                            setComment(viewCache.txtComment01, comments.get(0));
                            viewCache.txtComment01.setVisibility(View.VISIBLE);
                            if (commentSize > 1) {
                                setComment(viewCache.txtComment02, comments.get(1));
                                viewCache.txtComment02.setVisibility(View.VISIBLE);
                            }
                            if (commentSize > 2) {
                                setComment(viewCache.txtComment03, comments.get(2));
                                viewCache.txtComment03.setVisibility(View.VISIBLE);
                            }

                            viewCache.llComment.setVisibility(View.VISIBLE);
                        } else {
                            viewCache.llComment.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Any exception while binding comments hides the whole comment block
                        // instead of failing the row.
                        viewCache.llComment.setVisibility(View.GONE);
                    }
                }
            }
            // The tag is set on every call, for new and recycled rows alike, so the next recycle
            // finds the holder.
            convertView.setTag(viewCache);

            return convertView;
        }

        /**
         * Prefixes the comment with "name: ", colored with RGB 245, 205, 55.
         */
        private void setComment(TextView textView, CommentTO comment) {
            F_ProfessionalAdvisoryUser user = comment.getUser();
            textView.setText(ColorTextUtil.prependColoredText(comment.getContent(), user.getName() + ": ", 245, 205, 55));
        }

        /**
         * 动态生成图片大小配置
         *
         * @param imgView
         * @param intLayoutDPWidth
         */
        private void setImgLayout(ImageView imgView, int intLayoutDPWidth) {
            // Sets both height and width from the same dp value, so each image is a square, for
            // example 80dp by 80dp.
            ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
            layoutParams.height = LayoutUtils.dpToPixels(1, intLayoutDPWidth, ProfessionalAdvisoryActivity.this);
            layoutParams.width = LayoutUtils.dpToPixels(1, intLayoutDPWidth, ProfessionalAdvisoryActivity.this);
            imgView.setLayoutParams(layoutParams);
        }

        /**
         * 获取头像
         */
        private void getAvatar(ImageView imgAvatar, F_ProfessionalAdvisoryUser user) {
            // Loads the avatar URL into the view, with R.drawable.noavatar as the placeholder.
            ImageLoaderUtils.loadImage(user.getAvatar(), imgAvatar, R.drawable.noavatar);
        }

        /**
         * 获取专业咨询图片
         */
        private void getProAdvisoryImage(View_Cache viewCache, List<F_ProfessionalAdvisoryImageList> images) {

            // Only indices 0 to 2 are loaded. The first image gets a 360 size query suffix and the
            // next two a 320 suffix, and further images are skipped by the switch.
            for (int i = 0; i < images.size(); i++) {
                switch (i) {
                    case 0: {
                        ImageLoaderUtils.loadImage(images.get(i).getUrl() + "?imageView2/2/w/360/h/360", viewCache.imgFirst, R.drawable.placeholder);
                        break;
                    }
                    case 1: {
                        ImageLoaderUtils.loadImage(images.get(i).getUrl() + "?imageView2/2/w/320/h/320", viewCache.imgSecond, R.drawable.placeholder);
                        break;
                    }
                    case 2: {
                        ImageLoaderUtils.loadImage(images.get(i).getUrl() + "?imageView2/2/w/320/h/320", viewCache.imgThird, R.drawable.placeholder);
                        break;
                    }
                }
            }
        }

        /**
         * View holder that caches the row's child views so getView does not repeat the
         * findViewById lookups on recycled rows.
         */
        private class View_Cache {
            public RoundAngleImageView imgAvatar;
            public TextView txtRealName;
            public TextView txtDesc;
            public TextView txtPublishDate;

            public RelativeLayout rlProAdvisoryImage;
            public ImageView imgFirst;
            public ImageView imgSecond;
            public ImageView imgThird;

            public TextView txtLocation;
            public LinearLayout llComment;
            public TextView txtComment01;
            public TextView txtComment02;
            public TextView txtComment03;
            public TextView txtCommentCount;
        }
    }
}
