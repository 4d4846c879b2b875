/*
 * Shows one chat group's details and lets the user join it in one of three ways: a join
 * application, a group password, or a paid join through WeChat Pay or Alipay. The group passed in
 * the Intent only supplies the id. Worker threads then fetch the full group and the user's
 * application status over HTTP. Each worker posts an integer code to myHandler, which updates the
 * views on the main thread; the fields group, messageTO and blnGroupApply carry data from the
 * worker to the handler. The group's joinType decides which join controls are shown. The WeChat
 * Pay result comes back through EventBus to onEvent, and both payment routes open
 * JoinGroupPayResultActivity with request code 2000 for success or 1000 for failure.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.activity.mall.base.manager.WActivityManager;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.WeChatPayGroup;
import com.rentelor.fzone.entity.WeChatPaySetting;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.pay.WeChatPay;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PaymentService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imGroupSQL.GroupDao;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.IpAddressUtil;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.tencent.mm.sdk.modelbase.BaseResp;

import de.greenrobot.event.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HairExchangeClassInfoActivity extends MallBaseActivity {
	
	RelativeLayout llBackground;
	
	RoundAngleImageView imgPicture;
	
	TextView txtClassName;
	
	TextView txtCourseName;
	
	TextView txtTeacherName;
	
	TextView txtMemberCount;
	
	TextView btnApply;
	
	TextView btnBack;
	TextView btnToken;
	EditText et_EnterToken;
	
	private TextView btnJoin;
	
	LinearLayout llSucc;
	
	private LinearLayout llToken;
	
	/**
	 * Copied from the Intent's group in init and used as the id in every request this screen
	 * sends.
	 */
	String strGroupId = "";
	
	/**
	 * Set by getIfGroupApply from the raw response text and read by handler code 1 to decide
	 * whether the apply button stays active.
	 */
	boolean blnGroupApply = false;
	
	/**
	 * Starts as an empty View_Group so that listeners and the handler have an object before the
	 * load finishes; getGroup replaces it on a worker thread with the server's copy.
	 */
	View_Group group = new View_Group();
	
	private ProgressDialog progressDialog;
	
	/**
	 * Holds the last parsed response and is overwritten by every request; handler codes 6 and 8
	 * show its message.
	 */
	MessageTO messageTO;
	
	TextView txtCourse;
	
	TextView txtAdmin;
	
	TextView txtCount;
	
	private LinearLayout llClick;
	
	private ImageView imgClick;
	
	TextView txtGroupDesc;
	
	View vw09;
	
	View vw10;
	
	/**
	 * Filled by initCotrol; while it is 0, handler code 3 skips capping the name widths.
	 */
	int intScreenWidth = 0;
	
	/**
	 * Whether the group description is currently expanded; each tap on llClick flips it.
	 */
	boolean blnClick = false;
	
	TextView btnNeedJoin;
	
	LinearLayout llPayWay;
	
	TextView txtJoinFee;
	
	private LinearLayout llWeChat;
	
	private LinearLayout llAlipay;
	
	private ImageView imgAliPay;
	
	private ImageView imgWeChat;
	
	/**
	 * Payment method picked by the user; true means WeChat Pay and is the starting choice, false
	 * means Alipay.
	 */
	boolean blnWeChatPay = true;
	
	/**
	 * Created on the first payment attempt and reused for later ones.
	 */
	private PaymentService payService;
	
	/**
	 * Group object taken from the Intent; only its id is used.
	 */
	private View_Group viewGroup; 
	
	GroupDao imGroupBusiness = new GroupDao();
	
	/**
	 * Runs on the main thread and maps worker codes to UI changes: 1 apply status known, 2 load
	 * failed, 3 group loaded, 4 application request failed, 5 application accepted, 6 application
	 * refused by the server, 7 password accepted, 8 password refused by the server, 9 password
	 * request failed.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case 1:
					// An earlier application turns the apply button off; otherwise it is turned on
					// with its listener. Code 3 leaves the loading dialog open, and loadData posts
					// 3 before 1, so the dialog normally closes here.
					applyButtonAction(blnGroupApply ? false : true);
					closeProgressDialog();
				break;
				case 2:
					closeProgressDialog();
					ToastUtils.showShortToast("数据加载出错，请稍后再试", HairExchangeClassInfoActivity.this); 
				break;		
				case 3:
					if(group != null) {
						txtClassName.setText(AndroidEmoji.ensure(group.getGroupName()));
						// A fixed image query is appended to the group image URL, and noavatar is
						// passed as the default image.
						ImageLoaderUtils.loadImage(group.getGroupImageUrl()+"?imageView2/0", imgPicture, R.drawable.noavatar);
						
						txtCourseName.setText(AndroidEmoji.ensure(group.getGroupName()));
						txtTeacherName.setText(group.getRealName());
						// The member count gets the "人" (people) suffix, so 12 shows as "12人".
						txtMemberCount.setText(String.format("%d人", group.getUserCount()));
						
						txtGroupDesc.setText(AndroidEmoji.ensure(group.getGroupDesc()));
		            	
		            	if(intScreenWidth > 0){
		            		// Leaves 105dp of the screen for other content. On a 1080 px screen at
		            		// density 3 that is 315 px, which caps each name at 765 px.
		            		int iScreenWidth = intScreenWidth - LayoutUtils.dpToPx(HairExchangeClassInfoActivity.this,105);
		            		setRealNameCustWidth(txtCourseName, iScreenWidth);
		            		setRealNameCustWidth(txtTeacherName, iScreenWidth);
		            	}
		            	
		            	// groupType 1 gets class wording (course, teacher, student count); any
		            	// other type gets group wording (group name, owner, member count), each
		            	// with a matching password hint.
		            	if(group.getGroupType() == 1){
		            		et_EnterToken.setHint(R.string.hairexchange_class_tokenenter);
		            		
		            		txtCourse.setText("课程:");
		            		txtAdmin.setText("老师:");
		            		txtCount.setText("学员数:");
		            	}else{
		            		et_EnterToken.setHint(R.string.hairexchange_class_tokenenter2);
		            		
		            		txtCourse.setText("群名称:");
		            		txtAdmin.setText("群主:");
		            		txtCount.setText("群人数:");
		            	}
		            	
		            	// joinType 1 means a free join, so the apply and password buttons are
		            	// shown. Any other value means a paid join, so the payment choice, fee and
		            	// pay button are shown instead.
		            	if(group.getJoinType() == 1){
		            		btnApply.setVisibility(View.VISIBLE);
		            		btnToken.setVisibility(View.VISIBLE);
		            		
		            		llPayWay.setVisibility(View.GONE);
		            		btnNeedJoin.setVisibility(View.GONE);
		            		
		            		vw09.setVisibility(View.GONE);
		            		vw10.setVisibility(View.GONE);
		            	}else{
		            		btnApply.setVisibility(View.GONE);
		            		btnToken.setVisibility(View.GONE);
		            		
		            		llPayWay.setVisibility(View.VISIBLE);
		            		btnNeedJoin.setVisibility(View.VISIBLE);
		            		
		            		vw09.setVisibility(View.VISIBLE);
		            		vw10.setVisibility(View.VISIBLE);
		            		
		            		// The fee is shown with two decimals, so 9.5 becomes "9.50".
		            		txtJoinFee.setText(String.format("%.2f", group.getApplicationFee()));
		            	}
					}
				break;	
				case 4:
					// Turns the apply button back on, because apply turned it off before sending
					// and the user needs to be able to retry.
					applyButtonAction(true);
					closeProgressDialog();
					ToastUtils.showShortToast("申请入群失败", HairExchangeClassInfoActivity.this); 
				break;
				case 5:
					closeProgressDialog();
					ToastUtils.showShortToast("申请入群成功", HairExchangeClassInfoActivity.this); 
					llSucc.setVisibility(View.VISIBLE);
					// The group is stored locally only once the server has accepted the
					// application.
					imGroupBusiness.saveGroup(group.getGroupId(), group.getGroupName(), group.getGroupImageUrl());
					RemoteLog.addLog("申请入群");
				break;
				case 6:
					applyButtonAction(true);
					closeProgressDialog();
					// Shows the server's own reason, taken from messageTO as parsed by apply.
					ToastUtils.showShortToast(messageTO.getMsg(), HairExchangeClassInfoActivity.this); 
				break;	
				case 7:
					closeProgressDialog();
					ToastUtils.showShortToast("报口令入群成功", HairExchangeClassInfoActivity.this); 
					
					//更新本地群数据
					imGroupBusiness.saveGroup(group.getGroupId(), group.getGroupName(), group.getGroupImageUrl());
					
					RemoteLog.addLog("报口令入群");
					
					//启动会话
					if(group != null && RongIM.getInstance() != null){
						// Opens the group conversation, closes the scan screen if it is still
						// open, and finishes this screen. When RongIM has no instance, the screen
						// stays open after the toast.
						RongCloudManager.openGroupConversation(HairExchangeClassInfoActivity.this, group.getGroupId(), group.getGroupName(), group);
						
						if(MipcaActivityCapture.instance != null)
						{
							MipcaActivityCapture.instance.finish();
						}
						
						finish();
					}
				break;	
				case 8:
					closeProgressDialog();
					ToastUtils.showShortToast(messageTO.getMsg(), HairExchangeClassInfoActivity.this); 
				break;
				case 9:
					closeProgressDialog();
					ToastUtils.showShortToast("报口令入群失败", HairExchangeClassInfoActivity.this); 
				break;
			}
		}
	};
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hairexchange_class_info);
        init();
        
        // Registers this activity so that the WeChat Pay result reaches onEvent; onDestroy removes
        // it.
        EventBus.getDefault().register(HairExchangeClassInfoActivity.this);
	}
	
	private void init()
	{
		// The launching Intent must carry a View_Group under "group"; without it this line throws
		// and the screen does not open.
		viewGroup = (View_Group)super.getIntent().getSerializableExtra("group");
		strGroupId = viewGroup.getGroupId();
		
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();		
			}
		});
		
		txtClassName = (TextView)findViewById(R.id.txtClassName);
		imgPicture = (RoundAngleImageView)findViewById(R.id.imgPicture);
		
		txtCourseName = (TextView)findViewById(R.id.txtCourseName);
		txtTeacherName = (TextView)findViewById(R.id.txtTeacherName);
		txtMemberCount = (TextView)findViewById(R.id.txtMemberCount);
		txtGroupDesc = (TextView)findViewById(R.id.txtGroupDesc);
		llBackground = (RelativeLayout)findViewById(R.id.llBackground);	
		
		btnApply = (TextView)findViewById(R.id.btnApply);
		
		btnToken = (TextView)findViewById(R.id.btnToken);
		// Shows the password overlay over a blurred copy of the screen and turns off the other
		// buttons. Only the back key handling in dispatchKeyEvent undoes both.
		btnToken.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnBack.setEnabled(false);
				btnToken.setEnabled(false);
				btnApply.setEnabled(false);
				
				setBackground();

        		llBackground.setVisibility(View.VISIBLE);	
			}
		});
		
		et_EnterToken = (EditText)findViewById(R.id.et_EnterToken);
		btnJoin = (TextView)findViewById(R.id.btnJoin);
		btnJoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(validatePassword()){
					// The password is first compared locally with the one in the loaded group, so
					// a wrong entry shows a toast and sends no request. join then checks it again
					// on the server.
					if(!group.getGroupPassword().equals(et_EnterToken.getText().toString().trim())) {
						ToastUtils.showShortToast("口令错误，请输入正确的口令", HairExchangeClassInfoActivity.this); 
					}else{
						join();
					}
				}
			}
		});
		
		llSucc = (LinearLayout)findViewById(R.id.llSucc);
		llToken = (LinearLayout)findViewById(R.id.llToken);
		txtCourse = (TextView)findViewById(R.id.txtCourse);
		txtAdmin = (TextView)findViewById(R.id.txtAdmin);
		txtCount = (TextView)findViewById(R.id.txtCount);
		
		llClick = (LinearLayout)findViewById(R.id.llClick);
		imgClick = (ImageView)findViewById(R.id.imgClick);
		llClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 blnClick = !blnClick;
				 
				 setGroupDesc(blnClick);
			}
		});
		
		btnNeedJoin = (TextView)findViewById(R.id.btnNeedJoin);
		// Saves the group locally before payment starts, whatever the payment's outcome, and then
		// takes the route of the currently selected method.
		btnNeedJoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//更新本地群数据
				imGroupBusiness.saveGroup(group.getGroupId(), group.getGroupName(), group.getGroupImageUrl());
				
				if(blnWeChatPay) {
					//微信支付
					payJoinGroupWithWeChat(AppConfig.currentUser.userId, group.getGroupId(), group);
                } else {
                	//支付宝支付
                	payJoinGroup(AppConfig.currentUser.userId, group.getGroupId(), group);
                }
				// The remote log records which payment method was used.
				RemoteLog.addLog(String.format("报名入群 付费方式：%s", blnWeChatPay ? "微信支付" : "支付宝支付"));
			}
		});
		
		llPayWay = (LinearLayout)findViewById(R.id.llPayWay);
		
		txtJoinFee = (TextView)findViewById(R.id.txtJoinFee);
		
		llWeChat = (LinearLayout)findViewById(R.id.llWeChat);
		llWeChat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickPayWay();	
			}
		});
		
		llAlipay = (LinearLayout)findViewById(R.id.llAlipay);
		llAlipay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clickPayWay();	
			}
		});
		
		imgWeChat = (ImageView)findViewById(R.id.imgWeChat);
		imgAliPay = (ImageView)findViewById(R.id.imgAliPay);
		
		vw09 = findViewById(R.id.vw09);
		vw10 = findViewById(R.id.vw10);
		
        initCotrol();
        loadData();
        
        RemoteLog.addLog(String.format("查看申请入群 群Id:%s", strGroupId));
	}
	
	/**
	 * Both payment rows call this, and each call flips the choice and swaps the two checkbox
	 * images so that exactly one of them is checked.
	 */
	final void clickPayWay(){
		blnWeChatPay = !blnWeChatPay;
		
		if(blnWeChatPay) {
			imgWeChat.setImageResource(R.drawable.mall_checkbox_checked);
			imgAliPay.setImageResource(R.drawable.mall_checkbox_normal);
		}else{
			imgWeChat.setImageResource(R.drawable.mall_checkbox_normal);
			imgAliPay.setImageResource(R.drawable.mall_checkbox_checked);
		}
	}
	
	/**
	 * Expanded shows up to 100 lines of description with a 60dp wide indicator. Collapsed shows 3
	 * lines with a 79dp wide one; both indicators are 10dp high.
	 */
	final void setGroupDesc(boolean blnOpen){
		if(blnOpen){
			txtGroupDesc.setMaxLines(100);
			
			imgClick.setImageResource(R.drawable.img_group_click2);
			imgClick.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtils.dpToPx(HairExchangeClassInfoActivity.this, 60),   
					LayoutUtils.dpToPx(HairExchangeClassInfoActivity.this, 10)));
		}else{
			txtGroupDesc.setMaxLines(3);
			
			imgClick.setImageResource(R.drawable.img_group_click);
			imgClick.setLayoutParams(new LinearLayout.LayoutParams(LayoutUtils.dpToPx(HairExchangeClassInfoActivity.this, 79),   
					LayoutUtils.dpToPx(HairExchangeClassInfoActivity.this, 10)));
		}
	}
	
	private void initCotrol()
    {
    	// Sets llToken to the screen width less 40dp, so on a 1080 px screen at density 3 it
    	// becomes 960 px; a width of 0 leaves it as laid out.
    	intScreenWidth = LayoutUtils.getScreenWidth(this);
    	if(intScreenWidth > 0){
    		setWidth(llToken, intScreenWidth - LayoutUtils.dpToPx(HairExchangeClassInfoActivity.this,40));
    	}
    }
	
	private void setWidth(LinearLayout control, int iScreenWidth)
    {
    	ViewGroup.LayoutParams layoutParams = control.getLayoutParams();
        layoutParams.width = iScreenWidth;
        control.setLayoutParams(layoutParams);
    }
	
	@Override
	protected void onDestroy() {
		// Unregisters before super so that no payment event reaches an activity being destroyed.
		EventBus.getDefault().unregister(this);
		
		super.onDestroy();
	}
	
	private void loadData() {
		// The loading dialog can be cancelled; handler code 1 or 2 closes it.
		progressDialog = ProgressDialog.show(HairExchangeClassInfoActivity.this, "温馨提示",
				"正在加载,请稍后......", true);
		progressDialog.setCancelable(true);

		// A single thread runs both requests in turn. The group details (code 3) are therefore
		// posted before the apply status (code 1), and a failure in either posts code 2.
		new Thread(new Runnable() {
			public void run() {
				getGroup();
				getIfGroupApply();
			}
		}).start();
	}
	
	final void getGroup()
	{
		String urlStr = "";
		String result = "";
		
		try 
		{
			//获得群详细信息
			urlStr = String.format("http://%s%s/%s", "dns.backend.example:22009/F-ZoneService","/group/get", strGroupId);
			result = HttpUtil.get(urlStr);
			
			// An empty or null response, a refusal from the server, or any exception all end in
			// code 2.
			if(!StringUtils.emptyIfNull(result).equals("")) 
			{
				messageTO = JSON.parseObject(result, MessageTO.class);
				if(messageTO.isSuccess()) 
				{
					// The payload object is turned back into text and parsed a second time to get
					// a View_Group; group is replaced only on success.
					group = JSON.parseObject(messageTO.getObj().toString(), View_Group.class);
					
					sendMsg(3);
				}
				else
				{
					sendMsg(2);
				}
			}
			else
			{
				sendMsg(2);
			}
		} 
		catch (Exception e) 
		{
			sendMsg(2);
			Log.e("HairExchangeClassInfoActivity", "获取群详情信息错误", e);
		}
	}
	
	final void getIfGroupApply()
	{
		String URI = "";
		String result = "";

		try {
			// The query carries the current user's id and the group id; a null group id is sent as
			// an empty string.
			URI = String.format("http://%s%s?userId=%d&groupId=%s", "dns.backend.example:22009/F-ZoneService","/groupJoinApply/chkExists",
					AppConfig.currentUser.userId,StringUtils.emptyIfNull(strGroupId));

			result = HttpUtil.get(URI);
			System.out.println(result);

			// Boolean.valueOf yields true only for the text "true" in any letter case; any other
			// reply, including an empty one, counts as not applied.
			blnGroupApply = Boolean.valueOf(result);
			sendMsg(1);
		} catch (Exception e) {
			sendMsg(2);
			Log.e("HairExchangeClassInfoActivity", "获取是否申请加入过群错误", e);
		}
		
	}
	
	/**
	 * Sends the application on a worker thread: code 5 if the server accepts it, 6 if it refuses
	 * it, and 4 for an empty reply or an exception.
	 */
	final void apply(){
		progressDialog = ProgressDialog.show(HairExchangeClassInfoActivity.this, "提示","正在提交,请稍后......", true);
    	
    	new Thread(new Runnable(){
			public void run() 
			{
			    try
                {
                    // Gson turns the map into JSON text, which org.json then parses into the
                    // JSONObject that HttpUtil posts. Both values are sent as strings.
                    Gson gson = new Gson(); 
                    String url = String.format("http://%s%s", "dns.backend.example:22009/F-ZoneService", "/groupJoinApply/add");
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("groupId", strGroupId);
                    param.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    String result = HttpUtil.postJsonObject(url, new JSONObject(gson.toJson(param)));
                    
                    if(!StringUtils.emptyIfNull(result).equals("")) 
                    {
                        messageTO = JSON.parseObject(result, MessageTO.class);
                        if(messageTO.isSuccess()) 
                        {
                            sendMsg(5);
                        }
                        else
                        {
                            sendMsg(6);
                        }
                    }
                    else
                    {
                        sendMsg(4);
                    }
                }
                catch (Exception e)
                {
                    sendMsg(4);
                    Log.e("HairExchangeClassInfoActivity", "申请入群错误", e);
                }
			}
		}).start();
	}
	
	/**
	 * Only checks that the trimmed entry is not empty; on failure it shows a toast and returns
	 * false.
	 */
	final boolean validatePassword(){
        String strErrorMsg = "";
        
        String strEnterToken = StringUtils.emptyIfNull(et_EnterToken.getText().toString().trim());
        if(strEnterToken.equals("")){
        	strErrorMsg = "口令不得为空";
        }
    
        boolean blnResult;
        if(!StringUtils.emptyIfNull(strErrorMsg).equals("")) {
        	ToastUtils.showShortToast(strErrorMsg, HairExchangeClassInfoActivity.this);       	
            blnResult = false;
        }
        else {
        	blnResult = true;
        }
        
        return blnResult;
    }
	
	/**
	 * Sends the trimmed password to the server for checking: code 7 on success, 8 if the server
	 * refuses it, and 9 for an empty reply or an exception.
	 */
	final void join(){
		progressDialog = ProgressDialog.show(HairExchangeClassInfoActivity.this, "提示","正在提交,请稍后......", true);
    	
    	new Thread(new Runnable(){
			public void run() 
			{
			    try
                {
                    Gson gson = new Gson(); 
                    String url = String.format("http://%s%s", "dns.backend.example:22009/F-ZoneService", "/group/chkPassword");
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("groupId", strGroupId);
                    param.put("userId", String.valueOf(AppConfig.currentUser.userId));
                    param.put("groupPassword", et_EnterToken.getText().toString().trim());
                    String result = HttpUtil.postJsonObject(url, new JSONObject(gson.toJson(param)));
                    
                    if(!StringUtils.emptyIfNull(result).equals("")) 
                    {
                        messageTO = JSON.parseObject(result, MessageTO.class);
                        if(messageTO.isSuccess()) 
                        {
                            sendMsg(7);
                        }
                        else
                        {
                            sendMsg(8);
                        }
                    }
                    else
                    {
                        sendMsg(9);
                    }
                }
                catch (Exception e)
                {
                    sendMsg(9);
                    Log.e("HairExchangeClassInfoActivity", "报口令错误", e);
                }
			}
		}).start();
	}
	
    /**
     * myHandler was created on the main thread, so messages posted here from worker threads are
     * handled on that thread, where views can be touched.
     */
    final void sendMsg(int iVal)
    {
    	Message msg = new Message();
    	msg.what = iVal;
    	myHandler.sendMessage(msg);
    }
    
    /**
     * Setting the field to null makes later calls do nothing. Each show call replaces the field,
     * so this only ever closes the newest dialog.
     */
    final void closeProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();	
			progressDialog = null;
		}
	}
    
    /**
     * Measures the text in pixels, scaled by the view's horizontal scale. Text that fits gets
     * WRAP_CONTENT, and longer text is capped; for example, 900 px of text against a 765 px limit
     * gets width 765. Any exception is ignored and the layout is left unchanged.
     */
    final void setRealNameCustWidth(TextView control, float iScreenWidth)
    {
    	try
        {	
    		float iWidth = LayoutUtils.measureTextWidth(control.getText().toString(), control.getTextSize(), HairExchangeClassInfoActivity.this) 
        			* control.getScaleX();
        	
            ViewGroup.LayoutParams layoutParams = control.getLayoutParams();
            if(iWidth <= iScreenWidth){
            	layoutParams.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
            	layoutParams.width = (int) iScreenWidth;
            }
            control.setLayoutParams(layoutParams);
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * The enabled state gives the button a highlighted look and a click listener; the disabled
     * state gives it the "applied" look and removes the listener.
     */
    final void applyButtonAction(boolean blnEnabled){   	
    	if(blnEnabled)
    	{
    		btnApply.setBackgroundResource(R.drawable.img_login);
			btnApply.setTextColor(getResources().getColor(R.color.maintab_select_font01));
			
			btnApply.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Turns the button off before sending, so a second tap cannot start another
					// request while one is running; code 4 or 6 turns it back on.
					applyButtonAction(false);
					apply();
				}
			});
    	}
    	else{
    		btnApply.setBackgroundResource(R.drawable.img_group_apply);
			btnApply.setTextColor(getResources().getColor(R.color.hairexchange_group_apply_succ));
			btnApply.setOnClickListener(null);
    	}		
    }
    	
    /**
     * While the password overlay is showing, a back key press hides it, turns the buttons back on
     * and frees the blurred bitmap. It returns without calling super, so the activity stays open.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
        	if (llBackground.getVisibility() == View.VISIBLE) {
        		llBackground.setVisibility(View.GONE);
        		
        		btnBack.setEnabled(true);
        		btnToken.setEnabled(true);
        		btnApply.setEnabled(true);
        		
        		clearBackground();
        		
        		return false;
        	}
        }
        return super.dispatchKeyEvent(event);
    }
	
    final void setBackground()
    {
    	ImageUtil.setBlurredBackground(this, llBackground, 3, 0.3f);
    }
    
	private void clearBackground() {
		try {
			// Clears the view's background before recycling the bitmap, so the view no longer
			// draws a recycled bitmap. A background that is not a BitmapDrawable throws, and the
			// catch ignores it.
			BitmapDrawable bd = (BitmapDrawable) llBackground.getBackground();
			llBackground.setBackgroundResource(0);

			bd.setCallback(null);
			bd.getBitmap().recycle();
        } catch (Exception e) { }
    }
    
    /**
     * 支付宝支付
     * @param userId		用户ID
     * @param groupId		群ID
     * @param group			群
     */
    final void payJoinGroup(final long userId, final String groupId, final View_Group group) {
        // Rejects a user id of 0, an empty group id or a null group before showing anything. The
        // dialog that follows cannot be cancelled, so only the callback closes it.
        if (userId == 0 || TextUtils.isEmpty(groupId) || group == null) {
            ViewInject.toast("获取数据失败,请重试");
            return;
        }
        progressDialog = ProgressDialog.show(HairExchangeClassInfoActivity.this, "温馨提示",
                "正在加载,请稍后......", false);
		
        if (payService == null) {
            payService = new PaymentService(HairExchangeClassInfoActivity.this);
        }
        // On success, opens the result screen with PayType "2" and request code 2000, then
        // finishes this screen.
        payService.payWithAliPay(userId, groupId, new ResultCallback<Boolean>() {
            @Override
            public void onSucceed(Boolean data) {
                closeProgressDialog();
                Intent intent = new Intent(HairExchangeClassInfoActivity.this, JoinGroupPayResultActivity.class);
                intent.putExtra("PayType", "2");
                intent.putExtra("Result", "支付成功");
                intent.putExtra("groupId", groupId);
                intent.putExtra("view_group", group);
                startActivityForResult(intent, 2000);

                finish();
            }

            @Override
            public void onError(String message, Exception e, String errorDetail) {
            	closeProgressDialog();
                //用户取消支付
                if (message.equals("取消支付")) {
                    ViewInject.toast("你取消了支付");
                    return;
                }
                // An AppException shows its own message. Any other error opens the result screen
                // with the error message and request code 1000, and this screen stays open.
                if(e instanceof AppException ){
                	showToast(e.getMessage());
                }else{
                	Intent intent = new Intent(HairExchangeClassInfoActivity.this, JoinGroupPayResultActivity.class);
                    intent.putExtra("PayType", "2");
                    intent.putExtra("Result", message);
                    intent.putExtra("groupId", groupId);
                    intent.putExtra("view_group", group);
                    startActivityForResult(intent, 1000);
                }
            }
        });
    }
    
    //--------------------微信支付-------------------start
    WeChatPayGroup weChatPayGroup;
    
    /**
     * 微信支付
     * @param userId
     * @param groupId
     * @param group
     */
    public void payJoinGroupWithWeChat(final long userId, final String groupId, final View_Group group) {
        // Applies the same input checks as the Alipay route.
        if (userId == 0 || TextUtils.isEmpty(groupId) || group == null) {
            ViewInject.toast("获取数据失败,请重试");
            return;
        }
        progressDialog = ProgressDialog.show(HairExchangeClassInfoActivity.this, "温馨提示",
                "正在加载,请稍后......", false);
        if (payService == null) {
            payService = new PaymentService(HairExchangeClassInfoActivity.this);
        }
        // Requests the WeChat Pay order settings from the server, sending the device's local IP
        // address along with the user and group ids.
        payService.requestWeChatPay(userId, groupId, IpAddressUtil.getLocalIpAddress(),
                new ResultCallback<WeChatPaySetting>() {
                    @Override
                    public void onSucceed(WeChatPaySetting weChatPaySetting) {
                        closeProgressDialog();
                        // Remembers the group so that onEvent can fill in the result screen once
                        // the WeChat Pay result arrives.
                        weChatPayGroup = new WeChatPayGroup(groupId, group);
                        new WeChatPay().pay(HairExchangeClassInfoActivity.this, weChatPaySetting);
                    }

                    @Override
                    public void onError(String message, Exception e, String errorDetail) {
                        closeProgressDialog();
                        if(e instanceof AppException ){
                        	showToast(e.getMessage());
                        }else{
                        	ViewInject.toast("获取数据失败,请重试");
                        }
                    }
                });
    }
    
    /**
     * Handles WeChat Pay results delivered through EventBus. -2 is a cancellation, -1 opens the
     * result screen with request code 1000, and 0 opens it with code 2000 and finishes this
     * activity. Any other code does nothing, and so does any code other than -2 while
     * weChatPayGroup is still null.
     */
    public void onEvent(BaseResp baseResp) {
    	int errorCode = baseResp.errCode;
    	Logger.debug("微信支付回调："+ errorCode);
    	if (-2 == errorCode) {
            //用户点击取消支付
            ViewInject.toast("你取消了支付");
        } else if (weChatPayGroup != null) {
        	Intent intent = new Intent(HairExchangeClassInfoActivity.this, JoinGroupPayResultActivity.class);
            intent.putExtra("PayType", "1");
        	intent.putExtra("groupId", weChatPayGroup.getGroupId());
        	intent.putExtra("view_group", weChatPayGroup.getView_group());
            switch (errorCode) {
                case -1: {
                    ViewInject.toast("支付失败,请重试尝试");
                    intent.putExtra("Result", "支付失败");
                    startActivityForResult(intent, 1000);
                    break;
                }
                case 0: {
                    ViewInject.toast("支付成功");
                    intent.putExtra("Result", "支付成功");
                    startActivityForResult(intent, 2000);
                    WActivityManager.getInstance().finishActivity(HairExchangeClassInfoActivity.class);
                    break;
                }
            }
        }
	}
    //--------------------微信支付-------------------end

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Both payment request codes are only logged; on success this screen has usually already
    	// been finished.
    	super.onActivityResult(requestCode, resultCode, data);
    	//支付失败
        if (requestCode == 1000) {
        	Logger.debug("pay error");
        }
        //支付成功
        if (requestCode == 2000) {
            Logger.debug("pay succeed");
        }
    }   
}
