/*
 * Runs the screen for creating a new hairstyle work or editing an existing one. The form holds
 * four photos (front, side, back, group), a title, a product, a gender, up to ten step texts and
 * seven feature grids. Worker threads fetch the work, its steps, the feature lists and bitmaps,
 * then post numbered messages to myHandler, which changes the views on the UI thread. Publishing
 * runs in this order: chkValidate, fillFullImage, submit (fetches a token), uploadImage, then
 * waitUploadSucc, which counts results and calls submitWork after four successes. Message 18 then
 * leads to publishNuomi, which either shows the share panel or leaves the screen.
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
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.b.c;
import com.e.a.c.j;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_Product;
import com.rentelor.fzone.entity.F_Work;
import com.rentelor.fzone.entity.F_WorkFeature;
import com.rentelor.fzone.entity.F_WorkImage;
import com.rentelor.fzone.entity.F_WorkStep;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.entity.View_WorkWithDetail;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.multialbum.MultiAlbumActivity;
import com.rentelor.fzone.service.WorkDataService;
import com.rentelor.fzone.service.UserJoinService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.StaticUrlLookup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishWorkActivity extends ActivityWrapper{
	/**
	 * Request codes for the four photo slots. Each is stored as its ImageView tag and is also the
	 * base of the derived codes in onActivityResult: for the side slot, gallery 2000, camera 2001,
	 * multi-select 20000.
	 */
	private static final int FRONT_REQUESTCODE = 1000;
	private static final int SIDE_REQUESTCODE = 2000;
	private static final int BACK_REQUESTCODE = 3000;
	private static final int GROUP_REQUESTCODE = 4000;
	private TextView txtTitle;
	private TextView btnBack;
	private TextView btnPublish;
	private LinearLayout llMan;
	private LinearLayout llWoman;
	private ImageView imgFront;
	private ImageView imgSide;
	private ImageView imgBack;
	private ImageView imgGroup;
	private TextView txtMan;
	private TextView txtWoman;
	private ImageView imgWorkStep1;
	private ImageView imgWorkStep2;
	private ImageView imgWorkStep3;
	private ImageView imgWorkStep4;
	private ImageView imgWorkStep5;
	private ImageView imgWorkStep6;
	private ImageView imgWorkStep7;
	private ImageView imgWorkStep8;
	private ImageView imgWorkStep9;
	private ImageView imgWorkStep10;
	private TextView imgOK;
	private TextView imgCancel;
	/**
	 * Rows of the grid most recently built by buildFeatureControls. Each call replaces the list,
	 * and every featureClick keeps the list that existed when it was created, so one grid's clicks
	 * only re-color that grid.
	 */
	private List<LinearLayout> layoutList;
	
	private EditText edtWorkTheme;
	
	/**
	 * Path of the picture being taken or picked. takeFromCamera sets it before the camera starts
	 * and getGalleryUri sets it from a gallery URI, then onActivityResult reads it. Being static,
	 * it is shared by all instances of this activity.
	 */
	private static String photo_path;
	EditText edtWorkStep1;
	EditText edtWorkStep2;
	EditText edtWorkStep3;
	EditText edtWorkStep4;
	EditText edtWorkStep5;
	EditText edtWorkStep6;
	EditText edtWorkStep7;
	EditText edtWorkStep8;
	EditText edtWorkStep9;
	EditText edtWorkStep10;

	LinearLayout llWorkStep2;

	LinearLayout llWorkStep3;

	LinearLayout llWorkStep4;

	LinearLayout llWorkStep5;

	LinearLayout llWorkStep6;

	LinearLayout llWorkStep7;

	LinearLayout llWorkStep8;

	LinearLayout llWorkStep9;

	LinearLayout llWorkStep10;

	ImageView imgWorkStepDel2;

	ImageView imgWorkStepDel3;

	ImageView imgWorkStepDel4;

	ImageView imgWorkStepDel5;

	ImageView imgWorkStepDel6;

	ImageView imgWorkStepDel7;

	ImageView imgWorkStepDel8;

	ImageView imgWorkStepDel9;

	ImageView imgWorkStepDel10;

	ImageView imgAddWorkStep;

	RelativeLayout llShare;

	/**
	 * Number of visible step rows, kept between 1 and 10. Row 1 is always shown; the add button
	 * raises the count and the delete buttons lower it.
	 */
	int intCurMaxWorkStep;

	/**
	 * Names which of the seven selected-feature fields setClickVariable writes. getValue exposes
	 * the numbers 0 to 6.
	 */
	enum HAIR_LABEL {
		HairAmount(0), HairStyle(1), FaceStyle(2), HairType(3), HairColor(4), AgeGroup(5), PriceGroup(6);
		private final int val;
		
		private HAIR_LABEL(int val) {
			this.val = val;
		}
		
		public int getValue() {
			return val;
		}
	}

	/**
	 * Shown while an edited work loads and while a submit runs. Messages 23 and 17/18 dismiss it
	 * and set it to null, so a later dismiss is skipped.
	 */
	ProgressDialog progressDialog;
	private int intScreenWidth;
	private long zuId;
	View_Work work;
	long workId;	
	/**
	 * Selected feature ids, sent by setJsonTmp. A value of 0 means none. They are set by the
	 * defaults in buildFeatureControls, by featureClick, and by message 23 from the loaded work.
	 */
	long intHairStyle = 0;
	long intHairType = 0;
	long intFaceStyle = 0;
	long intHairAmount = 0;
	long intHairColor = 0;
	long intAgeGroup = 0;
	long intPriceGroup = 0;
	
	/**
	 * Filled on the loadData thread before any message that reads them is posted.
	 */
	List<F_WorkFeature> hairStyleList;
	List<F_WorkFeature> hairTypeList;
	List<F_WorkFeature> faceStyleList;
	List<F_WorkFeature> hairAmountList;
	List<F_WorkFeature> hairColorList;
	List<F_WorkFeature> ageGroupList;
	List<F_WorkFeature> priceGroupList;			

	String strCompName;
	private String strInfo;
	private String strRealName;
	/**
	 * Display strings built by initFeatureArray from the matching feature lists in messages 1 to
	 * 7.
	 */
	String[] hairStyleArray;
	String[] hairTypeArray;
	String[] faceStyleArray;
	String[] hairAmountArray;
	String[] hairColorArray;
	String[] ageGroupArray;
	String[] priceGroupArray;
	/**
	 * setSexControl(true) clears this flag and setSexControl(false) sets it. setJsonTmp sends "女"
	 * when it is true and "男" otherwise.
	 */
	private boolean blnWoman = true;
	ImageView imgStylistChoose;
	/**
	 * Toggled by imgStylistChoose and sent as joinActivity 1 or 0. Message 16 may preset it.
	 */
	boolean blnStylistChoose = false;
	/**
	 * Source of the product context menu. The menu item id is the index that onContextItemSelected
	 * reads back.
	 */
	List<F_Product> productList;
	ImageView btnSelect;
	/**
	 * Local path of the chosen front photo. sendWXMoment prefers it over photoPathFront as the
	 * share image.
	 */
	private String frontImgPath = "";
	
	LinearLayout llHairStyle;
	LinearLayout llHairType;
	LinearLayout llFaceStyle;
	LinearLayout llHairAmount;
	LinearLayout llHairColor;
	LinearLayout llAgeGroup;
	LinearLayout llPriceGroup;
	EditText edtWorkTitle;
	EditText edtWorkProduct;
	/**
	 * Paths passed in by the caller. fillImage previews them, and sendWXMoment falls back to
	 * photoPathFront.
	 */
	private String photoPathFront = "";
	private String photoPathSide = "";
	private String photoPathBack = "";
	/**
	 * Decides where sendWXMoment goes. When true it returns result 2000; otherwise it opens
	 * MyWorkListActivity.
	 */
	boolean blnFromMyCustomer = false;
	LinearLayout llShowMore;
	LinearLayout llMoreLabel;
	
	Context context;
	MessageTO messageTO;
	/**
	 * Id of a newly published work, taken from the server reply. It fills the share URL and the
	 * remote log entry.
	 */
	long publishWorkId;
	BokaClient bokaClient = new BokaClient();
	/**
	 * Fetched on the submit thread and passed with each image to uploadManager.
	 */
	String strQiNiuToken = "";
	/**
	 * Recreated at the start of every uploadImage call.
	 */
	private j uploadManager;
	/**
	 * Generated file names in photoSelect order (front, side, back, group). setJsonTmp reads
	 * indexes 0 to 3 as the images' extName.
	 */
	private ArrayList<String> arrUploadFile = new ArrayList<String>();
	/**
	 * One entry per finished upload, true or false. waitUploadSucc judges the round from it.
	 */
	ArrayList<Boolean> blnUploadArr = new ArrayList<Boolean>();
	
	private F_Work works = new F_Work();
	private List<F_WorkImage> workImageList = new ArrayList<F_WorkImage>();
	private List<F_WorkStep> workStepList = new ArrayList<F_WorkStep>();
	/**
	 * Holds the loaded work and steps while editing, then becomes the payload that submitWork
	 * serializes.
	 */
	View_WorkWithDetail view_workwithdetails = new View_WorkWithDetail();
	List<View_WorkImage> workImgList = new ArrayList<View_WorkImage>();
	/**
	 * The four bitmaps to upload, in slot order, built by fillFullImage just before submit.
	 */
	private ArrayList<Bitmap> photoSelect = new ArrayList<Bitmap>();
	
	/**
	 * Current bitmap for each slot. When editing, chkValidate requires all four to be non-null.
	 */
	Bitmap bmFront;
	Bitmap bmSide;
	Bitmap bmBack;
	Bitmap bmGroup;
	
	/**
	 * URLs of the saved images of an edited work, recorded by getWorkImage.
	 */
	private String strFrontUrl = "";
	private String strSideUrl = "";
	private String strBackUrl = "";
	private String strGroupUrl = "";
	/**
	 * Set on the first failed upload so each upload round posts message 17 at most once.
	 */
	private Boolean blnErrorShow = false;
	
	/**
	 * Handler() with no looper binds to the thread that constructs the activity, the main thread,
	 * so every case below runs there. Worker threads reach it through sendMsg. Cases 1–7 build one
	 * feature grid each, 8–11 re-download a stored image, 12–15 show a downloaded bitmap, 16 reads
	 * the stylist flag, 21/22 handle step suggestions, 23 fills the form for editing, and 17/18
	 * report the submit result.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1 : 
					// Id 0 means buildFeatureControls applies its default highlight and may also
					// set intHairStyle, intHairType or intHairAmount.
					hairStyleArray = initFeatureArray(hairStyleList, "HairStyle");
					buildFeatureControls(llHairStyle, hairStyleList, 0);
					break;
				case 2 : 
					hairTypeArray = initFeatureArray(hairTypeList, "HairType");
					buildFeatureControls(llHairType, hairTypeList, 0);
					break;
				case 3 : 
					faceStyleArray = initFeatureArray(faceStyleList, "FaceStyle");
					buildFeatureControls(llFaceStyle, faceStyleList, 0);
					break;
				case 4 : 
					hairAmountArray = initFeatureArray(hairAmountList, "HairAmount");
					buildFeatureControls(llHairAmount, hairAmountList, 0);
					break;				
				case 5 : 
					hairColorArray = initFeatureArray(hairColorList, "HairColor");
					buildFeatureControls(llHairColor, hairColorList, 0);
					break;				
				case 6 : 
					ageGroupArray = initFeatureArray(ageGroupList, "AgeGroup");
					buildFeatureControls(llAgeGroup, ageGroupList, 0);
					break;				
				case 7 : 
					priceGroupArray = initFeatureArray(priceGroupList, "PriceGroup");
					buildFeatureControls(llPriceGroup, priceGroupList, 0);
					break;		
				case 8:
					// Each of cases 8–11 starts a fresh download of the URL that getWorkImage
					// stored for that slot.
					getWorkBitmap(strFrontUrl, "Front");
					break;
				case 9:
					getWorkBitmap(strSideUrl, "Side");
					break;
				case 10:
					getWorkBitmap(strBackUrl, "Back");
					break;
				case 11:
					getWorkBitmap(strGroupUrl, "Group");
					break;
				case 12:
					// A bitmap that is still null leaves in place whatever ImageLoaderUtils
					// already drew in the view.
					if (bmFront != null){
						imgFront.setImageBitmap(bmFront);
					}
					break;
				case 13:
					if (bmSide != null){
						imgSide.setImageBitmap(bmSide);
					}
					break;
				case 14:
					if (bmBack != null){
						imgBack.setImageBitmap(bmBack);
					}
					break;
				case 15:
					if (bmGroup != null){
						imgGroup.setImageBitmap(bmGroup);
					}
					break;
				case 16:
					// When the current user's stylist flag equals "YES", the join option starts
					// ticked.
					String stylistFlag = StringUtils.emptyIfNull(AppConfig.currentUser.get_StylistFlag());
					if (stylistFlag != null && stylistFlag.equals("YES")){
						blnStylistChoose = true;
						imgStylistChoose.setImageResource(R.drawable.gou_ed);
					}
					break;
				case 21:
					// The workId is compared as a string against the suggestion list. When it is
					// absent, the ten pick buttons appear and the list is copied into strWorkStep,
					// which SearchOnClickListener's dialog shows.
					if (!currentList.contains(workId + "")){
						imgWorkStep1.setVisibility(View.VISIBLE);
						imgWorkStep2.setVisibility(View.VISIBLE);
						imgWorkStep3.setVisibility(View.VISIBLE);
						imgWorkStep4.setVisibility(View.VISIBLE);
						imgWorkStep5.setVisibility(View.VISIBLE);
						imgWorkStep6.setVisibility(View.VISIBLE);
						imgWorkStep7.setVisibility(View.VISIBLE);
						imgWorkStep8.setVisibility(View.VISIBLE);
						imgWorkStep9.setVisibility(View.VISIBLE);
						imgWorkStep10.setVisibility(View.VISIBLE);
						
						strWorkStep = currentList.toArray(new String[currentList.size()]);
					}              
					break;
				case 22:
					break;
				case 23:
					if (view_workwithdetails!=null){
						if (view_workwithdetails.getWork()!=null){
							edtWorkTitle.setText(view_workwithdetails.getWork().getWorkTitle());
							edtWorkProduct.setText(view_workwithdetails.getWork().getWorkProduct());
							// A saved gender of "男" calls setSexControl(true), which highlights
							// the man option and clears blnWoman.
							if (StringUtils.emptyIfNull(view_workwithdetails.getWork().getWorkGender()).equals("男")){
								setSexControl(true);
							} else {
								setSexControl(false);
							}
							edtWorkStep1.requestFocus();
							edtWorkStep1.setFitsSystemWindows(true);
							edtWorkStep1.selectAll();
							// These ids are copied first because buildFeatureControls with an id
							// above 0 only colors the grid and does not set these fields.
							intHairStyle = view_workwithdetails.getWork().getHairStyleId();
							intFaceStyle = view_workwithdetails.getWork().getFaceStyleId();
							intHairType = view_workwithdetails.getWork().getHairTypeId();
							intHairAmount = view_workwithdetails.getWork().getHairAmountId();
							intHairColor = view_workwithdetails.getWork().getHairColorId();
							intAgeGroup = view_workwithdetails.getWork().getAgeGroupId();
							intPriceGroup = view_workwithdetails.getWork().getPriceGroupId();
							
							// On the edit path messages 1–7 are never sent, so this is the first
							// build of each grid. A saved id of 0 falls back to the defaults; for
							// example, a HairStyle id of 0 selects and stores the first style.
							buildFeatureControls(llHairStyle, hairStyleList, view_workwithdetails.getWork().getHairStyleId());
							buildFeatureControls(llFaceStyle, faceStyleList, view_workwithdetails.getWork().getFaceStyleId());
							buildFeatureControls(llHairType, hairTypeList, view_workwithdetails.getWork().getHairTypeId());
							buildFeatureControls(llHairAmount, hairAmountList, view_workwithdetails.getWork().getHairAmountId());
							buildFeatureControls(llHairColor, hairColorList, view_workwithdetails.getWork().getHairColorId());
							buildFeatureControls(llAgeGroup, ageGroupList, view_workwithdetails.getWork().getAgeGroupId());
							buildFeatureControls(llPriceGroup, priceGroupList, view_workwithdetails.getWork().getPriceGroupId());
							
						}
					}
					// Each saved image goes into the view named by its type. Any other type is
					// ignored.
					if (view_workwithdetails!=null && view_workwithdetails.getWorkImageList()!=null){
						for (int i = 0; i < view_workwithdetails.getWorkImageList().size(); i++){
							if (view_workwithdetails.getWorkImageList().get(i).getImageType().equals("Front")){
								ImageLoaderUtils.loadImage(view_workwithdetails.getWorkImageList().get(i).getNewImageURL(), imgFront, R.drawable.img_zm);
							} else if (view_workwithdetails.getWorkImageList().get(i).getImageType().equals("Side")){
								ImageLoaderUtils.loadImage(view_workwithdetails.getWorkImageList().get(i).getNewImageURL(), imgSide, R.drawable.img_cm);
							} else if (view_workwithdetails.getWorkImageList().get(i).getImageType().equals("Back")){
								ImageLoaderUtils.loadImage(view_workwithdetails.getWorkImageList().get(i).getNewImageURL(), imgBack, R.drawable.img_bm);
							} else if (view_workwithdetails.getWorkImageList().get(i).getImageType().equals("Group")){
								ImageLoaderUtils.loadImage(view_workwithdetails.getWorkImageList().get(i).getNewImageURL(), imgGroup, R.drawable.img_hy);
							}
						}
					}
					if (view_workwithdetails!=null && view_workwithdetails.getWorkStepList()!=null){
						
						
						// The switch reads the list size, not i, so every pass focuses the same
						// field: with three steps, edtWorkStep4.
						for (int i = 0; i < view_workwithdetails.getWorkStepList().size(); i++){
							switch(view_workwithdetails.getWorkStepList().size()){
								case 0:
									edtWorkStep1.requestFocus();
									break;
								case 1 :
									edtWorkStep2.requestFocus();
									break;
								case 2 :
									edtWorkStep3.requestFocus();
									break;
								case 3 :
									edtWorkStep4.requestFocus();
									break;								
								case 4 :
									edtWorkStep5.requestFocus();
									break;								
								case 5 :
									edtWorkStep6.requestFocus();
									break;								
								case 6 :
									edtWorkStep7.requestFocus();
									break;								
								case 7 :
									edtWorkStep8.requestFocus();
									break;	
								case 8 :
									edtWorkStep9.requestFocus();
									break;		
								case 9 :
									edtWorkStep10.requestFocus();
									break;
								}
								
							// stepNo picks the row. Rows 2–10 are made visible, and
							// intCurMaxWorkStep ends at the stepNo of the last entry handled. Row
							// 1 needs no change because it is always shown.
							switch(view_workwithdetails.getWorkStepList().get(i).getStepNo()){
								case 1 : 
									edtWorkStep1.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());
									break;
								case 2 : 
									edtWorkStep2.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());
									llWorkStep2.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 2;
									break;
								case 3 : 
									edtWorkStep3.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());
									llWorkStep3.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 3;
									break;
								case 4 : 
									edtWorkStep4.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());								
									llWorkStep4.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 4;
									break;
								case 5 : 
									edtWorkStep5.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());									
									llWorkStep5.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 5;
									break;
								case 6 : 
									edtWorkStep6.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());
									llWorkStep6.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 6;
									break;
								case 7 : 
									edtWorkStep7.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());									
									llWorkStep7.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 7;
									break;
								case 8 : 
									edtWorkStep8.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());									
									llWorkStep8.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 8;
									break;
								case 9 : 
									edtWorkStep9.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());									
									llWorkStep9.setVisibility(View.VISIBLE);intCurMaxWorkStep = 9;
									break;
								case 10 : 
									edtWorkStep10.setText(view_workwithdetails.getWorkStepList().get(i).getStepDesc());									
									// With all ten rows in use there is nothing left to add, so
									// the add button is hidden.
									imgAddWorkStep.setVisibility(View.GONE);
									llWorkStep10.setVisibility(View.VISIBLE);
									intCurMaxWorkStep = 10;
									break;
							}
						}
					}
					// Closes the loading dialog opened in onCreate for edits.
					if (progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					break;
				case 24:
					// Opens the extra feature panel, as tapping llMoreLabel does.
					llShowMore.setVisibility(View.VISIBLE);
					break;
				case 17: // not saved
				case 18: // saved
					if (progressDialog != null){
						progressDialog.dismiss();
						progressDialog = null;
					}
					// The text depends on workId and the code. For example, workId 0 with 18 gives
					// "发布作品成功", and an edit with 17 gives "修改作品失败，请稍后再试".
					ToastUtils.showShortToast((workId == 0 ? "发布作品" : "修改作品") + (msg.what == 18 ? "成功" : "失败，请稍后再试"), PublishWorkActivity.this);
					if (msg.what == 18){
						// Only a successful save continues to publishNuomi.
						publishNuomi();
					}
					break;
				}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_work);
		
		Intent intent = super.getIntent();
		// A workId of 0 means a new work. Any other value loads and later updates that work.
		this.workId = intent.getLongExtra("workId", 0);
		this.zuId = intent.getLongExtra("zuId", 0);
		this.context = this;
		// Picture paths handed over by the caller. fillImage shows them only for a new work that
		// has all three.
		this.photoPathFront = intent.getStringExtra("imgFront");
		this.photoPathSide = intent.getStringExtra("imgSide");
		this.photoPathBack = intent.getStringExtra("imgBack");
		this.blnFromMyCustomer = intent.getBooleanExtra("fromMyCustomer", false);
		
		this.txtTitle = (TextView) findViewById(R.id.txtTitle);
		if (this.workId != 0){
			txtTitle.setText("修改作品");
		}
		
		this.btnBack = (TextView) findViewById(R.id.btnBack);
		this.btnBack.setOnClickListener(
			new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Back leaves with result code 2000 and an empty Intent, the same result as
					// imgCancel and gotoPage.
					setResult(2000, new Intent());
					finish();
				}
		});
		
		this.btnPublish = (TextView) findViewById(R.id.btnPublish);
		this.btnPublish.setOnClickListener(
				new OnClickListener(){
					@Override
					public void onClick(View v) {
						// Validation runs first, then photoSelect is filled on the UI thread,
						// because the upload thread started by submit reads it.
						if (chkValidate()){
							fillFullImage();
							submit();
						}
					}
		});
		
		this.imgFront = (ImageView) findViewById(R.id.imgFront);
		// The tag carries the slot's request code, which imageClick hands to showAlertDialog.
		this.imgFront.setTag(FRONT_REQUESTCODE);
		this.imgFront.setOnClickListener(new imageClick());
		
		this.imgSide = (ImageView) findViewById(R.id.imgSide);
		this.imgSide.setTag(SIDE_REQUESTCODE);
		this.imgSide.setOnClickListener(new imageClick());
		
		this.imgBack = (ImageView) findViewById(R.id.imgBack);
		this.imgBack.setTag(BACK_REQUESTCODE);
		this.imgBack.setOnClickListener(new imageClick());
		
		this.imgGroup = (ImageView) findViewById(R.id.imgGroup);
		this.imgGroup.setTag(GROUP_REQUESTCODE);
		this.imgGroup.setOnClickListener(new imageClick());
		
		llHairStyle = (LinearLayout) findViewById(R.id.llHairStyle);
		llHairType = (LinearLayout) findViewById(R.id.llHairType);
		llFaceStyle = (LinearLayout) findViewById(R.id.llFaceStyle);
		llHairAmount = (LinearLayout) findViewById(R.id.llHairAmount);
		llHairColor = (LinearLayout) findViewById(R.id.llHairColor);
		llAgeGroup = (LinearLayout) findViewById(R.id.llAgeGroup);
		llPriceGroup = (LinearLayout) findViewById(R.id.llPriceGroup);
		llShowMore = (LinearLayout) findViewById(R.id.llShowMore);
		llMoreLabel = (LinearLayout) findViewById(R.id.llMoreLabel);
		// Tapping llMoreLabel reveals the extra feature panel; nothing here hides it again.
		llMoreLabel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				llShowMore.setVisibility(View.VISIBLE);
			}
		});
		
		this.llMan = (LinearLayout) findViewById(R.id.llMan);
		// Each gender option gets its own listener. setSexControl later removes the listener of
		// whichever option is selected.
		this.llMan.setOnClickListener(new sexClick("Man"));
		
		this.llWoman = (LinearLayout) findViewById(R.id.llWoman);
		this.llWoman.setOnClickListener(new sexClick("Woman"));
		
		this.txtMan = (TextView)findViewById(R.id.txtMan);
		this.txtWoman = (TextView)findViewById(R.id.txtWoman);
		
		this.imgStylistChoose = (ImageView)findViewById(R.id.imgStylistChoose);
		// Switches the tick image and the flag together so the display always matches
		// blnStylistChoose.
		this.imgStylistChoose.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (blnStylistChoose){
					imgStylistChoose.setImageResource(R.drawable.gou);
					blnStylistChoose = false;
				} else {
					imgStylistChoose.setImageResource(R.drawable.gou_ed);
					blnStylistChoose = true;
				}
			}
		});
		
		this.edtWorkTitle = (EditText) findViewById(R.id.edtWorkTitle);
		
		this.edtWorkTheme = (EditText) findViewById(R.id.edtWorkTheme);
		
		this.edtWorkProduct = (EditText) findViewById(R.id.edtWorkProduct);
		
		this.edtWorkStep1 = (EditText) findViewById(R.id.edtWorkStep1);
		this.edtWorkStep2 = (EditText) findViewById(R.id.edtWorkStep2);
		this.edtWorkStep3 = (EditText) findViewById(R.id.edtWorkStep3);
		this.edtWorkStep4 = (EditText) findViewById(R.id.edtWorkStep4);
		this.edtWorkStep5 = (EditText) findViewById(R.id.edtWorkStep5);
		this.edtWorkStep6 = (EditText) findViewById(R.id.edtWorkStep6);
		this.edtWorkStep7 = (EditText) findViewById(R.id.edtWorkStep7);
		this.edtWorkStep8 = (EditText) findViewById(R.id.edtWorkStep8);
		this.edtWorkStep9 = (EditText) findViewById(R.id.edtWorkStep9);
		this.edtWorkStep10 = (EditText) findViewById(R.id.edtWorkStep10);
		
		this.btnSelect = (ImageView) findViewById(R.id.btnSelect);
		// A plain click opens the product context menu, which is otherwise reached by a long
		// press.
		this.btnSelect.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				btnSelect.showContextMenu();
			}
		});
		this.btnSelect.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener(){
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) { 
					// the item id is the product's index in productList
					int i = 0;
					for (F_Product product : productList) {
						menu.add(0, i, i, product.productName);
						i++;
					}
			}
		});
		
		this.imgWorkStep1 = (ImageView) findViewById(R.id.imgWorkStep1);
		// Each pick button fills only its own step field from the suggestion dialog.
		this.imgWorkStep1.setOnClickListener(new SearchOnClickListener(edtWorkStep1));
		
		this.imgWorkStep2 = (ImageView) findViewById(R.id.imgWorkStep2);
		this.imgWorkStep2.setOnClickListener(new SearchOnClickListener(edtWorkStep2));
		
		this.imgWorkStep3 = (ImageView) findViewById(R.id.imgWorkStep3);
		this.imgWorkStep3.setOnClickListener(new SearchOnClickListener(edtWorkStep3));
		
		this.imgWorkStep4 = (ImageView) findViewById(R.id.imgWorkStep4);
		this.imgWorkStep4.setOnClickListener(new SearchOnClickListener(edtWorkStep4));
		
		this.imgWorkStep5 = (ImageView) findViewById(R.id.imgWorkStep5);
		this.imgWorkStep5.setOnClickListener(new SearchOnClickListener(edtWorkStep5));
		
		this.imgWorkStep6 = (ImageView) findViewById(R.id.imgWorkStep6);
		this.imgWorkStep6.setOnClickListener(new SearchOnClickListener(edtWorkStep6));
		
		this.imgWorkStep7 = (ImageView) findViewById(R.id.imgWorkStep7);
		this.imgWorkStep7.setOnClickListener(new SearchOnClickListener(edtWorkStep7));
		
		this.imgWorkStep8 = (ImageView) findViewById(R.id.imgWorkStep8);
		this.imgWorkStep8.setOnClickListener(new SearchOnClickListener(edtWorkStep8));
		
		this.imgWorkStep9 = (ImageView) findViewById(R.id.imgWorkStep9);
		this.imgWorkStep9.setOnClickListener(new SearchOnClickListener(edtWorkStep9));
		
		this.imgWorkStep10 = (ImageView) findViewById(R.id.imgWorkStep10);
		this.imgWorkStep10.setOnClickListener(new SearchOnClickListener(edtWorkStep10));
		
		llWorkStep2 = (LinearLayout) findViewById(R.id.llWorkStep2);
		llWorkStep3 = (LinearLayout) findViewById(R.id.llWorkStep3);
		llWorkStep4 = (LinearLayout) findViewById(R.id.llWorkStep4);
		llWorkStep5 = (LinearLayout) findViewById(R.id.llWorkStep5);
		llWorkStep6 = (LinearLayout) findViewById(R.id.llWorkStep6);
		llWorkStep7 = (LinearLayout) findViewById(R.id.llWorkStep7);
		llWorkStep8 = (LinearLayout) findViewById(R.id.llWorkStep8);
		llWorkStep9 = (LinearLayout) findViewById(R.id.llWorkStep9);
		llWorkStep10 = (LinearLayout) findViewById(R.id.llWorkStep10);
		
		imgWorkStepDel2 = (ImageView) findViewById(R.id.imgWorkStepDel2);
		// Row 1 has no delete button. Each button passes its row and field to DelOnClickListener,
		// which reads the clicked view's id to choose the shift.
		imgWorkStepDel2.setOnClickListener(new DelOnClickListener(llWorkStep2, edtWorkStep2));

		imgWorkStepDel3 = (ImageView) findViewById(R.id.imgWorkStepDel3);
		imgWorkStepDel3.setOnClickListener(new DelOnClickListener(llWorkStep3, edtWorkStep3));
		
		imgWorkStepDel4 = (ImageView) findViewById(R.id.imgWorkStepDel4);
		imgWorkStepDel4.setOnClickListener(new DelOnClickListener(llWorkStep4, edtWorkStep4));
		
		imgWorkStepDel5 = (ImageView) findViewById(R.id.imgWorkStepDel5);
		imgWorkStepDel5.setOnClickListener(new DelOnClickListener(llWorkStep5, edtWorkStep5));
		
		imgWorkStepDel6 = (ImageView) findViewById(R.id.imgWorkStepDel6);
		imgWorkStepDel6.setOnClickListener(new DelOnClickListener(llWorkStep6, edtWorkStep6));
		
		imgWorkStepDel7 = (ImageView) findViewById(R.id.imgWorkStepDel7);
		imgWorkStepDel7.setOnClickListener(new DelOnClickListener(llWorkStep7, edtWorkStep7));
		
		imgWorkStepDel8 = (ImageView) findViewById(R.id.imgWorkStepDel8);
		imgWorkStepDel8.setOnClickListener(new DelOnClickListener(llWorkStep8, edtWorkStep8));
		
		imgWorkStepDel9 = (ImageView) findViewById(R.id.imgWorkStepDel9);
		imgWorkStepDel9.setOnClickListener(new DelOnClickListener(llWorkStep9, edtWorkStep9));
		
		imgWorkStepDel10 = (ImageView) findViewById(R.id.imgWorkStepDel10);
		imgWorkStepDel10.setOnClickListener(new DelOnClickListener(llWorkStep10, edtWorkStep10));
		
		imgAddWorkStep = (ImageView) findViewById(R.id.imgAddWorkStep);
		imgAddWorkStep.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The next hidden row is revealed. At 10 there is no case, so extra taps do
				// nothing once the button is gone.
				switch (intCurMaxWorkStep){
					case 1 :
						llWorkStep2.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 2;
						break;
					case 2 :
						llWorkStep3.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 3;
						break;					
					case 3 :
						llWorkStep4.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 4;
						break;					
					case 4 :
						llWorkStep5.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 5;
						break;					
					case 5 :
						llWorkStep6.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 6;
						break;					
					case 6 :
						llWorkStep7.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 7;
						break;					
					case 7 :
						llWorkStep8.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 8;
						break;		
					case 8 :
						llWorkStep9.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 9;
						break;	
					case 9 :
						llWorkStep10.setVisibility(View.VISIBLE);
						intCurMaxWorkStep = 10;
						// Row 10 is the last, so the add button hides; deleting from row 10 brings
						// it back.
						imgAddWorkStep.setVisibility(View.GONE);
						break;
				}
			}
		});
		
		llShare = (RelativeLayout) findViewById(R.id.llShare);
		imgOK = (TextView) findViewById(R.id.imgOK);
		// imgOK shares the published work. imgCancel leaves without sharing.
		imgOK.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				sendWXMoment();
			}
		});
		
		imgCancel = (TextView) findViewById(R.id.imgCancel);
		imgCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				setResult(2000, new Intent());
				finish();
			}
		});
		
		// Starts at 1 because only row 1 is visible at first. Message 23 may raise it for edits.
		this.intCurMaxWorkStep = 1;
		
		// When editing, the join option is fixed, though message 16 can still change its image.
		if (this.workId != 0){
			this.imgStylistChoose.setClickable(false);
		} else {
			this.imgStylistChoose.setClickable(true);
		}
		
		// Covers the background loading. Message 23 dismisses it.
		if (this.workId != 0){
			progressDialog = ProgressDialog.show(PublishWorkActivity.this, "提示",
				"正在加载，请稍后.......");
		}
		
		// Preview the caller's photos only for a new work with all three paths non-empty.
		if (this.workId == 0 && !StringUtils.emptyIfNull(photoPathFront).equals("")
				&& !StringUtils.emptyIfNull(photoPathSide).equals("")
				&& !StringUtils.emptyIfNull(photoPathBack).equals("")){
			fillImage();
		}
		// loadData comes last because its thread posts messages that use the views and lists
		// prepared above.
		getCust();
		iniTop();
		init();
		loadData(); // the feature lists, and the work being edited
	}
	
	private void iniTop(){
		// The screen width in pixels drives the width of every step field.
		intScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
		if (intScreenWidth>0){
			int leftWidth = 0;
			leftWidth = LayoutUtils.dpToPx(this, 147F);
			
			ViewGroup.LayoutParams params1 = edtWorkStep1.getLayoutParams();
			// Each field gets the screen width minus the 147dp left column. If dpToPx turns 147dp
			// into 441 px, a 1080 px screen gives fields 639 px wide.
			params1.width = intScreenWidth - leftWidth;
			edtWorkStep1.setLayoutParams(params1);
			
			ViewGroup.LayoutParams params2 = edtWorkStep2.getLayoutParams();
			params2.width = intScreenWidth - leftWidth;
			edtWorkStep2.setLayoutParams(params2);
			
			ViewGroup.LayoutParams params3 = edtWorkStep3.getLayoutParams();
			params3.width = intScreenWidth - leftWidth;
			edtWorkStep3.setLayoutParams(params3);
			
			ViewGroup.LayoutParams params4 = edtWorkStep4.getLayoutParams();
			params4.width = intScreenWidth - leftWidth;
			edtWorkStep4.setLayoutParams(params4);
			
			ViewGroup.LayoutParams params5 = edtWorkStep5.getLayoutParams();
			params5.width = intScreenWidth - leftWidth;
			edtWorkStep5.setLayoutParams(params5);
			
			ViewGroup.LayoutParams params6 = edtWorkStep6.getLayoutParams();
			params6.width = intScreenWidth - leftWidth;
			edtWorkStep6.setLayoutParams(params6);
			
			ViewGroup.LayoutParams params7 = edtWorkStep7.getLayoutParams();
			params7.width = intScreenWidth - leftWidth;
			edtWorkStep7.setLayoutParams(params7);
			
			ViewGroup.LayoutParams params8 = edtWorkStep8.getLayoutParams();
			params8.width = intScreenWidth - leftWidth;
			edtWorkStep8.setLayoutParams(params8);
			
			ViewGroup.LayoutParams params9 = edtWorkStep9.getLayoutParams();
			params9.width = intScreenWidth - leftWidth;
			edtWorkStep9.setLayoutParams(params9);
			
			ViewGroup.LayoutParams params10 = edtWorkStep10.getLayoutParams();
			params10.width = intScreenWidth - leftWidth;
			edtWorkStep10.setLayoutParams(params10);
		}
		
	}
	
	/**
	 * Previews the three caller paths as file URLs. The three AppConfig bitmaps become the slot
	 * bitmaps used by fillFullImage, and bmGroup stays null, so the front bitmap is uploaded
	 * twice.
	 */
	private void fillImage(){
		ImageLoaderUtils.loadImage("file:///"+this.photoPathFront, imgFront, R.drawable.img_zm);
		ImageLoaderUtils.loadImage("file:///"+this.photoPathSide, imgSide, R.drawable.img_cm);
		ImageLoaderUtils.loadImage("file:///"+this.photoPathBack, imgBack, R.drawable.img_bm);
		bmFront = AppConfig.logoBitmap;
		bmSide = AppConfig.defaultBitmap;
		bmBack = AppConfig.placeholderBitmap;
	}
	
	/**
	 * Drops the references to the three AppConfig bitmaps, the four slot bitmaps and photoSelect
	 * so they can be collected; nothing is recycled here. Any exception is swallowed so that
	 * super.onDestroy still runs.
	 */
	@Override
	protected void onDestroy() {
		try{
			if (AppConfig.logoBitmap != null && !AppConfig.logoBitmap.isRecycled()){
				AppConfig.logoBitmap = null;
			}
			if (AppConfig.defaultBitmap != null && !AppConfig.defaultBitmap.isRecycled()){
				AppConfig.defaultBitmap = null;
			}
			if (AppConfig.placeholderBitmap != null && !AppConfig.placeholderBitmap.isRecycled()){
				AppConfig.placeholderBitmap = null;
			}
			if (bmFront != null && !bmFront.isRecycled()){
				bmFront = null;
			}
			if (bmSide != null && !bmSide.isRecycled()){
				bmSide = null;
			}
			if (bmBack != null && !bmBack.isRecycled()){
				bmBack = null;
			}
			if (bmGroup != null && !bmGroup.isRecycled()){
				bmGroup = null;
			}
			if (photoSelect != null && photoSelect.size() > 0){
				photoSelect.clear();
				photoSelect = null;
			}
			System.gc();
		} catch(Exception ex){
			
		}
		super.onDestroy();
	}

	/**
	 * true marks the man option, clears blnWoman and removes man's listener, so a repeated tap
	 * does nothing. false does the reverse for the woman option. The unselected option gets a new
	 * sexClick so it can be chosen.
	 */
	final void setSexControl(boolean blnFemale){
		if (blnFemale){
			this.blnWoman = false;
			llMan.setOnClickListener(null);
			llMan.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
			txtMan.setTextColor(getResources().getColor(R.color.white));
			txtMan.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
			llWoman.setOnClickListener(new sexClick("Woman"));
			llWoman.setBackgroundColor(getResources().getColor(R.color.pointstore_cartimageborder));
			txtWoman.setTextColor(getResources().getColor(R.color.text_color));
			txtWoman.setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			this.blnWoman = true;
			llMan.setOnClickListener(new sexClick("Man"));
			llMan.setBackgroundColor(getResources().getColor(R.color.pointstore_cartimageborder));
			txtMan.setTextColor(getResources().getColor(R.color.text_color));
			txtMan.setBackgroundColor(getResources().getColor(R.color.white));
			llWoman.setOnClickListener(null);
			llWoman.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
			txtWoman.setTextColor(getResources().getColor(R.color.white));
			txtWoman.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
		}
	}
	
	// lays the features out three per row; with no preselected id, the first HairType/HairStyle
	// and the second HairAmount entry are selected by default
	final void buildFeatureControls(LinearLayout llHairStyle, List<F_WorkFeature> featureList, long intFeatureId){
		// This first instance is a placeholder; the loop replaces it at i == 0 before anything is
		// added to it.
		LinearLayout outer = new LinearLayout(this);
		// A new list for each grid. The featureClick listeners created below share this same
		// reference, so rows added later in the loop are still seen.
		this.layoutList = new ArrayList<LinearLayout>();
		int i = 0;
		for (F_WorkFeature feature : featureList){
			// Every third feature starts a new row with a 10dp spacer above it, and the finished
			// row is attached. With seven features, rows start at i = 0, 3 and 6, and the last row
			// is attached at i = 6 by the size check below.
			if (i%3 == 0){
				if (i > 0){
					llHairStyle.addView(outer);
					this.layoutList.add(outer);
				}
				
				outer = new LinearLayout(this);
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				
				outer.setLayoutParams(lParams);
				outer.setOrientation(LinearLayout.HORIZONTAL);
				outer.setPadding(0, 0, 0, 0);
				outer.setGravity(Gravity.CENTER_VERTICAL);
				
				LinearLayout llMargin = new LinearLayout(this);
				llMargin.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(this, 10.0f)));
				llHairStyle.addView(llMargin);
			}
			
			LinearLayout ll = new LinearLayout(this);
			
			LinearLayout.LayoutParams ll_hair_style_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ll_hair_style_params.setMargins(LayoutUtils.dpToPx(this, 10.0F), 0, 0, 0);
			ll.setLayoutParams(ll_hair_style_params);
			// The item view's id is the feature id and its text's id is ten times it. The tag has
			// the form "ll_<type>_<id>", for example "ll_HairColor_12", which featureClick and
			// setClickRelation split on "_".
			ll.setId((int)feature.getFeatureId());
			ll.setTag(String.format("ll_%s_%d", feature.getFeatureType(), feature.getFeatureId()));
			ll.setPadding(LayoutUtils.dpToPx(this, 1.0F), 
					LayoutUtils.dpToPx(this, 1.0F), 
					LayoutUtils.dpToPx(this, 1.0F), 
					LayoutUtils.dpToPx(this, 1.0F));
			
			// With a preselected id only the matching feature is highlighted. With id 0 the
			// type-based defaults below apply.
			if (intFeatureId > 0){
				if (feature.getFeatureId() == intFeatureId){
					ll.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
				} else {
					ll.setBackgroundColor(getResources().getColor(R.color.pointstore_cartimageborder));
				}
			} else {
				if (feature.getFeatureType().equals("HairType") || feature.getFeatureType().equals("HairStyle")){
					if (i == 0) {
						ll.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
					} else {
						ll.setBackgroundColor(getResources().getColor(R.color.pointstore_cartimageborder));
					}
				} else {
					if (feature.getFeatureType().equals("HairAmount") && i == 1){
						ll.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
					} else {
						ll.setBackgroundColor(getResources().getColor(R.color.pointstore_cartimageborder));
					}
				}
			}
			ll.setGravity(Gravity.CENTER);
			// Every item gets a listener, including the highlighted one; setClickRelation later
			// removes the chosen item's listener.
			ll.setOnClickListener(new featureClick(this.layoutList));
			
			TextView txt = new TextView(this);
			// The text tag mirrors the item tag with a "tv" prefix.
			txt.setId((int)feature.getFeatureId()*10);
			txt.setTag(String.format("tv_%s_%d", feature.getFeatureType(), feature.getFeatureId()));
			txt.setText(feature.getFeatureDesc());
			txt.setLayoutParams(new ViewGroup.LayoutParams(LayoutUtils.dpToPx(this, 70.0f),LayoutUtils.dpToPx(this, 40.0f)));
			
			if (intFeatureId > 0){
				if (feature.getFeatureId() == intFeatureId){
					txt.setTextColor(getResources().getColor(R.color.white));
					txt.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
				}else {
					txt.setTextColor(getResources().getColor(R.color.text_color));
					txt.setBackgroundColor(getResources().getColor(R.color.white));
				}
			} else {
				if (feature.getFeatureType().equals("HairType") || feature.getFeatureType().equals("HairStyle")){
					// The default highlight also writes the matching field, so a form submitted
					// untouched sends what it shows.
					if (i == 0) {
						if (feature.getFeatureType().equals("HairType")){
							this.intHairType = feature.getFeatureId();
						} else if (feature.getFeatureType().equals("HairStyle")){
							this.intHairStyle = feature.getFeatureId();
						}
						txt.setTextColor(getResources().getColor(R.color.white));
						txt.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
					} else {
						txt.setTextColor(getResources().getColor(R.color.text_color));
						txt.setBackgroundColor(getResources().getColor(R.color.white));
					}
				} else {
					if (feature.getFeatureType().equals("HairAmount") && i == 1){
						if (feature.getFeatureType().equals("HairAmount")){
							this.intHairAmount = feature.getFeatureId();
						} 
						txt.setTextColor(getResources().getColor(R.color.white));
						txt.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
					} else {
						txt.setTextColor(getResources().getColor(R.color.text_color));
						txt.setBackgroundColor(getResources().getColor(R.color.white));
					}
				}
			}

			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F);
			ll.addView(txt);
			outer.addView(ll);
			// The row holding the last feature is attached here. An empty list adds nothing and
			// leaves layoutList empty.
			if (featureList.size() == i + 1){
				llHairStyle.addView(outer);
				this.layoutList.add(outer);
			}
			i++;
		}
	}
	
	/**
	 * Re-colors one grid after a choice. The chosen id is highlighted and its listener removed;
	 * every other item gets a fresh featureClick. A tag with a non-numeric third part counts as id
	 * 0.
	 */
	private void setClickRelation(String fullTag, List<LinearLayout> layoutList){
		String[] tagArray = fullTag.split("_");
		long intChoose = 0L;
		if (tagArray.length == 3 && StringUtils.isDigitsOnly(tagArray[2])){
			intChoose = Long.parseLong(tagArray[2]);
		}
		// Only the item ids are compared; the feature type in the tag is not.
		for (LinearLayout llOuter : layoutList){
			for (int i = 0; i < llOuter.getChildCount(); i++) {
				LinearLayout ll_item = (LinearLayout)llOuter.getChildAt(i);
				if (ll_item.getTag() != null){
					TextView txt_item = (TextView)ll_item.getChildAt(0);
					String[] tagCurArray = ll_item.getTag().toString().split("_");
					long intCur = 0L;
					if (tagCurArray.length == 3 && StringUtils.isDigitsOnly(tagCurArray[2])){
						intCur = Long.parseLong(tagCurArray[2]);
					}
					// For example, choosing "ll_HairColor_12" highlights the item whose tag ends
					// in 12 and resets all the others.
					if (intChoose == intCur){
						ll_item.setOnClickListener(null);
						ll_item.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
						txt_item.setTextColor(getResources().getColor(R.color.white));
						txt_item.setBackgroundColor(getResources().getColor(R.color.maintab_select_font01));
					} else {
						ll_item.setOnClickListener(new featureClick(layoutList));
						ll_item.setBackgroundColor(getResources().getColor(R.color.pointstore_cartimageborder));
						txt_item.setTextColor(getResources().getColor(R.color.text_color));
						txt_item.setBackgroundColor(getResources().getColor(R.color.white));
					}
				}
			}
		}
	}
	
	/**
	 * Writes the chosen id into the field named by the label; featureClick derives the label from
	 * the tag's type part.
	 */
	private void setClickVariable(HAIR_LABEL enumHair, long intValue){
		switch(enumHair){
			case HairAmount :
				this.intHairAmount = intValue;
				break;
			case HairStyle :
				this.intHairStyle = intValue;
				break;
			case FaceStyle :
				this.intFaceStyle = intValue;
				break;
			case HairType :
				this.intHairType = intValue;
				break;
			case HairColor :
				this.intHairColor = intValue;
				break;
			case AgeGroup :
				this.intAgeGroup = intValue;
				break;
			case PriceGroup :
				this.intPriceGroup = intValue;
				break;
		}
	}
	
	/**
	 * Runs on a worker thread. The feature lists are fetched before message 23 is sent because
	 * case 23 rebuilds every grid from them. For new works messages 1 to 7 build the grids.
	 */
	final void loadData(){
		new Thread(
				new Runnable() {
					public void run() {
						// This runs off the UI thread. getWorkInfo must finish first, because
						// getWorkStepList and getWorkImage fill and read the same
						// view_workwithdetails and workImgList.
						if (workId != 0){
							getWorkInfo();
							getWorkStepList();
							runOnUiThread(PublishWorkActivity.this::getWorkImage); // it loads the pictures into views
						}
						// All seven lists load even when editing, because message 23 rebuilds
						// every grid from them.
						hairStyleList = initFeatureList("HairStyle");
						hairTypeList = initFeatureList("HairType");
						faceStyleList = initFeatureList("FaceStyle");
						hairAmountList = initFeatureList("HairAmount");
						hairColorList = initFeatureList("HairColor");
						ageGroupList = initFeatureList("AgeGroup");
						priceGroupList = initFeatureList("PriceGroup");
						// An edit posts the single message 23. A new work posts 1 to 7, one grid
						// each.
						if (workId != 0){
							sendMsg(23);
						} else {
							for (int k = 1; k <= 7; k++){
								sendMsg(k);
							}
						}
					}
				}).start();
	}
	
	/**
	 * Step suggestions for the current user, filled by getStep and read by message 21.
	 */
	List<String> currentList;
	
	final void getWorkStepList(){
		String url = String.format("http://%s%s?workId=%d","api.example:22009/service","/workStep",workId);
		try
        {
			// stepList is the same list that message 23 later walks to fill the step rows.
			stepList = JSON.parseArray(HttpUtil.get(url), F_WorkStep.class);
			view_workwithdetails.setWorkStepList(stepList);
        }
        catch (Exception e)
        {
        	Log.e("PublishWorkActivity", "获取作品步骤错误", e);
        }
	}
	
	/**
	 * The parsed steps of an edited work.
	 */
	List<F_WorkStep> stepList;
	
	final void getWorkInfo(){
		// An empty body or any exception shows an error toast.
		String url = String.format("http://%s%s/%d","api.example:22009/service","/work",workId);
		try
        {
			String strJsonWork = HttpUtil.get(url);
			// The body is parsed twice, once as View_Work for its images and once as F_Work for
			// the form fields.
			if (!strJsonWork.equals("")){
				work = JSON.parseObject(strJsonWork, View_Work.class);
				workImgList = work.getWorkImageList(); // getWorkImage reads the work's pictures from here
				view_workwithdetails.setWork(JSON.parseObject(strJsonWork, F_Work.class)); // case 23 fills the form from it
			} else {
				// This method runs on a worker thread, so the toast is posted to the UI thread.
				runOnUiThread(() -> ToastUtils.showShortToast("获取作品信息失败，请稍后再试", PublishWorkActivity.this));
			}
        }
        catch (Exception e)
        {
        	runOnUiThread(() -> ToastUtils.showShortToast("获取作品信息失败，请稍后再试", PublishWorkActivity.this));
        	Log.e("PublishWorkActivity", "获取作品信息错误", e);
        }
	}
	
	/**
	 * Runs on the UI thread. It previews each saved image and records its URL by type; a type with
	 * no image keeps its URL from before.
	 */
	final void getWorkImage(){
		for (int i = 0; i < workImgList.size(); i++){
			View_WorkImage workImage = workImgList.get(i);
			if (workImage.getImageType().equals("Front")){				
				ImageLoaderUtils.loadImage(workImage.getNewImageURL(), imgFront,R.drawable.img_zm);
				this.strFrontUrl = workImage.getNewImageURL();
			} else if (workImage.getImageType().equals("Side")){
				ImageLoaderUtils.loadImage(workImage.getNewImageURL(), imgSide, R.drawable.img_cm);
				this.strSideUrl = workImage.getNewImageURL();
			} else if (workImage.getImageType().equals("Back")){
				ImageLoaderUtils.loadImage(workImage.getNewImageURL(), imgBack, R.drawable.img_bm);
				this.strBackUrl = workImage.getNewImageURL();
			} else if (workImage.getImageType().equals("Group")){
				ImageLoaderUtils.loadImage(workImage.getNewImageURL(), imgGroup, R.drawable.img_hy);
				this.strGroupUrl = workImage.getNewImageURL();
			}
		}
		// The four downloads give chkValidate the bitmaps it needs before an edit can be
		// published.
		getWorkBitmap(strFrontUrl, "Front");
		getWorkBitmap(strSideUrl, "Side");
		getWorkBitmap(strBackUrl, "Back");
		getWorkBitmap(strGroupUrl, "Group");
	}
	
	/**
	 * Downloads on its own thread and posts 12–15 so the ImageView is set on the UI thread. The
	 * type string chooses both the field and the message.
	 */
	private void getWorkBitmap(final String url, final String type){
		new Thread(new Runnable(){
			@Override
			public void run() {
				 try{
					 Bitmap bitmap = ImageUtil.loadNetworkBitmap(url);
					 if (type.equals("Front")){
						 bmFront = bitmap;
						 sendMsg(12);
					 } else if (type.equals("Side")){
						 bmSide = bitmap;
						 sendMsg(13);
					 } else if (type.equals("Back")){
						 bmBack = bitmap;
						 sendMsg(14);
					 } else if (type.equals("Group")){
						 bmGroup = bitmap; 
						 sendMsg(15);
					 }
				 } catch(Exception ex){
					 // On failure nothing is posted, so that slot's bitmap keeps its earlier
					 // value.
					 Log.i("PublishWorkActivity", "获取图片出错：" + ex.getMessage());
				 }
			}}).start();
		
	}
	
	final void submit(){
    	// Dismissed by message 17 or 18 once the round ends.
    	progressDialog = ProgressDialog.show(PublishWorkActivity.this, "提示",
					"正在提交，请稍后.......");
		new Thread(
				new Runnable() {
					public void run() {
						// the pictures go to the cloud store first; submitWork follows their uploads
						strQiNiuToken = com.rentelor.fzone.service.UploadTokenService.fetchUploadToken();
						uploadImage();
					}
				}).start();
	}
	
	// without a group photo the front photo is uploaded in its place
	final void fillFullImage(){
		// The order matters: index n here matches arrUploadFile index n and the Front, Side, Back,
		// Group entries that setJsonTmp builds.
		photoSelect = new ArrayList<Bitmap>();
		photoSelect.add(bmFront);
		photoSelect.add(bmSide);
		photoSelect.add(bmBack);
		if (bmGroup == null){
			photoSelect.add(bmFront);
		} else {
			photoSelect.add(bmGroup);
		}
	}
	
	/**
	 * Resets the file names, results and error flag before queuing uploads. Any exception posts
	 * message 17.
	 */
	final void uploadImage(){
		try{
			// The file names, results and error flag are reset for this round before any upload
			// starts.
			uploadManager = new j();
			arrUploadFile = new ArrayList<String>();
			blnUploadArr = new ArrayList<Boolean>();
			blnErrorShow = false;
			for(Bitmap eachBm : photoSelect ){
				// The name is recorded before the byte check, so index n of arrUploadFile stays
				// tied to slot n even when that slot fails.
				String filename = UuidUtil.randomUuid();
				arrUploadFile.add(filename + ".jpg");
				byte[] data = ImageUtil.bitmapToBytes(eachBm);
				// Invalid bytes count as a failed result and skip the upload call.
				if (!ImageUtil.isValidBytes(data)){
					waitUploadSucc(false);
					continue;
					
				}
				// The callback passes the result of d() on its info argument to waitUploadSucc,
				// one call per photo.
				uploadManager.a(data,filename + ".jpg", strQiNiuToken, (key, info, response) -> {
					if(info.d()){
						waitUploadSucc(true);
					} else {
						waitUploadSucc(false);
					}
				}, null);
			}
		}catch(Exception e) {
        	// An exception here posts 17 without going through blnErrorShow.
        	sendMsg(17);
        	Log.e("PublishWorkActivity", "上传图片至七牛服务器错误", e);
        }        
	}
	
	// reports success once all four uploads succeeded, the first failure only once
	final void waitUploadSucc(boolean blnSucc){
		// Each result is appended, then the whole list is checked.
		blnUploadArr.add(blnSucc);
		boolean blnAllSucc = true;
		for (boolean blnCur : blnUploadArr){
			if (!blnCur){
				blnAllSucc = false;
				break;
			}
		}
		// submitWork runs only when the fourth result arrives and every result is true.
		if (blnUploadArr.size() == 4 && blnAllSucc){
			submitWork();
		} else if (!blnAllSucc && !blnErrorShow){
			blnErrorShow = true;
			sendMsg(17);
		}
	}
	
	/**
	 * The network post runs on a new thread. Both outcomes come back through myHandler as 18 or
	 * 17.
	 */
	final void submitWork(){
		new Thread(
				new Runnable() {
					public void run() {
						try{
							setJsonTmp();
							// A new work posts to the add URL. An edit posts to
							// "/work/new/update/<workId>".
							String url = workId == 0 ? "http://api.example:22009/F-ZoneService/work/new/add"
									: String.format("http://%s%s/%d", "api.example:22009/F-ZoneService", "/work/new/update", workId);
							// The payload is serialized with Gson, wrapped in an org.json
							// JSONObject, posted, and the reply is parsed as MessageTO.
							messageTO = JSON.parseObject(HttpUtil.postJsonObject(url, new org.json.JSONObject(new com.google.gson.Gson().toJson(view_workwithdetails))), MessageTO.class);
							// For a new work the reply's obj holds the new id, read through its
							// string form; sendWXMoment uses it.
							if (messageTO.isSuccess() && workId == 0){
								publishWorkId = Long.parseLong(String.valueOf(messageTO.getObj()));
							}
							sendMsg(messageTO.isSuccess() ? 18 : 17);
						} catch(Exception ex){
							// Any failure, including a reply that cannot be parsed, reports 17.
							sendMsg(17);
						}
					}
				}).start();
	}
	
	/**
	 * Copies the form into view_workwithdetails. It needs four names in arrUploadFile, since it
	 * reads indexes 0 to 3.
	 */
	final void setJsonTmp(){
		if (view_workwithdetails!=null){
			if (this.workId != 0){
				works.setWorkId(this.workId);
			}
			works.setWorkTitle(edtWorkTitle.getText().toString().trim());
			works.setWorkGender(blnWoman?"女":"男");
			works.setCreateUserId(AppConfig.currentUser.userId);
			works.setFromTerminal("Android");
			works.setHairAmountId(this.intHairAmount);
			works.setPriceGroupId(this.intPriceGroup);
			works.setAgeGroupId(this.intAgeGroup);
			works.setWorkTheme("");
			works.setWorkProduct(StringUtils.emptyIfNull(edtWorkProduct.getText().toString().trim()));
			works.setJoinActivity(blnStylistChoose ? 1 : 0);
			works.setHairColorId(this.intHairColor);
			works.setHairTypeId(this.intHairType);
			works.setFaceStyleId(this.intFaceStyle);
			works.setHairStyleId(this.intHairStyle);
			view_workwithdetails.setWork(works);
			// The lists are cleared first so that a second submit does not append to the first
			// one's entries.
			workImageList.clear();
			workStepList.clear();

			F_WorkImage F_workImages0 = new F_WorkImage();
			F_workImages0.setImageType("Front");
			// Each image's extName is the generated file name of its slot, for example
			// "<uuid>.jpg".
			F_workImages0.setExtName(arrUploadFile.get(0));
			if (this.workId != 0)
			{
				F_workImages0.setImageWorkId(this.workId);
			}
			workImageList.add(F_workImages0);
			F_WorkImage F_workImages1 = new F_WorkImage();
			F_workImages1.setImageType("Side");
			F_workImages1.setExtName(arrUploadFile.get(1));
			if (this.workId != 0)
			{
				F_workImages1.setImageWorkId(this.workId);
			}
			workImageList.add(F_workImages1);
			F_WorkImage F_workImages2 = new F_WorkImage();
			F_workImages2.setImageType("Back");
			F_workImages2.setExtName(arrUploadFile.get(2));
			if (this.workId != 0)
			{
				F_workImages2.setImageWorkId(this.workId);
			}
			workImageList.add(F_workImages2);
			F_WorkImage F_workImages3 = new F_WorkImage();
			F_workImages3.setImageType("Group");
			F_workImages3.setExtName(arrUploadFile.get(3));
			if (this.workId != 0)
			{
				F_workImages3.setImageWorkId(this.workId);
			}
			workImageList.add(F_workImages3);
			view_workwithdetails.setWorkImageList(workImageList);

			// Only non-empty step fields are sent, each keeping its row number. With rows 1 and 3
			// filled, the list has two entries with stepNo 1 and 3.
			if (!edtWorkStep1.getText().toString().trim().equals("")){
				F_WorkStep workSteps1 = new F_WorkStep();
				workSteps1.setStepDesc(edtWorkStep1.getText().toString().trim());
				workSteps1.setStepNo(1);
				if (this.workId != 0)
				{
					workSteps1.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps1);
			}
			if (!edtWorkStep2.getText().toString().trim().equals("")){
				F_WorkStep workSteps2 = new F_WorkStep();
				workSteps2.setStepDesc(edtWorkStep2.getText().toString().trim());
				workSteps2.setStepNo(2);
				if (this.workId != 0)
				{
					workSteps2.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps2);
			}
			if (!edtWorkStep3.getText().toString().trim().equals("")){
				F_WorkStep workSteps3 = new F_WorkStep();
				workSteps3.setStepDesc(edtWorkStep3.getText().toString().trim());
				workSteps3.setStepNo(3);
				if (this.workId != 0)
				{
					workSteps3.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps3);
			}
			if (!edtWorkStep4.getText().toString().trim().equals("")){
				F_WorkStep workSteps4 = new F_WorkStep();
				workSteps4.setStepDesc(edtWorkStep4.getText().toString().trim());
				workSteps4.setStepNo(4);
				if (this.workId != 0)
				{
					workSteps4.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps4);
			}
			if (!edtWorkStep5.getText().toString().trim().equals("")){
				F_WorkStep workSteps5 = new F_WorkStep();
				workSteps5.setStepDesc(edtWorkStep5.getText().toString().trim());
				workSteps5.setStepNo(5);
				if (this.workId != 0)
				{
					workSteps5.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps5);
			}
			if (!edtWorkStep6.getText().toString().trim().equals("")){
				F_WorkStep workSteps6 = new F_WorkStep();
				workSteps6.setStepDesc(edtWorkStep6.getText().toString().trim());
				workSteps6.setStepNo(6);
				if (this.workId != 0)
				{
					workSteps6.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps6);
			}
			if (!edtWorkStep7.getText().toString().trim().equals("")){
				F_WorkStep workSteps7 = new F_WorkStep();
				workSteps7.setStepDesc(edtWorkStep7.getText().toString().trim());
				workSteps7.setStepNo(7);
				if (this.workId != 0)
				{
					workSteps7.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps7);
			}
			if (!edtWorkStep8.getText().toString().trim().equals("")){
				F_WorkStep workSteps8 = new F_WorkStep();
				workSteps8.setStepDesc(edtWorkStep8.getText().toString().trim());
				workSteps8.setStepNo(8);
				if (this.workId != 0)
				{
					workSteps8.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps8);
			}
			if (!edtWorkStep9.getText().toString().trim().equals("")){
				F_WorkStep workSteps9 = new F_WorkStep();
				workSteps9.setStepDesc(edtWorkStep9.getText().toString().trim());
				workSteps9.setStepNo(9);
				if (this.workId != 0)
				{
					workSteps9.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps9);
			}
			if (!edtWorkStep10.getText().toString().trim().equals("")){
				F_WorkStep workSteps10 = new F_WorkStep();
				workSteps10.setStepDesc(edtWorkStep10.getText().toString().trim());
				workSteps10.setStepNo(10);
				if (this.workId != 0)
				{
					workSteps10.setStepWorkId(this.workId);
				}
				workStepList.add(workSteps10);
			}
			view_workwithdetails.setWorkStepList(workStepList);
		} else {
			System.out.println("view_workwithdetails==null");
		}
	}
	
	/**
	 * Builds flat form keys with indexes. Step 1 is always present, even when empty; step n goes
	 * to index n-1 only if filled, so rows 1 and 3 give keys [0] and [2]. extName is always "".
	 */
	private Map<String, String> createWorkParams(){
		HashMap<String, String> map = new HashMap<String, String>();
		if (this.workId != 0)
		{
			map.put("work.workId", String.valueOf(this.workId));
			map.put("workStepList[0].stepWorkId", String.valueOf(this.workId));
			map.put("workImageList[0].imageWorkId", String.valueOf(this.workId));
			map.put("workImageList[1].imageWorkId", String.valueOf(this.workId));
			map.put("workImageList[2].imageWorkId", String.valueOf(this.workId));
			map.put("workImageList[3].imageWorkId", String.valueOf(this.workId));
		}
		map.put("work.workTitle", edtWorkTitle.getText().toString().trim());
		map.put("work.faceStyleId", String.valueOf(this.intFaceStyle));
		map.put("work.hairAmountId", String.valueOf(this.intHairAmount));
		map.put("work.hairStyleId", String.valueOf(this.intHairStyle));
		map.put("work.workGender", blnWoman?"女":"男");
		map.put("work.createUserId", String.valueOf(AppConfig.currentUser.userId));
		map.put("work.fromTerminal", "Android");
		map.put("work.hairColorId", String.valueOf(this.intHairColor));
		map.put("work.hairTypeId", String.valueOf(this.intHairType));
		map.put("work.ageGroupId", String.valueOf(this.intAgeGroup));
		map.put("work.priceGroupId", String.valueOf(this.intPriceGroup));
		map.put("work.WorkTheme", "");
		map.put("work.workProduct",  edtWorkProduct.getText().toString().trim());
		map.put("work.joinActivity",  blnStylistChoose?"1":"0");

		map.put("workImageList[0].imageType", "Front");
		map.put("workImageList[0].extName", "");
		map.put("workImageList[1].imageType", "Side");
		map.put("workImageList[1].extName", "");
		map.put("workImageList[2].imageType", "Back");
		map.put("workImageList[2].extName", "");
		map.put("workImageList[3].imageType", "Group");
		map.put("workImageList[3].extName", "");

		// This key has no stepWorkId here; an edit puts it on index 0 in the block above.
		map.put("workStepList[0].stepDesc", edtWorkStep1.getText().toString().trim());
		map.put("workStepList[0].stepNo", "1");	
		if (!edtWorkStep2.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[1].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[1].stepDesc", edtWorkStep2.getText().toString().trim());
			map.put("workStepList[1].stepNo", "2");
		}
		if (!edtWorkStep3.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[2].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[2].stepDesc", edtWorkStep3.getText().toString().trim());
			map.put("workStepList[2].stepNo", "3");
		}
		if (!edtWorkStep4.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[3].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[3].stepDesc", edtWorkStep4.getText().toString().trim());
			map.put("workStepList[3].stepNo", "4");
		}
		if (!edtWorkStep5.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[4].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[4].stepDesc", edtWorkStep5.getText().toString().trim());
			map.put("workStepList[4].stepNo", "5");
		}
		if (!edtWorkStep6.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[5].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[5].stepDesc", edtWorkStep6.getText().toString().trim());
			map.put("workStepList[5].stepNo", "6");
		}
		if (!edtWorkStep7.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[6].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[6].stepDesc", edtWorkStep7.getText().toString().trim());
			map.put("workStepList[6].stepNo", "7");
		}
		if (!edtWorkStep8.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[7].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[7].stepDesc", edtWorkStep8.getText().toString().trim());
			map.put("workStepList[7].stepNo", "8");
		}
		if (!edtWorkStep9.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[8].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[8].stepDesc", edtWorkStep9.getText().toString().trim());
			map.put("workStepList[8].stepNo", "9");
		}
		if (!edtWorkStep10.getText().toString().trim().equals("")){
			if (this.workId != 0)
			{
				map.put("workStepList[9].stepWorkId", String.valueOf(this.workId));
			}
			map.put("workStepList[9].stepDesc", edtWorkStep10.getText().toString().trim());
			map.put("workStepList[9].stepNo", "10");
		}
		return map;
	}
	
	/**
	 * An edit needs all four bitmaps downloaded before the title is checked. A new work passes
	 * with only a title, since photo slots are not checked here.
	 */
	final boolean chkValidate(){
		boolean blnNext = false;
		if (this.workId != 0 && (bmFront == null || bmSide == null || bmBack == null || bmGroup == null)){
			ToastUtils.showShortToast("图片尚未载入完毕，请稍后", this);
		} else if (edtWorkTitle.getText().toString().trim().equals("")){
			ToastUtils.showShortToast("请输入作品标题", this);
		} else {
			blnNext = true;
		}
		return blnNext;
	}
	
	/**
	 * Prepares the names used in the share text. With a custId, the name is realName, or "工号"
	 * followed by empId when realName is blank, for example "工号57". Without a custId, the salon
	 * name becomes the company.
	 */
	private void getCust(){
		strRealName = AppConfig.currentUser.realName;		
		if (!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")){
			strRealName = StringUtils.emptyIfNull(AppConfig.currentUser.realName).equals("")?String.format("%s%s", "工号", AppConfig.currentUser.empId):AppConfig.currentUser.realName;
		}
		if(StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")){
			String strSalonName = StringUtils.emptyIfNull(AppConfig.currentUser.salonName);
			if (!strSalonName.equals("")){
				strCompName = strSalonName;
			}
		}else {
			 // The callback given to a receives an error flag and a message. On error the message
			 // is toasted; otherwise the message is parsed as BokaClient and its custName becomes
			 // strCompName.
			 c.a(this, String.format("http://%s%s/%s", "api.example:22009/service","/bokaClient", AppConfig.currentUser.custId))
			 .a((Boolean isError, String message) -> {
			 		if (isError){
			 			ToastUtils.showShortToast(message, PublishWorkActivity.this);
			 		} else {
			 			bokaClient = JSON.parseObject(message, BokaClient.class);
			 			strCompName = bokaClient.custName;
			 		}
			 });
		}
	}
	
	/**
	 * The item id is the product's index, as assigned when the menu was built.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		edtWorkProduct.setText(productList.get(item.getItemId()).productName);
		return true;
	}
	
	/**
	 * "Man" calls setSexControl(true) and "Woman" calls setSexControl(false). Any other value does
	 * nothing.
	 */
	private class sexClick implements OnClickListener{
		private String clickType = "";
		public sexClick(String clickType){
			this.clickType = clickType;
		}
		@Override
		public void onClick(View v) {
			if (clickType == "Man"){
				setSexControl(true);
			} else if (clickType == "Woman"){
				setSexControl(false);
			}
		}
	};
	
	/**
	 * Reads the tapped item's tag, stores the id in the field for its type, then re-colors the
	 * grid. An unknown type still re-colors the grid.
	 */
	private class featureClick implements OnClickListener{
		private List<LinearLayout> llOuter;

		public featureClick(List<LinearLayout> llOuter){
			this.llOuter = llOuter;
		}
		@Override
		public void onClick(View v) {
			String fullTag = v.getTag().toString();
			// Tags that do not split into three parts with a numeric last part are ignored
			// entirely.
			if (!fullTag.equals("")){
				String[] tagArray = fullTag.split("_");
				if (tagArray.length == 3 && StringUtils.isDigitsOnly(tagArray[2])){
					long intChoose = Long.parseLong(tagArray[2]);
					if (tagArray[1].equals("HairAmount")){
						setClickVariable(HAIR_LABEL.HairAmount, intChoose);
					} else if (tagArray[1].equals("HairStyle")){
						setClickVariable(HAIR_LABEL.HairStyle, intChoose);
					} else if (tagArray[1].equals("HairType")){
						setClickVariable(HAIR_LABEL.HairType, intChoose);
					} else if (tagArray[1].equals("HairColor")){
						setClickVariable(HAIR_LABEL.HairColor, intChoose);
					} else if (tagArray[1].equals("FaceStyle")){
						setClickVariable(HAIR_LABEL.FaceStyle, intChoose);
					} else if (tagArray[1].equals("AgeGroup")){
						setClickVariable(HAIR_LABEL.AgeGroup, intChoose);
					} else if (tagArray[1].equals("PriceGroup")){
						setClickVariable(HAIR_LABEL.PriceGroup, intChoose);
					} 
					// For "ll_HairAmount_5", intHairAmount becomes 5 and item 5 becomes the
					// highlighted one.
					setClickRelation(fullTag, this.llOuter);
				}
			}
		}
	};
	
	/**
	 * The tag holds one of the four request codes set in onCreate.
	 */
	private class imageClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			showAlertDialog(Integer.valueOf(String.valueOf(v.getTag())));
			// Focus moves to the title so that no text field keeps it while the dialog is shown.
			txtTitle.setFocusable(true);
			txtTitle.setFocusableInTouchMode(true);
			txtTitle.requestFocus();
		}
	}
	
	/**
	 * Sets productList to an empty list on a background thread.
	 */
	private void init(){
		new Thread(new Runnable() {
			public void run() {
				productList = new ArrayList<F_Product>();
			}
		}).start();
    }
	
	/**
	 * Fetches the current user's step suggestions. Success posts 21 and failure posts 22, which
	 * does nothing.
	 */
	final void getStep(){
		String url = String.format("http://%s%s?userId=%d","api.example:22009/service","/workStep/listByUser",AppConfig.currentUser.userId);
		try
        {
			currentList = JSON.parseArray(HttpUtil.get(url),String.class);
			sendMsg(21);
        }
        catch (Exception e)
        {
        	sendMsg(22);
        	Log.e("PublishWorkActivity", "获取作品步骤错误", e);
        }
	}

	/**
	 * Delegates to WorkDataService for one feature type; it runs on the loadData thread.
	 */
	final List<F_WorkFeature> initFeatureList(String featureType){
		return  WorkDataService.getWorkFeatures(featureType);
	}
	
	// HairAmount and HairStyle offer no empty first choice
	final String[] initFeatureArray(List<F_WorkFeature> featureList, String featureType){
		String[] tmpArray = null;
		if (featureType.equals("HairAmount") || featureType.equals("HairStyle")){
			tmpArray = new String[featureList.size()];
			for (int i=0;i<featureList.size();i++){
				tmpArray[i] = featureList.get(i).featureDesc;
			}
		} else {
			// Every other type gets "" at index 0, so the array has size+1 entries: three colors
			// give ["", c1, c2, c3].
			tmpArray = new String[featureList.size()+1];
			tmpArray[0] = "";
			for (int i=0;i<featureList.size();i++){
				tmpArray[i+1] = featureList.get(i).featureDesc;
			}
		}
		return tmpArray;
	}
	
	/**
	 * A new Message each time; whatever thread calls this, the case runs on myHandler's thread.
	 */
	final void sendMsg(int intCase){
		Message msg = new Message();
		msg.what = intCase;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Asks UserJoinService about the current user. true shows the share panel; false or an error
	 * goes to gotoPage(true).
	 */
	final void publishNuomi(){
		final UserJoinService userJoinService = new UserJoinService(context);
		userJoinService.queryUser(String.valueOf(AppConfig.currentUser.userId),
				new ResultCallback<Boolean>() {
					@Override
					public void onSucceed(Boolean published) {
						if (published) {
							showShare();
						} else {
							gotoPage(true);
						}
					}

					@Override
					public void onError(String url, Exception e, String msg) {
						gotoPage(true);
					}
				});
	}
	
	/**
	 * The share panel appears after a one-second delay.
	 */
	private void showShare() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				llShare.setVisibility(View.VISIBLE);
			}
		}, 1000);
	}
	
	/**
	 * For a new work, true clicks imgCancel (result 2000, then finish) and false shows the share
	 * panel. For an edit, the screen always returns result 2000 and finishes.
	 */
	final void gotoPage(boolean blnGoNormal){
		if (this.workId == 0){
			if (blnGoNormal){
				imgCancel.performClick();
			} else {
				showShare();
			}
		} else {
			setResult(2000, new Intent());
			finish();
		}
	}
	
	/**
	 * Items for the step suggestion dialog, filled by message 21.
	 */
	String[] strWorkStep;

	/**
	 * New works get multi-select as item 0, so the other items shift by one. When editing, index 0
	 * is the gallery and index 1 is the camera.
	 */
	private void showAlertDialog(final int requestCode){
		CharSequence[] items;
		if (workId == 0){
			items = new CharSequence[] { "从本地相册多选", "从本地相册单选", "拍照" };
		} else {
			items = new CharSequence[] { "从本地相册单选", "拍照" };
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("请选择操作")
														.setCancelable(false)
														.setItems(items,new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,final int index) {
													if (workId == 0){
														if (index == 0) {
															multiFromGallery(requestCode);
														} else if (index == 1) {
															takeFromGallery(requestCode);
														} else {
															takeFromCamera(requestCode);
														}
													} else {
														if (index==0){
															takeFromGallery(requestCode);
														} else {
															takeFromCamera(requestCode);
														}
													}
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
												}
											});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * The code is multiplied by ten, so the front slot asks for 10000; onActivityResult fills
	 * slots from the chosen one onward.
	 */
	final void multiFromGallery(int requestCode) {
		Intent intent = new Intent(PublishWorkActivity.this,
				MultiAlbumActivity.class);
		startActivityForResult(intent, requestCode*10);
	}
	
	/**
	 * The gallery keeps the slot code unchanged, so its result code is even.
	 */
	final void takeFromGallery(int requestCode) {
		Intent albumIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		albumIntent.setType("image/*");
		startActivityForResult(albumIntent, requestCode);
	}

	/**
	 * Needs mounted external storage. It creates DCIM/Camera when absent, names the file with a
	 * 14-digit timestamp plus ".jpg", and returns the slot code plus one, an odd number.
	 */
	@SuppressLint("SimpleDateFormat")
	final void takeFromCamera(int requestCode) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent cameraIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/DCIM/Camera");
			if (!file.exists()) {
				file.mkdirs();
			}
			// photo_path is set before the camera starts because onActivityResult reads it back
			// for odd codes.
			photo_path = file + "/"
					+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
					+ ".jpg";
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(photo_path)));
			startActivityForResult(cameraIntent, requestCode+1);
		} else {
			ToastUtils.showShortToast("SD卡不可用", PublishWorkActivity.this);
		}
	}
	
	// multi-select uses the image request code times ten, the camera the code plus one
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
			// Multi-select results are checked before resultCode, so a null data Intent ends in
			// the catch below. From the side slot, three images fill side, back and group; images
			// beyond the group slot are not used.
			if (requestCode == 10000 || requestCode == 20000 || requestCode == 30000 || requestCode == 40000){
				ArrayList<String> images = data.getStringArrayListExtra("multiImages");
				// Only this branch and the front slot's single pick record frontImgPath for
				// sharing.
				if (requestCode == 10000){
					if (images.size() > 0){
						bmFront = ImageUtil.loadImage(images.get(0));
						frontImgPath = images.get(0);
						if (bmFront != null) {
							imgFront.setImageBitmap(bmFront);
						}
					}
					if (images.size() > 1){
						bmSide = ImageUtil.loadImage(images.get(1));
						if (bmSide != null) {
							imgSide.setImageBitmap(bmSide);
						}
					}
					if (images.size() > 2){
						bmBack = ImageUtil.loadImage(images.get(2));
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
					if (images.size() > 3){
						bmGroup = ImageUtil.loadImage(images.get(3));
						if (bmGroup != null) {
							imgGroup.setImageBitmap(bmGroup);
						}
					}
				} else if (requestCode == 20000){
					if (images.size() > 0){
						bmSide = ImageUtil.loadImage(images.get(0));
						if (bmSide != null) {
							imgSide.setImageBitmap(bmSide);
						}
					}
					if (images.size() > 1){
						bmBack = ImageUtil.loadImage(images.get(1));
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
					if (images.size() > 2){
						bmGroup = ImageUtil.loadImage(images.get(2));
						if (bmGroup != null) {
							imgGroup.setImageBitmap(bmGroup);
						}
					}
				} else if (requestCode == 30000){
					if (images.size() > 0){
						bmBack = ImageUtil.loadImage(images.get(0));
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
					if (images.size() > 1){
						bmGroup = ImageUtil.loadImage(images.get(1));
						if (bmGroup != null) {
							imgGroup.setImageBitmap(bmGroup);
						}
					}
				} else if (requestCode == 40000){
					if (images.size() > 0){
						bmGroup = ImageUtil.loadImage(images.get(0));
						if (bmGroup != null) {
							imgGroup.setImageBitmap(bmGroup);
						}
					}
				}
			} else if (resultCode == RESULT_OK) {
				// Only gallery results have even codes here, and their URI is resolved into
				// photo_path first. Camera results (odd codes) reuse the photo_path set before the
				// camera was launched, so both kinds end in the same branches below. A cancelled
				// pick or shot skips them, and a null data Intent for an even code ends in the
				// catch below, which only logs.
				if (requestCode%2 == 0){
					Uri uri = data.getData();
					getGalleryUri(uri);
				}
				if (requestCode == 1000 || requestCode == 1001) {
					if (!StringUtils.emptyIfNull(photo_path).equals("")){
						bmFront = ImageUtil.loadImage(photo_path);
						frontImgPath = photo_path;
						if (bmFront != null) {
							imgFront.setImageBitmap(bmFront);
						}
					}
				}
				if (requestCode == 2000 || requestCode == 2001) {
					if (!StringUtils.emptyIfNull(photo_path).equals("")){
						bmSide = ImageUtil.loadImage(photo_path);
						if (bmSide != null) {
							imgSide.setImageBitmap(bmSide);
						}
					}
				}
				if (requestCode == 3000 || requestCode == 3001) {
					if (!StringUtils.emptyIfNull(photo_path).equals("")){
						bmBack = ImageUtil.loadImage(photo_path);
						if (bmBack != null) {
							imgBack.setImageBitmap(bmBack);
						}
					}
				}
				if (requestCode == 4000  || requestCode == 4001){
					if (!StringUtils.emptyIfNull(photo_path).equals("")){
						bmGroup = ImageUtil.loadImage(photo_path);
						if (bmGroup != null) {
							imgGroup.setImageBitmap(bmGroup);
						}
					}
				}
			}
		} catch ( Exception e ) {  
	        Log.e("PublishWorkActivity", "获取选择的照片错误", e);
	    }
		// super runs even when the handling above threw.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reads the DATA column of the first row into photo_path. The cursor is closed in finally,
	 * whether or not the read succeeds.
	 */
	private void getGalleryUri(Uri uri) {
		String[] pojo = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, pojo, null, null, null);
		try {
			cursor.moveToFirst();
			photo_path = cursor.getString(cursor.getColumnIndex(pojo[0]));
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Shares the published work and then leaves the screen. The URL is the "shareWork" template
	 * with "{id}" replaced by publishWorkId.
	 */
	final void sendWXMoment(){
		String url = StaticUrlLookup.getUrlByKey("shareWork").replace("{id}", String.valueOf(publishWorkId));
		if (StringUtils.emptyIfNull(strCompName).equals("")){
			strCompName = "";
		}
		if (StringUtils.emptyIfNull(strRealName).equals("")){
			strRealName = "";
		}
		// With title "A", company "B" and name "C" the text is "A(B-C作品)"; without a company it is
		// "A(C作品)".
		strInfo = String.format("%s(%s%s作品)", edtWorkTitle.getText().toString(),
				strCompName.equals("") ? "" : strCompName + "-", strRealName);
		// The share image is the front photo chosen here, or else the caller's front path.
		if (!StringUtils.emptyIfNull(frontImgPath).equals("")){
			WeChatShareUtils.shareWebpageToWeChat(strInfo, String.format("%s 详情:%s", strInfo, url), url, frontImgPath, this, "moment");
		} else {
			WeChatShareUtils.shareWebpageToWeChat(strInfo, String.format("%s 详情:%s", strInfo, url), url, photoPathFront, this, "moment");
		}
		RemoteLog.addLog(String.format("分享作品 作品Id:%d", publishWorkId));
		Intent intent = new Intent();
		// The choice between the work list and returning result 2000 is made from the
		// fromMyCustomer extra.
		if (!blnFromMyCustomer){
			intent.setClass(this, MyWorkListActivity.class);
			startActivity(intent);
		} else {
			setResult(2000, intent);
		}
		finish();
	}
	
	/**
	 * Opens a dialog listing strWorkStep; the chosen string replaces the text of the field given
	 * at construction.
	 */
	class SearchOnClickListener implements OnClickListener {
		final PublishWorkActivity activity = PublishWorkActivity.this;

		EditText etEditText;

		public SearchOnClickListener(EditText etEditText) {
			this.etEditText = etEditText;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(
					PublishWorkActivity.this, R.style.AlertDialogCustom)
					.setTitle("请选择步骤")
					.setItems(strWorkStep, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							etEditText.setText(strWorkStep[which]);
						}
					}).setNegativeButton("取消", null).show();

		}
	}

	/**
	 * Deleting row k shifts rows k+1 to 10 up by one, text and hint alike, clears row 10, then
	 * hides the last visible row if it is at or after k.
	 */
	class DelOnClickListener implements OnClickListener {
		final PublishWorkActivity activity = PublishWorkActivity.this;

		LinearLayout ll;
		EditText etEditText;

		public DelOnClickListener(LinearLayout ll, EditText etEditText) {
			this.ll = ll;
			this.etEditText = etEditText;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			// The clicked button's id is captured before the dialog so that the confirm handler
			// knows which row to shift from.
			int id = v.getId();
			new AlertDialog.Builder(PublishWorkActivity.this).setTitle("提示")
					.setMessage("确定删除当前作品步骤吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// the following steps move up one place and the last visible row is hidden
							etEditText.setText("");
							switch (id) {
							case R.id.imgWorkStepDel2:
								edtWorkStep2.setText(edtWorkStep3.getText()
										.toString());
								edtWorkStep3.setText(edtWorkStep4.getText()
										.toString());
								edtWorkStep4.setText(edtWorkStep5.getText()
										.toString());
								edtWorkStep5.setText(edtWorkStep6.getText()
										.toString());
								edtWorkStep6.setText(edtWorkStep7.getText()
										.toString());
								edtWorkStep7.setText(edtWorkStep8.getText()
										.toString());
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep2.setHint(edtWorkStep3.getHint()
										.toString());
								edtWorkStep3.setHint(edtWorkStep4.getHint()
										.toString());
								edtWorkStep4.setHint(edtWorkStep5.getHint()
										.toString());
								edtWorkStep5.setHint(edtWorkStep6.getHint()
										.toString());
								edtWorkStep6.setHint(edtWorkStep7.getHint()
										.toString());
								edtWorkStep7.setHint(edtWorkStep8.getHint()
										.toString());
								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								// With five rows visible, deleting row 2 moves rows 3–5 up one
								// place, hides llWorkStep5 and leaves the count at 4.
								if (intCurMaxWorkStep == 2) {
									llWorkStep2.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 3) {
									llWorkStep3.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 4) {
									llWorkStep4.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 5) {
									llWorkStep5.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 6) {
									llWorkStep6.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 7) {
									llWorkStep7.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel3:
								edtWorkStep3.setText(edtWorkStep4.getText()
										.toString());
								edtWorkStep4.setText(edtWorkStep5.getText()
										.toString());
								edtWorkStep5.setText(edtWorkStep6.getText()
										.toString());
								edtWorkStep6.setText(edtWorkStep7.getText()
										.toString());
								edtWorkStep7.setText(edtWorkStep8.getText()
										.toString());
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep3.setHint(edtWorkStep4.getHint()
										.toString());
								edtWorkStep4.setHint(edtWorkStep5.getHint()
										.toString());
								edtWorkStep5.setHint(edtWorkStep6.getHint()
										.toString());
								edtWorkStep6.setHint(edtWorkStep7.getHint()
										.toString());
								edtWorkStep7.setHint(edtWorkStep8.getHint()
										.toString());
								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 3) {
									llWorkStep3.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 4) {
									llWorkStep4.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 5) {
									llWorkStep5.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 6) {
									llWorkStep6.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 7) {
									llWorkStep7.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel4:
								edtWorkStep4.setText(edtWorkStep5.getText()
										.toString());
								edtWorkStep5.setText(edtWorkStep6.getText()
										.toString());
								edtWorkStep6.setText(edtWorkStep7.getText()
										.toString());
								edtWorkStep7.setText(edtWorkStep8.getText()
										.toString());
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep4.setHint(edtWorkStep5.getHint()
										.toString());
								edtWorkStep5.setHint(edtWorkStep6.getHint()
										.toString());
								edtWorkStep6.setHint(edtWorkStep7.getHint()
										.toString());
								edtWorkStep7.setHint(edtWorkStep8.getHint()
										.toString());
								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 4) {
									llWorkStep4.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 5) {
									llWorkStep5.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 6) {
									llWorkStep6.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 7) {
									llWorkStep7.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel5:
								edtWorkStep5.setText(edtWorkStep6.getText()
										.toString());
								edtWorkStep6.setText(edtWorkStep7.getText()
										.toString());
								edtWorkStep7.setText(edtWorkStep8.getText()
										.toString());
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep5.setHint(edtWorkStep6.getHint()
										.toString());
								edtWorkStep6.setHint(edtWorkStep7.getHint()
										.toString());
								edtWorkStep7.setHint(edtWorkStep8.getHint()
										.toString());
								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 5) {
									llWorkStep5.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 6) {
									llWorkStep6.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 7) {
									llWorkStep7.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel6:
								edtWorkStep6.setText(edtWorkStep7.getText()
										.toString());
								edtWorkStep7.setText(edtWorkStep8.getText()
										.toString());
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep6.setHint(edtWorkStep7.getHint()
										.toString());
								edtWorkStep7.setHint(edtWorkStep8.getHint()
										.toString());
								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 6) {
									llWorkStep6.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 7) {
									llWorkStep7.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel7:
								edtWorkStep7.setText(edtWorkStep8.getText()
										.toString());
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep7.setHint(edtWorkStep8.getHint()
										.toString());
								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 7) {
									llWorkStep7.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel8:
								edtWorkStep8.setText(edtWorkStep9.getText()
										.toString());
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep8.setHint(edtWorkStep9.getHint()
										.toString());
								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 8) {
									llWorkStep8.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel9:
								edtWorkStep9.setText(edtWorkStep10.getText()
										.toString());
								edtWorkStep10.setText("");

								edtWorkStep9.setHint(edtWorkStep10.getHint()
										.toString());
								edtWorkStep10.setHint("");

								if (intCurMaxWorkStep == 9) {
									llWorkStep9.setVisibility(View.GONE);
									--intCurMaxWorkStep;
								} else if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							case R.id.imgWorkStepDel10:
								edtWorkStep10.setText("");

								edtWorkStep10.setHint("");

								// Row 10 is only hidden when it is the last visible row, and
								// hiding it brings back the add button.
								if (intCurMaxWorkStep == 10) {
									llWorkStep10.setVisibility(View.GONE);
									imgAddWorkStep.setVisibility(View.VISIBLE);
									--intCurMaxWorkStep;
								}
								break;
							}
						}
					}).setNegativeButton("取消", null).show();

		}
	}
	
	/**
	 * On a touch-down that reaches the activity itself, the soft keyboard of the focused view is
	 * hidden. The event still goes on to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
        InputMethodManager iimams = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            if(getCurrentFocus()!=null && getCurrentFocus().getWindowToken()!=null){
                iimams.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
	}
}
