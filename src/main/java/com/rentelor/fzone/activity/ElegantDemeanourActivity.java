/*
 * Shows the signed-in user's own mien entries (an image plus text each) that a remote service
 * returns. onCreate wires the views, opens a progress dialog and calls loadData, whose worker
 * thread does an HTTP GET, parses the JSON into elegantList and sends message 1 (success) or 2
 * (failure) to myHandler. The handler runs on the main thread, fills imgList and textList, and
 * shows either the list or the empty-state layout. Each row's delete button sends an HTTP DELETE
 * on a worker thread and posts the removal back to myHandler. elegantList, imgList and textList
 * must stay index-aligned, because an item click passes the clicked position together with imgList
 * and textList.
 */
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.View_Mien;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.imageview.RecyclableImageView;

import io.rong.imkit.util.AndroidEmoji;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的风采
 */

public class ElegantDemeanourActivity extends ActivityWrapper {

    /**
     * Replaced as a whole by the parse on the worker thread and read by the adapter and the
     * handler on the main thread; an empty response leaves the current contents in place.
     */
    List<View_Mien> elegantList = new ArrayList<>();
    BaseAdapter elegantAdapter;
    ListView elegantDemList;
    private ImageView imgAdd;
    RelativeLayout rlNoData;

    ProgressDialog progressDialog;
    int intScreenWidth;

    private TextView imgBack;
    private ScrollView myScrollView;

    private int pageSize = 1000;
    int intResult = 0;

    private String mienId = "";
    /**
     * Set from the "fromUserDetail" extra; when true, the back button sends a broadcast before
     * finishing so the calling screen can reload its mien data.
     */
    boolean blnFromUserDetail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.elegant_demeanour_list);

        Intent intent = super.getIntent();
        blnFromUserDetail = intent.getBooleanExtra("fromUserDetail", false);
        imgBack = (TextView) findViewById(R.id.imgBack);
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        elegantDemList = (ListView) findViewById(R.id.elegantDemList);
        elegantDemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ElegantDemeanourActivity.this, ImageViewWithTextActivity.class);
                // The position indexes imgList and textList directly, which is correct only
                // because the handler fills both lists in elegantList order.
                intent.putStringArrayListExtra("imgList", imgList);
                intent.putExtra("itemIndex", Integer.valueOf(position));
                intent.putStringArrayListExtra("textList", textList);
                startActivity(intent);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (blnFromUserDetail) {
                    Intent intent = new Intent();
                    intent.setAction("action.loadUserDetailMien");
                    sendBroadcast(intent);
                }
                ElegantDemeanourActivity.this.finish();
            }
        });

        imgAdd = (ImageView) findViewById(R.id.imgAdd);
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ElegantDemeanourActivity.this, PublishElegantDemeanorActivity.class);
                // Request code 1000 is matched in onActivityResult, which reloads only when the
                // result code is also 1000.
                startActivityForResult(intent, 1000);
            }
        });

        rlNoData = (RelativeLayout) findViewById(R.id.rlNoData);

        intScreenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        // The dialog is dismissed and nulled by the handler on both message 1 and message 2, so a
        // second message cannot dismiss it twice.
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
        progressDialog.setCancelable(true);
        loadData();
        RemoteLog.addLog(String.format("查看我的风采"));



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoaderUtils.shutdown();
        System.gc();// 建议安卓回收内存
    }

    /**
     * Network work runs off the main thread, and the result reaches the UI only through sendMsg
     * and myHandler.
     */
    private void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMienList();
            }
        }).start();
    }

    final void getMienList() {
        // 调用服务，获取当前用户的风采列表
        String strUrl = String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService", "/mien",
                AppConfig.currentUser.userId);

        try {
            String strJson = HttpUtil.get(strUrl);

            // A null or empty body skips parsing but still sends message 1, so the handler then
            // shows whatever elegantList holds, which after a reload is the cleared, empty list.
            if (!StringUtils.emptyIfNull(strJson).equals("")) {
                elegantList = JSON.parseArray(strJson, View_Mien.class);
            }
            sendMsg(1);
        } catch (Exception e) {
            // Any failure, including a JSON parse error, dismisses the dialog and shows a toast
            // without touching the three lists.
            sendMsg(2);
            Log.e("ElegantDemeanourActivity", "获取我的风采列表错误", e);
        }
    }

    /**
     * Flag 1 means the list was loaded (possibly empty) and flag 2 means the request failed.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        myHandler.sendMessage(msg);
    }

    // 这里主要是创建了一个 Handler 对象，来跟管理线程队列的Message沟通，这样我们在线程中更新UI的操作，
    // 都相当于是在MessageQueue顺序下来的，避免了多线程更新UI的问题。
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:// 如果子线程操作完毕则通知进度条取消显示
                    // The null check covers a parse that yields null. Example: three entries
                    // append three image URLs and three texts, so indices 0 to 2 line up across
                    // all three lists.
                    if (elegantList != null && elegantList.size() > 0) {
                        for (View_Mien mien : elegantList) {
                            // The viewer gets the image URL with "?imageView2/0" appended, while
                            // list rows use the resize suffix in getMienImage.
                            imgList.add(mien.getNewMienImage() + "?imageView2/0");
                            textList.add(mien.getMienContent());
                        }
                        rlNoData.setVisibility(View.GONE);
                        elegantDemList.setVisibility(View.VISIBLE);
                        // A new adapter is set on every successful load; it reads elegantList
                        // directly rather than a copy.
                        elegantAdapter = new ElegantAdapter(ElegantDemeanourActivity.this);
                        elegantDemList.setAdapter(elegantAdapter);
                    } else {
                        elegantDemList.setVisibility(View.GONE);
                        rlNoData.setVisibility(View.VISIBLE);
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();// 关闭对话框
                        progressDialog = null;
                    }
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();// 关闭对话框
                        progressDialog = null;
                    }
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", ElegantDemeanourActivity.this);
                    break;

            }
        }
    };


    /**
     * Parallel lists for the viewer activity. They are appended in the handler, trimmed at the
     * same index on delete, and cleared before a reload so entries are not duplicated.
     */
    ArrayList<String> imgList = new ArrayList<>();
    ArrayList<String> textList = new ArrayList<>();

    class ElegantAdapter extends BaseAdapter {
        private Context mContext;

        public ElegantAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // Because the count comes straight from elegantList, the list may only be changed on
            // the main thread and must be followed by notifyDataSetChanged.
            return elegantList.size();
        }

        @Override
        public Object getItem(int position) {
            return elegantList.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View_Cache viewCache;
            // A new row inflates its views and caches them in a View_Cache, which the tag set at
            // the end of getView holds. A recycled row reuses that cache instead of calling
            // findViewById again.
            if (convertView == null) {
                viewCache = new View_Cache();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.elegant_demeanour_item, null);
                viewCache.imgPicture = (RecyclableImageView) convertView.findViewById(R.id.imgPicture);
                viewCache.txtDesc = (TextView) convertView.findViewById(R.id.txtDesc);
                viewCache.imgDel = (ImageView) convertView.findViewById(R.id.imgDel);
            } else {
                viewCache = (View_Cache) convertView.getTag();
            }

            if (elegantList.size() > 0) {
                final View_Mien mien = elegantList.get(position);
                getMienImage(viewCache.imgPicture, mien);
                viewCache.txtDesc.setText(AndroidEmoji.ensure(mien.getMienContent()));
                // The listener is replaced on every bind and captures this position's entry, so a
                // recycled row never deletes the entry it showed before.
                viewCache.imgDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(ElegantDemeanourActivity.this)
                                .setTitle("确定删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delMien(mien);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                });
            }

            convertView.setTag(viewCache);
            return convertView;
        }

        private class View_Cache {
            public RecyclableImageView imgPicture;
            public TextView txtDesc;
            public ImageView imgDel;
        }


        private void getMienImage(final RecyclableImageView imageView, View_Mien mien) {
            // Appends width and height resize parameters to the image URL and shows the
            // placeholder drawable until the image arrives.
            ImageLoaderUtils.loadImage(mien.getNewMienImage() + "?imageView2/0/w/640/h/660", imageView, R.drawable.placeholder);
        }

        //删除我的风采
        final void delMien(final View_Mien mien) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This worker needs its own Looper because the no-argument Handler below binds
                    // to the current thread's Looper.
                    Looper.prepare();// 准备Looper

                    String strUrl = String.format("http://%s%s?mienId=%s", "api.example:22009/F-ZoneService", "/mien",
                            mien.getMienId());

                    try {
                        String strRet = HttpUtil.delete(strUrl);
                        // Boolean.valueOf yields true only for the text "true", ignoring case. Any
                        // other reply, including null, counts as failure, which is only logged and
                        // never shown to the user.
                        boolean blnRet = Boolean.valueOf(strRet);
                        //判断是否删除成功
                        if (blnRet) {
                            RemoteLog.addLog(String.format("删除我的风采 我的风采Id:%s", mien.getMienId()));
                            Log.d("ElegantDemeanourActivity", "删除我的风采成功");
                            // The three lists and the adapter are changed on the main thread
                            // through myHandler, keeping them consistent with what the adapter
                            // reads.
                            myHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // indexOf depends on View_Mien equality. If the entry is gone,
                                    // for example after a reload, nothing is removed, but the
                                    // adapter is still notified.
                                    int index = elegantList.indexOf(mien);
                                    if (index >= 0) {
                                        elegantList.remove(index);
                                        imgList.remove(index);
                                        textList.remove(index);
                                    }
                                    elegantAdapter.notifyDataSetChanged();
                                    // Deleting the last entry switches to the same empty-state
                                    // layout that an empty load produces.
                                    if (elegantList.size() == 0) {
                                        elegantDemList.setVisibility(View.GONE);
                                        rlNoData.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        } else {
                            Log.d("ElegantDemeanourActivity", "删除我的风采失败");
                        }
                    } catch (Exception e) {
                        Log.e("ElegantDemeanourActivity", "删除我的风采错误", e);
                    }
                    // The quit is queued before Looper.loop starts, so the loop handles it first
                    // and returns, letting the worker thread end.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            Looper.myLooper().quit();
                        }
                    });
                    Looper.loop();// 开启Looper
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must be 1000. All three lists are cleared
        // first because the handler appends to imgList and textList rather than replacing them.
        if (requestCode == 1000 && resultCode == 1000) {
            elegantList.clear();
            imgList.clear();
            textList.clear();
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
