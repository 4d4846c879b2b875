/*
 * Crop screen: it loads the image named by the url extra into a ClipImageLayout with the requested
 * paddings, and on save clips it, writes a JPEG under the crop directory and returns the saved
 * path with result code 4. The view fields stay null until initView binds them through the
 * generated binder.
 */
package com.rentelor.fzone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.clipimage.ClipImageLayout;

/**
 * 裁切图片
 */
public class CropImgActivity extends ActivityWrapper {

    TextView btnBack;
    TextView btnSave;
    ClipImageLayout civImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimg);
    }

    @Override
    public void initView() {
        super.initView();
        // Fills btnBack, btnSave and civImg through the generated binder; every use of those
        // fields below depends on this running first.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");// 图片 Url
        // Both paddings default to 0 when the caller does not pass them.
        int horizontalPadding = intent.getIntExtra("horizontalPadding", 0);// 裁切边缘距离屏幕边缘水平距离
        int verticalPadding = intent.getIntExtra("verticalPadding", 0);// 裁切边缘距离屏幕边缘垂直距离
        // 加载图片

        Bitmap image = ImageUtil.loadSampledBitmap(url, false);
        // A null bitmap ends the screen with a toast before any listener, padding or image is set
        // up.
        if(image == null){
           ToastUtils.showShortToast("图片异常",this);
            finish();
        }else {
            btnBack.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            civImg.setHorizontalPadding(horizontalPadding);
            civImg.setVerticalPadding(verticalPadding);
            civImg.setImageBitmap(image);

            if(image != null){
                try {
                    image.isRecycled();
                }catch (Exception e){

                }
            }

            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnBack:// 返回
                onBackPressed();
                break;
            case R.id.btnSave:// 保存图片
                Bitmap bitmap = civImg.clip();
                // The millisecond timestamp gives each save its own file name, e.g.
                // avatar_<millis>.jpg.
                String imageName = "avatar_" + System.currentTimeMillis() + ".jpg";
                // 保存图片
                String imgUrl = ImageUtil.saveBitmapToDir(bitmap, FileUtils.cropImagePath, imageName);
                // The extra keyed "bitmap" carries the path string returned by saveBitmapToDir,
                // not image data, under result code 4.
                setResult(4, new Intent().putExtra("bitmap", imgUrl));

                finish();

                if(bitmap != null){
                    try {
                        bitmap.isRecycled();
                    }catch (Exception e){

                    }
                }

                System.gc();
                break;
        }
    }

}
