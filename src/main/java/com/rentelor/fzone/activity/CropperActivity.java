package com.rentelor.fzone.activity;

import android.os.Bundle;

/**
 * Avatar cropper started by PersonalActivity (request 4): crops the image whose path
 * PersonalActivity.photo_path holds. CropImgActivity does the work; it reads the path from the
 * "url" extra and returns the cropped file under "bitmap".
 */
public class CropperActivity extends CropImgActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", PersonalActivity.photo_path);
        super.onCreate(savedInstanceState);
    }
}
