package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loader.TextLoader;
import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.View_Zone;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StarWallActivity extends ActivityWrapper {

    PullToRefreshListView starWallListView;
    BaseAdapter mAdapter;
    List<View_Zone> starWallList = new ArrayList<View_Zone>();
    ProgressDialog progressDialog;
    List<View_Zone> currentList;
    private int pageSize = 20;                 //每页数量
    int pageIndex = 1;
    int pageCount = 0;                     //页数
    private int intImageCount = 0;              //图片数
    TextView txtStarWallTitle;
    LinearLayout llUnread;
    TextView txtUnreadInfo;
    int intUnreadCount = 0;
    private boolean blnAllStarWall = true;        //显示明星墙类型
    private TextView imgBack;
    private TextView btnPublish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.star_wall_list);

        imgBack = (TextView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPublish = (TextView)findViewById(R.id.btnPublish);
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarWallActivity.this, PublishStarWallActivity.class);
                startActivityForResult(intent, 1000);
            }
        });

        starWallListView = (PullToRefreshListView) this.findViewById(R.id.starWallList);
        starWallListView.setOnItemClickListener((new AdapterView.OnItemClickListener()

                                                {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                        View_Zone mall = (View_Zone) parent.getItemAtPosition(position);
                                                        Intent intent = new Intent(StarWallActivity.this, StarWallDescActivity.class);
                                                        intent.putExtra("zoneId", mall.getZoneId());
                                                        startActivityForResult(intent, 3000);
                                                    }
                                                }

        ));
        PullToRefreshUtils.attachPullListener(starWallListView, this);

        mAdapter = new hairCircleAdapter(this);
        starWallListView.setAdapter(mAdapter);


        txtStarWallTitle = (TextView) findViewById(R.id.txtStarWallTitle);
        txtStarWallTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtStarWallTitle.showContextMenu();
            }
        });
        txtStarWallTitle.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("请选择");
                menu.add(0, 1, 0, "明星墙");
                menu.add(0, 2, 0, "我的明星墙");
            }
        });

        llUnread = (LinearLayout) findViewById(R.id.llUnread);
        txtUnreadInfo = (TextView) findViewById(R.id.txtUnreadInfo);
        txtUnreadInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StarWallActivity.this, StarWallUnreadActivity.class);
                startActivityForResult(intent, 2000);
            }
        });


        loadData();      //加载数据
        loadUnreadCount();

        RemoteLog.addLog("查看明星墙");
    }


    /**
     * 加载列表数据
     */
    private void loadData() {
        progressDialog = ProgressDialog.show(StarWallActivity.this, "提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);

        new Thread(new Runnable() {
            @Override
            public void run() {
                getZoneList();
                getZoneListCount();

            }
        }).start();
    }

    /**
     * 加载未读信息
     */
    final void loadUnreadCount() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUnreadZoneCount();
            }
        }).start();
    }

    /**
     * 弹出菜单选择
     */

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                blnAllStarWall = true;
                txtStarWallTitle.setText("明星墙");
                RemoteLog.addLog("查看明星墙");
                break;
            case 2:
                blnAllStarWall = false;
                txtStarWallTitle.setText("我的明星墙");
                RemoteLog.addLog("查看我的明星墙");
                break;
        }

        pageIndex = 1;
        starWallList.clear();
        loadData();            //加载列表
        loadUnreadCount();
        return true;
    }


    /**
     * 加载相应的信息
     *
     * @param stauts 消息类型
     */
    private void sendMsg(int stauts) {
        Message msg = new Message();
        msg.what = stauts;
        myHandler.sendMessage(msg);
    }

    /**
     * 接收线程停止消息
     */

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {     // 1：加载pullRefreshListener

                    registerPullToRefreshListener();
                    break;
                }
                case 2: {  //加载数据完成
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                    starWallList.addAll(currentList);

                    //数据刷新
                    mAdapter.notifyDataSetChanged();
                    starWallListView.onRefreshComplete();

                    break;
                }

                case 3: { //加载数据失败
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("加载数据失败，请稍后再试", StarWallActivity.this);
                    starWallListView.onRefreshComplete();
                    break;
                }
                case 4:  //加载数据为空
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    starWallListView.onRefreshComplete();
                    break;
                case 5:
                    if (intUnreadCount > 0) {
                        llUnread.setVisibility(View.VISIBLE);
                        txtUnreadInfo.setText(String.format("%d条新评论", intUnreadCount));
                    } else {
                        llUnread.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    final void registerPullToRefreshListener() {

        starWallListView.setMode(PullToRefreshBase.Mode.BOTH);

        starWallListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (pageIndex < pageCount) {
                            pageIndex++;
                            loadList();
                        } else {
                            starWallListView.onRefreshComplete();
                        }

                        loadUnreadCount();
                    }
                }, 1000);
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshList(false);
                        loadUnreadCount();
                    }
                }, 1000);
            }
        });


    }

    /**
     * 加载列表
     * blnShowProgress 是否显示进度
     */
    final void refreshList(boolean blnShowProgress) {
        if (blnShowProgress) {
            progressDialog = ProgressDialog.show(StarWallActivity.this, "提示", "正在加载,请稍后......", true);
            progressDialog.setCancelable(true);
        }
        pageIndex = 1;
        starWallList.clear();    //清空列表
        mAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getZoneList();
                getZoneListCount();
            }
        }).start();

    }

    /**
     * 加载列表
     */
    final void loadList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getZoneList();
            }
        }).start();

    }

    /**
     * 获取明星墙列表未读信息数量
     */
    final void getUnreadZoneCount() {
        String url = String.format("http://%s%s?userId=%d&zoneType=StarWall", "api.example:22009/F-ZoneService", "/zoneComment/unread/count", AppConfig.currentUser.userId);
        try {
            String json = HttpUtil.get(url);
            if (!StringUtils.emptyIfNull(json).equals("")) {
                intUnreadCount = Integer.parseInt(json);
                sendMsg(5);
            }
        } catch (Exception e) {
            Log.e("StarWallActivity", "明星墙加载未读信息数量错误", e);
        }
    }

    /**
     * 获取明星墙列表
     */
    final void getZoneList() {


        String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d&zoneType=StarWall&userId=%s", "api.example:22009/F-ZoneService", "/zone", pageSize, pageIndex, blnAllStarWall ? "" : String.valueOf(AppConfig.currentUser.userId));

        //发送请求到后台
        try {
            String json = HttpUtil.get(url);
            if (!StringUtils.emptyIfNull(json).equals("")) {
                currentList = JSON.parseArray(json, View_Zone.class);
                sendMsg(2);
            } else {
                sendMsg(4);
            }
        } catch (Exception e) {
            sendMsg(3);
            Log.e("StarWallActivity", "明星墙加载列表错误", e);
        }
    }

    /**
     * 获取明星墙列表数量
     */

    final void getZoneListCount() {

        String url = String.format("http://%s%s?zoneType=StarWall&userId=%s", "api.example:22009/F-ZoneService", "/zone/count", blnAllStarWall ? "" : String.valueOf(AppConfig.currentUser.userId));
        try {
            String json = HttpUtil.get(url);
            int zoneCount = Integer.parseInt(json);
            if (zoneCount % pageSize > 0) {
                pageCount = zoneCount / pageSize + 1;
            } else {
                pageCount = zoneCount / pageSize;
            }
            sendMsg(1);
        } catch (Exception e) {
            Log.e("StarWallActivity", "获取明星墙列表数量错误", e);
            sendMsg(1);
        }

    }


    /**
     * 是否新增需要信息出现变化
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intentBack) {
        super.onActivityResult(requestCode, resultCode, intentBack);
        if ((requestCode == 1000) && (resultCode == 1000)) { //添加数据
            refreshList(true);
        } else if (requestCode == 2000) {
            refreshList(true);
        }
        loadUnreadCount();
    }


    //adapter
    class hairCircleAdapter extends BaseAdapter {

        private Context mContext;

        private class View_Cache {
            public ImageView imgAvatar, imgAuth, imgLevel;
            public TextView txtRealName, txtDesc, txtPublishDate, txtViewCount, txtCommentCount, txtZanCount;
            public RelativeLayout rlHairCircleImage;
            public ImageView imgFirst, imgSecond, imgThird;
            public TextView imgDelete;
        }

        public hairCircleAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return starWallList.size();
        }

        @Override
        public Object getItem(int position) {
            return starWallList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                v = inflater.inflate(R.layout.star_wall_item, null);
            }


            View_Cache cacheView = new View_Cache();

            cacheView.imgAvatar = (ImageView) v.findViewById(R.id.imgAvatar);               //头像
            cacheView.txtRealName = (TextView) v.findViewById(R.id.txtRealName);           //姓名
            cacheView.txtDesc = (TextView) v.findViewById(R.id.txtDesc);                   //描述
            cacheView.txtPublishDate = (TextView) v.findViewById(R.id.txtPublishDate);     //发布日期
            cacheView.txtViewCount = (TextView) v.findViewById(R.id.txtViewCount);         //查看数量
            cacheView.txtCommentCount = (TextView) v.findViewById(R.id.txtCommentCount);   //评论数量
            cacheView.txtZanCount = (TextView) v.findViewById(R.id.txtZanCount);           //赞数量
            cacheView.imgAuth = (ImageView) v.findViewById(R.id.imgAuth);                   //认证标识
            cacheView.imgLevel = (ImageView) v.findViewById(R.id.imgLevel);                   //等级


            cacheView.rlHairCircleImage = (RelativeLayout) v.findViewById(R.id.rlHairCircleImage);   //图片

            cacheView.imgFirst = (ImageView) v.findViewById(R.id.imgFirst);
            cacheView.imgSecond = (ImageView) v.findViewById(R.id.imgSecond);
            cacheView.imgThird = (ImageView) v.findViewById(R.id.imgThird);

            cacheView.imgDelete = (TextView) v.findViewById(R.id.txtDelete);   //删除


            //绑定值
            if (starWallList.size() > 0) {

                final View_Zone zone = starWallList.get(position);

                if (zone != null) {

                    getAvatar(cacheView.imgAvatar, zone);                //头像

                    getRealName(cacheView.txtRealName, zone);                        //姓名
                    getLevel(cacheView.imgLevel, zone);                        //级别
                    getAuth(cacheView.imgAuth, zone);                            //认证
                    cacheView.txtDesc.setText(zone.getZoneContent());              //描述
                    intImageCount = zone.getImageCount();                 //图片数量

                    cacheView.rlHairCircleImage.setVisibility(View.VISIBLE);
                    cacheView.imgFirst.setVisibility(View.VISIBLE);
                    cacheView.imgSecond.setVisibility(View.VISIBLE);
                    cacheView.imgThird.setVisibility(View.VISIBLE);

                    //设置图片
                    if (intImageCount == 0) {
                        cacheView.rlHairCircleImage.setVisibility(View.GONE);
                    } else if (intImageCount < 3) {
                        cacheView.imgThird.setVisibility(View.GONE);
                        if (intImageCount == 1) {
                            cacheView.imgSecond.setVisibility(View.GONE);
                            setImgLayout(cacheView.imgFirst, 160);
                        } else {
                            setImgLayout(cacheView.imgFirst, 80);
                            setImgLayout(cacheView.imgSecond, 80);
                        }
                        getZoneImage(cacheView, zone, intImageCount);
                    } else {
                        setImgLayout(cacheView.imgFirst, 80);
                        setImgLayout(cacheView.imgSecond, 80);
                        setImgLayout(cacheView.imgThird, 80);
                        getZoneImage(cacheView, zone, 3);
                    }

                    //设置其它值

                    try {
                        cacheView.txtPublishDate.setText(DateUtil.formatDate(zone.getCreateDate(), "yyyy-MM-dd HH:mm"));
                    } catch (Exception ex) {
                        cacheView.txtPublishDate.setText(zone.getCreateDate());
                    }

                    cacheView.txtViewCount.setText(Integer.toString(zone.getViewCount()));
                    cacheView.txtCommentCount.setText(Integer.toString(zone.getCommentCount()));
                    cacheView.txtZanCount.setText(Integer.toString(zone.getZanCount()));


                    if (StringUtils.emptyIfNull(zone.getZoneContent()).equals("")) {
                        cacheView.txtDesc.setVisibility(View.GONE);
                    } else {
                        cacheView.txtDesc.setVisibility(View.VISIBLE);
                    }

                    deleteZone(cacheView, zone);
                }
            }
            return v;
        }

        private void setImgLayout(ImageView imageView, int wh) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.height = LayoutUtils.dpToPixels(1, wh, StarWallActivity.this);
            params.width = LayoutUtils.dpToPixels(1, wh, StarWallActivity.this);
            imageView.setLayoutParams(params);
        }

        private void getAvatar(final ImageView imgAvatarBind, final View_Zone zone) {

            final String avatarPath = String.format("http://%s%s/%d", "api.example:22009/F-ZoneService", "/user/avatar", zone.getCreateUserId());

            ImageLoaderUtils.loadImage(avatarPath, imgAvatarBind, R.drawable.noavatar);
        }

        private void getRealName(final TextView txtRealNameBind, final View_Zone zone) {
            txtRealNameBind.setText(zone.getRealName());
            if (!(StringUtils.emptyIfNull(zone.getCustId()).equals(""))) {
                txtRealNameBind.setText(StringUtils.emptyIfNull(zone.getRealName()).equals("") ? String.format("%s%s", "工号", zone.getEmpId()) : zone.getRealName());
            }
        }

        private void getAuth(final ImageView imgAuthBind, final View_Zone zone) {
            imgAuthBind.setVisibility(View.INVISIBLE);

            if (!(StringUtils.emptyIfNull(zone.getCustId()).equals(""))) {
                imgAuthBind.setVisibility(View.VISIBLE);
            } else {
                final String url = String.format("http://%s%s/%d", "api.example:22009/F-ZoneService", "/auth", zone.getCreateUserId());
                imgAuthBind.setTag(url);

                TextLoader.with(StarWallActivity.this, url).load(new TextLoader.TextLoadCallback() {
                    @Override
                    public void textLoaded(String auth) {
                        if (url.equals(imgAuthBind.getTag()) && Boolean.valueOf(auth)) {
                            imgAuthBind.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        private void getLevel(final ImageView imgLevelBind, final View_Zone zone) {

            if (StringUtils.emptyIfNull(zone.getLevelDesc()).equals("")) {
                imgLevelBind.setVisibility(View.INVISIBLE);
            } else {

                imgLevelBind.setVisibility(View.VISIBLE);

                if (zone.getUserLevelId() == 1) {
                    imgLevelBind.setImageResource(R.drawable.img_level1);
                } else if (zone.getUserLevelId() == 2) {
                    imgLevelBind.setImageResource(R.drawable.img_level2);
                } else if (zone.getUserLevelId() == 3) {
                    imgLevelBind.setImageResource(R.drawable.img_level3);
                } else if (zone.getUserLevelId() == 4) {
                    imgLevelBind.setImageResource(R.drawable.img_level4);
                } else if (zone.getUserLevelId() == 5) {
                    imgLevelBind.setImageResource(R.drawable.img_level5);
                }

            }


        }

        private void getZoneImage(View_Cache cacheView, View_Zone zone, int count) {
            for (int i = 0; i < count; i++) {
                String imgPath = String.format("http://%s%s?zoneId=%s&imageNo=%s&thumbnail=1", "api.example:22009/F-ZoneService", "/zoneImage", zone.getZoneId(), (i + 1));
                switch (i) {
                    case 0:

                        ImageLoaderUtils.loadImage(imgPath, cacheView.imgFirst, R.drawable.placeholder);
                        break;
                    case 1:

                        ImageLoaderUtils.loadImage(imgPath, cacheView.imgSecond, R.drawable.placeholder);
                        break;
                    case 2:

                        ImageLoaderUtils.loadImage(imgPath, cacheView.imgThird, R.drawable.placeholder);
                        break;
                }
            }
        }

        /**
         * 如果是自己的明星墙可以删除，否则不能删除
         */
        private void deleteZone(View_Cache cacheView, final View_Zone zone) {

            if (zone.getCreateUserId() == AppConfig.currentUser.userId) {
                cacheView.imgDelete.setVisibility(View.VISIBLE);
                cacheView.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(StarWallActivity.this).setTitle("确定删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delZone(zone);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            } else {
                cacheView.imgDelete.setVisibility(View.GONE);
                cacheView.imgDelete.setOnClickListener(null);
            }


        }

        /**
         * 删除明星墙
         */
        final void delZone(final View_Zone zone) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();

                    String url = String.format("http://%s%s?zoneId=%s", "api.example:22009/F-ZoneService", "/zone", zone.getZoneId());

                    try {
                        if (Boolean.valueOf(HttpUtil.delete(url))) {
                            RemoteLog.addLog(String.format("删除明星墙 明星墙Id:%s", zone.getZoneId()));
                            Log.d("StarWallActivity", "删除明星墙成功");
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    starWallList.remove(zone);
                                    mAdapter.notifyDataSetChanged();
                                    loadUnreadCount();
                                }
                            });

                        } else {
                            Log.d("StarWallActivity", "删除明星墙失败");
                            ToastUtils.showShortToast("删除失败，请稍后再试", StarWallActivity.this);
                        }
                    } catch (Exception e) {
                        Log.e("StarWallActivity", "删除明星墙错误", e);
                        ToastUtils.showShortToast("删除失败，请稍后再试", StarWallActivity.this);
                    }

                    Looper.myLooper().quit();
                    Looper.loop();
                }
            }).start();


        }


    }


}
