/*
 * Lets the user pick up to four photos from the device's media store, grouped into albums, or take
 * a new one with the camera, then passes the chosen paths to PublishedWorks_EditActivity. init
 * builds the album list and opens one album by posting an AlbumEvent; onEvent answers it by
 * filling the grid for that album and wiring the per-photo toggles. The selection lives in the
 * static mSelectedPhotos and hashMap, so it survives the restart this screen does after a camera
 * shot: onActivityResult starts a fresh instance with "sureFirstImage" set and finishes itself. A
 * Timer and Handler re-post the album event once, four seconds after such a restart into the
 * Camera album.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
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

import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.multialbum.Album;
import com.rentelor.fzone.multialbum.AlbumEvent;
import com.rentelor.fzone.multialbum.AlbumListViewAdapter;
import com.rentelor.fzone.multialbum.AlbumGroupGridViewAdapter;
import com.rentelor.fzone.multialbum.ImageManager;
import com.rentelor.fzone.multialbum.Util;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

/**
 * 类描述： 作品集图片处理选择分组的界面
 */
public class PublishedWorks_AlbumGroupActivity extends Activity implements View.OnClickListener {

    private GridView gridView; // 照片显示区域
    /**
     * Album list; it and gridView swap visibility, with the title tap showing the list and each
     * album event showing the grid.
     */
    private ListView listView;
    private AlbumListViewAdapter listViewAdapter;
    private AlbumGroupGridViewAdapter gridViewAdapter;
    private TextView Complete_choice_tx;
    private TextView txtMyZoneTitle;
    /**
     * Strip of thumbnails for the chosen photos, held inside scroll_view so new ones can be
     * scrolled into view.
     */
    LinearLayout selectedImageLayout;
    private TextView btn_cancel;
    HorizontalScrollView scroll_view;
    /**
     * Built once in init; the "position" carried by each AlbumEvent is an index into this list,
     * which is also the list adapter's data, so both must keep the same order.
     */
    private ArrayList <Album> albums;

    /**
     * Request code for the camera capture started in takeFromCamera.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    /**
     * Non-null only in an instance started by onActivityResult after a photo was taken.
     */
    private String sureFirstImage;

    int intImageCount;
    /**
     * Selection cap checked on grid taps; init subtracts intImageCount (reset to 0), so it stays 4
     * for each new instance.
     */
    int intImageRemain = 4;

    // 存储用户选择的图片路径
    public static ArrayList<String> mSelectedPhotos = new ArrayList<String>();
    /**
     * Maps each selected path to its thumbnail in selectedImageLayout; a photo added in init after
     * a camera shot is stored with a null view.
     */
    public static HashMap<String, ImageView> hashMap = new HashMap<String, ImageView>();

    /**
     * Set when "Complete" is tapped, just before the edit screen is started.
     */
    public static ProgressDialog progressDialognew;
    
    /**
     * Paths shown in the grid for the album opened last.
     */
    private ArrayList<String> mPhotos = new ArrayList<String>();

    public static PublishedWorks_AlbumGroupActivity instance = null;
    /**
     * Path of the file the camera was told to write; static so the restarted instance and
     * onActivityResult can both read it.
     */
    public static String photo_path;
    EventBus eventBus;
    

    /**
     * Four labels lit in order as the selection grows, plus the two count displays.
     */
    TextView Front_tx,Side_tx,Side_face_tx,Group_photo_tx,complete_select_number_tx,select_number_txt;
    
    /**
     * Number of albums found in the media store, counted before any Camera placeholder is added.
     */
    public static int shuaxinCount;

    int refreshCount;
    /**
     * Name of the album opened last; passed through the restart intent so the same album reopens.
     */
    String strSelectAlbumName = "";
    
    /**
     * Set by getAlbums when a directory named "camera" in any case is found.
     */
    private boolean blnCameraExist=false;

    /**
     * Only created by fiveS; stays null otherwise, hence the null check in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_works__album_group);
        WActivityManager.getInstance().addActivity2Stack(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        WActivityManager.getInstance().removeActivity(this);
        // Unregistering stops onEvent from running against this finished instance.
        eventBus.unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        // Drops a refresh message that the timer may already have queued, so handleMessage cannot
        // run after destroy.
        handler.removeMessages(1);
    }

    private void init() {
        // Asks the media scanner to index the last camera file so the media-store queries below
        // can list it.
        if (photo_path != null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photo_path)));
            this.sendBroadcast(intent);
        }
        instance = this;

        sureFirstImage = getIntent().getStringExtra("sureFirstImage");
        strSelectAlbumName = getIntent().getStringExtra("strSelectAlbumName");

        // Adds the new camera photo to the shared selection unless four are already chosen; its
        // hashMap entry has no thumbnail view yet.
        if (sureFirstImage != null) {
            if (mSelectedPhotos.size() < 4) {
                mSelectedPhotos.add(photo_path);
                hashMap.put(photo_path, null);
            } else {
                ToastUtils.showShortToast("已选择了四张照片", this);
            }

        }
        intImageCount = 0;
        intImageRemain = intImageRemain - intImageCount;

        // Registration must come before the album events posted later in init, or onEvent would
        // never open the first album.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        selectedImageLayout = (LinearLayout) this.findViewById(R.id.selected_image_layout);
        scroll_view = (HorizontalScrollView) this.findViewById(R.id.scrollview);

        Front_tx = (TextView) findViewById(R.id.Front_tx);
        Side_tx = (TextView) findViewById(R.id.Side_tx);
        Side_face_tx = (TextView) findViewById(R.id.Side_face_tx);
        Group_photo_tx = (TextView) findViewById(R.id.Group_photo_tx);

        Complete_choice_tx = (TextView) findViewById(R.id.Complete_choice_tx);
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

        // Label k is lit when more than k photos are chosen: with 2 selected, Front_tx and Side_tx
        // take the highlight color and the other two turn grey.
        if (mSelectedPhotos.size() > 0) {
            Front_tx.setTextColor(Color.rgb(255, 212, 46));
        } else {
            Front_tx.setTextColor(Color.rgb(149, 149, 149));
        }
        if (mSelectedPhotos.size() > 1) {
            Side_tx.setTextColor(Color.rgb(255, 212, 46));
        } else {
            Side_tx.setTextColor(Color.rgb(149, 149, 149));
        }
        if (mSelectedPhotos.size() > 2) {
            Side_face_tx.setTextColor(Color.rgb(255, 212, 46));
        } else {
            Side_face_tx.setTextColor(Color.rgb(149, 149, 149));
        }
        if (mSelectedPhotos.size() > 3) {
            Group_photo_tx.setTextColor(Color.rgb(255, 212, 46));
        } else {
            Group_photo_tx.setTextColor(Color.rgb(149, 149, 149));
        }

        complete_select_number_tx.setText("" + mSelectedPhotos.size());
        select_number_txt.setText(mSelectedPhotos.size() + "/4");

        // getAlbums also sets blnCameraExist, which the check just below reads.
        albums = getAlbums();
        
        shuaxinCount=albums.size();
        // Without a Camera directory in the media store, a placeholder album with count "(0)" is
        // appended, whose cover is the DCIM/Camera directory path; this also keeps albums
        // non-empty.
        if(!blnCameraExist){
            Album genCameraAlbum=new Album();
            genCameraAlbum.mName="Camera";
            genCameraAlbum.mNum="(0)";
            genCameraAlbum.mCoverUrl=Environment.getExternalStorageDirectory() + "/DCIM/" + "Camera";
            
            albums.add(genCameraAlbum);
        }

        listViewAdapter.setAlbumsList(albums);
        listView.setAdapter(listViewAdapter);
        // Only posts the album's index; the grid is filled in onEvent, which greenrobot EventBus
        // calls on this same thread.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Album album = (Album) arg0.getItemAtPosition(arg2);
                strSelectAlbumName=album.mName;
                AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
                Bundle arguments = new Bundle();
                arguments.putInt("position", arg2);
                albumEvent.set_bundle(arguments);
                eventBus.post(albumEvent);
            }
        });

        // Cell 0 of the grid opens the camera; other cells are handled by the adapter's own toggle
        // listener.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // 第一个格子用于拍照
                if (arg2 == 0) {
                    takeFromCamera();
                }
            }
        });
        // Index of the album to open, counted while walking albums; if no album name matches, no
        // event is posted and the list stays as laid out.
        int intListRowSelft = 0;
        if (sureFirstImage != null) {

            for (Album itemAlbum : albums) {
                if (itemAlbum.mName.equals(strSelectAlbumName)) {
                    AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
                    txtMyZoneTitle.setText(itemAlbum.mName);         
                    Bundle arguments = new Bundle();
                    arguments.putInt("position", intListRowSelft);
                    albumEvent.set_bundle(arguments);
                    eventBus.post(albumEvent);
                    break;
                }
                intListRowSelft++;
            }
            
        } else {
            // Safe because albums holds at least one entry after the placeholder step above.
            Album itemAlbum = albums.get(0);
            strSelectAlbumName = itemAlbum.mName;
            AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
            txtMyZoneTitle.setText(itemAlbum.mName);
            Bundle arguments = new Bundle();
            arguments.putInt("position", intListRowSelft);
            albumEvent.set_bundle(arguments);
            eventBus.post(albumEvent);
        }

        // Closes a dialog kept in MainTabActivity's static field, then clears that field so it is
        // not dismissed twice.
        if (MainTabActivity.progressDialognew != null) {
            MainTabActivity.progressDialognew.dismiss();
            System.out.println("消失-----------------");
            MainTabActivity.progressDialognew = null;
        }
        
        // Only after a camera shot into the Camera album: schedule one delayed reload of that
        // album.
        if(photo_path!=null&&!StringUtils.emptyIfNull(strSelectAlbumName).equals(""))
        {
                if(strSelectAlbumName.toLowerCase().equals("camera"))
                {
                    fiveS();
                }
        }

        

    }
    
    /**
     * Schedules one message 1 on handler after 4000 ms; the timer thread does not touch views
     * itself.
     */
    private void fiveS(){
        timer = new Timer();
        timer.schedule(new java.util.TimerTask() {
            
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 4000);
        
    }
    
    
    
    /**
     * Created on the main thread, so messages sent from the Timer thread are handled on the main
     * thread, where views may be changed.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                // Looks up the index of strSelectAlbumName again and reposts the event, so onEvent
                // re-queries the media store; position falls back to 0 when no name matches.
                case 1:
                    AlbumEvent albumEvent = new AlbumEvent("list_view_item_click");
                    Bundle arguments = new Bundle();
                    // Reloads the list position of the album that is currently selected.
                    int position = 0;
                    for (int i = 0; i < albums.size(); i++) {
                        if (albums.get(i).mName.equals(strSelectAlbumName)) {
                            position = i;
                            break;
                        }
                    }
                    arguments.putInt("position", position);
                    albumEvent.set_bundle(arguments);
                    eventBus.post(albumEvent);
                    // Counts these delayed reloads for the log line below.
                    refreshCount++;
                    System.out.println("刷新了："+refreshCount+"次");
            }
        }
    };
    
    

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After a successful shot: scan the new file, restart this screen with the album
                // name and finish this instance; init in the new instance then adds photo_path to
                // the selection.
                case SELECT_PIC_BY_TACK_PHOTO:
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(photo_path)));
                    this.sendBroadcast(intent);
                    
                    Intent intent2 = new Intent();
                    intent2.setClass(PublishedWorks_AlbumGroupActivity.this, PublishedWorks_AlbumGroupActivity.class);
                    Bundle bundle = new Bundle();
                    intent2.putExtra("sureFirstImage", "sureFirstImage"); 
                    intent2.putExtra("strSelectAlbumName", strSelectAlbumName);
                    bundle.putString("SELECT_PIC_BY_TACK_PHOTO", photo_path);
                    intent2.putExtras(bundle);
                    startActivity(intent2);
                    finish();
                    break;
            }
        }
        // The edit screen, started with code 9999, returns a "filepath" extra that is appended to
        // the shared selection.
        if (requestCode == 9999 && resultCode == 9999) {

            String resultPath = data.getStringExtra("filepath");

            mSelectedPhotos.add(resultPath);
        }

    }

    /**
     * 从相机获取
     */
    @SuppressLint("SimpleDateFormat")
    final void takeFromCamera() {
        // The camera is only started when external storage is mounted; otherwise a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 用于保存调用相机拍照后所生成的文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = new File(Environment.getExternalStorageDirectory() + "/DCIM/" + "Camera");
            if (!path.exists()) {
                path.mkdirs();
            }
            // The file name is the current time to the second, fourteen digits, plus ".jpg".
            String photoName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
            // Stored before the camera starts so onActivityResult and the next instance can find
            // the file.
            photo_path = path + "/" + photoName;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photo_path)));
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            ToastUtils.showShortToast("SD卡不可用", this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Title tap returns from the photo grid to the album list.
            case R.id.txtMyZoneTitle:
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                txtMyZoneTitle.setText("相册分组");
                break;

            case R.id.btn_cancel:
                PublishedWorks_AlbumGroupActivity.this.onBackPressed();
                break;

            // Refuses to go on with an empty selection; otherwise it shows a progress dialog and
            // opens the edit screen with the selected paths.
            case R.id.Complete_choice_tx:
                if (mSelectedPhotos.size() < 1) {
                    ToastUtils.showShortToast("请至少选择一张照片", PublishedWorks_AlbumGroupActivity.this);
                } else {
                    PublishedWorks_AlbumGroupActivity.progressDialognew = ProgressDialog.show(PublishedWorks_AlbumGroupActivity.this, "提示",
                            "正在加载，请稍后.......");
                    Intent intent = new Intent();
                    intent.setClass(PublishedWorks_AlbumGroupActivity.this, PublishedWorks_EditActivity.class);
                    intent.putStringArrayListExtra("multiImages", mSelectedPhotos);
                    // Request code 9999 matches the result check in onActivityResult.
                    startActivityForResult(intent, 9999);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 按所在目录把媒体库中的图片分组
     * 
     * @return ArrayList<Album>
     */
    public ArrayList<Album> getAlbums() {
        // Walks every image row newest first and keeps the first path seen for each Util.getDir
        // key, so each album's cover is its newest image; each new album costs one more full pass
        // in getPicNum.
        ArrayList<Album> albums = new ArrayList<Album>();
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        cursor.moveToFirst();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            String path = null;
            Log.w("tag", "---file is:" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // An album is added only when no earlier entry has the same name, so names in the list
            // are distinct.
            String albumName = Util.getDir(path);
            boolean exist = false;
            for (Album album : albums) {
                if (album.mName.equals(albumName)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                Album album = new Album();
                album.mName = Util.getDir(path);
                album.mNum = "(" + getPicNum(album.mName) + ")";
                album.mCoverUrl = path;
                albums.add(album);
                // Flags a Camera album whatever its case, so init does not add a placeholder.
                if(album.mName.toLowerCase().equals("camera"))
                {
                    blnCameraExist=true;
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
        return albums;
    }

    /**
     * 统计某个目录下的图片数量
     * 
     * @param album 目录名
     * @return int
     */
    public int getPicNum(String album) {
        // Counts rows whose Util.getDir key equals album by one full pass over all external
        // images; returns 0 when none match.
        int pn = 0;
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        cursor.moveToFirst();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            String path = null;
            Log.w("tag", "---file is:" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (album.equals(Util.getDir(path)))
                pn++;
            cursor.moveToNext();
        }
        cursor.close();
        return pn;
    }

    /**
     * 获取某个目录下的所有图片路径
     * 
     * @param album 目录名
     * @return ArrayList<String>
     */
    public ArrayList<String> getPhotos(String album) {
        // Same full pass as getPicNum, but collects the matching paths, newest first because of
        // the DATE_ADDED DESC order.
        ArrayList<String> photos = new ArrayList<String>();
        ContentResolver cr = getContentResolver();
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        cursor.moveToFirst();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            String path = null;
            Log.w("tag", "---file is:" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (Util.getDir(path).equals(album)) {
                photos.add(path);
            }
            cursor.moveToNext();
        }
        cursor.close();
        return photos;
    }

    /**
     * Deselects path if hashMap has it: removes its thumbnail, its map entry and one list entry,
     * then refreshes the counts and labels; returns false and changes nothing otherwise.
     */
    final boolean removePath(String path) {
        if (hashMap.containsKey(path)) {
            // The stored view may be null for a camera photo added in init.
            selectedImageLayout.removeView(hashMap.get(path));
            hashMap.remove(path);
            removeOneData(mSelectedPhotos, path);

            complete_select_number_tx.setText("" + mSelectedPhotos.size());
            select_number_txt.setText(mSelectedPhotos.size() + "/4");

            if (mSelectedPhotos.size() > 0) {
                Front_tx.setTextColor(Color.rgb(255, 212, 46));
            } else {
                Front_tx.setTextColor(Color.rgb(149, 149, 149));
            }
            if (mSelectedPhotos.size() > 1) {
                Side_tx.setTextColor(Color.rgb(255, 212, 46));
            } else {
                Side_tx.setTextColor(Color.rgb(149, 149, 149));
            }
            if (mSelectedPhotos.size() > 2) {
                Side_face_tx.setTextColor(Color.rgb(255, 212, 46));
            } else {
                Side_face_tx.setTextColor(Color.rgb(149, 149, 149));
            }
            if (mSelectedPhotos.size() > 3) {
                Group_photo_tx.setTextColor(Color.rgb(255, 212, 46));
            } else {
                Group_photo_tx.setTextColor(Color.rgb(149, 149, 149));
            }
            return true;
        }
        return false;
    }

    /**
     * Removes only the first equal entry and lowers intImageCount once; a path listed twice keeps
     * its second copy.
     */
    private void removeOneData(ArrayList<String> lists, String item) {
        for (int i = 0; i < lists.size(); i++) {
            if (lists.get(i).equals(item)) {
                lists.remove(i);
                intImageCount--;
                break;
            }
        }
    }

    /**
     * 处理同步事件 onEvent
     */
    public void onEvent(AlbumEvent event) {
        // Opens the album at "position": hides the list, shows the grid and builds a new adapter
        // over that album's photos and the shared selection.
        if (event.get_string().equals("list_view_item_click")) {
            Bundle arguments = event.get_bundle();

            listView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);

            // The position must be a valid index into albums as built in init.
            Album album = albums.get(arguments.getInt("position"));

            String albumNnme = album.mName;
            txtMyZoneTitle.setText(albumNnme);

            mPhotos = getPhotos(albumNnme);
            gridViewAdapter = new AlbumGroupGridViewAdapter(getApplicationContext(), mPhotos, mSelectedPhotos);
            gridView.setAdapter(gridViewAdapter);
            gridViewAdapter.notifyDataSetChanged();

            gridViewAdapter.setOnItemClickListener(new AlbumGroupGridViewAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(final ToggleButton toggleButton, int position, final String path, boolean isChecked) {
                    // At the cap, a tap never adds: it unchecks the toggle and deselects path if
                    // it was chosen; for an unchosen path it shows the limit toast instead.
                    if (mSelectedPhotos.size() >= intImageRemain) {
                        toggleButton.setChecked(false);
                        if (!removePath(path)) {
                            ToastUtils.showShortToast("只能选择" + intImageRemain + "张图片", PublishedWorks_AlbumGroupActivity.this);
                        }
                    } else {
                        if (isChecked) {
                            // 如果是从 编辑页面过来的 如果是从拍照过来的
                            if (!hashMap.containsKey(path) || photo_path != null) {
                                final ImageView selected_imageview = (ImageView) LayoutInflater.from(PublishedWorks_AlbumGroupActivity.this).inflate(
                                        R.layout.choose_imageview, selectedImageLayout, false);
                                selectedImageLayout.addView(selected_imageview);
                                // Waits 100 ms so the new thumbnail is measured, then scrolls the
                                // strip to its right end when it is wider than the scroll view.
                                selected_imageview.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int toRight = selectedImageLayout.getMeasuredWidth() - scroll_view.getWidth();
                                        if (toRight > 0)
                                            scroll_view.smoothScrollTo(toRight, 0);
                                    }
                                }, 100);
                                // Registered before the list add so removePath can find the path
                                // from the thumbnail's click handler.
                                hashMap.put(path, selected_imageview);

                                mSelectedPhotos.add(path);

                                // Loads the image into the thumbnail at 100 by 100, showing the
                                // default camera drawable until then.
                                ImageManager.from(PublishedWorks_AlbumGroupActivity.this).displayImage(selected_imageview, path, R.drawable.camera_default,
                                        100, 100);
                                // Tapping a thumbnail clears the grid toggle and deselects the
                                // photo.
                                selected_imageview.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        toggleButton.setChecked(false);
                                        removePath(path);
                                    }
                                });

                                complete_select_number_tx.setText("" + mSelectedPhotos.size());
                                select_number_txt.setText(mSelectedPhotos.size() + "/4");

                                if (mSelectedPhotos.size() > 0) {
                                    Front_tx.setTextColor(Color.rgb(255, 212, 46));
                                } else {
                                    Front_tx.setTextColor(Color.rgb(149, 149, 149));
                                }
                                if (mSelectedPhotos.size() > 1) {
                                    Side_tx.setTextColor(Color.rgb(255, 212, 46));
                                } else {
                                    Side_tx.setTextColor(Color.rgb(149, 149, 149));
                                }
                                if (mSelectedPhotos.size() > 2) {
                                    Side_face_tx.setTextColor(Color.rgb(255, 212, 46));
                                } else {
                                    Side_face_tx.setTextColor(Color.rgb(149, 149, 149));
                                }
                                if (mSelectedPhotos.size() > 3) {
                                    Group_photo_tx.setTextColor(Color.rgb(255, 212, 46));
                                } else {
                                    Group_photo_tx.setTextColor(Color.rgb(149, 149, 149));
                                }
                                // Counts adds in this instance; removeOneData counts it back down.
                                intImageCount++;
                            }
                        } else {
                            // Unchecking a toggle deselects the photo; removePath does nothing if
                            // it was not chosen.
                            removePath(path);
                        }
                    }
                }
            });
        }
    }
}
