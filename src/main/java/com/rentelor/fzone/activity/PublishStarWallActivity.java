/*
 * Lets the user write text and attach up to nine pictures in nine image slots, then posts both as
 * one multipart request. Each slot's ImageView is tagged with a request code that is a multiple of
 * 1000, and dividing by 1000 gives its 1-based slot number. Pictures arrive in onActivityResult
 * either from the camera or from a multi-select album screen (code 9999). They fill bmpArr, imgArr
 * and hasPicArr at the same index, while intImageCount counts the filled slots. Publishing checks
 * for at least one picture, uploads on a worker thread and reports back through myHandler with
 * message 2 (success) or 3 (failure).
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.multialbum.ZoneMultiAlbumActivity;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 明星墙发布
 */
public class PublishStarWallActivity extends ActivityWrapper {

	/**
	 * Path of the file the camera is told to write; takeFromCamera sets it before launching and
	 * onActivityResult loads the bitmap from it.
	 */
	private static String photo_path;
	/**
	 * Slot codes: code / 1000 gives the slot, e.g. 3000 gives slot 3; a camera launch adds 1
	 * (3001), so neither clashes with 9999 used for the album screen.
	 */
	private static final int ONE_REQUESTCODE = 1000;
	private static final int TWO_REQUESTCODE = 2000;
	private static final int THREE_REQUESTCODE = 3000;
	private static final int FOUR_REQUESTCODE = 4000;
	private static final int FIVE_REQUESTCODE = 5000;
	private static final int SIX_REQUESTCODE = 6000;
	private static final int SEVEN_REQUESTCODE = 7000;
	private static final int EIGHT_REQUESTCODE = 8000;
	private static final int NINE_REQUESTCODE = 9000;
	private TextView btnBack;
	private TextView btnPublish;
	EditText edtZoneContent;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private ImageView img5;
	private ImageView img6;
	private ImageView img7;
	private ImageView img8;
	private ImageView img9;
	private ImageView[] imgArr;
	private LinearLayout llMain;

	ProgressDialog progressDialog;
	private Bitmap bmp1;
	private Bitmap bmp2;
	private Bitmap bmp3;
	private Bitmap bmp4;
	private Bitmap bmp5;
	private Bitmap bmp6;
	private Bitmap bmp7;
	private Bitmap bmp8;
	private Bitmap bmp9;
	/**
	 * Holds the values bmp1..bmp9 had at construction, all null, so slots are written through this
	 * array and never through those fields; index i is slot i + 1.
	 */
	Bitmap[] bmpArr = { bmp1, bmp2, bmp3, bmp4, bmp5, bmp6, bmp7, bmp8, bmp9 };
	/**
	 * Per-slot flag that imageClick reads to choose between the add dialog and the delete dialog.
	 */
	private Boolean[] hasPicArr = { false, false, false, false, false, false, false, false, false };
	private int[] intReqCodeArr = { ONE_REQUESTCODE, TWO_REQUESTCODE, THREE_REQUESTCODE, FOUR_REQUESTCODE,
			FIVE_REQUESTCODE, SIX_REQUESTCODE, SEVEN_REQUESTCODE, EIGHT_REQUESTCODE, NINE_REQUESTCODE };
	/**
	 * Filled slots are kept packed from index 0, so this count is also the index of the next free
	 * slot, where the add button is shown.
	 */
	int intImageCount = 0;

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// 2.定义处理消息的方法:
		@Override
		public void handleMessage(Message msg) {
			// myHandler is created on the main thread, so these cases run there even though the
			// upload thread posts them via sendMsg.
			switch (msg.what) {
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// 将一些关键操作写进日志
				RemoteLog.addLog("发布明星墙");
				ToastUtils.showShortToast("发送成功", PublishStarWallActivity.this);
				// 返回结果并关闭页面
				Intent intent = new Intent();
				// The caller receives ONE_REQUESTCODE as the result code, telling it a post was
				// made.
				setResult(ONE_REQUESTCODE, intent);
				finish();
				break;
			case 3:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("发送失败", PublishStarWallActivity.this);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_starwall);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no picture and blank text there is nothing to lose, so the screen closes at
				// once; otherwise the user must confirm.
				if (intImageCount == 0 && edtZoneContent.getText().toString().trim().equals(""))
					finish();
				else {
					new AlertDialog.Builder(PublishStarWallActivity.this).setTitle("明星墙").setMessage("退出此次编辑？")
							.setPositiveButton("退出", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									PublishStarWallActivity.this.finish();
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});

		btnPublish = (TextView) findViewById(R.id.btnPublish);
		btnPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkValidate()) {
					submitStarWall();
				}
			}
		});
		edtZoneContent = (EditText) findViewById(R.id.edtZoneContent);

		// The tag stores the slot's request code, which imageClick reads back to find the slot.
		img1 = (ImageView) findViewById(R.id.img1);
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
		// Index order here matches bmpArr, hasPicArr and intReqCodeArr, so one index addresses the
		// same slot in all four.
		imgArr = new ImageView[] { img1, img2, img3, img4, img5, img6, img7, img8, img9 };

		llMain = (LinearLayout) findViewById(R.id.llMain);
		llMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				// Returning false leaves the touch unconsumed after the keyboard is hidden.
				return false;
			}
		});

		// 输入框获取焦点并弹出软键盘
		edtZoneContent.setFocusable(true);
		edtZoneContent.setFocusableInTouchMode(true);
		edtZoneContent.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) edtZoneContent.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Opens the keyboard for the text box as soon as the screen appears.
		inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

	}

	/**
	 * 提交明星墙
	 */
	final void submitStarWall() {
		// The dialog stays up until myHandler dismisses it on message 2 or 3.
		progressDialog = ProgressDialog.show(PublishStarWallActivity.this, "提示", "正在提交，请稍后.......");
		// 开启线程序发送信息
		new Thread(new Runnable() {
			public void run() {
				// The worker prepares a Looper of its own; results still reach the main thread
				// because they go through myHandler.
				Looper.prepare();
				try {
					String strRequestUrl = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/zone");
					Map<String, String> params = createWorkParams(); // 请求参数
					Map<String, Bitmap> myImgFile = new HashMap<String, Bitmap>();
					// Parts are named zoneImage1..zoneImageN by slot; a null slot is skipped
					// without renumbering, so slots 1 and 3 would give zoneImage1 and zoneImage3.
					if (intImageCount > 0) {
						for (int i = 0; i < intImageCount; i++) {
							if (bmpArr[i] == null)
								continue;
							myImgFile.put("zoneImage" + String.valueOf(i + 1), bmpArr[i]);
						}
					}
					// A true result sends 2; false, or any exception below, sends 3.
					Boolean bln = Boolean.valueOf(HttpUtil.postMultipart(strRequestUrl, params, myImgFile));
					if (bln.equals(true))
						sendMsg(2);
					else
						sendMsg(3);
				} catch (Exception e) {
					Log.e("PublishStarWallActivity", "发布明星墙错误", e);
					sendMsg(3);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 设置明星墙参数
	 */
	final Map<String, String> createWorkParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("zoneContent", edtZoneContent.getText().toString().trim());
		// Needs AppConfig.currentUser to be set before publishing.
		params.put("createUserId", String.valueOf(AppConfig.currentUser.userId));
		params.put("fromTerminal", "Android");
		params.put("zoneType", "StarWall");
		return params;
	}

	/**
	 * 验证发布内容是否正确
	 */
	final boolean chkValidate() {
		boolean blnChk = true;
		// 图片验证
		if (intImageCount == 0) {
			ToastUtils.showShortToast("亲，至少选择一张图吧", this);
			blnChk = false;
		}
		return blnChk;
	}

	/**
	 * 填充消息传值
	 */
	final void sendMsg(int flag) {
		// The flag becomes msg.what, matching the cases handled in myHandler.
		Message msg = new Message();
		msg.what = flag;
		myHandler.sendMessage(msg);
	}

	/**
	 * 当点击空ImageView时，显示对话框
	 * 
	 * @param imgTag
	 * @param isAlbum
	 */
	private void showAlertDialog(final int imgTag, Boolean isAlbum) {
		// True means the clicked slot is empty. Camera fills that slot, while multi-select ignores
		// it and fills from intImageCount onward.
		if (isAlbum) {
			new AlertDialog.Builder(this).setTitle("请选择操作").setCancelable(false)
					.setItems(new CharSequence[] { "从本地相册多选", "拍照" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								multiFromGallery();
								break;
							case 1:
								takeFromCamera(imgTag);
								break;
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		} else {
			// A filled slot only offers deletion; any other choice just closes the dialog.
			new AlertDialog.Builder(this).setTitle("请选择操作").setCancelable(false)
					.setItems(new CharSequence[] { "删除", "取消" }, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:// 删除已选图片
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
	 * 删除所选的Image
	 * 
	 * @param intReqCode
	 */
	final void delSelectedPic(int intReqCode) {
		// 若•intReqCode=ONE_REQUESTCODE，则intAlbumNo=1
		int intAlbumNo = intReqCode / 1000;
		// 所选图片后的所有图片向前替换
		for (int i = intAlbumNo - 1; i < intImageCount - 1; i++) {
			// Shifts later pictures one slot forward. Example: with 4 pictures, deleting slot 2
			// (code 2000) copies index 2 to 1 and 3 to 2, clears index 3 and shows the add button
			// there, hides index 4 and leaves the count at 3.
			bmpArr[i] = bmpArr[i + 1];
			imgArr[i].setImageBitmap(bmpArr[i + 1]);
		}
		// 最后一个置空
		bmpArr[intImageCount - 1] = null;
		// The old last filled slot becomes the add button after the shift.
		imgArr[intImageCount - 1].setVisibility(View.VISIBLE);
		imgArr[intImageCount - 1].setImageResource(R.drawable.img_add_image);// 添加操作按钮
		hasPicArr[intImageCount - 1] = false;
		// 前9张，最后一张添加操作按钮向前移一个位置
		if (intImageCount < 9) {
			// Below nine, index intImageCount held the previous add button, so it is hidden to
			// keep a single add button; at nine no such slot exists.
			imgArr[intImageCount].setVisibility(View.GONE);
			imgArr[intImageCount].setImageResource(R.drawable.img_add_image);// 添加操作按钮
		}
		// 更新已有的图片数
		intImageCount--;
	}

	/**
	 * 多选图片
	 */
	final void multiFromGallery() {
		Intent intent = new Intent(this, ZoneMultiAlbumActivity.class);
		// The album screen gets the current count and must return the new total under the same
		// key, since onActivityResult derives the first free index from it.
		intent.putExtra("intImageCount", intImageCount);
		startActivityForResult(intent, 9999);
	}

	/**
	 * 从系统相册取
	 */
	private void takeFromGallery(int requeseCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, requeseCode);
	}

	/**
	 * 从照相机拍
	 */
	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera(int requeseCode) {
		// The camera is only offered when external storage is mounted, since the photo is written
		// there.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File path = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

			// 判断如果目录不存在，则创建目录
			if (!path.exists()) {
				path.mkdirs();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The file name has second resolution, so two shots in the same second get the same
			// path.
			photo_path = path + "/" + sdf.format(new Date()) + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
			// Adding 1 marks a camera launch; onActivityResult accepts either the slot code or
			// code + 1 for that slot.
			startActivityForResult(intent, requeseCode + 1);
		} else {
			ToastUtils.showShortToast("SD卡不可用", this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == 9999) {
				if (data != null) {
					ArrayList<String> images = data.getStringArrayListExtra("multiImages");
					// The returned total minus the number of new images gives the first index to
					// fill, e.g. total 5 with 3 images starts at index 2. An image that fails to
					// load is skipped without advancing, so the slots stay packed.
					intImageCount = data.getIntExtra("intImageCount", 0);
					// 将此次所选的图片所有在bmpArr中的位置算出，并显示图片
					int intPosition = intImageCount - images.size();
					intImageCount = intPosition;
					for (int i = 0; i < images.size(); i++) {
						Bitmap bmp = ImageUtil.loadImage(images.get(i));
						if (bmp == null || imgArr[intImageCount] == null)
							continue;
						bmpArr[intImageCount] = bmp;
						imgArr[intImageCount].setVisibility(View.VISIBLE);
						imgArr[intImageCount].setImageBitmap(bmp);
						hasPicArr[intImageCount] = true;
						intImageCount++;
					}
					// 若•intImageCount<9，则下一项显示操作按钮
					if (intImageCount < 9 && imgArr[intImageCount] != null) {
						imgArr[intImageCount].setVisibility(View.VISIBLE);
						imgArr[intImageCount].setImageResource(R.drawable.img_add_image);// 添加操作按钮
					}
				}
			} else {
				for (int i = 0; i < intReqCodeArr.length; i++) {// 九个不同的requestCode
					// The matching index i is the clicked slot; the camera result is written there
					// rather than at intImageCount.
					if (requestCode == intReqCodeArr[i] || requestCode == intReqCodeArr[i] + 1) {
						// The photo is read from the path set in takeFromCamera. If the result is
						// not RESULT_OK or there is no path, nothing changes.
						if (resultCode == RESULT_OK && !StringUtils.emptyIfNull(photo_path).equals("")) {// 照相机异常判断
							// A result that is not RESULT_OK, or an empty path, leaves the slot
							// and the count unchanged.
							bmpArr[i] = ImageUtil.loadImage(photo_path);
							if (bmpArr[i] == null || imgArr[i] == null)
								break;
							intImageCount++;// 已有图片标记数+1
							imgArr[i].setVisibility(View.VISIBLE);
							imgArr[i].setImageBitmap(bmpArr[i]);
							hasPicArr[i] = true;
							// 若•i=0,1,2,3,4,5,6,7,则下一项显示操作按钮
							if (i < 8 && imgArr[i + 1] != null) {
								imgArr[i + 1].setVisibility(View.VISIBLE);
								imgArr[i + 1].setImageResource(R.drawable.img_add_image);// 添加操作按钮
							}
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("PublishStarWallActivity", "获取选择的照片错误", e);
		}
		// Errors are only logged, and the superclass is called in every case.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Looks up the file path of a media Uri from its DATA column, reads the first row into
	 * photo_path and closes the cursor.
	 */
	private void getGalleryUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getContentResolver().query(uri, proj, null, null, null);
		cursor.moveToFirst();
		photo_path = cursor.getString(cursor.getColumnIndex(proj[0]));
		cursor.close();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Hides the keyboard on a touch down that reaches the activity itself, as the llMain
		// listener does for touches on that layout.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示Dialog类
	 */
	private class imageClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// The tag is read back as text and parsed, giving codes 1000..9000.
			int intImgReqCode = Integer.parseInt(String.valueOf(v.getTag()));
			// •intAlbumNo=1说明为第一张
			int intAlbumNo = intImgReqCode / 1000;
			Boolean isAlbum = false;
			// An empty slot opens the add dialog; a filled one opens the delete dialog.
			if (!hasPicArr[intAlbumNo - 1]) {
				isAlbum = true;
			}
			showAlertDialog(intImgReqCode, isAlbum);
		}
	}

}
