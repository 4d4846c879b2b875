/*
 * Lists the device's images grouped by folder, opens a folder as a grid, and lets the user toggle
 * photos up to a limit. Each picked photo also appears as a removable thumbnail in a horizontal
 * strip. loadAlbums fills albums and albumPhotos once in init. Opening an album goes through
 * postOpenAlbum, which posts an AlbumEvent on the default EventBus for onEvent to handle. select
 * and unselect keep mSelectedPhotos and thumbs in step, and getLimit caps the pick. Subclasses
 * adjust the behaviour through getLimit, isCameraShown, isSingleMode and createResult.
 */
package com.rentelor.fzone.multialbum;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Picks photos from the device's media store, grouped by folder, for a post of up to nine photos
 * (hair circle, star wall, customer service). Extra "intImageCount": photos the post already has.
 * Result RESULT_OK with "multiImages" (the picked paths) and "intImageCount" (the new total).
 */
public class ZoneMultiAlbumActivity extends ActivityWrapper {
	static final int MAX_IMAGES = 9;
	/**
	 * Request code that onActivityResult matches to recognize the camera's result.
	 */
	private static final int REQ_CAMERA = 1;

	private ListView listView;
	private GridView gridView;
	private TextView txtMyZoneTitle;
	private TextView complete_select_number_tx;
	private TextView select_number_txt;
	private LinearLayout selectedImageLayout;
	private HorizontalScrollView scroll_view;

	/**
	 * Filled once by loadAlbums in media-store order, so the first album is the folder of the
	 * newest image. Both the list view and onEvent index into it by position.
	 */
	private final ArrayList<Album> albums = new ArrayList<Album>();
	// photo paths of each album, newest first
	private final HashMap<String, ArrayList<String>> albumPhotos = new HashMap<String, ArrayList<String>>();
	// photos of the open album, shown by the grid
	private final ArrayList<String> mPhotos = new ArrayList<String>();
	/**
	 * Paths picked on this screen, in pick order. It is shared with the grid adapter by reference
	 * and copied only in deliver.
	 */
	final ArrayList<String> mSelectedPhotos = new ArrayList<String>();
	// thumbnail of each selected photo in the strip
	private final HashMap<String, ImageView> thumbs = new HashMap<String, ImageView>();
	private AlbumGroupGridViewAdapter gridViewAdapter;
	private EventBus eventBus;

	/**
	 * Photos the post already has, read from the intent in init. It lowers the default limit and
	 * is added to the returned total.
	 */
	int intImageCount;
	/**
	 * Output file of a pending camera capture. It is saved across instance state so a recreated
	 * activity can still select the shot when the camera returns.
	 */
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_picsel_takephoto);
		init();
	}

	@Override
	protected void onDestroy() {
		// Balances the register call in init, so the default bus stops holding this finished
		// activity.
		eventBus.unregister(this);
		super.onDestroy();
	}

	/** How many photos may be picked this time. */
	protected int getLimit() {
		// With MAX_IMAGES at 9 and 3 photos already on the post, 6 may be picked. An intImageCount
		// above 9 makes this negative, and then every pick is refused.
		return MAX_IMAGES - intImageCount;
	}

	/** Whether the grid's first cell takes a photo with the camera. */
	protected boolean isCameraShown() {
		return true;
	}

	/** In single mode the first photo picked is returned at once. */
	protected boolean isSingleMode() {
		return false;
	}

	/** The result handed back to the caller. */
	protected Intent createResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra("multiImages", paths);
		// The returned total counts earlier photos plus the picked ones: 3 existing and 2 picked
		// give 5.
		data.putExtra("intImageCount", intImageCount + paths.size());
		return data;
	}

	private void init() {
		// Read first, because getLimit and the updateCount call below depend on it.
		intImageCount = getIntent().getIntExtra("intImageCount", 0);

		selectedImageLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		scroll_view = (HorizontalScrollView) findViewById(R.id.scrollview);
		complete_select_number_tx = (TextView) findViewById(R.id.complete_select_number_tx);
		select_number_txt = (TextView) findViewById(R.id.select_number_txt);
		txtMyZoneTitle = (TextView) findViewById(R.id.txtMyZoneTitle);
		txtMyZoneTitle.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.Complete_choice_tx).setOnClickListener(this);

		// Albums must be loaded before postOpenAlbum(0) below indexes them.
		loadAlbums();
		AlbumListViewAdapter listViewAdapter = new AlbumListViewAdapter(this);
		listViewAdapter.setAlbumsList(albums);
		listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				postOpenAlbum(position);
			}
		});

		gridView = (GridView) findViewById(R.id.grid_view);
		// The override lets the toggle follow this screen's exact-match selection, which replaces
		// whatever the base getView set from another activity's static list. With the camera
		// disabled, cell 0 becomes invisible but still takes its slot.
		gridViewAdapter = new AlbumGroupGridViewAdapter(this, mPhotos, mSelectedPhotos) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				AlbumGroupGridViewAdapter.ViewHolder holder = (AlbumGroupGridViewAdapter.ViewHolder) view.getTag();
				if (position > 0) {
					// checked state follows this screen's own selection
					holder.mToggleButton.setChecked(mSelectedPhotos.contains(mPhotos.get(position - 1)));
				} else if (!isCameraShown()) {
					view.setVisibility(View.INVISIBLE);
				}
				return view;
			}
		};
		// Toggle taps and photo taps in the base adapter both arrive here with the toggle's new
		// state. Only the path is used, since paths identify selections.
		gridViewAdapter.setOnItemClickListener(new AlbumGroupGridViewAdapter.OnItemClickListener() {
			public void onItemClick(ToggleButton toggleButton, int position, String path, boolean isChecked) {
				onPhotoToggled(toggleButton, path, isChecked);
			}
		});
		gridView.setAdapter(gridViewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a click on cell 0 with the camera enabled does anything here.
				if (position == 0 && isCameraShown()) {
					takeFromCamera();
				}
			}
		});

		// greenrobot's onEvent runs on the posting thread inside post, so registering before
		// postOpenAlbum(0) is what lets the first album open. gridViewAdapter must also already
		// exist, because onEvent uses it.
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		updateCount();
		if (albums.size() > 0) {
			postOpenAlbum(0);
		} else {
			// With no images, the grid is shown anyway: mPhotos is empty but not null, so only the
			// camera cell appears.
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			txtMyZoneTitle.setText("相册分组");
		}
	}

	private void postOpenAlbum(int position) {
		AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		albumEvent.set_bundle(bundle);
		eventBus.post(albumEvent);
	}

	/** Opens the album at the event's position in the grid. */
	public void onEvent(AlbumEvent albumEvent) {
		// Events with other names are ignored.
		if (albumEvent.get_string().equals("list_view_item_click")) {
			// The position indexes albums directly, so it must come from this activity's own list
			// order.
			Album album = albums.get(albumEvent.get_bundle().getInt("position"));
			txtMyZoneTitle.setText(album.mName);
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// setPhotosList clears mPhotos and copies into it, so the album's list in the map
			// stays intact for later openings.
			gridViewAdapter.setPhotosList(albumPhotos.get(album.mName));
		}
	}

	/** Groups the media store's images by folder, newest first; the newest is the cover. */
	private void loadAlbums() {
		ContentResolver resolver = getContentResolver();
		// Only the file path column is read, sorted by DATE_ADDED descending, which makes each
		// folder's first path its newest and thus its cover.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves albums empty.
		if (cursor == null) {
			return;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(column);
				// Albums are keyed by folder name alone, so same-named folders in different places
				// merge: /a/Camera/x.jpg and /b/Camera/y.jpg both go under Camera.
				String dir = Util.getDir(path);
				ArrayList<String> photos = albumPhotos.get(dir);
				if (photos == null) {
					photos = new ArrayList<String>();
					albumPhotos.put(dir, photos);
					Album album = new Album();
					album.mName = dir;
					album.mCoverUrl = path;
					albums.add(album);
				}
				photos.add(path);
			}
		} finally {
			cursor.close();
		}
		for (Album album : albums) {
			// Counts are set after the loop, when each folder's list is complete. A folder with 12
			// images shows (12).
			album.mNum = "(" + albumPhotos.get(album.mName).size() + ")";
		}
	}

	final void onPhotoToggled(ToggleButton toggleButton, String path, boolean isChecked) {
		// Unchecking always removes the path, whatever the limit.
		if (!isChecked) {
			unselect(path);
			return;
		}
		// A path that is already selected is left as is, so it never appears twice.
		if (mSelectedPhotos.contains(path)) {
			return;
		}
		// At the limit, the toggle that was just flipped on is turned back off, so the grid
		// doesn't show a pick that wasn't made.
		if (mSelectedPhotos.size() >= getLimit()) {
			toggleButton.setChecked(false);
			ToastUtils.showShortToast("只能选择" + getLimit() + "张图片", this);
			return;
		}
		select(path);
	}

	private void select(final String path) {
		mSelectedPhotos.add(path);
		// In single mode the photo is returned at once, with no thumbnail or count update.
		if (isSingleMode()) {
			deliver();
			return;
		}
		ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.choose_imageview,
				selectedImageLayout, false);
		selectedImageLayout.addView(imageView);
		// thumbs maps each path to its thumbnail so unselect can remove the right view.
		thumbs.put(path, imageView);
		ImageManager.from(this).displayImage(imageView, path, R.drawable.camera_default2, 100, 100);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				unselect(path);
			}
		});
		// The delay lets the strip measure the added thumbnail first. The offset is how far the
		// content overflows the view: 500px of thumbnails in a 360px view scrolls to 140.
		imageView.postDelayed(new Runnable() {
			public void run() {
				// keep the newest thumbnail in sight
				int offset = selectedImageLayout.getMeasuredWidth() - scroll_view.getWidth();
				if (offset > 0) {
					scroll_view.smoothScrollTo(offset, 0);
				}
			}
		}, 100L);
		updateCount();
	}

	private void unselect(String path) {
		// remove returns false for a path that isn't selected, and then nothing changes.
		if (mSelectedPhotos.remove(path)) {
			ImageView imageView = thumbs.remove(path);
			if (imageView != null) {
				selectedImageLayout.removeView(imageView);
			}
			updateCount();
			// The refresh makes the overriding getView uncheck the photo's toggle, which matters
			// when the removal came from a tap in the strip.
			gridViewAdapter.notifyDataSetChanged();
		}
	}

	private void updateCount() {
		complete_select_number_tx.setText(String.valueOf(mSelectedPhotos.size()));
		select_number_txt.setText(mSelectedPhotos.size() + "/" + getLimit());
	}

	private void deliver() {
		// A copy is handed over, so later changes to mSelectedPhotos don't alter the result.
		setResult(RESULT_OK, createResult(new ArrayList<String>(mSelectedPhotos)));
		finish();
	}

	final void takeFromCamera() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showShortToast("SD卡不可用", this);
			return;
		}
		// The limit is checked before launching the camera, because onActivityResult selects the
		// returned shot without checking again.
		if (mSelectedPhotos.size() >= getLimit()) {
			ToastUtils.showShortToast("只能选择" + getLimit() + "张图片", this);
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The yyyyMMddHHmmss pattern resolves only to the second, so two shots in the same second
		// get the same file name.
		photoPath = dir + "/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		startActivityForResult(intent, REQ_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CAMERA && resultCode == RESULT_OK && photoPath != null) {
			// let the media store index the new shot
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photoPath))));
			// The shot is selected even though no loaded album holds it, so it shows in the strip
			// but not in the grid, since albums load only in init.
			select(photoPath);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the path saved above, so a capture started before recreation can still be
		// selected.
		photoPath = savedInstanceState.getString("photoPath");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtMyZoneTitle: // album list
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			txtMyZoneTitle.setText("相册分组");
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.Complete_choice_tx:
			// Finishing with nothing picked is refused with a toast.
			if (mSelectedPhotos.size() < 1) {
				ToastUtils.showShortToast("请至少选择一张照片", this);
				return;
			}
			deliver();
			break;
		default:
			// Any other id goes to ActivityWrapper's handler.
			super.onClick(v);
			break;
		}
	}
}
