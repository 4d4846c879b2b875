/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching Intent and, on a
 * long press, offers to save the image or to act on the group its QR code points to. Pages are
 * loaded through the inner adapter, whose loads run on the main thread and share one loading
 * dialog; tapping a page closes the screen. A long press starts a worker thread that downloads the
 * bitmap into bigBitmap, decodes a QR code into a group id, queries the group service and reports
 * through the handler. The handler then shows a menu with or without the QR choice. Picking that
 * choice opens the group chat directly for the group's owner, or checks membership on another
 * thread first. The bitmap kept in bigBitmap is what "save" writes, and onDestroy recycles it.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.dialog.LoadingDialog;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.pager.viewpager.CustomerViewPager;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.QrCodeUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.imageview.RecyclableImageView;
import com.squareup.picasso.Callback;

import io.rong.imkit.RongIM;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageViewWithSaveActivity extends Activity {
    private CustomerViewPager imgPager;
    private PagerAdapter mAdapter;
    private ArrayList<String> imgList = new ArrayList<String>();
    /**
     * Page to show first; read from the "itemIndex" extra and defaults to 0 when the extra is
     * absent.
     */
    private int itemIndex;
    private LoadingDialog progressDialog; // 进度条
    private File fCacheImage;
    /**
     * Created as a field while the activity is built on the main thread, so anything posted to it
     * runs on the UI thread; getBM relies on this.
     */
    Handler myHandler = new Handler();
    private String strSavePath;
    private String strSaveFolder = "/BigImage";
    /**
     * Holds the last bitmap downloaded by decode; picSave writes this bitmap, not the page's
     * displayed image, and onDestroy recycles it.
     */
    Bitmap bigBitmap = null;
    private AlertDialog.Builder dialog;
    private MessageTO messageTO;
    String strContent;
    /**
     * Set by getGroup from the service reply and read later by the dialog and by handler cases
     * 1000 and 2000, which use this field rather than the message object.
     */
    View_Group group = null;
    private String RCImagePath = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imageviewwithsave);
        WActivityManager.getInstance().addActivity2Stack(this);
        Intent intent = super.getIntent();

        // RCImagePath is only overwritten when the extra is present, so otherwise it keeps its
        // null default.
        if (intent.hasExtra("RCImagePath")) {
            RCImagePath = intent.getStringExtra("RCImagePath");
            System.out.println("接收到图片的地址=====" + RCImagePath);
        }
        imgList = intent.getStringArrayListExtra("imgList");
        this.itemIndex = intent.getIntExtra("itemIndex", 0);

        System.out.println("lisx====获取的位置=====" + itemIndex);

        imgPager = (CustomerViewPager) findViewById(R.id.imgPager);
        mAdapter = new ImageAdapter();
        // The adapter is attached before setCurrentItem so the pager has pages to jump to when it
        // selects itemIndex.
        imgPager.setAdapter(mAdapter);
        imgPager.setCurrentItem(itemIndex);

        strSavePath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/FZone";

    }


    /**
     * Builds one RecyclableImageView per position; getBM adds the view to the container
     * asynchronously, and isViewFromObject matches by identity because instantiateItem returns the
     * view itself.
     */
    class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 声明ImageView对象
            RecyclableImageView imageView = new RecyclableImageView(ImageViewWithSaveActivity.this);

            // 通过路径，获取 bitmap
            final String imgPath = imgList.get(position);

            // checkLevel 1 loads the URL unchanged; getBM's other branch appends a query for level
            // 2.
            getBM(imgPath, imageView, container, 1);
            // The long press keeps this page's URL and returns true so the press is consumed and
            // does not also fire the click that closes the screen.
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    decode(imgPath);
                    return true;
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view from the pager when it scrolls out of the kept range.
            container.removeView((View) object);
        }

        // 获取BitMap
        private void getBM(final String path, final RecyclableImageView img, final ViewGroup container, final int checkLevel) {
            // The worker thread only prepares a looper and posts; the real loading runs on the
            // main thread because myHandler is bound to it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();

                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // For a level other than 1 or 2, loadPath stays empty. For example,
                            // level 2 with "a.jpg" loads "a.jpg?imageView2/0".
                            String loadPath = "";
                            if (checkLevel == 1) {
                                loadPath = path;
                            } else if (checkLevel == 2) {
                                loadPath = path + "?imageView2/0";
                            }

                            // The progress dialog is shared by every page, so whichever page's
                            // load finishes first dismisses it.
                            starProgressDialog();

                            // The placeholder drawable is shown if the load fails, and the
                            // callback closes the dialog on both outcomes.
                            ImageLoaderUtils.loadImageWithErrorImage(loadPath, img, R.drawable.placeholder, new Callback() {
                                @Override
                                public void onSuccess() {
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError() {
                                    closeProgressDialog();
                                }
                            });

                            img.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 关闭当前窗口
                                    finish();
                                }
                            });

                            // 添加到 ViewPager
                            container.removeView(img);
                            // The view is removed first because adding a child that already has a
                            // parent throws; it is then inserted at index 0.
                            container.addView(img, 0);
                        }
                    });

                    // Quitting before loop() makes loop() return at once, so the worker thread
                    // ends as soon as it has posted.
                    Looper.myLooper().quit();
                    Looper.loop();

                }
            }).start();


        }

        /**
         * A new dialog is made only when none exists or the current one is hidden, so repeated
         * calls while it shows reuse it.
         */
        final void starProgressDialog() {
            if (progressDialog == null
                    || !progressDialog.isShowing()) {
                progressDialog = LoadingDialog.create(ImageViewWithSaveActivity.this);
                progressDialog.show();
                progressDialog.setCancelable(true);
            }
        }

        // 关闭进度条
        final void closeProgressDialog() {
            // Nulling after dismissal lets the next starProgressDialog create a fresh dialog.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onDestroy() {

        WActivityManager.getInstance().removeActivity(this);

        // 回收大图
        if (bigBitmap != null && !bigBitmap.isRecycled()) {
            bigBitmap.recycle();
            bigBitmap = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * 保存图片
     *
     * @param ImageName
     */
    public void saveFile(Bitmap bm, String ImageName) throws IOException {

        // Writes to FileUtils.bigImagePath, creating the folder if needed; the file name is
        // appended after a slash.
        String path = FileUtils.bigImagePath;
        File fileDirectory = new File(path);

        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }

        File tagetFile = new File(path + "/" + ImageName);

        // The stream is opened outside the try, so if opening fails the IOException goes to the
        // caller without a close; once it is open, finally always closes it.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tagetFile));
        try {
            // Encodes as JPEG at quality 100; the toast below is reached only when compress, flush
            // and close all finish without throwing.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }

        ToastUtils.showShortToast("图片已保存至" + path + "/" + ImageName, ImageViewWithSaveActivity.this);

    }

    /**
     * 大图保存
     *
     * @param path
     */
    public void picSave(String path) {
        // Nothing happens for a null or empty path or when bigBitmap is null. The path is only
        // checked, while the pixels come from bigBitmap.
        if (!StringUtils.emptyIfNull(path).equals("")) {
            try {
                if (bigBitmap != null) {
                    // The name is the current millisecond count plus ".jpg", for example
                    // "12345.jpg".
                    String ImageName = String.format("%d.jpg", System.currentTimeMillis());
                    saveFile(bigBitmap, ImageName);
                }
            } catch (Exception e) {
                // Any failure, including the IOException thrown by saveFile, ends in this toast.
                ToastUtils.showShortToast("图片保存失败", ImageViewWithSaveActivity.this);
            }
        }
    }

    /**
     * Created on the main thread, so handleMessage runs on the UI thread; the worker threads in
     * getGroup and loadIfGroupMember send their results here.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1 and 2 carry the image URL in msg.obj: 1 means a group was found and
                // shows the menu with the QR choice, 2 shows the save-only menu.
                case 1:
                    // 正确显示对话框
                    String path = (String) msg.obj;
                    showDialog(true, path);
                    break;
                case 2:
                    //没解析图片
                    String path2 = (String) msg.obj;
                    showDialog(false, path2);
                    break;
                // 1000 means the user is already a member and opens the chat; 2000 means the user
                // is not a member and opens the group info screen with the group as an extra.
                case 1000:

                    applyGroup(group);
                    break;

                case 2000:
                    Intent i = new Intent(ImageViewWithSaveActivity.this, HairExchangeClassInfoActivity.class);
                    i.putExtra("group", group);
                    startActivity(i);
                    finishImage();
                    break;

                case 3000:
                    ToastUtils.showShortToast("数据加载出错，请稍后再试", ImageViewWithSaveActivity.this);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 解析图片
     *
     * @param fileUrl
     */
    final void decode(final String fileUrl) {
        new Thread(new Runnable() {
            public void run() {
                // The Handler made next binds to this worker's looper, so the posted runnable runs
                // only once Looper.loop() starts at the end of run().
                Looper.prepare();
                try {
                    Handler myHandler = new Handler();
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // The download, the QR decode and getGroup's network call all run on
                            // this worker thread, not the UI thread.
                            bigBitmap = ImageUtil.downloadBitmap(fileUrl);
                            if (bigBitmap != null) {
                                String beforeResult = QrCodeUtils.decodeQrCode(bigBitmap);
                                Log.d("", "tsj3====before2:" + beforeResult);
                                strContent = QrCodeUtils.extractGroupId(beforeResult);
                                Log.d("", "tsj3====after2:" + strContent);
                            } else {
                                // Without a bitmap the id is empty, yet getGroup is still called,
                                // so the request path simply ends in a slash.
                                strContent = "";
                            }
                            getGroup(strContent, fileUrl);
                            // Quitting here lets the Looper.loop() call below return, so the
                            // thread ends after one pass.
                            Looper.myLooper().quit();

                        }
                    });


                } catch (Exception e) {
                    // This failure path posts to the same worker looper, so the save-only dialog
                    // appears when loop() runs.
                    Handler myHandler = new Handler();
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(false, fileUrl);
                        }
                    });
                    e.printStackTrace();
                }
                Looper.loop();
            }
        }).start();

    }


    /**
     * Builds the fixed service base plus "/group/get/" and the id; for id "abc" the path ends in
     * "/group/get/abc". It runs on decode's worker thread and reports by message.
     */
    final void getGroup(final String groupId, final String fileUrl) {

        Message msg = new Message();
        String result = "";
        try {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(String.format("http://%s%s", "dns.service.example:22009/F-ZoneService", "/group/get"));

            urlBuilder.append(String.format("/%s", groupId));

            String url = urlBuilder.toString();

            result = HttpUtil.get(url);

            // For an empty or null reply no message is sent, so no menu appears for that long
            // press.
            if (!StringUtils.emptyIfNull(result).equals("")) {
                messageTO = JSON.parseObject(result, MessageTO.class);
                if (messageTO.isSuccess()) {
                    // Parses the reply's obj field as a group; only a non-null group gives code 1,
                    // and every other outcome, including an exception, gives code 2.
                    group = JSON.parseObject(messageTO.getObj().toString(), View_Group.class);
                    if (group != null) {
                        msg.what = 1;
                        msg.obj = fileUrl;
                        handler.sendMessage(msg);
                    } else {
                        msg.what = 2;
                        msg.obj = fileUrl;
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = 2;
                    msg.obj = fileUrl;
                    handler.sendMessage(msg);
                }

            }
        } catch (Exception ex) {
            msg.what = 2;
            msg.obj = fileUrl;
            handler.sendMessage(msg);
        }
    }


    /**
     * isQrCode picks between a three-item menu (save, recognise the QR code, cancel) and a
     * two-item menu; the index checks in each listener follow that item order.
     */
    private void showDialog(boolean isQrCode, final String fileUrl) {

        if (isQrCode) {
            dialog =
                    new AlertDialog.Builder(ImageViewWithSaveActivity.this)
                            .setTitle("请选择操作")
                            .setItems(new CharSequence[]{"保存图片", "识别图中二维码", "取消"},
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 保存图片
                                            if (which == 0) {
                                                picSave(fileUrl);
                                            }
                                            // 打开会话
                                            if (which == 1) {

                                                // When the current user owns the group, the chat
                                                // opens directly without the membership check.
                                                if (group != null && AppConfig.currentUser.userId == group.getUserId()) {

                                                    if (RongIM.getInstance() != null) {
                                                        RongCloudManager.openGroupConversation(ImageViewWithSaveActivity.this, group.getGroupId(), group.getGroupName(), group);
                                                        finishImage();
                                                    }


                                                } else {
                                                    if (group != null) {
                                                        // Non-owners go through a network membership check;
                                                        // if group is null, nothing happens.
                                                        loadIfGroupMember(group);
                                                    }
                                                }
                                            }
                                            if (which == 2) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
        } else {
            dialog =
                    new AlertDialog.Builder(ImageViewWithSaveActivity.this)
                            .setTitle("请选择操作")
                            .setItems(new CharSequence[]{"保存图片", "取消"},
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 保存图片
                                            if (which == 0) {
                                                picSave(fileUrl);
                                            }
                                            if (which == 1) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
        }

        dialog.show();
    }


    /**
     * 判断是否为群成员
     *
     * @param groupId
     */
    public void loadIfGroupMember(final View_Group groupId) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The query carries the numeric user id and the group id, with a null group id
                    // sent as an empty string.
                    String url = String
                            .format("http://%s%s?userId=%d&groupId=%s",
                                    "dns.service.example:22009/F-ZoneService", "/groupUser/chkExists",
                                    AppConfig.currentUser.userId, StringUtils.emptyIfNull(groupId.getGroupId()));

                    String result = HttpUtil.get(url);
                    System.out.println(result);

                    Message msg = new Message();
                    // msg.obj is set here, but the handler reads the group field instead.
                    msg.obj = groupId;

                    // 是群成员
                    if (Boolean.valueOf(result)) {
                        msg.what = 1000;
                    }
                    // 不是群成员
                    else {
                        msg.what = 2000;
                    }

                    handler.sendMessage(msg);

                } catch (Exception e) {
                    // 提示错误
                    handler.sendEmptyMessage(3000);
                }
            }
        }).start();
    }


    /**
     * Opens the group chat and closes the viewer only when the RongIM instance exists; otherwise
     * the screen stays open.
     */
    public void applyGroup(View_Group groupInfo) {
        if (RongIM.getInstance() != null) {
            RongCloudManager.openGroupConversation(ImageViewWithSaveActivity.this, groupInfo.getGroupId(), groupInfo.getGroupName(), groupInfo);
            finishImage();
        }
    }


    final void finishImage() {

        finish();

    }

}
