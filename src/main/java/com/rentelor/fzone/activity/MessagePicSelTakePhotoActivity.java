/*
 * Lets the user pick up to three images from the device's MediaStore albums, or take a new photo,
 * and returns re-saved copies of the picks to the caller. init builds the album list with
 * getAlbums and posts an AlbumEvent; onEvent, registered on the default EventBus, fills the grid
 * for that album from getPhotos and handles each cell toggle. Each toggle updates the static
 * mSelectedPhotos list, the static hashMap and the thumbnail strip together. A camera shot
 * restarts this activity, and the static fields carry the selection and photo_path across the
 * restart. Cancel and back clear that static state through clearPublicStatic. Completion drops
 * oversize files, re-saves the rest with thumbnails, and returns the new paths with result code
 * 10000.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.multialbum.Album;
import com.rentelor.fzone.multialbum.AlbumEvent;
import com.rentelor.fzone.multialbum.AlbumListViewAdapter;
import com.rentelor.fzone.multialbum.MessagePhotoGridViewAdapter;
import com.rentelor.fzone.multialbum.ImageManager;
import com.rentelor.fzone.multialbum.Util;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @说明 多相册照片选择的列表
 */
public class MessagePicSelTakePhotoActivity extends ActivityWrapper implements
		View.OnClickListener {
	/**
	 * Index order matches the album ListView rows, and the "position" value carried by an
	 * AlbumEvent is looked up in this list.
	 */
	private ArrayList<Album> albums;
	private ListView listView;
	private AlbumListViewAdapter listViewAdapter;
	private GridView gridView;
	private MessagePhotoGridViewAdapter gridViewAdapter;
	TextView complete_select_number_tx;
	private TextView Complete_choice_tx;
	private TextView btn_cancel;
	LinearLayout selectedImageLayout;
	HorizontalScrollView scroll_view;

	/**
	 * Counts refreshes from the delayed handler message; only used for logging.
	 */
	int refreshCount;
	EventBus eventBus;
	/**
	 * Set by fiveS and cancelled in onDestroy, so a pending refresh does not fire after teardown.
	 */
	private Timer timer;
	// 包含图片路径字符串的数组
	private ArrayList<String> mPhotos = new ArrayList<String>();
	// 选中了几张照片
	public static ArrayList<String> mSelectedPhotos = new ArrayList<String>();

	/**
	 * Name of the album on screen, compared against Album.mName; it is passed through the camera
	 * round trip so the restarted activity reopens the same album.
	 */
	String strSelectAlbumName = "";
	private TextView txtMyZoneTitle;
	/**
	 * Holds the same value as the literal 1 that takeFromCamera and onActivityResult use directly.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1; // 拍照请求码

	/**
	 * Static so it survives the finish-and-restart after a camera shot; set by takeFromCamera,
	 * read in init, reset by clearPublicStatic.
	 */
	public static String photo_path; // 拍照所得的图片路径
	public static ProgressDialog progressDialognew;
	/**
	 * Set to the number of albums found by getAlbums, before any Camera placeholder is appended.
	 */
	public static int shuaxinCount;
	/**
	 * Keys are the selected paths and values are their thumbnails in selectedImageLayout; a photo
	 * added after the camera returns is stored with a null view.
	 */
	public static HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>(); // 用来存放点击后所有的imageview
																							// 对象
	public static MessagePicSelTakePhotoActivity instance = null;


	/**
	 * Written by getAlbums and read by init right after it, so getAlbums must run first.
	 */
	private boolean blnCameraExist = false;
	// 显示已选照片数量
	TextView select_number_txt;
	/**
	 * Raised and lowered with each add and remove; init resets it to 0, so intImageRemain stays 3
	 * - 0 = 3 and caps the grid selection.
	 */
	int intImageCount = 0;
	int intImageRemain = 3;
	/**
	 * Created on each completion tap; the bitmaps are recycled in onDestroy.
	 */
	private ArrayList<Bitmap> bmpArr;
	private ArrayList<Boolean> blnArrSave;
	private ArrayList<Boolean> blnArrQiNiu;
	private ArrayList<String> arrUploadFile = new ArrayList<String>();

	/**
	 * Caps how many photos can be held after a camera return; grid taps are capped by
	 * intImageRemain instead.
	 */
	private final int intUploadLimit = 3;
	/**
	 * 3 × 1024 × 1024 bytes, the limit reported to the user as strSizeLimitInfo.
	 */
	private final int intSendImageSize = 3145728;
	private final String strSizeLimitInfo = "3M";
	private String strQiNiuToken = "";
	private String sureFirstImage;
	ArrayList<Boolean> blnUploadArr = new ArrayList<Boolean>();

	/**
	 * Paths of the re-saved copies made by saveBmpToSD, returned to the caller under
	 * "selectPhoto".
	 */
	public static ArrayList<String> arrNewFile = new ArrayList<String>();

	/**
	 * All setup is in init, which runs once per instance, including the fresh instance started
	 * after each camera shot.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_picsel_takephoto);
		init();

	}

	// 倒计时的方法
	private void fiveS() {

		// 4秒后发送刷新消息
		timer = new Timer();
		// One-shot delay of 4000 ms; the TimerTask runs on the timer's thread, so it only sends
		// message 1 and leaves the view work to handler.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 4000);

	}

	// 倒计时结束后执行的方法
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 reopens the current album: the loop finds its index by name, falling back
			// to 0, and posts the same event a list tap would, so onEvent queries MediaStore
			// again.
			switch (msg.what) {
			case 1:

				AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
				Bundle bundle = new Bundle();
				int position = 0;
				for (int i = 0; i < albums.size(); i++) {
					if (albums.get(i).mName.equals(strSelectAlbumName)) {
						position = i;
						break;
					}
				}
				bundle.putInt("position", position);
				albumEvent.set_bundle(bundle);
				eventBus.post(albumEvent);
				refreshCount++;
				System.out.println("刷新了：" + refreshCount + "次");

				break;
			}

		}

	};

	private void init() {
		// photo_path is static, so it is non-null when an earlier takeFromCamera ran and nothing
		// has cleared it; the rescan asks the media scanner to index that file.
		if (photo_path != null)
			// 文件已建立，但未存储数据执行此方法，利用广播存储本地相册中
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(photo_path))));

		instance = this;
		
		// sureFirstImage is present only on the instance started by onActivityResult; then the new
		// shot joins the selection if fewer than three are held, with no thumbnail view yet.
		sureFirstImage = getIntent().getStringExtra("sureFirstImage");
		strSelectAlbumName = getIntent().getStringExtra("strSelectAlbumName");
		if (sureFirstImage != null) {
			if (mSelectedPhotos.size() < intUploadLimit) {
				mSelectedPhotos.add(photo_path);
				hashMap.put(photo_path, null);
			} else {
				ToastUtils.showShortToast(
						String.format("已选择了%d张照片", intUploadLimit),
						MessagePicSelTakePhotoActivity.this);
			}

		}
		intImageCount = 0;
		// With intImageCount just set to 0 this leaves 3 - 0 = 3.
		intImageRemain = intImageRemain - intImageCount;
		// Registration must come before the posts further down in this method, or onEvent would
		// not receive them and the grid would stay empty.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		scroll_view = (HorizontalScrollView) findViewById(R.id.scrollview);

		Complete_choice_tx = (TextView) findViewById(R.id.Complete_choice_tx); // 发布右上角的"完成"按钮
		Complete_choice_tx.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list_view);
		listViewAdapter = new AlbumListViewAdapter(getApplicationContext());
		gridView = (GridView) findViewById(R.id.grid_view);
		complete_select_number_tx = (TextView) findViewById(R.id.complete_select_number_tx);
		btn_cancel = (TextView) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		txtMyZoneTitle = (TextView) findViewById(R.id.txtMyZoneTitle);
		txtMyZoneTitle.setOnClickListener(this);
		select_number_txt = (TextView) findViewById(R.id.select_number_txt);
		// Shows the count held in the static list, e.g. "1/3" right after a camera return.
		complete_select_number_tx.setText(mSelectedPhotos.size() + "");
		select_number_txt.setText(mSelectedPhotos.size() + "/"
				+ String.valueOf(3));

		// If no folder named camera was found, a placeholder album with count "(0)" is appended
		// last, so the camera stays reachable and the list is never empty.
		albums = getAlbums();
		shuaxinCount = albums.size();
		// 没有相册按照下面的默认相机，按照地址新建一个相簿。
		if (!blnCameraExist) {
			Album a = new Album();
			a.mName = "Camera";
			a.mNum = "(" + "0" + ")";
			a.mCoverUrl = Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera";
			albums.add(a);
		}

		listViewAdapter.setAlbumsList(albums); // 存入数值，该相册中的相片及相册的名字
		listView.setAdapter(listViewAdapter);
		// A list tap remembers the album name for the camera round trip and lets onEvent switch to
		// the grid.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Album a = (Album) parent.getItemAtPosition(position);
				strSelectAlbumName = a.mName;
				AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
				Bundle bundle = new Bundle();
				bundle.putInt("position", position);
				albumEvent.set_bundle(bundle);
				eventBus.post(albumEvent);
			}
		});
		// Only cell 0 is handled here, and it opens the camera; selection of other cells goes
		// through the adapter listener set in onEvent.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {

					takeFromCamera();
				}
			}
		});
		// Reopens the album by name, counting the index by hand; if the name is no longer in the
		// list, no event is posted.
		if (sureFirstImage != null) {
			// 拍照返回后打开之前所选的相簿
			int position = 0;
			for (Album a : albums) {
				if (a.mName.equals(strSelectAlbumName)) {
					AlbumEvent albumEvent = new AlbumEvent(
							"list_view_item_click");
					txtMyZoneTitle.setText(a.mName);
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					albumEvent.set_bundle(bundle);
					eventBus.post(albumEvent);

					break;
				}
				position++;
			}

		} else {
			// 这是介绍存储当前相簿的部分
			Album albumfirst = albums.get(0);
			// albums always has at least one entry here because of the placeholder, so index 0
			// exists.
			strSelectAlbumName = albumfirst.mName;
			AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
			txtMyZoneTitle.setText(albumfirst.mName);
			Bundle bundle = new Bundle();
			bundle.putInt("position", 0);
			albumEvent.set_bundle(bundle);
			eventBus.post(albumEvent);
		}

		// Dismisses a dialog owned by MainTabActivity and nulls it so it is not dismissed twice.
		if (MainTabActivity.progressDialognew != null) {

			MainTabActivity.progressDialognew.dismiss();
			System.out.println("消失-----------------");
			MainTabActivity.progressDialognew = null;
		}
		// The scan broadcast is asynchronous, so MediaStore may not list the new shot yet. When
		// the camera album is showing, fiveS re-posts the album event for that album after 4
		// seconds so the grid queries again.
		if (photo_path != null){
			
			if (StringUtils.emptyIfNull(strSelectAlbumName).equals("") == false){
				 if(strSelectAlbumName.toLowerCase().equals("camera")){
						fiveS();
				 }
			}
		}


	}

	// 拍照返回后重新打开本页面
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only successful results are handled; a cancelled camera leaves this page as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// 通知媒体库扫描新照片
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						Uri.fromFile(new File(photo_path))));
				// Starts a fresh instance and finishes this one, so init rebuilds the albums with
				// the new shot and adds photo_path to the selection kept in the static fields.
				Intent toMessage = new Intent(this,
						MessagePicSelTakePhotoActivity.class);
				Bundle bundle = new Bundle();
				// 这是告诉系统已经将照片保存在本地了
				toMessage.putExtra("sureFirstImage", "sureFirstImage");
				// 保存相簿的名字
				toMessage.putExtra("strSelectAlbumName", strSelectAlbumName);
				// 传递拍照所得的图片路径
				bundle.putString("SELECT_PIC_BY_TACK_PHOTO", photo_path);
				toMessage.putExtras(bundle);
				startActivity(toMessage);
				finish();
				break;

			default:
				break;
			}

			if (requestCode == 9999 && resultCode == 9999) {
				String path = data.getStringExtra("filepath");
				mSelectedPhotos.add(path);
			}

		}

	}

	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera() {

		// Requires mounted external storage; otherwise only a toast is shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			File out = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");
			if (!out.exists())
				out.mkdirs();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			// The name is the capture time to the second, in yyyyMMddHHmmss form, inside
			// DCIM/Camera.
			photo_path = out + "/" + sdf.format(new Date()) + ".jpg";

			// EXTRA_OUTPUT makes the camera write the full image to photo_path, so
			// onActivityResult reads the path rather than the returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					photo_path)));

			startActivityForResult(intent, 1);
		} else {
			ToastUtils.showShortToast("SD卡不可用",MessagePicSelTakePhotoActivity.this);
		}
	}

	/**
	 * Assigns new empty containers to the static selection state so the next opening of this
	 * picker starts with nothing selected.
	 */
	private void clearPublicStatic(){
			mSelectedPhotos = new ArrayList<String>();
		 	photo_path = null;
		 	hashMap = new HashMap<String, ImageView>();
		 	arrNewFile = new ArrayList<String>();
		 	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title acts as a toggle to the album list, which hides the grid.
		case R.id.txtMyZoneTitle: // 相册的下拉列表
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			txtMyZoneTitle.setText("相册分组");
			break;
		case R.id.btn_cancel: // 点击取消按钮
			clearPublicStatic();
			onBackPressed();
			break;
		// Completion needs at least one photo; otherwise it shows a toast and stays open.
		case R.id.Complete_choice_tx: // 点击完成按钮
			
			if (mSelectedPhotos.size() < 1) {
				ToastUtils.showShortToast("请至少选择一张照片",
						MessagePicSelTakePhotoActivity.this);
				return;
			}

			// Fresh lists on every tap; chkPicSize runs before saveBmp so oversize files are never
			// re-saved.
			bmpArr = new ArrayList<Bitmap>();
			blnArrSave = new ArrayList<Boolean>();
			blnArrQiNiu = new ArrayList<Boolean>();
			arrNewFile = new ArrayList<String>();
			chkPicSize();
			saveBmp();

			Intent intent = new Intent();
			intent.putStringArrayListExtra("selectPhoto", arrNewFile);
			// arrNewFile holds only the copies that saved, so it can be shorter than the
			// selection.
			setResult(10000, intent);
			finish();

			break;

		default:
			break;
		}
	}

	private void chkPicSize() {
		ArrayList<String> arrNewPic = new ArrayList<String>();
		int intBadNumber = 0;
		// Sizes are parsed from the string FileUtils returns; e.g. a 4,000,000-byte file exceeds
		// 3,145,728 and is counted as bad.
		for (int i = 0; i < mSelectedPhotos.size(); i++) {
			if (Integer.valueOf(FileUtils.getFileSize(mSelectedPhotos.get(i))) > intSendImageSize) {
				intBadNumber++;
			} else {
				arrNewPic.add(mSelectedPhotos.get(i));
			}
		}

		// The selection is replaced by the filtered list only when something was dropped;
		// otherwise it is left as it was.
		if (intBadNumber > 0) {
			ToastUtils.showShortToast(String.format(
					"发送的图片不可大于%s，您所选的%d张图片无法发送", strSizeLimitInfo, intBadNumber),
					MessagePicSelTakePhotoActivity.this);
			mSelectedPhotos.clear();
			mSelectedPhotos = arrNewPic;
		}
	}

	private void saveBmp() {
		saveBmpToSD();
	}

	private boolean saveBmpToSD() {

		boolean blnSuccess = true;
		try {

			// Each photo is decoded, saved to the image dir under a millisecond-time name, then a
			// 100×100 JPEG thumbnail at quality 60 is written under the same name to the thumbnail
			// dir.
			for (int i = 0; i < mSelectedPhotos.size(); i++) {
				try {
					String strOldFile = mSelectedPhotos.get(i);
					String temp = String.valueOf(System.currentTimeMillis())
							+ ".jpg";

					bmpArr.add(ImageUtil.loadImage(strOldFile));
					// bmpArr gets exactly one add per iteration before any continue, so index i
					// lines up with the photo being processed.
					if (bmpArr.get(i) != null) {
						String strNewFile = ImageUtil.saveBitmapToDir(
								bmpArr.get(i),
								FileUtils.getImageDir().getAbsolutePath(), temp);
						if (StringUtils.emptyIfNull(strNewFile).equals("")) {
							blnArrSave.add(false);
							continue;
						}
						if (ImageUtil.createThumbnail(strNewFile, 100, 100,
								Bitmap.CompressFormat.JPEG, 60, FileUtils
										.getThumbnailDir().getAbsolutePath(),
								temp)) {
							blnArrSave.add(true);
							arrNewFile.add(strNewFile);
						} else {
							blnArrSave.add(false);
							continue;
						}
					} else {
						blnArrSave.add(false);
						continue;
					}

				} catch (Exception e) {
					blnArrSave.add(false);
					continue;
				}

			}
		} catch (Exception e) {
			blnSuccess = false;
		}

		return blnSuccess;
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer and removing message 1 keeps a late refresh from reaching views
		// after teardown.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeMessages(1);
		eventBus.unregister(this);
		try {
			if (bmpArr != null && bmpArr.size() > 0) {
				for (int i = 0; i < bmpArr.size(); i++) {
					if (bmpArr.get(i) != null && !bmpArr.get(i).isRecycled()) {
						bmpArr.get(i).recycle();
					}
				}
				bmpArr = null;
			}
			System.gc();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Queries the DATA column of every external image, newest first, and makes one album per
	 * parent directory from Util.getDir; the first (newest) file found becomes the cover.
	 */
	public ArrayList<Album> getAlbums() {
		ArrayList<Album> mAlbumList = new ArrayList<Album>();
		String columns[] = new String[] { MediaStore.Images.Media.DATA };
		ContentResolver mContentResolver = getContentResolver();
		Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		mCursor.moveToFirst();

		int count = mCursor.getCount();
		
		for (int i = 0; i < count; i++) {
			Log.w("tag",
					"---file is:"
							+ mCursor.getString(mCursor.getColumnIndex("_data")));
			String file = mCursor.getString(mCursor.getColumnIndex("_data"));

			// 获取该图片的父路径名
			String dirPath = Util.getDir(file);
			boolean flag = false;
			Iterator<Album> iterator = mAlbumList.iterator();
			//下面这段代码，将相簿标明好，这样才能做出相簿。
			while (iterator.hasNext()) {
				Album a = iterator.next();
				// Linear scan over the albums found so far to skip directories already seen.
				if (a.mName.equals(dirPath)) {
					flag = true;
					break;
				}
			}

			if (!flag) {
				Album a = new Album();
				a.mName = Util.getDir(file);
				// getPicNum runs its own full query, so three directories cost four MediaStore
				// queries in all.
				a.mNum = "(" + getPicNum(a.mName) + ")";
				a.mCoverUrl = file;
				mAlbumList.add(a);

				// The match is case-insensitive, so a folder named "Camera" also sets
				// blnCameraExist.
				if (a.mName.toLowerCase().equals("camera")) {
					blnCameraExist = true;
				}
			}
			mCursor.moveToNext();
		}
		mCursor.close();

		return mAlbumList;
	}

	/**
	 * Counts rows whose parent directory equals path exactly, with a full scan of the same query.
	 */
	public int getPicNum(String path) {
		int num = 0;
		String columns[] = new String[] { MediaStore.Images.Media.DATA };
		ContentResolver mContentResolver = getContentResolver();
		Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		mCursor.moveToFirst();

		int count = mCursor.getCount();
		for (int i = 0; i < count; i++) {
			Log.w("tag",
					"---file is:"
							+ mCursor.getString(mCursor.getColumnIndex("_data")));
			String file = mCursor.getString(mCursor.getColumnIndex("_data"));

			// 获取该图片的父路径名
			String dirPath = Util.getDir(file);

			if (path.equals(dirPath)) {
				num++;
			}
			mCursor.moveToNext();
		}
		mCursor.close();
		return num;
	}

	/**
	 * Returns the paths in the given directory, newest first; the local list shadows the field of
	 * the same name.
	 */
	public ArrayList<String> getPhotos(String path) {
		ArrayList<String> mPhotos = new ArrayList<String>();

		String columns[] = new String[] { MediaStore.Images.Media.DATA };
		ContentResolver mContentResolver = getContentResolver();
		Cursor mCursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		mCursor.moveToFirst();
		int count = mCursor.getCount();

		for (int i = 0; i < count; i++) {
			Log.w("tag",
					"---file is:"
							+ mCursor.getString(mCursor.getColumnIndex("_data")));
			// 将图片的路径添加的List集合中
			String file = mCursor.getString(mCursor.getColumnIndex("_data"));
			String dirPath = Util.getDir(file);

			if (dirPath.equals(path)) {
				mPhotos.add(file);
			}
			mCursor.moveToNext();
		}
		mCursor.close();
		return mPhotos;
	}

	// 取消选中某张照片，已选中时返回true
	final boolean removePath(String path) {
		// Returns true only if path was selected; it then removes its thumbnail, map entry and
		// list entry and refreshes both counters.
		boolean result = false;
		if (hashMap.containsKey(path)) {

			selectedImageLayout.removeView(hashMap.get(path));
			hashMap.remove(path);
			removeOneData(mSelectedPhotos, path);
			complete_select_number_tx.setText(mSelectedPhotos.size() + "");
			select_number_txt.setText(mSelectedPhotos.size() + "/"
					+ String.valueOf(3));
			result = true;
		}
		return result;
	}

	private void removeOneData(ArrayList<String> arr, String path) {
		// Removes only the first matching entry.
		for (int i = 0; i < arr.size(); i++) {
			if (arr.get(i).equals(path)) {
				arr.remove(i);
				intImageCount--;
				break;
			}
		}
	}

	/**
	 * Named onEvent so the EventBus delivers AlbumEvent posts here, on the thread that posted
	 * them.
	 */
	public void onEvent(AlbumEvent albumEvent) {
		if (albumEvent.get_string().equals("list_view_item_click")) {
			Bundle bundle = albumEvent.get_bundle();
			listView.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
			// Each switch builds a new adapter that shares the static mSelectedPhotos list, so
			// selections show as checked in every album.
			String strAlbumName = albums.get(bundle.getInt("position")).mName;
			txtMyZoneTitle.setText(strAlbumName);
			mPhotos = getPhotos(strAlbumName);
			gridViewAdapter = new MessagePhotoGridViewAdapter(getApplicationContext(),
					mPhotos, mSelectedPhotos);
			gridView.setAdapter(gridViewAdapter);
			gridViewAdapter.notifyDataSetChanged();
			gridViewAdapter
					.setOnItemClickListener(new MessagePhotoGridViewAdapter.OnItemClickListener() {
						public void onItemClick(final ToggleButton toggleButton,
								int position, final String path,
								boolean isChecked) {
							// At the limit the cell is unchecked; tapping an already selected
							// photo still deselects it, and a fourth new pick, e.g. with 3 held,
							// only shows the toast.
							if (mSelectedPhotos.size() >= intImageRemain) {
								toggleButton.setChecked(false);

								if (!removePath(path)) {
									ToastUtils
											.showShortToast("只能选择" + intImageRemain
													+ "张图片",
													MessagePicSelTakePhotoActivity.this);
								}
								return;
							}

							if (isChecked) {
								if (!hashMap.containsKey(path) || photo_path != null) {
									LayoutInflater inflater = LayoutInflater
											.from(MessagePicSelTakePhotoActivity.this);
									ImageView imageView = (ImageView) inflater
											.inflate(R.layout.choose_imageview,
													selectedImageLayout, false);
									selectedImageLayout.addView(imageView);
									//对photo_path的空操作不防止重复添加照片
									imageView.postDelayed(new Runnable() {
					                    @Override
					                    public void run() {
					                        int offset = selectedImageLayout.getMeasuredWidth() - scroll_view.getWidth();
					                        if (offset > 0) {
					                            scroll_view.smoothScrollTo(offset, 0);
					                        }
					                    }
					                }, 100L);
									
									hashMap.put(path, imageView);
									mSelectedPhotos.add(path);
									ImageManager.from(MessagePicSelTakePhotoActivity.this)
											.displayImage(imageView, path,
													R.drawable.camera_default2,
													100, 100);

									// Tapping a thumbnail unchecks its grid cell and deselects the
									// path.
									imageView
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													// 执行取消选中
													toggleButton
															.setChecked(false);
													removePath(path);
												}
											});
									complete_select_number_tx
											.setText(mSelectedPhotos.size() + "");
									select_number_txt
											.setText(mSelectedPhotos.size()
													+ "/"
													+ String.valueOf(3));
									intImageCount++;
								}
							} else if (!isChecked) {

								removePath(path);
							}

						}
					});
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Clears the static state on the key-down of Back, then passes the event on so normal back
		// handling still runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				 clearPublicStatic();
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
