/*
 * Collects up to ten text steps for a new work, uploads its four photos, publishes the work as
 * JSON and then offers follow-up actions. init reads the title, labels and photo paths from the
 * intent and loads up to four bitmaps. Saving runs off the UI thread: missing photos are padded
 * with the first one, a token is fetched, and the four images are uploaded. Each result goes to
 * waitUploadSucc. All results are reported to myHandler through sendMsg, so dialogs, toasts and
 * the next stage run on the main thread. After a successful publish, publishNuomi either asks
 * about a sync or reveals the share bar, and both paths end in MyWorkListActivity.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.e.a.b.m;
import com.e.a.c.h;
import com.e.a.c.j;
import com.google.gson.Gson;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_Work;
import com.rentelor.fzone.entity.F_WorkImage;
import com.rentelor.fzone.entity.F_WorkStep;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_WorkWithDetail;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.service.UserJoinService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.service.UploadTokenService;
import com.rentelor.fzone.util.FileUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.UuidUtil;
import com.rentelor.fzone.util.WeChatShareUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PublishedWorks_AddStepActivity extends ActivityWrapper implements
		View.OnClickListener {
	ProgressDialog progressDialog;
	Context context;
	/**
	 * Four bitmap slots in photo order: front, side, back, group. init fills them from the
	 * selected paths, addData fills the empty ones, uploadImage reads them, and onDestroy recycles
	 * them.
	 */
	private Bitmap bmFront, bmSide, bmBack, bmGroup;
	private TextView btnBack,btnSave;
	String works_title;
	private String gender_label, hair_label, style_label,
			color_label, face_label;
	/**
	 * Photo paths from the intent. fillFullImage grows this list to exactly four entries, and
	 * setJsonTmp uses its size to decide how many image entries to send.
	 */
	ArrayList<String> mSelectedPhotos;
	/**
	 * Path of the first selected photo, passed to the share helper as the page thumbnail.
	 */
	private String frontImgPath = "";
	/**
	 * Counts the extra step rows opened beyond the three fixed ones, plus one. The visible rows
	 * are therefore steps 1 through intCurMaxWorkStep + 2: value 1 shows rows 1–3, and value 8
	 * shows all ten.
	 */
	int intCurMaxWorkStep;
	ImageView imgAddWorkStep, delete_step4, delete_step5, delete_step6,
			delete_step7, delete_step8, delete_step9, delete_step10;
	BokaClient bokaClient = new BokaClient();
	String strQiNiuToken = "";
	private j uploadManager;
	/**
	 * Upload keys in front, side, back, group order. setJsonTmp reads them by index, so their
	 * order must match the bitmap order in uploadImage.
	 */
	private ArrayList<String> arrUploadFile = new ArrayList<String>();
	/**
	 * One entry per finished or skipped upload; waitUploadSucc publishes only when it holds four
	 * true values.
	 */
	ArrayList<Boolean> blnUploadArr = new ArrayList<Boolean>();
	MessageTO messageTO;
	private F_Work work = new F_Work();
	private List<F_WorkImage> workImageList = new ArrayList<F_WorkImage>();
	private List<F_WorkStep> workStepList = new ArrayList<F_WorkStep>();
	View_WorkWithDetail view_workwithdetails = new View_WorkWithDetail();
	RelativeLayout llShare;
    /**
     * Id returned by the publish call; sendWXMoment puts it into the share link.
     */
    long publishWorkId;
    private String strInfo;
    private String strRealName;
    /**
     * Makes sure only one failure message is sent per upload attempt, even if several images fail.
     */
    private Boolean blnErrorShow = false;
	private TextView imgOK;
	TextView imgCancel;
	/**
	 * Company name shown in the share title. getCust sets it, either directly or later from an
	 * asynchronous load, so it may still be null when sharing.
	 */
	String strCompName;

	private EditText edtWorkStep1, edtWorkStep2, edtWorkStep3;
	EditText edtWorkStep4,
			edtWorkStep5, edtWorkStep6, edtWorkStep7, edtWorkStep8,
			edtWorkStep9, edtWorkStep10;
	private LinearLayout llWorkStep1, llWorkStep2, llWorkStep3, llWorkStep4,
			llWorkStep5, llWorkStep6, llWorkStep7, llWorkStep8, llWorkStep9,
			llWorkStep10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_works__add_step);
		init();
	}

	private void init() {
		context = this;
		// Every label extra is compared with equals in setJsonTmp, so each one must be present in
		// the intent.
		works_title = getIntent().getStringExtra("works_title");
		gender_label = getIntent().getStringExtra("gender_label");
		hair_label = getIntent().getStringExtra("hair_label");
		style_label = getIntent().getStringExtra("style_label");
		color_label = getIntent().getStringExtra("color_label");
		face_label = getIntent().getStringExtra("face_label");
		mSelectedPhotos = getIntent().getStringArrayListExtra("multiImages");
		// The multiImages extra must be present. Each size check loads the next bitmap in order,
		// so two paths fill only the front and side slots.
		if (mSelectedPhotos.size() > 0) {
			bmFront = ImageUtil.loadImage(mSelectedPhotos.get(0));
			frontImgPath = mSelectedPhotos.get(0);
		}
		if (mSelectedPhotos.size() > 1) {
			bmSide = ImageUtil.loadImage(mSelectedPhotos.get(1));
		}
		if (mSelectedPhotos.size() > 2) {
			bmBack = ImageUtil.loadImage(mSelectedPhotos.get(2));
		}
		if (mSelectedPhotos.size() > 3) {
			bmGroup = ImageUtil.loadImage(mSelectedPhotos.get(3));
		}

		btnBack = (TextView) findViewById(R.id.btnBack);
		btnSave = (TextView) findViewById(R.id.btnSave);
		imgOK = (TextView) findViewById(R.id.imgOK);
		// Share button of the share bar shown after publishing.
		imgOK.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				sendWXMoment();
			}
		});
		imgCancel = (TextView) findViewById(R.id.imgCancel);
		// Leaves the flow: it opens the work list and finishes the two earlier publishing screens
		// through their static instance fields. publishNuomi reuses it through performClick.
		imgCancel.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(PublishedWorks_AddStepActivity.this,
						MyWorkListActivity.class);
				startActivity(intent);
				PublishedWorks_AlbumGroupActivity.instance.finish();
				PublishedWorks_EditActivity.instance.finish();
				finish();
			}
		});
		llShare = (RelativeLayout) findViewById(R.id.llShare);
		edtWorkStep1 = (EditText) findViewById(R.id.edtWorkStep1);
		edtWorkStep2 = (EditText) findViewById(R.id.edtWorkStep2);
		edtWorkStep3 = (EditText) findViewById(R.id.edtWorkStep3);
		edtWorkStep4 = (EditText) findViewById(R.id.edtWorkStep4);
		edtWorkStep5 = (EditText) findViewById(R.id.edtWorkStep5);
		edtWorkStep6 = (EditText) findViewById(R.id.edtWorkStep6);
		edtWorkStep7 = (EditText) findViewById(R.id.edtWorkStep7);
		edtWorkStep8 = (EditText) findViewById(R.id.edtWorkStep8);
		edtWorkStep9 = (EditText) findViewById(R.id.edtWorkStep9);
		edtWorkStep10 = (EditText) findViewById(R.id.edtWorkStep10);

		llWorkStep1 = (LinearLayout) findViewById(R.id.llWorkStep1);
		llWorkStep2 = (LinearLayout) findViewById(R.id.llWorkStep2);
		llWorkStep3 = (LinearLayout) findViewById(R.id.llWorkStep3);
		llWorkStep4 = (LinearLayout) findViewById(R.id.llWorkStep4);
		llWorkStep5 = (LinearLayout) findViewById(R.id.llWorkStep5);
		llWorkStep6 = (LinearLayout) findViewById(R.id.llWorkStep6);
		llWorkStep7 = (LinearLayout) findViewById(R.id.llWorkStep7);
		llWorkStep8 = (LinearLayout) findViewById(R.id.llWorkStep8);
		llWorkStep9 = (LinearLayout) findViewById(R.id.llWorkStep9);
		llWorkStep10 = (LinearLayout) findViewById(R.id.llWorkStep10);

		imgAddWorkStep = (ImageView) findViewById(R.id.imgAddWorkStep);

		// Only rows 4–10 get delete buttons; steps 1–3 are fixed.
		delete_step4 = (ImageView) findViewById(R.id.delete_step4);
		delete_step4.setOnClickListener(new DelOnClickListener(llWorkStep4,
				edtWorkStep4));
		delete_step5 = (ImageView) findViewById(R.id.delete_step5);
		delete_step5.setOnClickListener(new DelOnClickListener(llWorkStep5,
				edtWorkStep5));
		delete_step6 = (ImageView) findViewById(R.id.delete_step6);
		delete_step6.setOnClickListener(new DelOnClickListener(llWorkStep6,
				edtWorkStep6));
		delete_step7 = (ImageView) findViewById(R.id.delete_step7);
		delete_step7.setOnClickListener(new DelOnClickListener(llWorkStep7,
				edtWorkStep7));
		delete_step8 = (ImageView) findViewById(R.id.delete_step8);
		delete_step8.setOnClickListener(new DelOnClickListener(llWorkStep8,
				edtWorkStep8));
		delete_step9 = (ImageView) findViewById(R.id.delete_step9);
		delete_step9.setOnClickListener(new DelOnClickListener(llWorkStep9,
				edtWorkStep9));
		delete_step10 = (ImageView) findViewById(R.id.delete_step10);
		delete_step10.setOnClickListener(new DelOnClickListener(llWorkStep10,
				edtWorkStep10));

		btnBack.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		imgAddWorkStep.setOnClickListener(this);
		// Each watcher decides whether its row's delete icon shows, based on whether that row is
		// the newest one.
		edtWorkStep4.addTextChangedListener(textWatcherStep04);
		edtWorkStep5.addTextChangedListener(textWatcherStep05);
		edtWorkStep6.addTextChangedListener(textWatcherStep06);
		edtWorkStep7.addTextChangedListener(textWatcherStep07);
		edtWorkStep8.addTextChangedListener(textWatcherStep08);
		edtWorkStep9.addTextChangedListener(textWatcherStep09);
		edtWorkStep10.addTextChangedListener(textWatcherStep10);

		// Starts with only the three fixed step rows open.
		intCurMaxWorkStep = 1;
		// Resolves the person and company names used later in the share title.
		getCust();
	}

	@Override
	protected void onDestroy() {
		// Cleanup failures are swallowed so that super.onDestroy still runs.
		try{
		// Each bitmap is checked before recycling because addData may have reloaded some slots,
		// and a slot can be null when fewer photos were chosen.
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
		System.gc();
		// Hands the photo path list, which may include padding duplicates of the first path, to
		// FileUtils.deleteCachedAvatars.
		FileUtils.deleteCachedAvatars(mSelectedPhotos);
		}catch(Exception ex){
			
		}
		super.onDestroy();
	}

	/***
	 * 分享到微信朋友圈
	 */
	final void sendWXMoment() {
		// The share link comes from the "shareWork" URL template with {id} replaced by the
		// published id.
		String strWebUrl = StaticUrlLookup.getUrlByKey("shareWork").replace(
				"{id}", publishWorkId + "");
		
		// These checks turn a null name into an empty string, so the equals calls in the format
		// below cannot fail.
		if (StringUtils.emptyIfNull(strCompName).equals("")) {
			strCompName = "";
		}
		if (StringUtils.emptyIfNull(strRealName).equals("")) {
			strRealName = "";
		}
		// With title T, company C and name N the text is "T(C-N作品)". With no company the dash is
		// dropped, giving "T(N作品)".
		strInfo = String.format("%s(%s%s作品)", works_title,
				strCompName.equals("") ? "" : strCompName + "-", strRealName);

		WeChatShareUtils.shareWebpageToWeChat(strInfo,
				String.format("%s 详情:%s", strInfo, strWebUrl), strWebUrl,frontImgPath,
				PublishedWorks_AddStepActivity.this, "moment");
		
		RemoteLog.addLog(String.format("分享作品 作品Id:%d", publishWorkId));
		
		// After sharing, the code leaves the flow the same way the cancel button does.
		Intent intent = new Intent();
		intent.setClass(this, MyWorkListActivity.class);
		startActivity(intent);
		PublishedWorks_AlbumGroupActivity.instance.finish();
		PublishedWorks_EditActivity.instance.finish();
		finish();
	}

	/**
	 * The progress dialog is shown on the UI thread. Padding, token fetch and upload then run on a
	 * new thread, and every outcome comes back through sendMsg.
	 */
	private void submit() {
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			public void run() {
				fillFullImage();
				strQiNiuToken = UploadTokenService.fetchUploadToken();
				// An empty token skips the upload entirely and reports failure (message 5).
				if (!StringUtils.emptyIfNull(strQiNiuToken).equals("")) {
					uploadImage();
				} else {
					sendMsg(5);
				}
			}
		}).start();
	}

	/***
	 * 补齐四张图片
	 */
	final void fillFullImage() {
		// Pads the list to four entries by repeating the first path. With two photos, addData gets
		// number 2, and the list becomes [p0, p1, p0, p0]. Needs at least one photo.
		addData(mSelectedPhotos.get(0), 4-mSelectedPhotos.size());
	}
	
	/**添加数据**/
	private void addData(String imgPath,int number){
		// Appends number copies of imgPath and fills the trailing bitmap slots from it. The slots
		// filled are the last number ones, which are exactly those init left empty.
		for(int i=0;i<number;i++){
			mSelectedPhotos.add(imgPath);
		}
		// number 0, meaning four photos, changes nothing.
		if(number==1){
			bmGroup = ImageUtil.loadImage(imgPath);
		}else if(number==2){
			bmBack = ImageUtil.loadImage(imgPath);
			bmGroup = ImageUtil.loadImage(imgPath);
		}else if(number==3){
			bmSide = ImageUtil.loadImage(imgPath);
			bmBack = ImageUtil.loadImage(imgPath);
			bmGroup = ImageUtil.loadImage(imgPath);
		}
	}

	/**
	 * Prepares all four images in front, side, back, group order. Each one either goes to
	 * uploadManager.a with a callback or is counted at once as a failure.
	 */
	final void uploadImage() {
		try {
			// The lists and the error flag are reset each time, so a new save attempt does not
			// inherit results from an earlier one.
			uploadManager = new j();
			arrUploadFile = new ArrayList<String>();
			blnUploadArr = new ArrayList<Boolean>();
            blnErrorShow = false;
            
			// The key is a random UUID with ".jpg". It is recorded before the upload starts, so
			// arrUploadFile always gets four keys in slot order.
			String fk = UuidUtil.randomUuid();

			arrUploadFile.add(fk + ".jpg");
			byte[] data = ImageUtil.bitmapToBytes(bmFront);
			// Bytes that fail validation, such as those from a missing bitmap, count as a failed
			// upload without calling uploadManager.a.
			if(!ImageUtil.isValidBytes(data)){
				waitUploadSucc(false);
			}else {
			uploadManager.a(data, fk + ".jpg", strQiNiuToken,
					new h() {
						// The result of info.a() is what waitUploadSucc counts as success or
						// failure for this image.
						public void complete(String key, m info,JSONObject response) {
							waitUploadSucc(info.a());
						}
					}, null);
				}

			fk = UuidUtil.randomUuid();

			arrUploadFile.add(fk + ".jpg");
			data = ImageUtil.bitmapToBytes(bmSide);
			if(!ImageUtil.isValidBytes(data)){
				waitUploadSucc(false);
			}else {
			uploadManager.a(data, fk + ".jpg", strQiNiuToken,
					new h() {
						public void complete(String key, m info,JSONObject response) {
							waitUploadSucc(info.a());
						}
					}, null);}

			fk = UuidUtil.randomUuid();

			arrUploadFile.add(fk + ".jpg");
			data = ImageUtil.bitmapToBytes(bmBack);
			if(!ImageUtil.isValidBytes(data)){
				waitUploadSucc(false);
			}else {
			uploadManager.a(data, fk + ".jpg", strQiNiuToken,
					new h() {
						public void complete(String key, m info,JSONObject response) {
							waitUploadSucc(info.a());
						}
					}, null);}

			fk = UuidUtil.randomUuid();

			arrUploadFile.add(fk + ".jpg");
			data = ImageUtil.bitmapToBytes(bmGroup);
			if(!ImageUtil.isValidBytes(data)){
				waitUploadSucc(false);
			}else {
			uploadManager.a(data, fk + ".jpg", strQiNiuToken,
					new h() {
						public void complete(String key, m info,JSONObject response) {
							waitUploadSucc(info.a());
						}
					}, null);}
		} catch (Exception ex) {
			// An exception while preparing the uploads is reported as the generic failure.
			sendMsg(5);
			Log.e("PublishedWorks_AddStepActivity", "上传图片至七牛服务器错误", ex);
		}
	}

	/**
	 * Tallies one upload result. Publishing starts only when four results are in and all are true.
	 * For results true, false, true, true, message 5 is sent once on the second result and
	 * publishing never starts.
	 */
	final void waitUploadSucc(boolean blnSucc) {
		blnUploadArr.add(blnSucc);
		
		boolean isAllTrue=true;
        for (boolean b : blnUploadArr) {
            if(!b){
                isAllTrue=false;
            }
        }
		
		if(blnUploadArr.size() == 4 && isAllTrue == true){//发布作品
			sendMsg(1);
		}else if(isAllTrue==false&&blnErrorShow==false){//提示失败
            blnErrorShow=true;
            sendMsg(5);
        }
	}

	/**
	 * Started from handler message 1 after all four uploads succeed. The network call runs off the
	 * UI thread, and the outcome returns as message 3 or 5.
	 */
	final void submitWork() {
		new Thread(new Runnable() {
			public void run() {
				// Gives this worker thread a looper. The looper is quit before loop() at the end,
				// so the thread ends once the post finishes.
				Looper.prepare();
				
		        Gson gson = new Gson();
		        
		        String strURL;
		        JSONObject jsonTmp;
		        try{
		        	strURL = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/work/new/add");
		        	// setJsonTmp must run first because it fills view_workwithdetails, which is
		        	// serialized next.
		        	setJsonTmp();
		        	
		        	String strJson = gson.toJson(view_workwithdetails);
		        	  
			        // The JSON is parsed again as it is, so the title and step text keep every
			        // character.
			        String strUTF8 = strJson; 
			        System.out.println("strUTF8:"+strUTF8);
			        
		            // Gson's output is parsed into a JSONObject because HttpUtil.postJsonObject
		            // takes one.
		            jsonTmp = new JSONObject(strUTF8);
		      	  
		            String strTmp = HttpUtil.postJsonObject(strURL,jsonTmp);//发布作品
		            System.out.println("发布作品strURL:"+strURL+"----jsonTmp:"+jsonTmp);
		            System.out.println("发布结果："+strTmp);
		        	// An empty reply, a reply whose isSuccess is false, or any exception in
		        	// parsing all end as the generic failure message 5.
		        	if (!StringUtils.emptyIfNull(strTmp).equals("")) {
		        		messageTO = JSON.parseObject(strTmp, MessageTO.class);
		        		if(messageTO.isSuccess()){
		        			// obj is turned into text and then parsed, so a returned 57 becomes
		        			// 57L. A non-numeric obj throws and is reported as failure.
		        			publishWorkId=Long.parseLong(messageTO.getObj()+"");
		        			sendMsg(3);
		        		}else{
		        			sendMsg(5);
		        		}
		        	} else {
		        		sendMsg(5);
		        	}
		        }catch(Exception ex){ 
		            Log.e("PublishedWorks_EditActivity", "发布作品错误", ex);
		            sendMsg(5);
		        }  
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Posts params as a UTF-8 form body. It returns the body only on status 200, with one leading
	 * byte-order mark removed. Any other status or any exception gives null.
	 */
	public static String postConnect(String strUrlPath,
			List<NameValuePair> params) {
		 
	   HttpClient client = new DefaultHttpClient();
	   HttpPost httpMethod = new HttpPost(strUrlPath);
	   try { 
		   httpMethod.setEntity(new UrlEncodedFormEntity(params,
				   "UTF-8"));
		   HttpResponse response = client.execute(httpMethod);
		   if (response.getStatusLine().getStatusCode() == 200) {
			   String string = EntityUtils.toString(response.getEntity());
			   
				if(string != null && string.startsWith("\ufeff")){
				      string = string.substring(1);
				    }
			   return string;
		   }
		   
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
	
	   return null;
	}
	
	/**
	 * Builds the request body from the labels, the upload keys and the step fields. It clears and
	 * refills workImageList and workStepList.
	 */
	final void setJsonTmp() { 
		if (view_workwithdetails != null) { 
			// Clearing both lists first keeps a repeated save from sending duplicate images or
			// steps.
			workImageList.clear();
			workStepList.clear();
			work.setWorkTitle(works_title);
			work.setWorkGender(gender_label);
			work.setCreateUserId(AppConfig.currentUser.userId);
			work.setFromTerminal("Android");
			// Amount, price group, age group, theme, product and activity are fixed values and are
			// not taken from the user.
			work.setHairAmountId(Long.valueOf("2"));
			work.setPriceGroupId(Long.valueOf("0"));
			work.setAgeGroupId(Long.valueOf("0"));
			work.setWorkTheme("");
			work.setWorkProduct("");
			work.setJoinActivity(0);

			// Each label is compared with its known options, and any other label falls back to the
			// first id. For example, "暖色" gives hairColorId 201, and an unknown colour gives 200.
			if (color_label.equals("冷色")) {
				work.setHairColorId(Long.decode("200"));
			} else if (color_label.equals("暖色")) {
				work.setHairColorId(Long.decode("201"));
			} else if (color_label.equals("中性")) {
				work.setHairColorId(Long.decode("202"));
			} else if (color_label.equals("时尚色")) {
				work.setHairColorId(Long.decode("203"));
			} else {
				work.setHairColorId(Long.decode("200"));
			}

			// Style labels map to 100–104, 107 and 108, with 100 as the fallback.
			if (style_label.equals("可爱")) {
				work.setHairTypeId(Long.decode("100"));
			} else if (style_label.equals("时尚")) {
				work.setHairTypeId(Long.decode("101"));
			} else if (style_label.equals("青春")) {
				work.setHairTypeId(Long.decode("102"));
			} else if (style_label.equals("优雅")) {
				work.setHairTypeId(Long.decode("103"));
			} else if (style_label.equals("柔美")) {
				work.setHairTypeId(Long.decode("104"));
			} else if (style_label.equals("华丽")) {
				work.setHairTypeId(Long.decode("107"));
			} else if (style_label.equals("摩登")) {
				work.setHairTypeId(Long.decode("108"));
			} else {
				work.setHairTypeId(Long.decode("100"));
			}

			// Face labels map to 300–306, with 300 as the fallback.
			if (face_label.equals("圆形")) {
				work.setFaceStyleId(Long.decode("300"));
			} else if (face_label.equals("长脸型")) {
				work.setFaceStyleId(Long.decode("301"));
			} else if (face_label.equals("正方形")) {
				work.setFaceStyleId(Long.decode("302"));
			} else if (face_label.equals("正三角形")) {
				work.setFaceStyleId(Long.decode("303"));
			} else if (face_label.equals("锥子脸")) {
				work.setFaceStyleId(Long.decode("304"));
			} else if (face_label.equals("菱形")) {
				work.setFaceStyleId(Long.decode("305"));
			} else if (face_label.equals("椭圆形")) {
				work.setFaceStyleId(Long.decode("306"));
			} else {
				work.setFaceStyleId(Long.decode("300"));
			}

			// Hair length labels map to 4, 5 or 6, with 4 as the fallback.
			if (hair_label.equals("长发")) {
				work.setHairStyleId(Long.decode("4"));
			} else if (hair_label.equals("中发")) {
				work.setHairStyleId(Long.decode("5"));
			} else if (hair_label.equals("短发")) {
				work.setHairStyleId(Long.decode("6"));
			} else {
				work.setHairStyleId(Long.decode("4"));
			}
			 
			view_workwithdetails.setWork(work);
			
			// After fillFullImage the list has four paths, so all four image types are added. Each
			// takes its key from the same index in arrUploadFile.
			if(mSelectedPhotos.size() > 0){ 
				F_WorkImage workImage = new F_WorkImage();
				workImage.setImageType("Front");
				workImage.setExtName(arrUploadFile.get(0)); 
				workImageList.add(workImage);
			}
			if(mSelectedPhotos.size() > 1){
				F_WorkImage workImage = new F_WorkImage(); 
				workImage.setImageType("Side");
				workImage.setExtName(arrUploadFile.get(1)); 
				workImageList.add(workImage);
			}
			if(mSelectedPhotos.size() > 2){
				F_WorkImage workImage = new F_WorkImage(); 
				workImage.setImageType("Back");
				workImage.setExtName(arrUploadFile.get(2)); 
				workImageList.add(workImage);
			}
			if(mSelectedPhotos.size() > 3){ 
				F_WorkImage workImage = new F_WorkImage();
				workImage.setImageType("Group");
				workImage.setExtName(arrUploadFile.get(3)); 
				workImageList.add(workImage);
			}
			view_workwithdetails.setWorkImageList(workImageList);
			
			// Blank steps are skipped, but each kept step keeps the number of its field. If steps
			// 1 and 3 are filled, stepNo values 1 and 3 are sent with no 2.
			if (!edtWorkStep1.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep1.getText().toString().trim());
				workStep.setStepNo(1);
				workStepList.add(workStep);
			}
			if (!edtWorkStep2.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep2.getText().toString().trim());
				workStep.setStepNo(2);
				workStepList.add(workStep);
			}
			if (!edtWorkStep3.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep3.getText().toString().trim());
				workStep.setStepNo(3);
				workStepList.add(workStep);
			}
			if (!edtWorkStep4.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep4.getText().toString().trim());
				workStep.setStepNo(4);
				workStepList.add(workStep);
			}
			if (!edtWorkStep5.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep5.getText().toString().trim());
				workStep.setStepNo(5);
				workStepList.add(workStep);
			}
			if (!edtWorkStep6.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep6.getText().toString().trim());
				workStep.setStepNo(6);
				workStepList.add(workStep);
			}
			if (!edtWorkStep7.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep7.getText().toString().trim());
				workStep.setStepNo(7);
				workStepList.add(workStep);
			}
			if (!edtWorkStep8.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep8.getText().toString().trim());
				workStep.setStepNo(8);
				workStepList.add(workStep);
			}
			if (!edtWorkStep9.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep9.getText().toString().trim());
				workStep.setStepNo(9);
				workStepList.add(workStep);
			}
			if (!edtWorkStep10.getText().toString().trim().equals("")) {
				F_WorkStep workStep = new F_WorkStep();
				workStep.setStepDesc(edtWorkStep10.getText().toString()
						.trim());
				workStep.setStepNo(10);
				workStepList.add(workStep);
			}
			view_workwithdetails.setWorkStepList(workStepList);
			
		} else {
			System.out.println("view_workwithdetails==null");
		}
	}

	/**
	 * Builds form-style keys from the same label-to-id rules as setJsonTmp, but with empty image
	 * names.
	 */
	private Map<String, String> createWorkParams(){
		Map<String, String> params = new HashMap<String,String>();
		params.put("work.workTitle", works_title);
		params.put("work.workGender", gender_label);
		params.put("work.createUserId", String.valueOf(AppConfig.currentUser.userId));
		params.put("work.fromTerminal", "Android");
		params.put("work.hairAmountId", "2");
		params.put("work.priceGroupId", "0");
		params.put("work.ageGroupId", "0");
		params.put("work.WorkTheme", "");
		params.put("work.workProduct", "");
		params.put("work.joinActivity", "0");
		
		params.put("workImageList[0].imageType", "Front");
		params.put("workImageList[0].extName", "");
		params.put("workImageList[1].imageType", "Side");
		params.put("workImageList[1].extName", "");
		params.put("workImageList[2].imageType", "Back");
		params.put("workImageList[2].extName", "");
		params.put("workImageList[3].imageType", "Group");
		params.put("workImageList[3].extName", "");  
		
		if (color_label.equals("冷色")) {
			params.put("work.hairColorId", "200");
		} else if (color_label.equals("暖色")) {
			params.put("work.hairColorId", "201");
		} else if (color_label.equals("中性")) {
			params.put("work.hairColorId", "202");
		} else if (color_label.equals("时尚色")) {
			params.put("work.hairColorId", "203");
		} else {
			params.put("work.hairColorId", "200");
		}

		if (style_label.equals("可爱")) {
			params.put("work.hairTypeId", "100");
		} else if (style_label.equals("时尚")) {
			params.put("work.hairTypeId", "101");
		} else if (style_label.equals("青春")) {
			params.put("work.hairTypeId", "102");
		} else if (style_label.equals("优雅")) {
			params.put("work.hairTypeId", "103");
		} else if (style_label.equals("柔美")) {
			params.put("work.hairTypeId", "104");
		} else if (style_label.equals("华丽")) {
			params.put("work.hairTypeId", "107");
		} else if (style_label.equals("摩登")) {
			params.put("work.hairTypeId", "108");
		} else {
			params.put("work.hairTypeId", "100");
		}

		if (face_label.equals("圆形")) {
			params.put("work.faceStyleId", "300");
		} else if (face_label.equals("长脸型")) {
			params.put("work.faceStyleId", "301");
		} else if (face_label.equals("正方形")) {
			params.put("work.faceStyleId", "302");
		} else if (face_label.equals("正三角形")) {
			params.put("work.faceStyleId", "303");
		} else if (face_label.equals("锥子脸")) {
			params.put("work.faceStyleId", "304");
		} else if (face_label.equals("菱形")) {
			params.put("work.faceStyleId", "305");
		} else if (face_label.equals("椭圆形")) {
			params.put("work.faceStyleId", "306");
		} else {
			params.put("work.faceStyleId", "300");
		}

		if (hair_label.equals("长发")) {
			params.put("work.hairStyleId", "4");
		} else if (hair_label.equals("中发")) {
			params.put("work.hairStyleId", "5");
		} else if (hair_label.equals("短发")) {
			params.put("work.hairStyleId", "6");
		} else {
			params.put("work.hairStyleId", "4");
		} 
		
		return params;
	}

	/**
	 * Every background outcome goes through myHandler, so UI work happens on the thread that
	 * created the handler.
	 */
	final void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}

	/***
	 * 询问是否将作品同步到糯米
	 */
	final void publishNuomi() {
		// Asks the service whether the current user is bound. A bound user gets a sync prompt;
		// otherwise, or if the query fails, the share bar is shown.
		final UserJoinService baiduStickyRiceService = new UserJoinService(context);
		baiduStickyRiceService.queryUser(String.valueOf(AppConfig.currentUser.userId),
				new ResultCallback<Boolean>() {
					@Override
					public void onSucceed(Boolean bound) {
						if (bound) {
							new AlertDialog.Builder(context)
									.setTitle("提示信息")
									.setMessage("是否同步到糯米？")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
																	int which) {
													// Both the success and error callbacks end with
													// imgCancel.performClick, so the screen is left
													// whatever the sync outcome.
													baiduStickyRiceService.syncNuomiPublish(AppConfig.currentUser.userId,
															new ResultCallback<MessageTO>() {
																@Override
																public void onSucceed(MessageTO result) {
																	if (result.isSuccess()) {
																		ToastUtils.showShortToast("同步成功", context);
																	} else if (!StringUtils.emptyIfNull(result.getMsg()).equals("")) {
																		ToastUtils.showShortToast(result.getMsg(), context);
																	} else {
																		ToastUtils.showShortToast("同步失败", context);
																	}
																	imgCancel.performClick();
																}

																@Override
																public void onError(String msg, Exception e, String detail) {
																	ToastUtils.showShortToast("同步失败", context);
																	imgCancel.performClick();
																}
															});
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog,
																	int which) {
													// Declining the sync leaves the screen at once,
													// without the share bar.
													imgCancel.performClick();
												}
											}).show();
						} else {
							showShare();
						}
					}

					@Override
					public void onError(String msg, Exception e, String detail) {
						showShare();
					}
				});
	}

	/***
	 * 延时显示分享栏
	 */
	final void showShare() {
		// Shows the share bar one second later on the current thread's looper.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				llShare.setVisibility(View.VISIBLE);
			}
		}, 1000L);
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 发布作品
				// Message 1 comes from waitUploadSucc once all four uploads have succeeded.
				submitWork();
				break;
			case 2: // 关闭进度条
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			case 3: // 发布作品成功
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				// Clears the album screen's static selection so that the next work starts empty.
				PublishedWorks_AlbumGroupActivity.mSelectedPhotos = new ArrayList<String>();
				PublishedWorks_AlbumGroupActivity.photo_path = null;
				PublishedWorks_AlbumGroupActivity.hashMap = new HashMap<>();
				RemoteLog.addLog("发布作品");
				ToastUtils.showShortToast("发布作品成功", PublishedWorks_AddStepActivity.this);
				// 记录下最新的作品名称
				AppConfig.currentUser.newestWork = works_title;
				// 是否想将作品同步到糯米店
				publishNuomi();
				break;
			case 4: // 提交失败
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Shows messageTO's own message, so messageTO must have been set by submitWork.
				ToastUtils.showShortToast(messageTO.getMsg(), PublishedWorks_AddStepActivity.this);
				break;

			case 5: // 提交失败
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				// Used for token, upload, publish and parse failures alike.
				ToastUtils.showShortToast("发布作品失败，请稍后再试",
						PublishedWorks_AddStepActivity.this);
				break;
			}
		}
	};

	/***
	 * 已工作进行到第4步
	 */
	private TextWatcher textWatcherStep04 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 4 is the newest row when intCurMaxWorkStep is 2; only then does editing it show
			// its delete icon, otherwise the icon is hidden.
			if (edtWorkStep4.getText().toString() != null
					&& intCurMaxWorkStep == 2) {
				delete_step4.setVisibility(View.VISIBLE);
			} else {
				delete_step4.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/***
	 * 已工作进行到第5步
	 */
	private TextWatcher textWatcherStep05 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 5 is the newest row when intCurMaxWorkStep is 3.
			if (edtWorkStep5.getText().toString() != null
					&& intCurMaxWorkStep == 3) {
				delete_step5.setVisibility(View.VISIBLE);
			} else {
				delete_step5.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/***
	 * 已工作进行到第6步
	 */
	private TextWatcher textWatcherStep06 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 6 is the newest row when intCurMaxWorkStep is 4.
			if (edtWorkStep6.getText().toString() != null
					&& intCurMaxWorkStep == 4) {
				delete_step6.setVisibility(View.VISIBLE);
			} else {
				delete_step6.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
										 int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/***
	 * 已工作进行到第7步
	 */
	private TextWatcher textWatcherStep07 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 7 is the newest row when intCurMaxWorkStep is 5.
			if (edtWorkStep7.getText().toString() != null
					&& intCurMaxWorkStep == 5) {
				delete_step7.setVisibility(View.VISIBLE);
			} else {
				delete_step7.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/***
	 * 已工作进行到第8步
	 */
	private TextWatcher textWatcherStep08 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 8 is the newest row when intCurMaxWorkStep is 6.
			if (edtWorkStep8.getText().toString() != null
					&& intCurMaxWorkStep == 6) {
				delete_step8.setVisibility(View.VISIBLE);
			} else {
				delete_step8.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/***
	 * 已工作进行到第9步
	 */
	private TextWatcher textWatcherStep09 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 9 is the newest row when intCurMaxWorkStep is 7.
			if (edtWorkStep9.getText().toString() != null
					&& intCurMaxWorkStep == 7) {
				delete_step9.setVisibility(View.VISIBLE);
			} else {
				delete_step9.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/***
	 * 已工作进行到第10步
	 */
	private TextWatcher textWatcherStep10 = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Row 10 has no step check, since it can only be open as the last row.
			if (edtWorkStep10.getText().toString() != null) {
				delete_step10.setVisibility(View.VISIBLE);
			} else {
				delete_step10.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			onBackPressed();
			break;
		case R.id.btnSave:
			// The soft keyboard is hidden only when a focused view with a window token exists.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			submit();
			break;
		case R.id.imgAddWorkStep:
			// Opens the next row and moves the delete icon to it, so only the newest extra row can
			// be deleted. From value 2, row 5 opens, row 4's icon hides, and the value becomes 3.
			switch (intCurMaxWorkStep) {
			case 1:
				llWorkStep4.setVisibility(View.VISIBLE);
				delete_step4.setVisibility(View.VISIBLE);
				break;
			case 2:
				llWorkStep5.setVisibility(View.VISIBLE);
				delete_step5.setVisibility(View.VISIBLE);
				delete_step4.setVisibility(View.GONE);
				break;
			case 3:
				llWorkStep6.setVisibility(View.VISIBLE);
				delete_step6.setVisibility(View.VISIBLE);
				delete_step5.setVisibility(View.GONE);
				break;
			case 4:
				llWorkStep7.setVisibility(View.VISIBLE);
				delete_step7.setVisibility(View.VISIBLE);
				delete_step6.setVisibility(View.GONE);
				break;
			case 5:
				llWorkStep8.setVisibility(View.VISIBLE);
				delete_step8.setVisibility(View.VISIBLE);
				delete_step7.setVisibility(View.GONE);
				break;
			case 6:
				llWorkStep9.setVisibility(View.VISIBLE);
				delete_step9.setVisibility(View.VISIBLE);
				delete_step8.setVisibility(View.GONE);
				break;
			case 7:
				llWorkStep10.setVisibility(View.VISIBLE);
				delete_step10.setVisibility(View.VISIBLE);
				// The tenth row is the last, so the add button is hidden.
				imgAddWorkStep.setVisibility(View.GONE);
				delete_step9.setVisibility(View.GONE);
				break;
			}
			// The increment runs after the switch, so it always matches the row just opened.
			intCurMaxWorkStep += 1;
			break;
		}
	}

	/***
	 * 获取信息
	 */
	private void getCust() {
		// If custId is set, the name is realName, or "工号" plus empId when realName is empty.
		// Without custId, realName is used as it is and may be null.
		strRealName = AppConfig.currentUser.realName;
		if (!StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")) {
			strRealName = StringUtils
					.emptyIfNull(
							AppConfig.currentUser.realName)
					.equals("")
					? String.format(
					"%s%s", "工号",
					AppConfig.currentUser.empId)
					: AppConfig.currentUser.realName;
		}
		// Without custId, the company name is the salon name when that is not blank.
		if (StringUtils.emptyIfNull(AppConfig.currentUser.custId).equals("")) {
			final String salonName = StringUtils
					.emptyIfNull(AppConfig.currentUser.salonName);

			if (!salonName.equals("")) {
				strCompName = salonName;
			}
		} else {
			// With custId, the client record is loaded asynchronously; strCompName is set only
			// when the reply arrives.
			String strBokaClientAPIUrl = String.format("http://%s%s/%s",
					"api.example:22009/F-ZoneService", "/bokaClient",
					AppConfig.currentUser.custId);
			TextLoader.create(PublishedWorks_AddStepActivity.this,
					strBokaClientAPIUrl).load(new TextLoader.TextLoadCallback() {

				@Override
				public void textLoaded(String strTmp) {
					try {
						if (!strTmp.equals("")) {
							bokaClient = JSON.parseObject(strTmp,
									BokaClient.class);
							// The company's true name is preferred, with custname as the fallback
							// when it is empty.
							String strName = StringUtils
									.emptyIfNull(
											bokaClient.getCompTrueName())
									.equals("") ? bokaClient
									.getCustname() : bokaClient
									.getCompTrueName();
							strCompName = strName;
						}
					} catch (Exception ex) {
						Log.e("PublishWorkActivity", "获取连锁名称错误", ex);
					}
				}

			});
		}
	}

	/**
	 * Deletes one extra step row after the user confirms.
	 */
	class DelOnClickListener implements View.OnClickListener {
		LinearLayout ll;
		EditText etEditText;

		public DelOnClickListener(LinearLayout ll, EditText et) {
			this.ll = ll;
			this.etEditText = et;
		}

		@SuppressLint("NewApi")
		@Override
		public void onClick(View view) {
			// The clicked icon's id is captured so the confirm callback knows which row was
			// removed.
			final int id = view.getId();

			new AlertDialog.Builder(PublishedWorks_AddStepActivity.this)
					.setTitle("提示")
					.setMessage("确定删除当前作品步骤吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									// Clearing the text makes setJsonTmp skip this step even
									// though its EditText still exists.
									etEditText.setText("");
									ll.setVisibility(View.GONE);
									// Reopens the add button whenever fewer than ten rows remain.
									// For example, deleting row 10 takes the value from 8 to 7.
									intCurMaxWorkStep -= 1;
									if(intCurMaxWorkStep <= 7){
										imgAddWorkStep.setVisibility(View.VISIBLE);
									}

									// Gives the delete icon back to the row before the deleted
									// one, which is now the newest; deleting row 4 restores none.
									switch (id) {
										case R.id.delete_step5:
											delete_step4.setVisibility(View.VISIBLE);
											break;
										case R.id.delete_step6:
											delete_step5.setVisibility(View.VISIBLE);
											break;
										case R.id.delete_step7:
											delete_step6.setVisibility(View.VISIBLE);
											break;
										case R.id.delete_step8:
											delete_step7.setVisibility(View.VISIBLE);
											break;
										case R.id.delete_step9:
											delete_step8.setVisibility(View.VISIBLE);
											break;
										case R.id.delete_step10:
											delete_step9.setVisibility(View.VISIBLE);
											break;
									}
								}
							}).setNegativeButton("取消", null).show();
		}
	}
}
