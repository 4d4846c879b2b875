/*
 * Lets the user pick one photo, preview it and upload it with a caption. Tapping the picture opens
 * the image selector in single mode, and the first returned path is decoded into bmpMien. The
 * publish button refuses to go on without that bitmap; publish() then sends it from a background
 * thread. The thread reports back only through myHandler (1 success, 2 failure), which runs on the
 * UI thread, closes the progress dialog and either finishes with a result or keeps the screen
 * open.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Adds one captioned photo to my elegant-demeanour (mien) album: POST /mien with the photo
 * ("mienImage") and its caption. Answers 1000 once added, so ElegantDemeanourActivity reloads.
 */
public class PublishElegantDemeanorActivity extends ActivityWrapper {
	/**
	 * Request code for the selector, so onActivityResult can tell its answer from any other.
	 */
	private static final int PICK_IMAGE = 1;

	private ImageView imgPicture;
	private EditText edtMienContent;
	/**
	 * Decoded photo; null until a valid pick, and the publish button checks it. A later pick
	 * overwrites it, and a failed decode sets it back to null.
	 */
	private Bitmap bmpMien;
	/**
	 * Non-null only while an upload is running; myHandler dismisses it and clears the field.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_elegant_demeanor);

		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnPublish).setOnClickListener(this);
		imgPicture = (ImageView) findViewById(R.id.imgPicture);
		imgPicture.setOnClickListener(this);
		edtMienContent = (EditText) findViewById(R.id.edtMienContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.imgPicture:
			Intent intent = new Intent(this, CustomImageSelectorActivity.class);
			intent.putExtra(CustomImageSelectorActivity.EXTRA_SELECT_MODE, CustomImageSelectorActivity.MODE_SINGLE);
			startActivityForResult(intent, PICK_IMAGE);
			break;
		case R.id.btnPublish:
			// A missing photo stops publishing here, so an upload started from this button always
			// carries a bitmap.
			if (bmpMien == null) {
				ToastUtils.showShortToast("亲，请选择一张照片", this);
				return;
			}
			publish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing intent changes nothing: the previous photo and preview
		// stay.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> paths = data.getStringArrayListExtra(CustomImageSelectorActivity.EXTRA_RESULT);
			if (paths != null && paths.size() > 0) {
				// Only the first path is read, since the selector was opened in single mode. A
				// null decode leaves bmpMien null, so publishing is refused until another photo
				// decodes.
				bmpMien = ImageUtil.loadImage(paths.get(0));
				if (bmpMien != null) {
					imgPicture.setImageBitmap(bmpMien);
				} else {
					ToastUtils.showShortToast("所选照片无效，请重新选择", this);
				}
			}
		}
	}

	final void publish() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		// The caption is read on the UI thread before the worker starts, because the worker must
		// not touch views. An empty caption is still sent.
		final String content = edtMienContent.getText().toString().trim();
		new Thread(new Runnable() {
			public void run() {
				String url = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/mien");
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId", String.valueOf(AppConfig.currentUser.userId));
				params.put("mienContent", content);
				Map<String, Bitmap> files = new HashMap<String, Bitmap>();
				files.put("mienImage", bmpMien);
				try {
					// The reply body goes through Boolean.valueOf, so only the text "true" (in any
					// case) counts as success. Any other body, including null, gives message 2.
					boolean blnSuccess = Boolean.valueOf(HttpUtil.postMultipart(url, params, files));
					// The outcome is posted to myHandler because the toast, the dialog and
					// finish() must run on the UI thread.
					myHandler.sendEmptyMessage(blnSuccess ? 1 : 2);
				} catch (Exception e) {
					myHandler.sendEmptyMessage(2);
					Log.e("PublishElegantDemeanor", "发布风采错误", e);
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (msg.what == 1) {
				RemoteLog.addLog("发布风采");
				ToastUtils.showShortToast("发布成功", PublishElegantDemeanorActivity.this);
				// The result is set before finish() so that it reaches the opening screen.
				setResult(1000);
				finish();
			} else {
				// On failure the screen stays open with the photo and caption kept, so the user
				// can send again.
				ToastUtils.showShortToast("发布失败", PublishElegantDemeanorActivity.this);
			}
		}
	};
}
