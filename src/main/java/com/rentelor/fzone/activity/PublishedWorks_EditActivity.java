/*
 * Runs the screen where a user reviews up to four chosen photos, crops each one on a
 * ClipImageLayout page inside a ViewFlipper, picks gender, hair, style, colour and face labels,
 * and publishes the work. init loads the camera shot or the selected paths into thumbnails and
 * crop pages, and onResume then steps the flipper through the pages on a timer. Publishing either
 * hands the cropped paths and labels to PublishedWorks_AddStepActivity, or runs submit: crop, pad
 * to four images, load them, fetch an upload token, upload four keyed images, then post the work
 * as JSON. Worker threads and upload callbacks report back only through sendMsg and myHandler,
 * which drive the dialogs, the share bar and the follow-up sync prompt.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_Work;
import com.rentelor.fzone.entity.F_WorkImage;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_WorkWithDetail;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.service.UserJoinService;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.view.clipimage.ClipImageLayout;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the whole publish state in fields shared across threads. mSelectedPhotos is rewritten by
 * cropping and padding, the four upload bitmaps are filled by compressImage, and arrUploadFile and
 * blnUploadArr collect one key and one result per image for the current upload attempt.
 */
public class PublishedWorks_EditActivity extends MallBaseActivity implements OnGestureListener {

	/**
	 * 返回Button（控件）
	 */
	private TextView btnBack;

	/**
	 * 发布Button（控件）
	 */
	private TextView btn_publish;

	/**
	 * 作品标题EditText（控件）
	 */
	EditText title_editText;

	/**
	 * 预览图片（第1张）
	 */
	private ImageView preview_img_01;

	/**
	 * 预览图片（第1张）背景
	 */
	private ImageView preview_img_01bg;

	/**
	 * 预览图片（第2张）
	 */
	private ImageView preview_img_02;

	/**
	 * 预览图片（第2张）背景
	 */
	private ImageView preview_img_02bg;

	/**
	 * 预览图片（第3张）
	 */
	private ImageView preview_img_03;

	/**
	 * 预览图片（第3张）背景
	 */
	private ImageView preview_img_03bg;

	/**
	 * 预览图片（第4张）
	 */
	private ImageView preview_img_04;

	/**
	 * 预览图片（第4张）背景
	 */
	private ImageView preview_img_04bg;

	/**
	 * 重新选图Button（控件）
	 */
	private ImageView imageView_add;

	/**
	 * 切换图片Flipper（控件）
	 */
	ViewFlipper flipper;

	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 当前实例
	 */
	public static PublishedWorks_EditActivity instance = null;

	/**
	 * Full-screen dialog built once and reused by AreYouAddStepsDialog, which sets dlview as its
	 * content each time it opens.
	 */
	Dialog dialog;

	/**
	 * Inflated adding_step_diog layout holding AddStep_Btn and NotAddStep_Btn; it is inflated with
	 * a null parent because the dialog, not the activity, hosts it.
	 */
	private View dlview;

	private LayoutInflater inflatere;

	/**
	 * 请你添加步骤提示Button（控件）
	 */
	private Button AddStep_Btn;

	/**
	 * 不添加步骤提示Button（控件）
	 */
	private Button NotAddStep_Btn;

	/**
	 * 手势GestureDetector
	 */
	private GestureDetector gestureDetector;

	/**
	 * 添加步骤后点击显示图片索引（第几张图片）
	 */
	private int now = 0;

	/**
	 * Work record reused across publish attempts; setJsonTmp overwrites every field it sets before
	 * each post.
	 */
	private F_Work work = new F_Work();
	/**
	 * Cleared and refilled by setJsonTmp, so a retry does not append duplicate image rows.
	 */
	private List<F_WorkImage> workImageList = new ArrayList<F_WorkImage>();
	/**
	 * Request body sent by submitWork, serialized with Gson after setJsonTmp attaches work and
	 * workImageList.
	 */
	View_WorkWithDetail view_workwithdetails = new View_WorkWithDetail();

	// 上级页面传过来的拍照获取到的图片地址
	private String filepath;
	// 用来接收传递过来的多张图片
	ArrayList<String> mSelectedPhotos;
	// 存放前照图片的路径
	private String frontImgPath = "";
	/**
	 * Upload bitmaps for the Front, Side, Back and Group slots, loaded on the submit thread by
	 * compressImage and recycled in onDestroy.
	 */
	private Bitmap FrontImg, SideImg, BackImg, GroupImg;

	private TextView imgOK;
	TextView imgCancel;
	/**
	 * Drives the first-show slideshow started in onResume; stopTimer cancels it and sets it back
	 * to null.
	 */
	private Timer timer;

	/**
	 * Replaced with a new instance at the start of each uploadImage call.
	 */
	private j uploadManager;
	/**
	 * Filled from the text returned for a chain account in getCust; its names feed strCompName.
	 */
	BokaClient bokaClient = new BokaClient();
	// 上传七牛用的token
	String strQiNiuToken = "";

	LinearLayout sex_layout;
	LinearLayout Hairstyle_layout;
	LinearLayout Stylestyle_layout;
	LinearLayout Facestyle_layout;
	LinearLayout Colorstyle_layout;

	private RadioGroup sex_radioGroup;
	private RadioButton radio_button_female;
	private RadioButton radio_button_male;

	private RadioGroup Hair_radioGroup;
	private RadioButton radio_button_Long_hair;// 长发
	private RadioButton radio_button_Zhong_hair;// 中发
	private RadioButton radio_button_Short_hair;// 短发

	private RadioGroup Style_radioGroup;
	private RadioButton radio_button_keai;// 可爱
	private RadioButton radio_button_shishang;// 时尚
	private RadioButton radio_button_qingchun;// 青春
	private RadioButton radio_button_youya;// 优雅
	private RadioButton radio_button_roumei;// 柔美
	private RadioButton radio_button_huali;// 华丽
	private RadioButton radio_button_modeng;// 摩登

	private RadioGroup Color_radioGroup;
	private RadioButton radio_button_lengse;// 冷色
	private RadioButton radio_button_nuanse;// 暖色
	private RadioButton radio_button_zhongxing;// 中性
	private RadioButton radio_button_shishangse;// 时尚色

	private RadioGroup face_radioGroup;
	private RadioButton radio_button_yuanxing;// 圆形
	private RadioButton radio_button_changlianxing;// 长脸型
	private RadioButton radio_button_zhengfangxing;// 正方形
	private RadioButton radio_button_zhengsanjiao;// 正三角形
	private RadioButton radio_button_daosanjiao;// 倒三角形
	private RadioButton radio_button_lingxing;// 菱形
	private RadioButton radio_button_tuoyuanxing;// 椭圆形

	// 标签
	TextView gender_label_tx;// 性别
	TextView hair_label_tx;// 发型
	TextView style_label_tx;// 风格
	TextView color_label_tx;// 色系
	TextView face_label_tx;// 脸型

	ImageView xingbie_btn;// 性别按钮
	ImageView faxing_btn;// 发型按钮
	ImageView fengge_btn;// 风格按钮
	ImageView sexi_btn;// 色系按钮
	ImageView lianxing_btn;// 脸型按钮

	/**
	 * Open flags for the five label panels. The toggle handlers keep at most one of them true, and
	 * onSingleTapUp clears all five.
	 */
	Boolean xingbie_Choice = false;
	Boolean faxing_Choice = false;
	Boolean fengge_Choice = false;
	Boolean sexi_Choice = false;
	Boolean lianxing_Choice = false;

	/**
	 * Shown by submit and dismissed by handler cases 2 to 5, each of which sets it back to null so
	 * a second dismiss is skipped.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up every view in it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_works__edit);
		// 界面初始化
		init();
	}

	/**
	 * Flipper page to show on the next slideshow tick; onResume starts it at the last page and
	 * handler case 100 counts it down to -1.
	 */
	int index;

	/**
	 * 初始化
	 */
	@SuppressWarnings("unchecked")
	private void init() {
		// Runs once from onCreate: reads the intent, builds the step dialog, binds every view,
		// fills the thumbnails and crop pages, wires the listeners and starts loading the account
		// names. The progress dialog opened here is closed when onResume's slideshow ends or finds
		// nothing to show.
		showProDialog();
		context = this;
		instance = this;

		Bundle extras = getIntent().getExtras();
		// multiImages carries the paths picked on the album screen and SELECT_PIC_BY_TACK_PHOTO a
		// camera file path; either may be absent, and the branches below handle each case.
		mSelectedPhotos = getIntent().getStringArrayListExtra("multiImages");

		filepath = extras.getString("SELECT_PIC_BY_TACK_PHOTO");

		inflatere = LayoutInflater.from(this);

		// The dialog is created here, but its content view is set only when AreYouAddStepsDialog
		// opens it.
		dialog = new Dialog(this, R.style.dialog);
		dlview = inflatere.inflate(R.layout.adding_step_diog, null);

		AddStep_Btn = (Button) dlview.findViewById(R.id.AddStep_Btn);
		NotAddStep_Btn = (Button) dlview.findViewById(R.id.NotAddStep_Btn);

		// Uses this activity as the OnGestureListener; onTouchEvent feeds it, and only
		// onSingleTapUp acts on what it reports.
		gestureDetector = new GestureDetector(this);
		// 声明手势事件类

		flipper = (ViewFlipper) findViewById(R.id.viewFlipper1);
		btnBack = (TextView) findViewById(R.id.btnBack);
		btn_publish = (TextView) findViewById(R.id.btn_publish);
		title_editText = (EditText) findViewById(R.id.title_editText);

		preview_img_01 = (ImageView) findViewById(R.id.preview_img_01);
		preview_img_02 = (ImageView) findViewById(R.id.preview_img_02);
		preview_img_03 = (ImageView) findViewById(R.id.preview_img_03);
		preview_img_04 = (ImageView) findViewById(R.id.preview_img_04);
		imageView_add = (ImageView) findViewById(R.id.imageView_add);
		preview_img_01bg = (ImageView) findViewById(R.id.preview_img_01bg);
		preview_img_02bg = (ImageView) findViewById(R.id.preview_img_02bg);
		preview_img_03bg = (ImageView) findViewById(R.id.preview_img_03bg);
		preview_img_04bg = (ImageView) findViewById(R.id.preview_img_04bg);

		xingbie_btn = (ImageView) findViewById(R.id.xingbie_btn);
		faxing_btn = (ImageView) findViewById(R.id.faxing_btn);
		fengge_btn = (ImageView) findViewById(R.id.fengge_btn);
		sexi_btn = (ImageView) findViewById(R.id.sexi_btn);
		lianxing_btn = (ImageView) findViewById(R.id.lianxing_btn);

		// 标签
		gender_label_tx = (TextView) findViewById(R.id.gender_label_tx);// 性别
		hair_label_tx = (TextView) findViewById(R.id.hair_label_tx);// 发型
		style_label_tx = (TextView) findViewById(R.id.style_label_tx);// 风格
		color_label_tx = (TextView) findViewById(R.id.color_label_tx);// 色系
		face_label_tx = (TextView) findViewById(R.id.face_label_tx);// 脸型

		sex_layout = (LinearLayout) findViewById(R.id.sex_layout);
		Hairstyle_layout = (LinearLayout) findViewById(R.id.Hairstyle_layout);
		Stylestyle_layout = (LinearLayout) findViewById(R.id.Stylestyle_layout);
		Facestyle_layout = (LinearLayout) findViewById(R.id.Facestyle_layout);
		Colorstyle_layout = (LinearLayout) findViewById(R.id.Colorstyle_layout);
		// 性别
		sex_radioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);
		radio_button_female = (RadioButton) findViewById(R.id.radio_button_female);// 女
		radio_button_male = (RadioButton) findViewById(R.id.radio_button_male);// 男
		// 发型
		Hair_radioGroup = (RadioGroup) findViewById(R.id.Hair_radioGroup);
		radio_button_Long_hair = (RadioButton) findViewById(R.id.radio_button_Long_hair);// 长发
		radio_button_Zhong_hair = (RadioButton) findViewById(R.id.radio_button_Zhong_hair);// 中发
		radio_button_Short_hair = (RadioButton) findViewById(R.id.radio_button_Short_hair);// 短发
		// 风格
		Style_radioGroup = (RadioGroup) findViewById(R.id.Style_radioGroup);
		radio_button_keai = (RadioButton) findViewById(R.id.radio_button_keai);// 可爱
		radio_button_shishang = (RadioButton) findViewById(R.id.radio_button_shishang);// 时尚
		radio_button_qingchun = (RadioButton) findViewById(R.id.radio_button_qingchun);// 青春
		radio_button_youya = (RadioButton) findViewById(R.id.radio_button_youya);// 优雅
		radio_button_roumei = (RadioButton) findViewById(R.id.radio_button_roumei);// 柔美
		radio_button_huali = (RadioButton) findViewById(R.id.radio_button_huali);// 华丽
		radio_button_modeng = (RadioButton) findViewById(R.id.radio_button_modeng);// 摩登
		// 色系
		Color_radioGroup = (RadioGroup) findViewById(R.id.Color_radioGroup);
		radio_button_lengse = (RadioButton) findViewById(R.id.radio_button_lengse);// 冷色
		radio_button_nuanse = (RadioButton) findViewById(R.id.radio_button_nuanse);// 暖色
		radio_button_zhongxing = (RadioButton) findViewById(R.id.radio_button_zhongxing);// 中性
		radio_button_shishangse = (RadioButton) findViewById(R.id.radio_button_shishangse);// 时尚色
		// 脸型
		face_radioGroup = (RadioGroup) findViewById(R.id.face_radioGroup);
		radio_button_yuanxing = (RadioButton) findViewById(R.id.radio_button_yuanxing);// 圆形
		radio_button_changlianxing = (RadioButton) findViewById(R.id.radio_button_changlianxing);// 长脸型
		radio_button_zhengfangxing = (RadioButton) findViewById(R.id.radio_button_zhengfangxing);// 正方形
		radio_button_zhengsanjiao = (RadioButton) findViewById(R.id.radio_button_zhengsanjiao);// 正三角形
		radio_button_daosanjiao = (RadioButton) findViewById(R.id.radio_button_daosanjiao);// 倒三角
		radio_button_lingxing = (RadioButton) findViewById(R.id.radio_button_lingxing);// 菱形
		radio_button_tuoyuanxing = (RadioButton) findViewById(R.id.radio_button_tuoyuanxing);// 椭圆形

		// 分享确认与取消
		imgOK = (TextView) findViewById(R.id.imgOK);
		// The share bar's confirm button shares the published work and then leaves for the work
		// list.
		imgOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendWXMoment();
			}
		});
		imgCancel = (TextView) findViewById(R.id.imgCancel);
		// Skipping the share opens MyWorkListActivity and closes both this screen and the album
		// screen through that screen's static instance; publishNuomi reuses this exit with
		// performClick.
		imgCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent goPoint = new Intent();
				goPoint.setClass(PublishedWorks_EditActivity.this, MyWorkListActivity.class);
				startActivity(goPoint);
				PublishedWorks_AlbumGroupActivity.instance.finish();
				finish();
			}
		});
		// Hidden share bar that showShare reveals after a successful publish.
		llShare = (RelativeLayout) this.findViewById(R.id.llShare);
		// 把传递过来的单张图片设置成平铺图片
		if (filepath != null && new File(filepath).exists()) {// 进入相机临时路径不为空且文件存在时，添加第一张图片，用于后续平铺显示
			// The camera photo gets thumbnail slot one with its highlight shown, plus one crop
			// page in the flipper.
			preview_img_01.setVisibility(ImageView.VISIBLE);
			preview_img_01bg.setVisibility(ImageView.VISIBLE);
			Bitmap bmFront = BitmapFactory.decodeFile(filepath);// 获取前照相机返回的图片BitMap
			// Shrinks the full decode to a 42 by 42 thumbnail; the false flag turns off filtering
			// during the scale.
			Bitmap photo = Bitmap.createScaledBitmap(bmFront, 42, 42, false); // 压缩图片
			preview_img_01.setImageBitmap(photo);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 3;
			// A second, subsampled decode with inSampleSize 3 feeds the crop page, so the page
			// does not hold the full-resolution image.
			Bitmap CamerBitmap = BitmapFactory.decodeFile(filepath, options);
			// 裁剪显示
			ClipImageLayout clipImageLayout = new ClipImageLayout(PublishedWorks_EditActivity.this);
			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			clipImageLayout.setLayoutParams(lp);
			flipper.addView(clipImageLayout);
			clipImageLayout.setImageBitmap(CamerBitmap);
			clipImageLayout.setHorizontalPadding(ImageUtil.horizontalMargin(this, 600));
			clipImageLayout.setVerticalPadding(ImageUtil.verticalMargin(this, 800, 180));
		}

		// Each of the first four selected paths gets a thumbnail slot and a crop page, added in
		// list order, so without a camera page flipper page i matches path i; paths after the
		// fourth are not shown.
		if(mSelectedPhotos!=null){
			// 相册选中图片少于4张才显示重新选择按钮
			if (mSelectedPhotos.size() < 4) {
				// The add button, which calls onBackPressed to return for re-selection, appears
				// only while fewer than four photos are chosen.
				imageView_add.setVisibility(ImageView.VISIBLE);
			}
			// 可能显示第1张图
			if(mSelectedPhotos.size()>0){
				// bmFront keeps the thumbnail bitmap so that onDestroy can recycle it; bmSide,
				// bmBack and bmGroup do the same for slots two to four.
				bmFront = ImageUtil.loadBitmap(mSelectedPhotos.get(0), 3);
				preview_img_01.setImageBitmap(bmFront);// 给平铺预览图
				preview_img_01.setVisibility(ImageView.VISIBLE);
				System.out.println("第一张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(0)));
				// needCompress picks the loadBitmap argument for the crop page: 1 for a file over
				// 300 KB or at least 1920 by 1080 in either orientation, 2 otherwise.
				Bitmap FrontBp;
				// 判断用加工后的图片，还是用原生图片
				if (needCompress(mSelectedPhotos.get(0))) {
					FrontBp = ImageUtil.loadBitmap(mSelectedPhotos.get(0), 1);
					System.out.println("大图显示：缩放比例1/4");
				} else {
					FrontBp = ImageUtil.loadBitmap(mSelectedPhotos.get(0), 2);
					System.out.println("原图显示");
				}
				// Each crop page fills the flipper and gets the same horizontal and vertical
				// padding as the other pages.
				ClipImageLayout clipImageLayout = new ClipImageLayout(this);
				clipImageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				flipper.addView(clipImageLayout);
				clipImageLayout.setImageBitmap(FrontBp);
				clipImageLayout.setHorizontalPadding(ImageUtil.horizontalMargin(this, 600));
				clipImageLayout.setVerticalPadding(ImageUtil.verticalMargin(this, 800, 180));
				if (FrontBp != null && !FrontBp.isRecycled()) {
				}
			}
			// 可能显示第2张图
			if (mSelectedPhotos.size() > 1) {
				bmSide = ImageUtil.loadBitmap(mSelectedPhotos.get(1), 3);
				preview_img_02.setImageBitmap(bmSide);// 给平铺预览图
				preview_img_02.setVisibility(ImageView.VISIBLE);
				System.out.println("第二张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(1)));
				Bitmap SideBp;
				// 判断用加工后的图片，还是用原生图片
				if (needCompress(mSelectedPhotos.get(1))) {
					SideBp = ImageUtil.loadBitmap(mSelectedPhotos.get(1), 1);
					System.out.println("大图显示：缩放比例1/4");
				} else {
					SideBp = ImageUtil.loadBitmap(mSelectedPhotos.get(1), 2);
					System.out.println("原图显示");
				}
				ClipImageLayout clipImageLayout = new ClipImageLayout(this);
				clipImageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				flipper.addView(clipImageLayout);
				clipImageLayout.setImageBitmap(SideBp);
				clipImageLayout.setHorizontalPadding(ImageUtil.horizontalMargin(this, 600));
				clipImageLayout.setVerticalPadding(ImageUtil.verticalMargin(this, 800, 180));
				if (SideBp != null && !SideBp.isRecycled()) {
				}
			}
			// 可能显示第3张图
			if (mSelectedPhotos.size() > 2) {
				bmBack = ImageUtil.loadBitmap(mSelectedPhotos.get(2), 3);
				preview_img_03.setImageBitmap(bmBack);// 给平铺预览图
				preview_img_03.setVisibility(ImageView.VISIBLE);
				System.out.println("第3张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(2)));
				Bitmap BackBp;
				// 判断用加工后的图片，还是用原生图片
				if (needCompress(mSelectedPhotos.get(2))) {
					BackBp = ImageUtil.loadBitmap(mSelectedPhotos.get(2), 1);
					System.out.println("大图显示：缩放比例1/4");
				} else {
					BackBp = ImageUtil.loadBitmap(mSelectedPhotos.get(2), 2);
					System.out.println("原图显示");
				}
				ClipImageLayout clipImageLayout = new ClipImageLayout(this);
				clipImageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				flipper.addView(clipImageLayout);
				clipImageLayout.setImageBitmap(BackBp);
				clipImageLayout.setHorizontalPadding(ImageUtil.horizontalMargin(this, 600));
				clipImageLayout.setVerticalPadding(ImageUtil.verticalMargin(this, 800, 180));
				if (BackBp != null && !BackBp.isRecycled()) {
				}
			}
			// 可能显示第4张图
			if (mSelectedPhotos.size() > 3) {
				bmGroup = ImageUtil.loadBitmap(mSelectedPhotos.get(3), 3);
				preview_img_04.setImageBitmap(bmGroup);// 给平铺预览图
				preview_img_04.setVisibility(ImageView.VISIBLE);
				System.out.println("第4张图片的大小：" + getAutoFileOrFilesSize(mSelectedPhotos.get(3)));
				Bitmap GroupBp;
				// 判断用加工后的图片，还是用原生图片
				if (needCompress(mSelectedPhotos.get(3))) {
					GroupBp = ImageUtil.loadBitmap(mSelectedPhotos.get(3), 1);
					System.out.println("大图显示：缩放比例1/4");
				} else {
					GroupBp = ImageUtil.loadBitmap(mSelectedPhotos.get(3), 2);
					System.out.println("原图显示");
				}
				ClipImageLayout clipImageLayout = new ClipImageLayout(this);
				clipImageLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
				flipper.addView(clipImageLayout);
				clipImageLayout.setImageBitmap(GroupBp);
				clipImageLayout.setHorizontalPadding(ImageUtil.horizontalMargin(this, 600));
				clipImageLayout.setVerticalPadding(ImageUtil.verticalMargin(this, 800, 180));
				if (GroupBp != null && !GroupBp.isRecycled()) {
				}
			}
			// The album screen leaves a static progress dialog open while this screen loads; it is
			// dismissed and cleared here once the pages exist.
			if (PublishedWorks_AlbumGroupActivity.progressDialognew != null) {
				PublishedWorks_AlbumGroupActivity.progressDialognew.dismiss();
				System.out.println("消失-----------------");
				PublishedWorks_AlbumGroupActivity.progressDialognew = null;
			}
			
			// Counts only the selected paths, before any padding to four.
			pictureCounts = mSelectedPhotos.size();
		} else if (filepath != null) {
			// Opened with a camera shot alone: that photo is the list that publishing pads and
			// uploads.
			mSelectedPhotos = new ArrayList<String>();
			mSelectedPhotos.add(filepath);
		}

		// 设置背景透明度
		Colorstyle_layout.getBackground().setAlpha(185);
		Facestyle_layout.getBackground().setAlpha(185);
		Stylestyle_layout.getBackground().setAlpha(185);
		Hairstyle_layout.getBackground().setAlpha(185);
		sex_layout.getBackground().setAlpha(185);

		// Registers the click handlers for the toolbar, the label buttons and the thumbnails; the
		// radio group listeners below write the label text that publishing reads.
		onClick();

		sex_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerSex());
		Hair_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerHair());
		Style_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerStyle());
		Color_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerColor());
		face_radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListenerFace());

		// Started last; for a chain account strCompName arrives later through a callback, so
		// sharing reads it only at share time.
		getCust();
	}

	@Override
	protected void onResume() {
		// The slideshow runs only on the first resume, so returning from another screen does not
		// restart it.
		super.onResume();

		// Clearing blnFirst also keeps the single showCroppedImage TimerTask from being scheduled
		// a second time, which Timer refuses with an exception.
		if (blnFirst) {
			blnFirst = false;
			// 原图呈现
			if (mSelectedPhotos != null && flipper.getChildCount() > 0) {
				// Starts the countdown at the last page: with three pages index is 2, the ticks
				// show pages 2, 1 and 0, and index -1 then ends the slideshow on page 0.
				index = flipper.getChildCount() - 1;

				// A single page needs no slideshow, so page now (0) is shown at once and the
				// dialog is closed.
				if (index == 0) {
					flipper.setDisplayedChild(now);
					disMissProDialog();
				} else {
					timer = new Timer();
					// The first tick comes after 100 ms and then one every 500 ms; each tick only
					// posts message 100, so the flipper is changed on the main thread.
					timer.schedule(showCroppedImage, 100, 500);
				}

			} else {
				// With no pages there is nothing to step through, so the dialog opened in init is
				// closed directly.
				disMissProDialog();
			}

		}

	}

	// 300kb
	private final int intPreviewImageSize = 300 * 1024;
	/**
	 * Each index forms one size pair with intPreviewImageHeight: 1920 by 1080 landscape and 1080
	 * by 1920 portrait.
	 */
	private final int[] intPreviewImageWidth = { 1920, 1080 };
	private final int[] intPreviewImageHeight = { 1080, 1920 };
	// 是否首次显示
	private boolean blnFirst = true;

	/**
	 * Returns true when the file is larger than 300 KB, or when it reaches both width and height
	 * of either size pair. Example: a 250 KB, 1280 by 720 file falls short of both pairs and
	 * returns false; a 250 KB, 1920 by 1080 file meets the landscape pair exactly and returns
	 * true.
	 */
	@SuppressWarnings("deprecation")
	private boolean needCompress(String strPath) {
		boolean blnRet = true;
		int intFormatSize = Integer.valueOf(getAutoFileOrFilesSize(strPath));

		// 不大于300kb时再按尺寸判断
		if (intFormatSize <= intPreviewImageSize) {
			Options options = new Options();
			// Reads only the dimensions into outWidth and outHeight, without allocating pixel
			// memory.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(strPath, options);

			// Each bracket is true when the image falls short of that pair in width or height;
			// only an image short of both pairs counts as small enough to skip compression.
			if ((options.outWidth < intPreviewImageWidth[0] || options.outHeight < intPreviewImageHeight[0]) && (options.outWidth < intPreviewImageWidth[1] || options.outHeight < intPreviewImageHeight[1])) {
				blnRet = false;
			} else {
				blnRet = true;
			}
		} else {
			blnRet = true;
		}

		return blnRet;
	}

	private int pictureCounts;

	@Override
	protected void onDestroy() {
		// Recycles every bitmap this screen kept, hands the current paths to
		// FileUtils.deleteCachedAvatars, stops the timer and empties the flipper. The catch block
		// swallows any failure, so super.onDestroy still runs.
		try {
			// 释放图片对象
			if (bmFront != null && !bmFront.isRecycled()) {
				bmFront.recycle();
				bmFront = null;
			}

			if (bmSide != null && !bmSide.isRecycled()) {
				bmSide.recycle();
				bmSide = null;
			}

			if (bmBack != null && !bmBack.isRecycled()) {
				bmBack.recycle();
				bmBack = null;
			}

			if (bmGroup != null && !bmGroup.isRecycled()) {
				bmGroup.recycle();
				bmGroup = null;
			}

			if (FrontImg != null && !FrontImg.isRecycled()) {
				FrontImg.recycle();
				FrontImg = null;
			}

			if (SideImg != null && !SideImg.isRecycled()) {
				SideImg.recycle();
				SideImg = null;
			}

			if (BackImg != null && !BackImg.isRecycled()) {
				BackImg.recycle();
				BackImg = null;
			}

			if (GroupImg != null && !GroupImg.isRecycled()) {
				GroupImg.recycle();
				GroupImg = null;
			}
			FileUtils.deleteCachedAvatars(mSelectedPhotos);
			// Stopped before the flipper is set to null, so the timer schedules no further ticks
			// for the handler.
			stopTimer();
			for (int i = 0; i < flipper.getChildCount(); i++) {
				View imageview = flipper.getChildAt(i);
				if (imageview != null) {
					imageview.destroyDrawingCache();
				}
			}
			flipper.destroyDrawingCache();
			flipper.removeAllViews();
			flipper = null;
			System.gc();
		} catch (Exception e) {
		}

		super.onDestroy();
	}

	/**
	 * Runs on the Timer thread and only posts message 100; the handler does the view work.
	 */
	private TimerTask showCroppedImage = new TimerTask() {
		@Override
		public void run() {
			sendMsg(100);
		}
	};

	final void stopTimer() {
		// Cancels and drops the timer; a second call finds timer null and does nothing.
		try {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取文件指定文件的大小
	 */
	private static long getFileSize(File file) throws Exception {
		// Uses available() on a fresh stream as the byte count. A missing file is created empty
		// and reported as size 0.
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			size = fis.available();
			fis.close();
		} else {
			file.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	/**
	 * 获取指定文件夹内所有文件大小的和
	 */
	private static long getFileSizes(File file) throws Exception {
		// Sums file sizes recursively through subfolders. If listFiles returns null, the exception
		// reaches getAutoFileOrFilesSize, which logs it and reports 0.
		long size = 0;
		File flist[] = file.listFiles();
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
	 * 得到自动计划文件或文件夹的大小
	 */
	public static String getAutoFileOrFilesSize(String filePath) {
		// Returns the byte size of a file, or the summed size of a folder, as a decimal string;
		// needCompress parses it back with Integer.valueOf. Any exception is logged and yields
		// "0".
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
	 * Author name and company shown in the share text; getCust fills them, the company possibly
	 * later from a network callback.
	 */
	private String strRealName;
	String strCompName;
	private String strInfo;
	RelativeLayout llShare;

	final void sendWXMoment() {
		// Builds the share link by putting publishWorkId in place of {id} in the shareWork URL,
		// shares it as a moment with frontImgPath (the first cropped image) as the picture, logs
		// the share, then leaves for the work list the same way imgCancel does.
		String strURL = StaticUrlLookup.getUrlByKey("shareWork");
		strURL = strURL.replace("{id}", String.valueOf(publishWorkId));

		// Turns a null name into an empty string, so the format and equals calls below never see
		// null.
		if (StringUtils.emptyIfNull(strCompName).equals("")) {
			strCompName = "";
		}

		if (StringUtils.emptyIfNull(strRealName).equals("")) {
			strRealName = "";
		}

		// Example: title "T", company "C" and name "N" give "T(C-N作品)"; with no company the dash
		// is dropped, giving "T(N作品)".
		strInfo = String.format("%s(%s%s作品)", title_editText.getText().toString(), strCompName.equals("") ? "" : strCompName + "-", strRealName);
		WeChatShareUtils.shareWebpageToWeChat(strInfo, String.format("%s 详情:%s", strInfo, strURL), strURL, frontImgPath, PublishedWorks_EditActivity.this, "moment");

		RemoteLog.addLog(String.format("分享作品 作品Id:%d", publishWorkId));

		Intent goPoint = new Intent();
		goPoint.setClass(PublishedWorks_EditActivity.this, MyWorkListActivity.class);
		startActivity(goPoint);
		PublishedWorks_AlbumGroupActivity.instance.finish();
		finish();
	}

	/**
	 * 点击事件
	 */
	private void onClick() {
		// Wires the add and back buttons, the publish button, the five label toggles and the four
		// thumbnails.
		imageView_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Re-selection goes back to the previous screen rather than opening a picker here.
				onBackPressed();
			}

		});

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Title, gender and hair are checked in that order and only the first missing one
				// is reported; style, colour and face may stay empty and get default ids in
				// setJsonTmp.
				if (title_editText.getText().toString().equals("")) {
					ToastUtils.showShortToast("请输入标题", PublishedWorks_EditActivity.this);
				} else if (StringUtils.emptyIfNull(gender_label_tx.getText().toString()).equals("")) {
					ToastUtils.showShortToast("请选择性别", PublishedWorks_EditActivity.this);
				} else if (StringUtils.emptyIfNull(hair_label_tx.getText().toString()).equals("")) {
					ToastUtils.showShortToast("请选择发型", PublishedWorks_EditActivity.this);
				} else {
					if (!(gender_label_tx.getText().toString().equals("") && hair_label_tx.getText().toString().equals("") && style_label_tx.getText().toString().equals("")
							&& color_label_tx.getText().toString().equals("") && face_label_tx.getText().toString().equals(""))) {
						AreYouAddStepsDialog();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(PublishedWorks_EditActivity.this);
						builder.setMessage("此作品还未设置标签，是否直接发布？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AreYouAddStepsDialog();
							}
						});
						AlertDialog alertDialog = builder.create();
						alertDialog.show();
					}
				}
			}
		});

		// Toggles the gender panel; opening it closes the other four panels, clears their flags
		// and resets their button images. The four toggles below repeat this pattern for hair,
		// style, colour and face.
		xingbie_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (xingbie_Choice) {
					xingbie_Choice = false;
					sex_layout.setVisibility(LinearLayout.GONE);
					xingbie_btn.setBackgroundResource(R.drawable.sex_not_selected);
				} else {
					xingbie_Choice = true;
					sex_layout.setVisibility(LinearLayout.VISIBLE);
					xingbie_btn.setBackgroundResource(R.drawable.sex_yes_selected);
					faxing_Choice = false;
					fengge_Choice = false;
					sexi_Choice = false;
					lianxing_Choice = false;
					Hairstyle_layout.setVisibility(LinearLayout.GONE);
					Stylestyle_layout.setVisibility(LinearLayout.GONE);
					Colorstyle_layout.setVisibility(LinearLayout.GONE);
					Facestyle_layout.setVisibility(LinearLayout.GONE);
					faxing_btn.setBackgroundResource(R.drawable.hair_not_selected);
					fengge_btn.setBackgroundResource(R.drawable.style_not_selected);
					// The colour and face buttons use yes_choose_color and face_yes_selected as
					// their closed images; their open images are not_choose_color and
					// face_not_selected.
					sexi_btn.setBackgroundResource(R.drawable.yes_choose_color);
					lianxing_btn.setBackgroundResource(R.drawable.face_yes_selected);
				}
			}
		});

		faxing_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (faxing_Choice) {
					faxing_Choice = false;
					Hairstyle_layout.setVisibility(LinearLayout.GONE);
					faxing_btn.setBackgroundResource(R.drawable.hair_not_selected);
				} else {
					faxing_Choice = true;
					Hairstyle_layout.setVisibility(LinearLayout.VISIBLE);
					faxing_btn.setBackgroundResource(R.drawable.hair_yes_selected);
					xingbie_Choice = false;
					fengge_Choice = false;
					sexi_Choice = false;
					lianxing_Choice = false;
					sex_layout.setVisibility(LinearLayout.GONE);
					Stylestyle_layout.setVisibility(LinearLayout.GONE);
					Colorstyle_layout.setVisibility(LinearLayout.GONE);
					Facestyle_layout.setVisibility(LinearLayout.GONE);
					xingbie_btn.setBackgroundResource(R.drawable.sex_not_selected);
					fengge_btn.setBackgroundResource(R.drawable.style_not_selected);
					sexi_btn.setBackgroundResource(R.drawable.yes_choose_color);
					lianxing_btn.setBackgroundResource(R.drawable.face_yes_selected);
				}
			}
		});

		fengge_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fengge_Choice) {
					fengge_Choice = false;
					Stylestyle_layout.setVisibility(LinearLayout.GONE);
					fengge_btn.setBackgroundResource(R.drawable.style_not_selected);
				} else {
					fengge_Choice = true;
					Stylestyle_layout.setVisibility(LinearLayout.VISIBLE);
					fengge_btn.setBackgroundResource(R.drawable.style_yes_selected);
					xingbie_Choice = false;
					faxing_Choice = false;
					sexi_Choice = false;
					lianxing_Choice = false;
					sex_layout.setVisibility(LinearLayout.GONE);
					Hairstyle_layout.setVisibility(LinearLayout.GONE);
					Colorstyle_layout.setVisibility(LinearLayout.GONE);
					Facestyle_layout.setVisibility(LinearLayout.GONE);
					xingbie_btn.setBackgroundResource(R.drawable.sex_not_selected);
					faxing_btn.setBackgroundResource(R.drawable.hair_not_selected);
					sexi_btn.setBackgroundResource(R.drawable.yes_choose_color);
					lianxing_btn.setBackgroundResource(R.drawable.face_yes_selected);
				}
			}
		});

		sexi_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sexi_Choice) {
					sexi_Choice = false;
					Colorstyle_layout.setVisibility(LinearLayout.GONE);
					sexi_btn.setBackgroundResource(R.drawable.yes_choose_color);
				} else {
					sexi_Choice = true;
					Colorstyle_layout.setVisibility(LinearLayout.VISIBLE);
					sexi_btn.setBackgroundResource(R.drawable.not_choose_color);
					xingbie_Choice = false;
					faxing_Choice = false;
					fengge_Choice = false;
					lianxing_Choice = false;
					sex_layout.setVisibility(LinearLayout.GONE);
					Hairstyle_layout.setVisibility(LinearLayout.GONE);
					Stylestyle_layout.setVisibility(LinearLayout.GONE);
					Facestyle_layout.setVisibility(LinearLayout.GONE);
					xingbie_btn.setBackgroundResource(R.drawable.sex_not_selected);
					faxing_btn.setBackgroundResource(R.drawable.hair_not_selected);
					fengge_btn.setBackgroundResource(R.drawable.style_not_selected);
					lianxing_btn.setBackgroundResource(R.drawable.face_yes_selected);
				}
			}
		});

		lianxing_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lianxing_Choice) {
					lianxing_Choice = false;
					Facestyle_layout.setVisibility(LinearLayout.GONE);
					lianxing_btn.setBackgroundResource(R.drawable.face_yes_selected);
				} else {
					lianxing_Choice = true;
					Facestyle_layout.setVisibility(LinearLayout.VISIBLE);
					lianxing_btn.setBackgroundResource(R.drawable.face_not_selected);
					xingbie_Choice = false;
					faxing_Choice = false;
					fengge_Choice = false;
					sexi_Choice = false;
					sex_layout.setVisibility(LinearLayout.GONE);
					Hairstyle_layout.setVisibility(LinearLayout.GONE);
					Stylestyle_layout.setVisibility(LinearLayout.GONE);
					Colorstyle_layout.setVisibility(LinearLayout.GONE);
					xingbie_btn.setBackgroundResource(R.drawable.sex_not_selected);
					faxing_btn.setBackgroundResource(R.drawable.hair_not_selected);
					fengge_btn.setBackgroundResource(R.drawable.style_not_selected);
					sexi_btn.setBackgroundResource(R.drawable.yes_choose_color);
				}
			}
		});

		// The thumbnails route their clicks to the activity's own onClick(View) below.
		preview_img_01.setOnClickListener(this);
		preview_img_02.setOnClickListener(this);
		preview_img_03.setOnClickListener(this);
		preview_img_04.setOnClickListener(this);
	}

	/**
	 * 图片内容设置事件
	 */
	@Override
	public void onClick(View v) {
		// MallBaseActivity handles its own views first; a thumbnail click then shows the flipper
		// page at that slot's position (0 to 3) and highlights that thumbnail.
		super.onClick(v);

		switch (v.getId()) {
		/************** 平铺图片设置事件 start **************/
		case R.id.preview_img_01:// 预览第一张大图
			flipper.setDisplayedChild(0);
			showPreviewImgBg(0);// 显示背景效果
			break;
		case R.id.preview_img_02:// 预览第2张大图
			flipper.setDisplayedChild(1);
			showPreviewImgBg(1);// 显示背景效果
			break;
		case R.id.preview_img_03:// 预览第3张大图
			flipper.setDisplayedChild(2);
			showPreviewImgBg(2);// 显示背景效果
			break;
		case R.id.preview_img_04:// 预览第4张大图
			flipper.setDisplayedChild(3);
			showPreviewImgBg(3);// 显示背景效果
			break;
		/************** 平铺图片设置事件 end **************/
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to the gesture detector.
		return this.gestureDetector.onTouchEvent(event);
		// 手势事件
	}

	/**
	 * 滑动事件
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Swipes are consumed but do not change the page; pages change only through the thumbnails
		// and the slideshow.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// A tap on the background closes every label panel and resets all five button images;
		// returning false leaves the tap unconsumed.
		lianxing_Choice = false;
		xingbie_Choice = false;
		faxing_Choice = false;
		fengge_Choice = false;
		sexi_Choice = false;
		Facestyle_layout.setVisibility(LinearLayout.GONE);
		sex_layout.setVisibility(LinearLayout.GONE);
		Hairstyle_layout.setVisibility(LinearLayout.GONE);
		Stylestyle_layout.setVisibility(LinearLayout.GONE);
		Colorstyle_layout.setVisibility(LinearLayout.GONE);
		lianxing_btn.setBackgroundResource(R.drawable.face_yes_selected);
		xingbie_btn.setBackgroundResource(R.drawable.sex_not_selected);
		faxing_btn.setBackgroundResource(R.drawable.hair_not_selected);
		fengge_btn.setBackgroundResource(R.drawable.style_not_selected);
		sexi_btn.setBackgroundResource(R.drawable.yes_choose_color);
		return false;
	}

	/**
	 * 显示背景
	 * 
	 * @param position 第几张图片
	 */
	private void showPreviewImgBg(int position) {
		// 初始化背景（全不显示）
		preview_img_01bg.setVisibility(ImageView.GONE);
		// Hides all four highlights and then shows the one at position, so at most one thumbnail
		// is highlighted; a position outside 0 to 3 leaves all of them hidden.
		preview_img_02bg.setVisibility(ImageView.GONE);
		preview_img_03bg.setVisibility(ImageView.GONE);
		preview_img_04bg.setVisibility(ImageView.GONE);
		// 显示背景
		switch (position) {
		case 0:
			preview_img_01bg.setVisibility(ImageView.VISIBLE);
			break;
		case 1:
			preview_img_02bg.setVisibility(ImageView.VISIBLE);
			break;
		case 2:
			preview_img_03bg.setVisibility(ImageView.VISIBLE);
			break;
		case 3:
			preview_img_04bg.setVisibility(ImageView.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Thumbnail bitmaps from init, kept only so that onDestroy can recycle them.
	 */
	private Bitmap bmFront, bmSide, bmBack, bmGroup;// 用于回收

	/**
	 * 通过路径转换Bitmap图片
	 */
	public static Bitmap getLoacalBitmap(String url) {
		// Decodes a file into a full-size bitmap and closes the stream in finally, even if
		// decoding throws; a missing file gives null.
		try {
			FileInputStream fis = new FileInputStream(url);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(fis);
			} finally {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 你是否添加步骤提示的Dialog
	 */
	final void AreYouAddStepsDialog() {
		// Opens the add-steps prompt at full screen size. Both button listeners are set again on
		// each opening and replace the earlier ones, so each click reads the current field values.
		dialog.setContentView(dlview);
		WindowManager windowManager = getWindowManager();
		// The default display's width and height give the dialog the whole screen size.
		int width = windowManager.getDefaultDisplay().getWidth();
		int height = windowManager.getDefaultDisplay().getHeight();
		// 设置Dialog长宽
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		// 请你添加步骤提示
		AddStep_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Crops first so the next screen receives the cropped paths; on this path the list
				// is not padded to four.
				clipImages();

				Intent go = new Intent();
				go.setClass(PublishedWorks_EditActivity.this, PublishedWorks_AddStepActivity.class);
				// Passes the cropped paths with the trimmed title and the five label texts; a
				// label never chosen is passed as an empty string.
				go.putStringArrayListExtra("multiImages", mSelectedPhotos);
				go.putExtra("works_title", title_editText.getText().toString().trim());
				go.putExtra("gender_label", gender_label_tx.getText().toString().trim());
				go.putExtra("hair_label", hair_label_tx.getText().toString().trim());
				go.putExtra("style_label", style_label_tx.getText().toString().trim());
				go.putExtra("color_label", color_label_tx.getText().toString().trim());
				go.putExtra("face_label", face_label_tx.getText().toString().trim());
				startActivity(go);

				dialog.dismiss();
			}
		});

		NotAddStep_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// getCurrentFocus is null when no view holds focus, so the keyboard is hidden only
				// when a focused view with a window token exists.
				if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// Starts the upload chain; the dialog is dismissed right after while the work
				// continues on the submit thread.
				submit();
				dialog.dismiss();
			}
		});
	}

	//发布状态
	final void submit() {
		//提交前缓冲
		progressDialog = ProgressDialog.show(PublishedWorks_EditActivity.this, "提示", "正在提交，请稍后.......");

		// Crops and pads on the main thread, because cropping reads the flipper's views; only
		// loading, the token fetch and the uploads move to the worker thread.
		fillFullImage();

		// A token must exist before any upload starts; an empty or null token ends the attempt
		// with failure message 5.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//压缩图片
				compressImage();
				//获取上传七牛token
				strQiNiuToken = UploadTokenService.fetchUploadToken();
				if (!StringUtils.emptyIfNull(strQiNiuToken).equals("")) {
					//上传图片
					uploadImage();
				} else {
					sendMsg(5);
				}
			}
		}).start();
	}

	private void fillFullImage() {// 补满4张图
		// Pads the list to exactly four paths. Example: one photo gives intAddCount 3 and four
		// copies of the first cropped path; four photos give 0 and no change.
		int intAddCount = (4 - mSelectedPhotos.size());
		addData(intAddCount);
	}

	// 裁剪后用第一张图补足剩余图片
	private void addData(int intAddCount) {
		// Cropping comes first, so the padding copies the cropped first path and frontImgPath
		// names the cropped file used for sharing.
		clipImages();

		for (int i = 0; i < intAddCount; i++) {
			mSelectedPhotos.add(mSelectedPhotos.get(0));
		}

		frontImgPath = mSelectedPhotos.get(0);
	}

	final void clipImages() {//裁剪图片
		// Replaces each path with a saved crop of the flipper page at the same index. A path
		// without a page keeps its value, and a failed save (empty result) keeps the original
		// path.
		if (flipper != null && flipper.getChildCount() > 0 && mSelectedPhotos != null && mSelectedPhotos.size() > 0) {
			for (int i = 0; i < mSelectedPhotos.size(); i++) {
				if (flipper.getChildCount() > i) {
					ClipImageLayout clipImageLayout = (ClipImageLayout) flipper.getChildAt(i);
					Bitmap bp = clipImageLayout.clip();
					// Each crop gets a new file named from the current time in milliseconds under
					// FileUtils.cropImagePath.
					String imgName = "avatar_" + System.currentTimeMillis() + ".jpg";
					String strSaveLogoPath = ImageUtil.saveBitmapToDir(bp, FileUtils.cropImagePath, imgName);
					if (!StringUtils.emptyIfNull(strSaveLogoPath).equals("")) {
						mSelectedPhotos.set(i, strSaveLogoPath);
					}

					try {
						if (bp != null) {
							if (!bp.isRecycled()) {
							}
						}
					} catch (Exception e) {
					}
					System.gc();
				}
			}
		}
	}

	//压缩图片
	final void compressImage() {
		// Needs four paths, so fillFullImage must run first; each path is loaded with
		// ImageUtil.loadImage into the bitmap that uploadImage turns into bytes.
		FrontImg = ImageUtil.loadImage(mSelectedPhotos.get(0));
		SideImg = ImageUtil.loadImage(mSelectedPhotos.get(1));
		BackImg = ImageUtil.loadImage(mSelectedPhotos.get(2));
		GroupImg = ImageUtil.loadImage(mSelectedPhotos.get(3));
	}
	
	//上传七牛
	final void uploadImage() {
		// Starts four uploads, one per bitmap in Front, Side, Back, Group order, each under a new
		// random key ending in .jpg. Every result, or an immediate false for invalid bytes, goes
		// to waitUploadSucc, and the keys are recorded in arrUploadFile in the same order for
		// setJsonTmp.
		try {
			// 存放作品4张图片的唯一Key-ArrLike:abc.jpg,uuid.jpg
			uploadManager = new j();
			arrUploadFile = new ArrayList<String>();
			blnUploadArr = new ArrayList<Boolean>();
			// Callbacks compare against this attempt's list, so a late result from an earlier
			// attempt is dropped once a new attempt has replaced blnUploadArr.
			final ArrayList<Boolean> arrThisAttempt = blnUploadArr;
			// Reset so each attempt can show its failure message once.
			blnErrorShow = false;

			// 上传文件Key
			String strUUID1 = UuidUtil.randomUuid();
			// The key is recorded before the bytes are checked, so index i of arrUploadFile
			// matches image slot i even when that slot fails.
			arrUploadFile.add(strUUID1 + ".jpg");
			final byte[] arrFrontImgPath = ImageUtil.bitmapToBytes(FrontImg);

			if (!ImageUtil.isValidBytes(arrFrontImgPath)) {
				waitUploadSucc(false);
			} else {
				uploadManager.a(arrFrontImgPath, strUUID1 + ".jpg", strQiNiuToken, new h() {
					@Override
					public void complete(String key, m info, JSONObject response) {
						// Passes info.a() on as this image's result, but only while this attempt
						// is still the current one.
						if (arrThisAttempt == blnUploadArr) {
							waitUploadSucc(info.a());
						}
					}
				}, null);
			}

			String strUUID2 = UuidUtil.randomUuid();
			arrUploadFile.add(strUUID2 + ".jpg");
			byte[] contentSideImgPath = ImageUtil.bitmapToBytes(SideImg);
			if (!ImageUtil.isValidBytes(contentSideImgPath)) {
				waitUploadSucc(false);
			} else {
				uploadManager.a(contentSideImgPath, strUUID2 + ".jpg", strQiNiuToken, new h() {
					@Override
					public void complete(String key, m info, JSONObject response) {
						if (arrThisAttempt == blnUploadArr) {
							waitUploadSucc(info.a());
						}
					}
				}, null);
			}

			String strUUID3 = UuidUtil.randomUuid();
			arrUploadFile.add(strUUID3 + ".jpg");
			byte[] contentBackImgPath = ImageUtil.bitmapToBytes(BackImg);

			if (!ImageUtil.isValidBytes(contentBackImgPath)) {
				waitUploadSucc(false);
			} else {
				uploadManager.a(contentBackImgPath, strUUID3 + ".jpg", strQiNiuToken, new h() {
					@Override
					public void complete(String key, m info, JSONObject response) {
						if (arrThisAttempt == blnUploadArr) {
							waitUploadSucc(info.a());
						}
					}
				}, null);
			}

			String strUUID4 = UuidUtil.randomUuid();
			arrUploadFile.add(strUUID4 + ".jpg");
			byte[] contentGroupImgPath = ImageUtil.bitmapToBytes(GroupImg);
			if (!ImageUtil.isValidBytes(contentGroupImgPath)) {
				waitUploadSucc(false);
			} else {
				uploadManager.a(contentGroupImgPath, strUUID4 + ".jpg", strQiNiuToken, new h() {
					@Override
					public void complete(String key, m info, JSONObject response) {
						if (arrThisAttempt == blnUploadArr) {
							waitUploadSucc(info.a());
						}
					}
				}, null);
			}
		} catch (Exception e) {
			// Any exception while starting the uploads ends the attempt with failure message 5.
			sendMsg(5);
			Log.e("PublishedWorks_EditActivity", "上传图片至七牛服务器错误", e);
		}
	}
	// 标识是否已经显示过错误信息
	private Boolean blnErrorShow = false;

	final void waitUploadSucc(boolean blnSucc) {
		// Records one result and decides: message 1 once four results are in and none is false,
		// message 5 on the first false. Example: true, true, false sends 5 and sets blnErrorShow;
		// a fourth true then finds the false again and sends nothing.
		blnUploadArr.add(blnSucc);

		boolean blnExistsFalse = false;

		// Stops at the first false, so blnExistsFalse ends true when any result is false.
		for (Boolean blnBoolean : blnUploadArr) {
			blnExistsFalse = !blnBoolean;

			if (blnExistsFalse) {
				break;
			}
		}

		if (blnUploadArr.size() == 4 && !blnExistsFalse) {
			sendMsg(1);
		} else {
			if (blnExistsFalse && !blnErrorShow) {
				blnErrorShow = true;
				sendMsg(5);
			}
		}
	}

	// 存放已经上传到七牛的4张图片的文件名
	private ArrayList<String> arrUploadFile = new ArrayList<String>();
	// 存放每张图片的上传结果
	ArrayList<Boolean> blnUploadArr = new ArrayList<Boolean>();

	// 发布作品成功的ID
	long publishWorkId;

	// 作品发布
	final void submitWork() {
		// Runs after all four uploads succeed: builds the body with setJsonTmp and posts it. A
		// success reply stores the returned id and sends message 3; an empty reply, an
		// unsuccessful reply or any exception sends 5.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Prepares a Looper for this worker thread so that code running here can create
				// Handlers. The looper is quit before Looper.loop() at the end, so the loop
				// returns and the thread ends after the request has finished.
				Looper.prepare();
				String strURL = "";
				String strGetStatus = "";
				Gson gson = new Gson();
				try {
					strURL = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/work/new/add");

					setJsonTmp();
					// 借助Gson转为JsonObject
					JSONObject objectJson = new JSONObject(gson.toJson(view_workwithdetails));
					// 发布作品
					strGetStatus = HttpUtil.postJsonObject(strURL, objectJson);

					System.out.println("发布作品strURL:" + strURL + "----jsonTmp:" + objectJson);
					System.out.println("发布结果：" + strGetStatus);

					if (!StringUtils.emptyIfNull(strGetStatus).equals("")) {
						messageTO = JSON.parseObject(strGetStatus, MessageTO.class);
						// 保存成功
						if (messageTO.isSuccess()) {
							// The returned object is read as text and parsed as a long id, which
							// sendWXMoment puts into the share link; a non-numeric value throws
							// and leads to message 5.
							publishWorkId = Long.parseLong(String.valueOf(messageTO.getObj()));
							sendMsg(3);
						} else {
							sendMsg(5);
						}
					} else {
						sendMsg(5);
					}
				} catch (Exception e) {
					Log.e("PublishedWorks_EditActivity", "发布作品错误", e);
					sendMsg(5);
				}

				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	MessageTO messageTO;

	final void setJsonTmp() {// 组装要发布的作品数据
		// Copies the title and label texts into work and maps each label to its id through a fixed
		// if-chain; an empty or unknown label falls back to the first id of its group. Example:
		// colour 暖色 gives 201, an empty style gives 100, and hair 短发 gives 6. The remaining fields
		// get fixed values.
		if (view_workwithdetails != null) {
			// 作品名
			work.setWorkTitle(title_editText.getText().toString());
			// 性别
			work.setWorkGender(gender_label_tx.getText().toString());
			// 创建人BokaUserId
			work.setCreateUserId(AppConfig.currentUser.userId);
			// 终端类型
			work.setFromTerminal("Android");
			// 发量
			work.setHairAmountId(Long.valueOf("2"));
			// 价格段
			work.setPriceGroupId(Long.valueOf("0"));
			// 年龄段
			work.setAgeGroupId(Long.valueOf("0"));
			// 作品主题
			work.setWorkTheme("");
			// 作品产品
			work.setWorkProduct("");
			// 是否参加作品大赛
			work.setJoinActivity(0);

			// 设置色系
			if (color_label_tx.getText().toString().trim().equals("冷色")) {
				work.setHairColorId(Long.decode("200"));
			} else if (color_label_tx.getText().toString().trim().equals("暖色")) {
				work.setHairColorId(Long.decode("201"));
			} else if (color_label_tx.getText().toString().trim().equals("中性")) {
				work.setHairColorId(Long.decode("202"));
			} else if (color_label_tx.getText().toString().trim().equals("时尚色")) {
				work.setHairColorId(Long.decode("203"));
			} else {
				work.setHairColorId(Long.decode("200"));
			}

			// 设置风格
			if (style_label_tx.getText().toString().trim().equals("可爱")) {
				work.setHairTypeId(Long.decode("100"));
			} else if (style_label_tx.getText().toString().trim().equals("时尚")) {
				work.setHairTypeId(Long.decode("101"));
			} else if (style_label_tx.getText().toString().trim().equals("青春")) {
				work.setHairTypeId(Long.decode("102"));
			} else if (style_label_tx.getText().toString().trim().equals("优雅")) {
				work.setHairTypeId(Long.decode("103"));
			} else if (style_label_tx.getText().toString().trim().equals("柔美")) {
				work.setHairTypeId(Long.decode("104"));
			} else if (style_label_tx.getText().toString().trim().equals("华丽")) {
				work.setHairTypeId(Long.decode("107"));
			} else if (style_label_tx.getText().toString().trim().equals("摩登")) {
				work.setHairTypeId(Long.decode("108"));
			} else {
				work.setHairTypeId(Long.decode("100"));
			}

			// 设置脸型
			if (face_label_tx.getText().toString().trim().equals("圆形")) {
				work.setFaceStyleId(Long.decode("300"));
			} else if (face_label_tx.getText().toString().trim().equals("长脸型")) {
				work.setFaceStyleId(Long.decode("301"));
			} else if (face_label_tx.getText().toString().trim().equals("正方形")) {
				work.setFaceStyleId(Long.decode("302"));
			} else if (face_label_tx.getText().toString().trim().equals("正三角")) {
				work.setFaceStyleId(Long.decode("303"));
			} else if (face_label_tx.getText().toString().trim().equals("锥子脸")) {
				work.setFaceStyleId(Long.decode("304"));
			} else if (face_label_tx.getText().toString().trim().equals("菱形")) {
				work.setFaceStyleId(Long.decode("305"));
			} else if (face_label_tx.getText().toString().trim().equals("椭圆形")) {
				work.setFaceStyleId(Long.decode("306"));
			} else {
				work.setFaceStyleId(Long.decode("300"));
			}

			// 设置发型
			if (hair_label_tx.getText().toString().trim().equals("长发")) {
				work.setHairStyleId(Long.decode("4"));
			} else if (hair_label_tx.getText().toString().trim().equals("中发")) {
				work.setHairStyleId(Long.decode("5"));
			} else if (hair_label_tx.getText().toString().trim().equals("短发")) {
				work.setHairStyleId(Long.decode("6"));
			} else {
				work.setHairStyleId(Long.decode("4"));
			}

			// The work must be attached before the image list is rebuilt below; both end up in the
			// same body that submitWork serializes.
			view_workwithdetails.setWork(work);

			// 作品图片信息（4张图）

			workImageList.clear();
			// One image row per path, typed Front, Side, Back and Group in that order and named by
			// the upload key at the same index; after padding, all four rows are added.
			if (mSelectedPhotos.size() > 0) {
				F_WorkImage WorkImage1 = new F_WorkImage();
				WorkImage1.setImageType("Front");
				WorkImage1.setExtName(arrUploadFile.get(0));
				workImageList.add(WorkImage1);
			}

			if (mSelectedPhotos.size() > 1) {
				F_WorkImage WorkImage2 = new F_WorkImage();
				WorkImage2.setImageType("Side");
				WorkImage2.setExtName(arrUploadFile.get(1));
				workImageList.add(WorkImage2);
			}

			if (mSelectedPhotos.size() > 2) {
				F_WorkImage WorkImage3 = new F_WorkImage();
				WorkImage3.setImageType("Back");
				WorkImage3.setExtName(arrUploadFile.get(2));
				workImageList.add(WorkImage3);
			}

			if (mSelectedPhotos.size() > 3) {
				F_WorkImage WorkImage4 = new F_WorkImage();
				WorkImage4.setImageType("Group");
				WorkImage4.setExtName(arrUploadFile.get(3));
				workImageList.add(WorkImage4);
			}

			view_workwithdetails.setWorkImageList(workImageList);
		} else {
			System.out.println("view_workwithdetails==null");
		}
	}

	final void sendMsg(int intType) {
		// The single route from the timer, upload callbacks and worker threads to the UI;
		// myHandler is created with the activity on the main thread and runs each message there.
		Message message = new Message();
		message.what = intType;
		myHandler.sendMessage(message);
	}

	/**
	 * Message codes: 100 slideshow tick, 1 uploads done, 2 dismiss progress, 3 published, 4 show
	 * the server message, 5 failure.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 依次显示裁剪图片
				// An out-of-range index ends the slideshow: the dialog from init is closed and the
				// timer stopped.
				if (index >= flipper.getChildCount() || index < 0) {
					disMissProDialog();
					stopTimer();
				} else {
					// Shows the current page, then moves index to the previous page for the next
					// tick.
					flipper.setDisplayedChild(index--);
				}

				break;
			case 1:// 图片全部上传成功，提交作品
				// Posting starts on its own thread from here, so the network call stays off the
				// main thread.
				submitWork();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 3:// 发布成功
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Resets the album screen's static selection, photo path and view map, so the next
				// publish starts empty.
				PublishedWorks_AlbumGroupActivity.mSelectedPhotos = new ArrayList<String>();
				PublishedWorks_AlbumGroupActivity.photo_path = null;
				PublishedWorks_AlbumGroupActivity.hashMap = new HashMap<String, ImageView>();
				
				RemoteLog.addLog("发布作品");
				ToastUtils.showShortToast("发布作品成功", PublishedWorks_EditActivity.this);

				// Stores the trimmed title as the current user's newest work.
				AppConfig.currentUser.newestWork = title_editText.getText().toString().trim();// 发布完成后，设置最新作品标题
				publishNuomi();
				break;
			case 4:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast(messageTO.getMsg(), PublishedWorks_EditActivity.this);
				break;
			case 5:// 发布失败
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				ToastUtils.showShortToast("发布作品失败，请稍后再试", PublishedWorks_EditActivity.this);
				break;
			default:
				break;
			}
		}
	};

	final void publishNuomi() {
		// Asks UserJoinService whether the current user is linked. If so it offers a sync, and
		// every outcome of that dialog ends in imgCancel's exit to the work list; if the user is
		// not linked or the query fails, the share bar appears instead.
		final UserJoinService baiduStickyRiceService = new UserJoinService(context);
		baiduStickyRiceService.queryUser(String.valueOf(AppConfig.currentUser.userId), new ResultCallback<Boolean>() {
			@Override
			public void onSucceed(Boolean result) {
				if (result) {
					new AlertDialog.Builder(context).setTitle("提示信息").setMessage("是否同步到糯米？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							baiduStickyRiceService.syncNuomiPublish(AppConfig.currentUser.userId, new ResultCallback<MessageTO>() {
								@Override
								public void onSucceed(MessageTO result) {
									if (result.isSuccess()) {
										ToastUtils.showShortToast("同步成功", context);
									} else {
										// An empty failure message from the server is replaced by
										// a generic failure toast.
										if (!StringUtils.emptyIfNull(result.getMsg()).equals("")) {
											ToastUtils.showShortToast(result.getMsg(), context);
										} else {
											ToastUtils.showShortToast("同步失败", context);
										}
									}

									// Leaves the screen after the sync result, whether it
									// succeeded or not.
									imgCancel.performClick();
								}

								@Override
								public void onError(String message, Exception e, String error) {
									ToastUtils.showShortToast("同步失败", context);
									imgCancel.performClick();
								}

							});
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							imgCancel.performClick();
						}
					}).show();
				} else {
					showShare();
				}

			}

			@Override
			public void onError(String message, Exception e, String error) {
				showShare();
			}

		});
	}

	final void showShare() {
		// Shows the share bar after 1000 ms; new Handler() binds to the looper of the thread that
		// calls showShare.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				llShare.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}

	private void getCust() {
		// Fills strRealName and strCompName for the share text from AppConfig.currentUser. A store
		// account (empty custId) uses the salon name, while a chain account fetches its client
		// record, so strCompName stays unset until that callback runs.
		strRealName = AppConfig.currentUser.realName;

		if (!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")) {
			// For a chain account an empty real name becomes 工号 followed by empId, for example
			// 工号12 when empId is 12.
			strRealName = StringUtils.emptyIfNull(AppConfig.currentUser.realName).equals("") ? String.format("%s%s", "工号", AppConfig.currentUser.empId) : AppConfig.currentUser.realName;
		}
		
		if (StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")) {// 门店账号
			String strSalonName = StringUtils.emptyIfNull(AppConfig.currentUser.salonName);
			
			if (!strSalonName.equals("")) {
				strCompName = strSalonName;
			}
		} else {// 连锁账号
			String strURL = String.format("http://%s%s/%s", "api.example:22009/F-ZoneService", "/bokaClient", AppConfig.currentUser.custId);
			
			// The text delivered to textLoaded is parsed as BokaClient; empty text or a parse
			// error leaves strCompName as it was.
			c.a(this, strURL).a(new c.b() {
				@Override
				public void textLoaded(String object) {
					try {
						if (!object.equals("")) {
							bokaClient = JSON.parseObject(object, BokaClient.class);
							
							// Prefers the company's true name and falls back to custname when it
							// is empty.
							strCompName = StringUtils.emptyIfNull(bokaClient.getCompTrueName()).equals("") ? bokaClient.getCustname() : bokaClient.getCompTrueName();				
						}
					} catch (Exception e) {
						Log.e("PublishWorkActivity", "获取连锁名称错误", e);
					}
				}
			});
		}
	}

	/**
	 * 得到标签：脸型
	 */
	private class OnCheckedChangeListenerFace implements OnCheckedChangeListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked radio id to its face label text and shows it. setJsonTmp maps this
			// text back to an id, so these strings must match the ones there; an id that matches
			// no button sets the text to null.
			String strLabel = null;
			if (radio_button_yuanxing.getId() == checkedId) {
				strLabel = "圆形";// label_1
			} else if (radio_button_changlianxing.getId() == checkedId) {
				strLabel = "长脸型";// label_2
			} else if (radio_button_zhengfangxing.getId() == checkedId) {
				strLabel = "正方形";// label_3
			} else if (radio_button_zhengsanjiao.getId() == checkedId) {
				strLabel = "正三角";// label_4
			} else if (radio_button_daosanjiao.getId() == checkedId) {
				strLabel = "锥子脸";// label_5
			} else if (radio_button_lingxing.getId() == checkedId) {
				strLabel = "菱形";// label_6
			} else if (radio_button_tuoyuanxing.getId() == checkedId) {
				strLabel = "椭圆形";// label_7
			}
			face_label_tx.setText(strLabel);
			face_label_tx.setVisibility(TextView.VISIBLE);
		}
	}

	/**
	 * 得到标签：色系
	 */
	private class OnCheckedChangeListenerColor implements OnCheckedChangeListener {

		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Colour label texts; setJsonTmp maps each of these four strings to an id from 200 to
			// 203.
			String strLabel = null;
			if (radio_button_lengse.getId() == checkedId) {
				strLabel = "冷色";// label_1
			} else if (radio_button_nuanse.getId() == checkedId) {
				strLabel = "暖色";// label_2
			} else if (radio_button_zhongxing.getId() == checkedId) {
				strLabel = "中性";// label_3
			} else if (radio_button_shishangse.getId() == checkedId) {
				strLabel = "时尚色";// label_4
			}
			color_label_tx.setText(strLabel);
			color_label_tx.setVisibility(TextView.VISIBLE);
		}

	}

	/**
	 * 得到标签：风格
	 */
	private class OnCheckedChangeListenerStyle implements OnCheckedChangeListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Style label texts; setJsonTmp maps each of these seven strings to its style id, with
			// 100 as the fallback.
			String strLabel = null;
			if (radio_button_keai.getId() == checkedId) {
				strLabel = "可爱";// label_1
			} else if (radio_button_shishang.getId() == checkedId) {
				strLabel = "时尚";// label_2
			} else if (radio_button_qingchun.getId() == checkedId) {
				strLabel = "青春";// label_3
			} else if (radio_button_youya.getId() == checkedId) {
				strLabel = "优雅";// label_4
			} else if (radio_button_roumei.getId() == checkedId) {
				strLabel = "柔美";// label_5
			} else if (radio_button_huali.getId() == checkedId) {
				strLabel = "华丽";// label_6
			} else if (radio_button_modeng.getId() == checkedId) {
				strLabel = "摩登";// label_7
			}
			style_label_tx.setText(strLabel);
			style_label_tx.setVisibility(TextView.VISIBLE);
		}
	}

	/**
	 * 得到标签：发型
	 */
	private class OnCheckedChangeListenerHair implements OnCheckedChangeListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Hair label texts; publishing requires one of them and setJsonTmp maps them to ids 4,
			// 5 and 6.
			String strLabel = null;
			if (radio_button_Long_hair.getId() == checkedId) {
				strLabel = "长发";// label_1
			} else if (radio_button_Zhong_hair.getId() == checkedId) {
				strLabel = "中发";// label_2
			} else if (radio_button_Short_hair.getId() == checkedId) {
				strLabel = "短发";// label_3
			}
			hair_label_tx.setText(strLabel);
			hair_label_tx.setVisibility(TextView.VISIBLE);
		}
	}

	/**
	 * 得到标签：性别
	 */
	private class OnCheckedChangeListenerSex implements OnCheckedChangeListener {
		@SuppressWarnings("deprecation")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Gender text is required before publishing and goes into the work's gender field
			// as-is, with no id mapping.
			String strLabel = null;
			if (radio_button_female.getId() == checkedId) {
				strLabel = "女";// label_1
			} else if (radio_button_male.getId() == checkedId) {
				strLabel = "男";// label_2
			}
			gender_label_tx.setText(strLabel);
			gender_label_tx.setVisibility(TextView.VISIBLE);
		}
	}

}
