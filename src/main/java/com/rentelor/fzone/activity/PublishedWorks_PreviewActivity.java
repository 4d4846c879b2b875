/*
 * Shows a preview of the images chosen for publishing a work, from one of two sources: a single
 * camera photo whose path arrives in the extra "SELECT_PIC_BY_TACK_PHOTO", or a list of album
 * paths in the extra "multiImages". init reads both extras, fills up to four small thumbnail
 * slots, and adds one larger ImageView per image to a ViewFlipper. onFling moves the flipper and
 * the index `now` together and shows the highlight view that matches the current slot. The Next
 * button forwards the same source to PublishedWorks_EditActivity. The plus button either goes back
 * or returns the camera path with result code 9999. onDestroy recycles the four thumbnail bitmaps.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.util.ImageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 作品发布：图片预览页面
 */
public class PublishedWorks_PreviewActivity extends ActivityWrapper implements GestureDetector.OnGestureListener {
    /**
     * Dialog shown when Next is pressed; it is public static so it can be read from outside this
     * class, and nothing in this class dismisses it.
     */
    public static ProgressDialog progressDialognew;
    /**
     * Set to the running activity in init, so after each creation it refers to the latest
     * instance.
     */
    public static PublishedWorks_PreviewActivity instance = null;
    private TextView btnBack, btn_next;// 返回，下一步
    private ImageView preview_img_01,
            preview_img_02,
            preview_img_03,
            preview_img_04, preview_img_01bg, preview_img_02bg,
            preview_img_03bg, preview_img_04bg, imageView_add;// 图片预览,加号
    /**
     * Thumbnails for the four slots. Only these four are recycled in onDestroy; the bitmaps shown
     * in the flipper live only in local variables and views.
     */
    private Bitmap bmFront, bmSide, bmBack, bmGroup;// 四张图片的Bitmap
    private GestureDetector gestureDetector;// 手势
    private ViewFlipper flipper;// 滑动
    ArrayList<String> mSelectedPhotos;// 选择完毕之后会返回的相册组
    /**
     * Set only on the album path, to the list size; stays 0 when the screen was opened from the
     * camera.
     */
    private int pictureCounts;// 照片总数
    /**
     * Zero-based index of the flipper child being shown. onFling changes it only together with
     * showNext or showPrevious, so it stays in step with the flipper.
     */
    private int now = 0;// 当前选择的是哪张图片
    /**
     * Extras of the launching intent, kept so the Next handler can read the camera path again when
     * forwarding it.
     */
    Bundle bundle;// 传递参数，标识是否是拍照得来的
    /**
     * Null when no camera path was passed; that null check is what selects between the camera and
     * album behaviour in init and in both click handlers.
     */
    String filepath = "";// 拍照获取图片的本地路径

    /**
     * The suppression covers the deprecated GestureDetector(listener) constructor used in init.
     */
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.activity_published_works__preview);
        init();
    }

    private void init() {
        instance = this;
        // Null when the screen was opened from the camera, which is how the album block below is
        // skipped.
        mSelectedPhotos = getIntent().getStringArrayListExtra("multiImages");
        bundle = getIntent().getExtras();
        filepath = bundle.getString("SELECT_PIC_BY_TACK_PHOTO");
        btnBack = (TextView) findViewById(R.id.btnBack);
        btn_next = (TextView) findViewById(R.id.btn_next);// 下一步
        preview_img_01 = (ImageView) findViewById(R.id.preview_img_01);
        preview_img_02 = (ImageView) findViewById(R.id.preview_img_02);
        preview_img_03 = (ImageView) findViewById(R.id.preview_img_03);
        preview_img_04 = (ImageView) findViewById(R.id.preview_img_04);
        preview_img_01bg = (ImageView) findViewById(R.id.preview_img_01bg);
        preview_img_02bg = (ImageView) findViewById(R.id.preview_img_02bg);
        preview_img_03bg = (ImageView) findViewById(R.id.preview_img_03bg);
        preview_img_04bg = (ImageView) findViewById(R.id.preview_img_04bg);
        imageView_add = (ImageView) findViewById(R.id.imageView_add);
        // This activity is its own gesture listener; touches reach the detector through
        // onTouchEvent.
        gestureDetector = new GestureDetector(this);// 手势识别
        flipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
        // 拍照传递过来的图片地址
        if (filepath != null) {
            //如果是拍照返回来的图片地址,做如下事
            imageView_add.setVisibility(View.VISIBLE);// 加号
            // Camera path: only the first thumbnail slot and the plus button are made visible.
            preview_img_01.setVisibility(View.VISIBLE);
            imageView_add.setVisibility(View.VISIBLE);
            File imgFile = new File(filepath);
            // If the file is missing, nothing is added to the flipper and the first slot stays
            // visible but without an image.
            if (imgFile.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                // The thumbnail is forced to exactly 45x45 with no aspect-ratio handling and no
                // filtering, so a 3000x4000 photo is squashed into a square.
                bitmap = Bitmap.createScaledBitmap(bitmap, 45, 45, false);// 缩放为45*45的缩略图
                preview_img_01.setImageBitmap(bitmap);// 预览上的图片
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 3;// 图片宽和高都缩小至原来的1/3,显示
                Bitmap bitmap_act = BitmapFactory.decodeFile(filepath, opts);
                ImageView imageView1 = new ImageView(this);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                // The single camera photo becomes flipper child 0, matching the initial value of
                // now.
                flipper.addView(imageView1);// 设置到ViewFlipper控件中
                imageView1.setImageBitmap(bitmap_act);
            }

        }

        // Album path: up to four entries are used, and any beyond the fourth are ignored.
        if (null != mSelectedPhotos) {
            //如果是选择相册返回的图片地址
            System.out.println("相册组长度：" + mSelectedPhotos.size());
            // The plus button is shown only while there is room for more photos. With exactly four
            // it keeps whatever visibility the layout gives it.
            if (mSelectedPhotos.size() < 4)
                imageView_add.setVisibility(View.VISIBLE);// 加号
            // The four blocks below repeat the same steps for list index 0 to 3: a thumbnail
            // loaded with argument 3, the slot made visible, then one flipper child. Children are
            // added in list order, so flipper child i shows list entry i and matches thumbnail
            // slot i+1.
            if (mSelectedPhotos.size() > 0) {
                bmFront = ImageUtil.loadBitmap(mSelectedPhotos.get(0), 3);// 正面
                preview_img_01.setImageBitmap(bmFront);// 预览上的图片
                preview_img_01.setVisibility(View.VISIBLE);
                System.out.println("第一张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(0)));
                // The size comes back as a decimal string and is parsed again. The threshold is
                // 2*1024*1024 = 2,097,152 bytes, so a 3,000,000-byte file is loaded with argument
                // 1 and a 1,500,000-byte file with argument 2.
                if (Integer.valueOf(getAutoFileOrFilesSize(mSelectedPhotos.get(0))) > 2 * 1024 * 1024) {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(0), 1);
                    System.out.println("大图显示：缩放比例1/4");
                    ImageView imageView1 = new ImageView(this);
                    // Album images fill the parent, while the camera image in the branch above
                    // uses WRAP_CONTENT.
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                } else {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(0), 2);
                    System.out.println("原图显示");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                }

            }
            if (mSelectedPhotos.size() > 1) {
                bmSide = ImageUtil.loadBitmap(mSelectedPhotos.get(1), 3);// 侧面
                preview_img_02.setImageBitmap(bmSide);
                preview_img_02.setVisibility(View.VISIBLE);
                System.out.println("第二张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(1)));
                if (Integer.valueOf(getAutoFileOrFilesSize(mSelectedPhotos.get(1))) > 2 * 1024 * 1024) {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(1), 1);
                    System.out.println("大图显示：缩放比例1/4");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                } else {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(1), 2);
                    System.out.println("原图显示");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                }
            }
            if (mSelectedPhotos.size() > 2) {
                bmBack = ImageUtil.loadBitmap(mSelectedPhotos.get(2), 3);// 反面
                preview_img_03.setImageBitmap(bmBack);
                preview_img_03.setVisibility(View.VISIBLE);// 预览上的图片
                System.out.println("第3张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(2)));
                if (Integer.valueOf(getAutoFileOrFilesSize(mSelectedPhotos.get(2))) > 2 * 1024 * 1024) {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(2), 1);
                    System.out.println("大图显示：缩放比例1/4");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                } else {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(2), 2);
                    System.out.println("原图显示");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                }
            }
            if (mSelectedPhotos.size() > 3) {
                bmGroup = ImageUtil.loadBitmap(mSelectedPhotos.get(3), 3);// 全身
                preview_img_04.setImageBitmap(bmGroup);
                preview_img_04.setVisibility(View.VISIBLE);// 预览
                System.out.println("第4张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(3)));
                if (Integer.valueOf(getAutoFileOrFilesSize(mSelectedPhotos.get(3))) > 2 * 1024 * 1024) {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(3), 1);
                    System.out.println("大图显示：缩放比例1/4");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                } else {
                    Bitmap loadBitmap = ImageUtil.loadBitmap(mSelectedPhotos.get(3), 2);
                    System.out.println("原图显示");
                    ImageView imageView1 = new ImageView(this);
                    imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    imageView1.setImageResource(R.drawable.ic_launcher);// 占位图
                    flipper.addView(imageView1);// 设置到ViewFlipper控件中
                    imageView1.setImageBitmap(loadBitmap);
                    if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    }
                }
            }
            // Dismisses the loading dialog held in the album screen's static field and clears that
            // field, so a later pass through here does not dismiss it a second time.
            if (PublishedWorks_AlbumGroupActivity.progressDialognew != null) {
                // 关闭相册页面的加载对话框
                PublishedWorks_AlbumGroupActivity.progressDialognew.dismiss();
                System.out.println("消失-----------------");
                PublishedWorks_AlbumGroupActivity.progressDialognew = null;
            }
            // onFling uses this count when deciding where now wraps.
            pictureCounts = mSelectedPhotos.size();// 获取照片总数
            // now is still 0 here, so the first selected photo is shown first.
            flipper.setDisplayedChild(now);
        }
        // Listeners are attached on both paths, including when neither extra was supplied.
        onClick();
    }

    /**
     * 摧毁方法，释放内存
     */
    protected void onDestroy() {
        // Each thumbnail is recycled at most once, because of the isRecycled check, and its field
        // is then cleared. Any exception is swallowed so that super.onDestroy below still runs.
        try {
            if (this.bmFront != null && !this.bmFront.isRecycled()) {
                this.bmFront.recycle();
                this.bmFront = null;
            }
            if (this.bmSide != null && !this.bmSide.isRecycled()) {
                this.bmSide.recycle();
                this.bmSide = null;
            }
            if (this.bmBack != null && !this.bmBack.isRecycled()) {
                this.bmBack.recycle();
                this.bmBack = null;
            }
            if (this.bmGroup != null && !this.bmGroup.isRecycled()) {
                this.bmGroup.recycle();
                this.bmGroup = null;
            }
            System.gc();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * 取得当前文件大小
     *
     * @param filePath :文件路径
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        // Returns a byte count as a decimal string. A directory is summed recursively and a file
        // is measured directly. A missing file gives "0", and any exception is logged and also
        // gives "0", because size is assigned only after the call returns.
        File file = new File(filePath);
        long size = 0;
        try {
            if (file.isDirectory()) {
                size = getFileSizes(file);
            } else {
                size = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return Long.toString(size);
    }

    /**
     * 取得文件大小
     */
    private static long getFileSize(File file) throws Exception {
        // For an existing file it opens a stream and takes available() as the size; for a local
        // file read from position 0, that is the number of bytes in the file. A missing file is
        // logged and gives 0.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            size = fis.available();
            fis.close();
        } else {
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    /**
     * 取得文件夹大小
     */
    private static long getFileSizes(File f) throws Exception {
        // Adds up every regular file under this directory, recursing into subdirectories. If
        // listFiles returns null, the resulting exception reaches getAutoFileOrFilesSize, which
        // then returns "0".
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 按钮点击响应
     */
    private void onClick() {
        // 返回
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes through the activity's normal back handling.
                onBackPressed();
            }
        });
        // 下一步
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored in the public static field rather than a local variable, so
                // it stays reachable after the next screen starts.
                progressDialognew = ProgressDialog.show(PublishedWorks_PreviewActivity.this, "提示", "正在加载，请稍后.......");
                Intent intent = new Intent();
                intent.setClass(PublishedWorks_PreviewActivity.this, PublishedWorks_EditActivity.class);
                // Only one source is forwarded. A camera path takes precedence; otherwise the
                // album list is passed on, and it is null if neither extra was given.
                if (filepath != null) {
                    // 拍照返回，
                    intent.putExtra("SELECT_PIC_BY_TACK_PHOTO", bundle.getString("SELECT_PIC_BY_TACK_PHOTO"));
                } else
                    intent.putStringArrayListExtra("multiImages", mSelectedPhotos);// 把多选集合传到下一个页面
                startActivity(intent);
            }
        });
        // 加号
        imageView_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Album path: going back returns to the previous screen so more photos can be
                // picked. Camera path: the photo path is placed under "filepath" with result code
                // 9999, then the activity finishes so that the result is delivered to the activity
                // that started it for a result.
                if (filepath == null) {
                    onBackPressed();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("filepath", filepath);// 添加参数
                    setResult(9999, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 轻扫手势
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity is handed to the detector, and the detector's
        // return value is reported as whether it was handled.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 实现手势监听器方法
     */
    public boolean onDown(MotionEvent arg0) {
        // Returning false from onDown reports the down event as not consumed.
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal travel matters: more than 120 pixels to the right counts as a right
        // swipe, less than -120 as a left swipe. Velocity is ignored, and smaller swipes do
        // nothing.
        if ((e2.getX() - e1.getX()) > 120) {// 手指向右滑
            // A right swipe is ignored on the first image, so now never goes below 0 through this
            // branch.
            if (now > 0) {
                Animation rInAnim = AnimationUtils.loadAnimation(this,
                        R.anim.push_right_in);
                Animation rOutAnim = AnimationUtils.loadAnimation(this,
                        R.anim.push_right_out);
                flipper.setInAnimation(rInAnim);
                flipper.setOutAnimation(rOutAnim);
                flipper.showPrevious();
                now--;
                if (now < 0) {
                    now = pictureCounts - 1;
                }
                // Exactly one of the four highlight views is made visible, the one for the current
                // slot; indexes above 3 change nothing.
                if (now == 0) {
                    preview_img_01bg.setVisibility(View.VISIBLE);
                    preview_img_02bg.setVisibility(View.GONE);
                    preview_img_03bg.setVisibility(View.GONE);
                    preview_img_04bg.setVisibility(View.GONE);
                } else if (now == 1) {
                    preview_img_02bg.setVisibility(View.VISIBLE);
                    preview_img_01bg.setVisibility(View.GONE);
                    preview_img_03bg.setVisibility(View.GONE);
                    preview_img_04bg.setVisibility(View.GONE);
                } else if (now == 2) {
                    preview_img_03bg.setVisibility(View.VISIBLE);
                    preview_img_01bg.setVisibility(View.GONE);
                    preview_img_02bg.setVisibility(View.GONE);
                    preview_img_04bg.setVisibility(View.GONE);
                } else if (now == 3) {
                    preview_img_04bg.setVisibility(View.VISIBLE);
                    preview_img_01bg.setVisibility(View.GONE);
                    preview_img_02bg.setVisibility(View.GONE);
                    preview_img_03bg.setVisibility(View.GONE);
                }
            }
        } else if ((e2.getX() - e1.getX()) < -120) {// 手指向左滑
            // Left swipes need an album list and must not be on the last entry. For example, with
            // three photos and now at 2 the check 2 < 2 fails and nothing moves. On the camera
            // path the list is null and now stays 0, so the flipper never moves in either
            // direction.
            if (mSelectedPhotos != null && now < mSelectedPhotos.size() - 1) {// 如果当前照片不是最后一张那么显示下一张照片
                Animation lInAnim = AnimationUtils.loadAnimation(this,
                        R.anim.push_left_in);
                Animation lOutAnim = AnimationUtils.loadAnimation(this,
                        R.anim.push_left_out);
                flipper.setInAnimation(lInAnim);
                flipper.setOutAnimation(lOutAnim);
                flipper.showNext();
                now++;
                if (now > pictureCounts - 1)
                    now = 0;// 如果当前照片是最后一张那么显示第一张
                // Same highlight selection as the right-swipe branch, applied after advancing.
                if (now == 0) {
                    preview_img_01bg.setVisibility(View.VISIBLE);
                    preview_img_02bg.setVisibility(View.GONE);
                    preview_img_03bg.setVisibility(View.GONE);
                    preview_img_04bg.setVisibility(View.GONE);
                } else if (now == 1) {
                    preview_img_02bg.setVisibility(View.VISIBLE);
                    preview_img_01bg.setVisibility(View.GONE);
                    preview_img_03bg.setVisibility(View.GONE);
                    preview_img_04bg.setVisibility(View.GONE);
                } else if (now == 2) {
                    preview_img_03bg.setVisibility(View.VISIBLE);
                    preview_img_01bg.setVisibility(View.GONE);
                    preview_img_02bg.setVisibility(View.GONE);
                    preview_img_04bg.setVisibility(View.GONE);
                } else if (now == 3) {
                    preview_img_04bg.setVisibility(View.VISIBLE);
                    preview_img_01bg.setVisibility(View.GONE);
                    preview_img_02bg.setVisibility(View.GONE);
                    preview_img_03bg.setVisibility(View.GONE);
                }
            }
        }
        // Reports the fling as consumed whether or not the flipper moved.
        return true;
    }

    /**
     * The remaining listener callbacks do nothing; those that return false report the event as not
     * consumed.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 加载图片
     */
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the whole file at full resolution with no sampling. It returns null when the
        // file cannot be opened, and a failure to close the stream is printed and ignored after
        // the decoded result has been obtained.
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
