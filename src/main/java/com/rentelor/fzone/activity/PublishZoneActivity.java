/*
 * Lets the user write a short post with up to nine pictures and publish it: the pictures are
 * uploaded first under random names, then a JSON record of the text and those names is posted. The
 * nine picture slots share bmpArr, imgArr and hasPicArr by index, and intImageCount counts the
 * filled ones. Slot clicks open an add or delete dialog, and gallery or camera pictures come back
 * through onActivityResult. Background threads report through sendMsg to myHandler: code 1 starts
 * submitZone, 2 closes the screen after success and 3 shows a failure toast. So every upload
 * result must reach waitUploadSucc before the post record is built from arrUploadFile.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Zone;
import com.rentelor.fzone.entity.F_ZoneImage;
import com.rentelor.fzone.entity.View_ZoneWithImage;
import com.rentelor.fzone.listener.EmojiTextWatcher;
import com.rentelor.fzone.multialbum.ZoneMultiAlbumActivity;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 发布美发圈
 */
public class PublishZoneActivity extends ActivityWrapper {

    // 返回
    private TextView btnBack;
    // 提交数据
    private TextView btnPublish;

    // 美发圈内容
    EditText edtZoneContent;
    // 主界面布局
    private LinearLayout llMain;

    // 选取照片RequestCode
    private static final int ONE_REQUESTCODE = 1000;
    private static final int TWO_REQUESTCODE = 2000;
    private static final int THREE_REQUESTCODE = 3000;
    private static final int FOUR_REQUESTCODE = 4000;
    private static final int FIVE_REQUESTCODE = 5000;
    private static final int SIX_REQUESTCODE = 6000;
    private static final int SEVEN_REQUESTCODE = 7000;
    private static final int EIGHT_REQUESTCODE = 8000;
    private static final int NINE_REQUESTCODE = 9000;

    /**
     * Path of the photo the camera is asked to write, read back in onActivityResult; it is static,
     * so all instances of this activity share one value.
     */
    private static String photo_path;

    // 选取照片ImageView
    private ImageView img1;
    private Bitmap bmp1;
    private ImageView img2;
    private Bitmap bmp2;
    private ImageView img3;
    private Bitmap bmp3;
    private ImageView img4;
    private Bitmap bmp4;
    private ImageView img5;
    private Bitmap bmp5;
    private ImageView img6;
    private Bitmap bmp6;
    private ImageView img7;
    private Bitmap bmp7;
    private ImageView img8;
    private Bitmap bmp8;
    private ImageView img9;
    private Bitmap bmp9;

    /**
     * Built while the bmpN fields are still null, so it starts as nine null entries; all later
     * reads and writes go through this array, not through bmp1 to bmp9.
     */
    private Bitmap[] bmpArr = {bmp1, bmp2, bmp3, bmp4, bmp5, bmp6, bmp7,
            bmp8, bmp9};
    /**
     * Slot views in on-screen order, filled in onCreate; index i here matches index i in bmpArr,
     * hasPicArr and intReqCodeArr.
     */
    private ImageView[] imgArr;
    /**
     * True where a slot already shows a picture; imageClick reads it to choose between the add and
     * delete dialogs.
     */
    private Boolean[] hasPicArr = {false, false, false, false, false, false,
            false, false, false};
    /**
     * Slot request codes by index, so code 1000*(i+1) belongs to slot i; onActivityResult scans
     * this to find the slot for a returned code.
     */
    private int[] intReqCodeArr = {ONE_REQUESTCODE, TWO_REQUESTCODE,
            THREE_REQUESTCODE, FOUR_REQUESTCODE, FIVE_REQUESTCODE,
            SIX_REQUESTCODE, SEVEN_REQUESTCODE, EIGHT_REQUESTCODE,
            NINE_REQUESTCODE};

    /**
     * Number of filled slots; delSelectedPic, uploadImage and createWorkParams treat slots 0 to
     * intImageCount-1 as the filled ones.
     */
    int intImageCount = 0;

    // 七牛uploadToken
    String strQiNiuToken = "";
    // 七牛实例
    private j uploadManager;
    // 七牛待上传图片,上传结果
    private ArrayList<String> arrUploadFile = new ArrayList<String>();
    /**
     * One entry per finished upload attempt, true or false, compared with intImageCount in
     * waitUploadSucc to decide when all uploads are done.
     */
    ArrayList<Boolean> blnUploadArr = new ArrayList<Boolean>();
    /**
     * Makes sure a failed upload batch sends the failure message only once, even if several
     * uploads fail.
     */
    private Boolean blnErrorShow = false;


    /**
     * Overwritten by createWorkParams in submitZone just before it is sent as JSON.
     */
    View_ZoneWithImage zoneNew = new View_ZoneWithImage();

    // 提示框
    ProgressDialog progressDialog;

    /**
     * Wires the back and publish buttons, the text box, the nine slot views and a touch listener
     * that hides the keyboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 美发圈发布
        setContentView(R.layout.publish_zone);

        // 返回
        this.btnBack = (TextView) this.findViewById(R.id.btnBack);

        this.btnBack.setOnClickListener(new View.OnClickListener() {

            // Asks before leaving only when there is something to lose, a picture or non-blank
            // text; otherwise the screen just closes.
            public void onClick(View v) {
                // 图片数量为0,内容为空不提示
                if (!(intImageCount == 0 && edtZoneContent.getText().toString().trim().equals(""))) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        });

        // 发布
        this.btnPublish = (TextView) this.findViewById(R.id.btnPublish);

        this.btnPublish.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Nothing is sent and no progress dialog appears unless the post has text or at
                // least one picture.
                if (chkValidate()) {
                    submit();
                }
            }
        });

        // 美发圈内容
        this.edtZoneContent = (EditText) this.findViewById(R.id.edtZoneContent);
        // The watcher is attached before any text can be typed, so every edit of the post body
        // passes through it.
        EmojiTextWatcher.attach(edtZoneContent);

        // 选取照片
        img1 = (ImageView) findViewById(R.id.img1);
        // The tag is the slot's request code; imageClick turns it back into a slot index, 1000
        // giving 0 and 9000 giving 8.
        img1.setTag(ONE_REQUESTCODE);
        img1.setOnClickListener(new imageClick());

        img2 = (ImageView) findViewById(R.id.img2);
        img2.setTag(TWO_REQUESTCODE);
        img2.setOnClickListener(new imageClick());

        img3 = (ImageView) findViewById(R.id.img3);
        img3.setTag(THREE_REQUESTCODE);
        img3.setOnClickListener(new imageClick());

        img4 = (ImageView) findViewById(R.id.img4);
        img4.setTag(FOUR_REQUESTCODE);
        img4.setOnClickListener(new imageClick());

        img5 = (ImageView) findViewById(R.id.img5);
        img5.setTag(FIVE_REQUESTCODE);
        img5.setOnClickListener(new imageClick());

        img6 = (ImageView) findViewById(R.id.img6);
        img6.setTag(SIX_REQUESTCODE);
        img6.setOnClickListener(new imageClick());

        img7 = (ImageView) findViewById(R.id.img7);
        img7.setTag(SEVEN_REQUESTCODE);
        img7.setOnClickListener(new imageClick());

        img8 = (ImageView) findViewById(R.id.img8);
        img8.setTag(EIGHT_REQUESTCODE);
        img8.setOnClickListener(new imageClick());

        img9 = (ImageView) findViewById(R.id.img9);
        img9.setTag(NINE_REQUESTCODE);
        img9.setOnClickListener(new imageClick());

        // Built only now, after findViewById, because the field initialisers run before the views
        // exist.
        imgArr = new ImageView[]{img1, img2, img3, img4, img5, img6, img7,
                img8, img9};

        // 主界面
        llMain = (LinearLayout) findViewById(R.id.llMain);
        // Hides the soft keyboard when the user touches the empty layout.
        llMain.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getCurrentFocus() != null
                            && getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the touch unconsumed, so the layout still passes it on as
                // usual.
                return false;
            }
        });
    }

    /**
     * 取消编辑提示
     */
    final void confirmExit() {
        // Shown from the back button and the back key when the post has text or pictures; only the
        // positive button closes the screen.
        new AlertDialog.Builder(this)
                .setTitle("美发圈")
                .setMessage("退出此次编辑？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 在onDestroy 时回收Bitmap
     */
    @Override
    protected void onDestroy() {
        // Recycles every picture still held in bmpArr, then drops the array; any exception is
        // ignored so super.onDestroy still runs.
        try {
            // 释放图片数组中的图片资源
            if (bmpArr != null) {
                if (bmpArr.length > 0) {
                    for (int i = 0; i < bmpArr.length; i++) {
                        if (bmpArr[i] == null)
                            continue;
                        if (bmpArr[i].isRecycled() == false) {
                            bmpArr[i].recycle();
                            bmpArr[i] = null;
                        }
                    }
                    // Set to null after the loop, so any later read of bmpArr in this instance
                    // would see null.
                    bmpArr = null;
                }
            }
            // 回收垃圾对象 GC
            System.gc();
        } catch (Exception ex) {

        }
        super.onDestroy();
    }

    /**
     * 提交
     */
    final void submit() {

        // The dialog stays up until myHandler receives code 2 or 3.
        this.progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");

        Thread thSubmitImage = new Thread(new Runnable() {
            public void run() {

                // With pictures, a token must be fetched first and the uploads start from this
                // same background thread; without pictures the flow jumps straight to code 1, the
                // post record.
                if (intImageCount > 0) {
                    strQiNiuToken = UploadTokenService.fetchUploadToken();
                    // A null or empty token counts as failure, code 3, and no upload is tried.
                    if (StringUtils.emptyIfNull(strQiNiuToken).equals("")) {
                        sendMsg(3);
                        return;
                    }
                    uploadImage();
                } else {
                    sendMsg(1);
                }
            }
        });

        thSubmitImage.start();
    }

    /**
     * 提交图片
     */
    final void uploadImage() {
        // Starts one upload per filled slot; each result arrives later in waitUploadSucc, which
        // decides when the whole batch has succeeded or failed.
        try {
            uploadManager = new j();
            // Fresh lists for each submit, so names and results from an earlier attempt are not
            // mixed into this one.
            arrUploadFile = new ArrayList<String>();
            blnUploadArr = new ArrayList<Boolean>();
            blnErrorShow = false;

            for (int i = 0; i < intImageCount; i++) {

                // 图片名
                final String uuid = UuidUtil.randomUuid();
                // 添加到待上传队列
                arrUploadFile.add(uuid + ".jpg");
                // 图片转为字节数组
                byte[] data = ImageUtil.bitmapToBytes(bmpArr[i]);
                // 图片错误
                if (!ImageUtil.isValidBytes(data)) {
                    // A picture whose bytes fail the check is counted as a failed upload right
                    // away, so the batch can still end with a failure message.
                    waitUploadSucc(false);
                    continue;
                }
                // 七牛云上传图片
                uploadManager.a(data, uuid + ".jpg", strQiNiuToken,
                        new h() {
                            // The boolean from info.a() is passed on as this file's success flag
                            // for the upload.
                            @Override
                            public void complete(String key, m info,
                                                 JSONObject response) {
                                // 等待上传成功
                                waitUploadSucc(info.a());
                            }
                        }, null);
            }
        } catch (Exception ex) {
            // An exception here ends the batch with the failure message; uploads already started
            // may still call waitUploadSucc.
            sendMsg(3);
            Log.e("PublishZoneActivity", "上传图片至七牛服务器错误", ex);
        }
    }

    /**
     * 等待图片上传成功
     *
     * @param data 本次上传是否成功
     */
    final void waitUploadSucc(boolean data) {
        // 添加返回结果
        blnUploadArr.add(data);
        // 检查上传结果
        boolean blnUpLoadResult = true;

        // Scans every result so far; one false marks the whole batch failed.
        for (boolean iBln : blnUploadArr) {
            if (iBln == false) {
                blnUpLoadResult = false;
                break;
            }
        }

        // 是否全部上传成功
        if (blnUploadArr.size() == intImageCount && blnUpLoadResult) {
            // Success needs both a result for each of the intImageCount pictures and no false
            // among them; with 3 pictures, results true, true, true send code 1 on the third call.
            sendMsg(1);
        } else if (!blnUpLoadResult && !blnErrorShow) {
            // With results true, false, false, the second call sends code 3 and sets this flag, so
            // the third call sends nothing.
            blnErrorShow = true;
            sendMsg(3);
        }
    }

    /**
     * 提交美发圈
     */
    final void submitZone() {

        // Posts the record on a new thread; it is started from myHandler on code 1, after the
        // uploads if there were any.
        Thread thSubmitWork = new Thread(new Runnable() {
            public void run() {
                // Gives this thread a Looper for the duration of the run.
                Looper.prepare();

                Gson gson = new Gson();
                String strUrl = "";

                try {
                    strUrl = String.format("http://%s%s", "api.fzone.example:22009/F-ZoneService",
                            "/zone/add");
                    // Built here, after all uploads, because the image names come from
                    // arrUploadFile filled by uploadImage.
                    zoneNew = createWorkParams();
                    // 调用接口,上传
                    String strData = gson.toJson(zoneNew);
                    // The response of postJsonObject is turned into a Boolean; a true value gives
                    // code 2, anything else code 3.
                    Boolean blnIsSucc = Boolean.valueOf(HttpUtil.postJsonObject(strUrl,
                            new JSONObject(strData)));

                    if (blnIsSucc) {
                        sendMsg(2);
                    } else {
                        sendMsg(3);
                    }

                } catch (Exception ex) {
                    Log.e("PublishZoneActivity", "发布美发圈错误", ex);
                    sendMsg(3);
                }

                // The looper is quit before loop() is called, so loop() returns at once and the
                // thread ends.
                Looper.myLooper().quit();
                Looper.loop();
            }
        });
        thSubmitWork.start();
    }

    /**
     * Builds the record to post: the trimmed text, the current user's id, the terminal name and
     * one image entry per filled slot.
     */
    final View_ZoneWithImage createWorkParams() {

        // 美发圈实例
        View_ZoneWithImage view_ZoneWithImage = new View_ZoneWithImage();
        // 美发圈
        F_Zone f_Zone = new F_Zone();
        // 美发圈图片
        List<F_ZoneImage> listZoneImage = new ArrayList<F_ZoneImage>();

        f_Zone.setZoneContent(edtZoneContent.getText().toString().trim());
        // Reads AppConfig.currentUser directly, so a logged-in user must be set before publishing.
        f_Zone.setCreateUserId(AppConfig.currentUser.userId);
        f_Zone.setFromTerminal("Android");
        view_ZoneWithImage.setZone(f_Zone);

        if (intImageCount > 0) {
            for (int i = 0; i < intImageCount; i++) {
                F_ZoneImage f_ZoneImage = new F_ZoneImage();
                // Image numbers start at 1 and follow slot order; the name at index i is the one
                // uploaded for bmpArr[i], for example slot 0 becomes image 1.
                f_ZoneImage.setImageNo(i + 1);
                f_ZoneImage.setImageName(arrUploadFile.get(i));
                listZoneImage.add(f_ZoneImage);
            }
        }
        view_ZoneWithImage.setImageList(listZoneImage);

        return view_ZoneWithImage;
    }

    /**
     * 检查必需输入项
     */
    final boolean chkValidate() {
        // Rejects only the case of blank text and no pictures; text alone or pictures alone pass.
        boolean blnValidate = true;

        // 判断话题内容,图片
        if (edtZoneContent.getText().toString().trim().equals("") && intImageCount == 0) {
            blnValidate = false;
            ToastUtils.showShortToast("亲，说点什么或至少选择一张图吧", this);
        }

        return blnValidate;
    }

    /**
     * 发送消息
     *
     * @param data 消息类型
     */
    final void sendMsg(int data) {
        // Sends the code to myHandler, so the background threads never touch views or dialogs
        // directly.
        Message msg = new Message();
        msg.what = data;
        myHandler.sendMessage(msg);
    }

    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        // Handles the codes on the thread the handler was created on, the one that built the
        // activity: 1 starts the post, 2 ends with success, 3 shows failure.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // submitZone starts its own thread, so the progress dialog stays up until code
                    // 2 or 3 arrives.
                    submitZone();
                    break;
                case 2:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // 发送成功
                    RemoteLog.addLog("发布美发圈");
                    ToastUtils.showShortToast("发送成功", PublishZoneActivity.this);
                    // 返回父页
                    Intent data = new Intent();
                    // ONE_REQUESTCODE is passed as the result code, which the calling screen
                    // receives in its onActivityResult.
                    PublishZoneActivity.this.setResult(ONE_REQUESTCODE, data);
                    finish();
                    break;
                case 3:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    // 发送失败
                    ToastUtils.showShortToast("发送失败", PublishZoneActivity.this);
                    // On failure the screen stays open with the text and pictures, so the user can
                    // press publish again.
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 图片点击
     */
    private class imageClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Reads the slot's request code from its tag; dividing by 1000 and subtracting one
            // gives the slot index, 4000 giving 3.
            int intIndex = Integer.parseInt(String.valueOf(view.getTag()));
            if (hasPicArr[intIndex / 1000 - 1] == false) {
                // 添加图片
                showAlertDialog(intIndex, true);
            } else {
                // 删除图片
                showAlertDialog(intIndex, false);
            }
        }
    }

    /**
     * 选择照片、拍照AlertDialog
     */
    private void showAlertDialog(final int imgTag, Boolean blnNew) {

        // With blnNew true offers the multi-pick gallery or the camera; otherwise offers delete or
        // cancel for the filled slot.
        if (blnNew) {
            new AlertDialog.Builder(PublishZoneActivity.this)
                    .setTitle("请选择操作").setCancelable(false)
                    .setItems(
                            new CharSequence[]{"从本地相册多选", "拍照"},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0:
                                            multiFromGallery();
                                            break;
                                        case 1:
                                            // The camera is tied to the clicked slot through its
                                            // tag, while the gallery fills slots from the current
                                            // count.
                                            takeFromCamera(imgTag);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            new AlertDialog.Builder(PublishZoneActivity.this).setTitle("请选择操作")
                    .setCancelable(false)
                    .setItems(new CharSequence[]{"删除", "取消"},
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    switch (which) {
                                        case 0:
                                            // Any choice other than the first only closes the
                                            // dialog.
                                            delSelectedPic(imgTag);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }).create().show();
        }

    }

    /**
     * 删除已选图
     *
     * @param imgTag 图片标记
     */
    final void delSelectedPic(int imgTag) {
        // Removes a picture by shifting later ones left; with 4 pictures and tag 2000, index 1
        // takes slot 2, slot 2 takes slot 3, slot 3 shows the plus icon, slot 4 is hidden and the
        // count becomes 3.
        int intIndex = imgTag / 1000 - 1;
        // 将后续位的图片前移
        for (int i = intIndex; i < intImageCount - 1; i++) {
            bmpArr[i] = bmpArr[i + 1];
            imgArr[i].setImageBitmap(bmpArr[i + 1]);
        }
        // 置空最后一位
        bmpArr[intImageCount - 1] = null;
        // 设加号
        imgArr[intImageCount - 1].setVisibility(View.VISIBLE);
        imgArr[intImageCount - 1].setImageResource(R.drawable.img_add_image);
        // The last filled slot becomes the add slot, so the next click on it opens the add dialog.
        hasPicArr[intImageCount - 1] = false;
        // 隐藏后续图标
        if (intImageCount < 9) {
            // The view after the new add slot is hidden, so only one plus icon stays visible; when
            // all nine were full there is no such view.
            imgArr[intImageCount].setVisibility(View.GONE);
            imgArr[intImageCount].setImageResource(R.drawable.img_add_image);
        }
        // 图片数量-1
        intImageCount--;
    }

    /**
     * 从相册中多选
     */
    final void multiFromGallery() {
        // 调用自定义多选图片控件
        Intent intent = new Intent(PublishZoneActivity.this,
                ZoneMultiAlbumActivity.class);
        // Passes the current count to the picker; its result returns a count under the same key,
        // which onActivityResult uses to find the first slot to fill.
        intent.putExtra("intImageCount", intImageCount);
        // Code 9999 is outside the slot codes, so onActivityResult handles it in its own branch.
        startActivityForResult(intent, 9999);
    }

    /**
     * 从相册中选取
     */
    @SuppressWarnings("unused")
    private void takeFromGallery(int requestCode) {
        // Returns with the slot's own request code, which onActivityResult matches to the same
        // slot index as a camera result.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照
     */
    @SuppressLint("SimpleDateFormat")
    final void takeFromCamera(int requestCode) {
        // Needs mounted external storage; otherwise only a toast is shown and no camera is
        // started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File file = new File(
                    Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            if (!file.exists()) {
                file.mkdirs();
            }
            // 图片名称
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The name is the current time to the second, fourteen digits, plus ".jpg".
            String uuid = sdf.format(new Date());

            photo_path = file + "/" + uuid + ".jpg";// 设置文件地址跟名字
            Uri uri = Uri.fromFile(new File(photo_path));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Adds one to the slot code, so slot 2 asks with 3001; onActivityResult accepts both
            // 3000 and 3001 for that slot.
            startActivityForResult(intent, requestCode + 1);
        } else {
            ToastUtils.showShortToast("SD卡不可用", this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two kinds of result: the multi-picker with code 9999, and a single picture for
        // one slot, matched by its code or code plus one.
        try {
            // 从相册选择返回
            if (requestCode == 9999) {
                if (data != null) {
                    // 选取图片路径数组
                    ArrayList<String> arrImagePath = data.getStringArrayListExtra("multiImages");
                    // 返回多选图片
                    intImageCount = data.getIntExtra("intImageCount", 0);

                    // The returned count minus the number of paths gives the first slot to fill; a
                    // count of 5 with 3 paths starts at slot 2 and fills slots 2 to 4.
                    intImageCount -= arrImagePath.size();

                    for (int i = 0; i < arrImagePath.size(); i++) {
                        // Only pictures that load and have a view take a slot and raise the count,
                        // so a failed load leaves no gap.
                        Bitmap bmp = ImageUtil.loadImage(arrImagePath.get(i));
                        // 选择图片
                        if (bmp != null
                                && imgArr[intImageCount] != null) {
                            bmpArr[intImageCount] = bmp;
                            imgArr[intImageCount].setVisibility(View.VISIBLE);
                            imgArr[intImageCount].setImageBitmap(bmp);
                            hasPicArr[intImageCount] = true;
                            intImageCount++;
                        }
                    }

                    // 加号图标
                    if (intImageCount < 9 && imgArr[intImageCount] != null) {
                        // Shows the plus icon in the slot after the last picture unless all nine
                        // are taken.
                        imgArr[intImageCount].setVisibility(View.VISIBLE);
                        imgArr[intImageCount].setImageResource(R.drawable.img_add_image);
                    }
                }
            } else {
                // 单选相关（拍照）
                for (int i = 0; i < intReqCodeArr.length; i++) {
                    // Both codes map to slot i, for example 5000 and 5001 to slot 4.
                    if (requestCode == intReqCodeArr[i]
                            || requestCode == intReqCodeArr[i] + 1) {
                        // 拍照
                        if (resultCode == RESULT_OK && !StringUtils.emptyIfNull(photo_path).equals("")) {
                            // Loads the picture from photo_path set by takeFromCamera; with a
                            // cancelled result or no path the slot is left as it was.
                            bmpArr[i] = ImageUtil.loadImage(photo_path);
                            if (bmpArr[i] != null && imgArr[i] != null) {
                                intImageCount++;
                                imgArr[i].setVisibility(View.VISIBLE);
                                imgArr[i].setImageBitmap(bmpArr[i]);
                                hasPicArr[i] = true;

                                // 设置下一个+号
                                if (i < 8 && imgArr[i + 1] != null) {
                                    // Turns the next slot into the visible add slot, except after
                                    // the ninth slot.
                                    imgArr[i + 1].setVisibility(View.VISIBLE);
                                    imgArr[i + 1].setImageResource(R.drawable.img_add_image);
                                }
                            }
                        }
                        // Stops at the first matching slot whether or not a picture was added.
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("PublishZoneActivity", "获取选择的照片错误", ex);
        }

        // Called after handling, even when an exception was caught and logged.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从uri取得照片路径（从图库选择）
     *
     * @param uri 图片uri
     */
    @SuppressWarnings("deprecation")
    private void getGalleryUri(Uri uri) {
        // Looks up the file path behind a content uri through its DATA column and stores it in
        // photo_path.
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = this.getContentResolver().query(uri, proj,
                null, null, null);
        actualimagecursor.moveToFirst();

        int actual_image_column_index = actualimagecursor
                .getColumnIndex(proj[0]);
        // Reads the first row only, so the uri is expected to point to a single image.
        photo_path = actualimagecursor.getString(actual_image_column_index);
        actualimagecursor.close();
    }

    /**
     * 返回键的监听事件
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handles the hardware back key the same way as the on-screen back button.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!(intImageCount == 0 && edtZoneContent.getText().toString().trim().equals(""))) {
                confirmExit();
                // super is not called, so the default back handling does not close the screen; the
                // dialog decides.
                return false;
            } else {
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hides the soft keyboard on a touch down the activity receives, then lets the default
        // handling run.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
