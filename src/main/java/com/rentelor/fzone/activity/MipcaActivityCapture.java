package com.rentelor.fzone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.QrCodeUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.zxing.camera.CameraManager;

import java.io.InputStream;

import io.rong.imkit.RongIM;

/**
 * 扫一扫: the group QR scanner. There is no camera: the picture to scan is the image path in
 * the "imagePath" extra, or else a picture the user picks. A group QR code opens the group
 * (chat for members, group info otherwise); anything else shows the "no result" screen.
 */
public class MipcaActivityCapture extends MallBaseActivity {

	public static final String EXTRA_IMAGE_PATH = "imagePath";
	static final int REQUEST_PICK_IMAGE = 100;
	/** Longest side of the picture handed to the decoder. */
	private static final int MAX_SIDE = 1024;

	/** The open scanner; HairExchangeClassInfoActivity closes it once the group is joined. */
	public static MipcaActivityCapture instance;

	private ImageView imgPicture;
	private TextView txtHint;
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		CameraManager.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_capture);

		String path = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		if (!StringUtils.isBlank(path)) {
			decode(Uri.fromFile(new java.io.File(path)));
		} else if (savedInstanceState == null) {
			// the picture chooser stands in for opening the camera
			pickImage();
		}
	}

	@Override
	protected void initView() {
		super.initView();
		imgPicture = findView(R.id.imgPicture);
		txtHint = findView(R.id.txtHint);
		findView(R.id.btnAlbum).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnAlbum)
			pickImage();
	}

	final void pickImage() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_IMAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null
				&& data.getData() != null) {
			decode(data.getData());
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Reads the picture, decodes its QR code and looks the group up, off the UI thread.
	 */
	final void decode(final Uri uri) {
		txtHint.setText("正在识别二维码...");
		showProDialogCanClose();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = loadBitmap(uri);
				String text = bitmap != null ? QrCodeUtils.decodeQrCode(bitmap) : null;
				String groupId = QrCodeUtils.extractGroupId(text);
				View_Group group = null;
				boolean member = false;
				if (!groupId.equals("")) {
					group = getGroup(groupId);
					// the owner is a member; others are asked about
					if (group != null && AppConfig.currentUser != null)
						member = AppConfig.currentUser.userId == group.getUserId() || isGroupMember(group.getGroupId());
				}
				final String result = text;
				final View_Group scanGroup = group;
				final boolean isMember = member;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onDecoded(bitmap, result, scanGroup, isMember);
					}
				});
			}
		}).start();
	}

	final void onDecoded(Bitmap bitmap, String text, View_Group group, boolean isMember) {
		if (isFinishing())
			return;
		disMissProDialog();
		if (bitmap != null)
			imgPicture.setImageBitmap(bitmap);
		txtHint.setText("请选择含有群二维码的图片");
		if (text != null)
			setResult(RESULT_OK, new Intent().putExtra("result", text));

		if (group == null) {
			startActivity(new Intent(this, HairExchangeQRNoResultActivity.class));
		} else if (isMember) {
			if (RongIM.getInstance() != null) {
				RongCloudManager.openGroupConversation(this, group.getGroupId(), group.getGroupName(), group);
				finish();
			}
		} else {
			Intent intent = new Intent(this, HairExchangeClassInfoActivity.class);
			intent.putExtra("group", group);
			startActivity(intent);
		}
	}

	/** The picture, scaled down so that its longest side is at most MAX_SIDE; null if unreadable. */
	final Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			int sampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE)
				sampleSize *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("MipcaActivityCapture", "读取图片错误", e);
			return null;
		}
	}

	/** 获取群信息; null when there is no such group. */
	final View_Group getGroup(String groupId) {
		try {
			String url = String.format("http://%s%s/%s", "api.service.example:22009/F-ZoneService", "/group/get",
					Uri.encode(groupId));
			String result = HttpUtil.get(url);
			if (StringUtils.emptyIfNull(result).equals(""))
				return null;
			MessageTO messageTO = JSON.parseObject(result, MessageTO.class);
			if (!messageTO.isSuccess() || messageTO.getObj() == null)
				return null;
			return JSON.parseObject(messageTO.getObj().toString(), View_Group.class);
		} catch (Exception e) {
			Log.e("MipcaActivityCapture", "获取群信息错误", e);
			return null;
		}
	}

	/** 判断是否为群成员 */
	final boolean isGroupMember(String groupId) {
		try {
			String url = String.format("http://%s%s?userId=%d&groupId=%s", "api.service.example:22009/F-ZoneService",
					"/groupUser/chkExists", AppConfig.currentUser.userId, StringUtils.emptyIfNull(groupId));
			return Boolean.valueOf(HttpUtil.get(url));
		} catch (Exception e) {
			Log.e("MipcaActivityCapture", "获取是否是群成员错误", e);
			return false;
		}
	}
}
