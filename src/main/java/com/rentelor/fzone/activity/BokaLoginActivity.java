/*
 * Runs the chain-store employee login screen. The store is picked in a separate activity,
 * credentials are checked on a worker thread through LoginService, and outcomes return to the UI
 * thread as integer codes handled by myHandler. A successful check builds AppConfig.currentUser
 * and merges in any existing server record. On the first success (when the "getGroupAllUser_boka"
 * preference is empty) it fetches the user's groups and starts one member request per group, then
 * opens MainTabActivity once all of them have started. Selections and typed values are kept in the
 * "FZone" SharedPreferences while the auto-login toggle is on.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.Gam05;
import com.rentelor.fzone.entity.Ham01Bean;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.LoginService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 连锁门店员工登陆界面
 */
public class BokaLoginActivity extends ActivityWrapper {
	/**
	 * Mirrors the auto-login toggle; the initial true is overwritten by getChkData at the end of
	 * onCreate.
	 */
	boolean isAutoLogin=true;
	private TextView btnBack,btnLogin;
	private EditText edtCompId;
	EditText edtCompPwd;
	EditText edtEmpId;
	EditText edtEmpPwd;
	ImageView imgAutoLogin;
	private RelativeLayout rlAutoLogin;
	/**
	 * All preference writes go through this one editor and are applied with commit().
	 */
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * Store selection fields, filled by onActivityResult or restored by getChkData; compId and
	 * deploy go into every LoginService lookup, custId into the permission check and the user
	 * record.
	 */
	String custId;
	String custName;
	String deploy;
	String compId;
	String compName;
	private ProgressDialog progressDialog;
	/**
	 * Shown while group-member requests run; dismissDialog closes it together with progressDialog.
	 */
	private ProgressDialog progressDialog1;	
	private MessageTO messageTO;
	/**
	 * Replaced with the parsed list in getMyGroupList; its size is the target that code 9 compares
	 * count against.
	 */
	List<View_Group> myGroupList=new ArrayList<View_Group>();
	int count=0;//已发起的群员查询请求个数
	/**
	 * Handler() binds to the looper of the creating thread, here the UI thread, so dialogs, toasts
	 * and navigation run there. Codes: 1 success, 2 login not allowed, 3 store password wrong, 4
	 * employee password wrong, 5 server or other failure, 7 groups found, 8 go to main without
	 * group data, 9 one member request finished.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				dismissDialog();
				ToastUtils.showShortToast("您暂时无法登陆发界，请联系示例总部",BokaLoginActivity.this);
				break;
			case 3:
				dismissDialog();
				ToastUtils.showShortToast("门店密码错误",BokaLoginActivity.this);
				break;
			case 4:
				dismissDialog();
				ToastUtils.showShortToast("员工密码错误",BokaLoginActivity.this);
				break;
			case 5:
				dismissDialog();			
				ToastUtils.showShortToast("服务器暂时无法连接，请稍后再试",BokaLoginActivity.this);
				break;
			case 1:
				// The key is written as "existent" before loadData starts, so only the first
				// successful login loads groups; later logins go straight to MainTabActivity.
				if(TextUtils.isEmpty(sp.getString("getGroupAllUser_boka", null))){
					dismissDialog();
					editor.putString("getGroupAllUser_boka", "existent");
					editor.commit();
					loadData();
				}else{
					dismissDialog();
					RemoteLog.addLog("示例用户登陆F-Zone系统");
					Intent intent=new Intent(BokaLoginActivity.this,MainTabActivity.class);
					startActivity(intent);
					finish();
				}
				break;
			case 7:
				/**
				 *后台保存我的群成员数据 
				 */
				insertGroupAllUser(myGroupList);	
				break;
			case 8:
				/**
				 * 即使获取群信息失败，也需在此登录
				 */
				dismissDialog();
				RemoteLog.addLog("登陆F-Zone系统");
				Intent intent=new Intent(BokaLoginActivity.this,MainTabActivity.class);
				startActivity(intent);
				finish();
				break;
			case 9:
				// count is raised when each request starts, so with 3 groups, replies seen while
				// count is 1 or 2 do nothing, and the first reply handled after all three have
				// started sees 3 == 3 and navigates.
				if(count==myGroupList.size()){
					System.out.println("devuser====请求插入成功==="+count);
					dismissDialog();
					RemoteLog.addLog("登陆F-Zone系统");
					Intent i=new Intent(BokaLoginActivity.this,MainTabActivity.class);
					startActivity(i);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boka_login);
		sp = getSharedPreferences("FZone",MODE_PRIVATE);
		editor = sp.edit();
		edtCompId=(EditText)findViewById(R.id.edtCompId);
		edtCompId.clearFocus();
		// TYPE_NULL plus a null key listener make the field display-only; tapping opens the store
		// picker with request code 1000, which onActivityResult checks.
		edtCompId.setInputType(InputType.TYPE_NULL);
		edtCompId.setKeyListener(null);
		edtCompId.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				/*
				 * 选择连锁门店
				 */
				Intent intent=new Intent(BokaLoginActivity.this,SelectCustActivity.class);
				startActivityForResult(intent, 1000);
			}
		});
		edtCompPwd=(EditText)findViewById(R.id.edtCompPwd);
		edtEmpId=(EditText)findViewById(R.id.edtEmpId);
		edtEmpPwd=(EditText)findViewById(R.id.edtEmpPwd);
		imgAutoLogin=(ImageView)findViewById(R.id.imgAutoLogin);
		rlAutoLogin=(RelativeLayout)findViewById(R.id.rlAutoLogin);
		rlAutoLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Switching on stores the current selection and field contents at once; switching
				// off removes every stored key, including the three chk flags.
				isAutoLogin=!isAutoLogin;
				if(isAutoLogin){
					imgAutoLogin.setImageResource(R.drawable.cb_glossy_on);
					/*
					 * 保存勾选的选项到SharedPreferences
					 */
					editor.putString("selectedCustId", custId);
					editor.putString("selectedCustDeploy", deploy);
					editor.putString("selectedCustName", custName);
					editor.putString("compId",compId);
					editor.putString("selectedStoreName",compName);
					editor.putBoolean("chkCompId", true);
					editor.putString("empId", edtEmpId.getText().toString());
					editor.putBoolean("chkEmpId", true);
					editor.putString("compPwd", edtCompPwd.getText().toString());
					editor.putString("empPwd", edtEmpPwd.getText().toString());
					editor.putBoolean("chkPwd", true);
					editor.commit();
				}else{
					imgAutoLogin.setImageResource(R.drawable.cb_glossy_off);
					/*
					 * 清除保存的选项
					 */
					editor.remove("selectedCustId");
					editor.remove("selectedCustDeploy");
					editor.remove("selectedCustName");
					editor.remove("compId");
					editor.remove("selectedStoreName");
					editor.remove("chkCompId");
					editor.remove("empId");
					editor.remove("chkEmpId");
					editor.remove("compPwd");
					editor.remove("empPwd");
					editor.remove("chkPwd");
					editor.commit();
				}				
			}
		});
		btnBack=(TextView)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns to LoginActivity and finishes this screen instead of only going back.
				Intent intent=new Intent(BokaLoginActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
		btnLogin=(TextView)findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// saveChkData runs before the network call, so entered values are stored even if
				// login then fails.
				if(chkValidate()){
					saveChkData();
					BokaLogin();
				}
				
			}
		});
		/*
		 * 获取复选框数据
		 */
		getChkData();
	}
	
	/**
	 * Only a store selection and an employee ID are required; either password may be empty and is
	 * sent trimmed.
	 */
	final boolean chkValidate(){
		boolean flag = false;
		if(edtCompId.getText().toString().equals("")){
			ToastUtils.showShortToast("请选择连锁门店", this);
		}
		else if(edtEmpId.getText().toString().equals("")){
			ToastUtils.showShortToast("请输入员工工号", this);
		}
		else{
			flag = true;
		}
		return flag;
	}
	
	final void BokaLogin(){
		// The dialog stays up until a handler case calls dismissDialog.
		progressDialog = ProgressDialog.show(this,"提示", "正在登录，请稍后......");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//1、判断是否允许使用发界
				if(!LoginService.isChainLoginAllowed(custId))
					sendMsg(2);
				else{//允许登录发界
					try {
						// Handled results: "OK" means both passwords passed, "2" means a wrong
						// store password, "ERROR" means a wrong employee password.
						String result=LoginService.employeeLogin(
								compId,
								edtCompPwd.getText().toString().trim(),
								edtEmpId.getText().toString().trim(),
								edtEmpPwd.getText().toString().trim(),
								deploy);
						if(result.equalsIgnoreCase("OK")){//门店密码和员工密码验证通过
							/*
							 * 验证成功，获取当前用户信息和门店信息
							 */							  
							//1、获取当前用户信息
							F_User user=new F_User();
							// The user starts with empty text fields and type "Stylist"; name and
							// mobile come from the employee record, salon data from the company
							// record.
							user.gender="";
							user.userName="";
							user.password="";
							user.userType="Stylist";
							user.custId=custId;
							user.compId=compId;
							user.empId=edtEmpId.getText().toString().trim();
							Ham01Bean ham=LoginService.loadEmployeeInfo(
									deploy,
									compId,
									edtEmpId.getText().toString().trim());
							if(ham!=null){
								user.realName=StringUtils.emptyIfNull(ham.getHaa02c());
								user.mobile=StringUtils.emptyIfNull(ham.getHaa20c());
							}
							//2、获取门店信息
							Gam05 salon=LoginService.loadCompany(
									deploy,
									compId);
							if(salon!=null){
								String s=StringUtils.emptyIfNull(salon.getGae02c());
								// Prefers gae02c as the salon name; for example a null gae02c
								// becomes "", so gae03c is used instead.
								user.salonName=(s.equals("") ? StringUtils.emptyIfNull(salon.getGae03c()) : s);
								user.salonAddress=StringUtils.emptyIfNull(salon.getGae08c());
							}
							/*
							 * 从服务器请求获取该用户的信息
							 */
							F_User o=LoginService.getEmployeeUser(
									custId,
									compId,
									edtEmpId.getText().toString().trim());
							// With no server record the local user is added, and a failed add
							// posts 5 and returns before currentUser is set. Otherwise the
							// server's profile fields overwrite the local ones, while realName,
							// mobile, custId, compId, empId and the salon fields keep the values
							// from the local lookups.
							if(o==null){
								/*
								 * 服务器上没有该用户信息则添加到服务器上进行登录
								 */
								if(!LoginService.addEmployeeUser(user)){
									sendMsg(5);
									return;
								}
							}
							else{	
								/*
								 *  服务器上有该用户信息
								 *  将服务器上的信息赋值给new user,进行同步数据
								 */
								user.userName=o.userName;
								user.userId=o.userId;
								user.motto=o.motto;
								user.scissorBrand=o.scissorBrand;
								user.achievement=o.achievement;
								user.alipayAccount=o.alipayAccount;
								user.bookBeginTime=o.bookBeginTime;
								user.bookEndTime=o.bookEndTime;
								user.bookInterval=o.bookInterval;
								user.bookAccept=o.bookAccept;
								user.scoreFlag=o.scoreFlag;
								user.avatarImageName=o.avatarImageName;
								user.shopId=o.shopId;
								user.shopTitle=o.shopTitle;
								user.hairdressingPrice=o.hairdressingPrice;
								user.modelingPrice=o.modelingPrice;
								user.joinActivity=o.joinActivity;
								user.userLevelId=o.userLevelId;
								user.newestWork=o.newestWork;
								user.gender=o.gender;
								user.needDeposit=o.needDeposit;
								user.depositMoney=o.depositMoney;
								user.payAll=o.payAll;
								user.fastAcceptBook=o.fastAcceptBook;
								user.recommendProduct=o.recommendProduct;
								user.userRealName=o.userRealName;
								user.bankName=o.bankName;
								user.accountType=o.accountType;
								user.CompanyAccount=o.CompanyAccount;
								user.CompanyRealName=o.CompanyRealName;
								user.CompanyBankName=o.CompanyBankName;
								user.companyAccountType=o.companyAccountType;													
								user.latitude=o.latitude;
								user.longitude=o.longitude;
								user.newAvatarImage=o.newAvatarImage;
								user.newAvatarThumbnail=o.newAvatarThumbnail;
								user.workYear=o.workYear;
								user.shopPhone=o.shopPhone;
							}								
							//将新获取的user信息同步到全局变量
							AppConfig.currentUser=user;
							/*
							 * 设置自动登录到门店员工层
							 */  
							editor.putBoolean("bokaAutoLogin", true);
							editor.putBoolean("autoLogin", false);
							editor.commit();
							sendMsg(1);
						}
						// These are separate checks, but the result strings differ, so at most one
						// code is posted per login.
						if(result.equalsIgnoreCase("2")) //门店密码错误
							sendMsg(3);
						if(result.equalsIgnoreCase("ERROR")) //员工密码错误
							sendMsg(4);
					} catch (Exception e) {
						// Any exception, including a null result reaching equalsIgnoreCase, ends
						// as code 5 with the error logged.
						sendMsg(5);
						Log.e("BokaLoginActivity", "示例用户登陆错误", e);
					}
				}
			}
		}).start();
	}
	
	/**
	 * Callable from worker threads; the message is handled later on the UI thread by myHandler.
	 */
	final void sendMsg(int a){
		Message msg=new Message();
		msg.what=a;
		myHandler.sendMessage(msg);
	}
	
	/*
	 * (non-Javadoc)获取选择的门店数据
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker must also return result code 1000; any other result keeps the previous
		// selection. The label reads custName(compName), for example "A(B)", and is set only when
		// custName is non-empty.
		if(requestCode==1000 && resultCode==1000){
			custId=data.getStringExtra("selectedCustId");
			custName=data.getStringExtra("selectedCustName");
			deploy=data.getStringExtra("selectedCustDeploy");
			compId=data.getStringExtra("compId");
			compName=data.getStringExtra("selectedStoreName");
			if(!StringUtils.emptyIfNull(custName).equals(""))
				edtCompId.setText(String.format("%s(%s)", custName,compName));
		}
	}
	
	/**
	 * 关闭键盘事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// An activity's onTouchEvent receives only touches that no view consumed, so pressing on
		// empty space hides the keyboard of the focused view.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 获取SharedPreferences保存的数据
	 */
	private void getChkData(){
		// Missing keys read as "", so a first launch leaves every selection field empty.
		custId=sp.getString("selectedCustId", "");
		deploy=sp.getString("selectedCustDeploy", "");
		custName=sp.getString("selectedCustName", "");
		compId=sp.getString("compId","");
		compName=sp.getString("selectedStoreName","");
		String selectedCompPwd=sp.getString("compPwd", "");
		String selectedEmpId=sp.getString("empId", "");
		String selectedEmpPwd=sp.getString("empPwd", "");
		boolean chkCompId=sp.getBoolean("chkCompId", true);
		boolean chkEmpId=sp.getBoolean("chkEmpId", true);
		boolean chkPwd=sp.getBoolean("chkPwd", true);
		// All three flags default to true, so with nothing stored the toggle shows on and the
		// fields are filled with empty strings.
		if(chkCompId&&chkEmpId&&chkPwd){
			isAutoLogin=true;
			imgAutoLogin.setImageResource(R.drawable.cb_glossy_on);
			//显示连锁及门店名称
			if(!StringUtils.emptyIfNull(custName).equals(""))
				edtCompId.setText(String.format("%s(%s)", custName,compName));
			edtCompPwd.setText(selectedCompPwd);
			edtEmpId.setText(selectedEmpId);
			edtEmpPwd.setText(selectedEmpPwd);
		}
		else{
			isAutoLogin=false;
			imgAutoLogin.setImageResource(R.drawable.cb_glossy_off);
		}
	}
	
	/**
	 * 保存数据到SharedPreferences
	 */
	final void saveChkData(){
		// Values are written only while the toggle is on, but the three flags are always written,
		// so logging in with it off stores false and getChkData later shows it off.
		if(isAutoLogin){
			editor.putString("selectedCustId", custId);
			editor.putString("selectedCustDeploy", deploy);
			editor.putString("selectedCustName", custName);
			editor.putString("compId", compId);
			editor.putString("selectedStoreName", compName);
			editor.putString("empId", edtEmpId.getText().toString());
			editor.putString("compPwd", edtCompPwd.getText().toString());
			editor.putString("empPwd", edtEmpPwd.getText().toString());
		}
		editor.putBoolean("chkCompId", isAutoLogin);
		editor.putBoolean("chkEmpId", isAutoLogin);
		editor.putBoolean("chkPwd", isAutoLogin);
		editor.commit();
	}
	/**
	 * 后台获取我的群及群成员数据
	 */
	final void loadData() {
		// Runs the group fetch off the UI thread because HttpUtil.get performs network I/O.
		new Thread(new Runnable() {
			public void run() {
				getMyGroupList();
			}
		}).start();
	}
	final void getMyGroupList(){
		try {
			/*
			 * 传参数userId
			 */
			String urlStr = String.format("http://%s%s?userId=%d",
					"service.host.example:22009/F-ZoneService",
					"/group/list/myGroup",
					AppConfig.currentUser.userId);
			String response=HttpUtil.get(urlStr);
			if (!StringUtils.emptyIfNull(response).equals("")) {
				messageTO = JSON.parseObject(response, MessageTO.class);
				if (messageTO.isSuccess()) {
					// The new list replaces the field before 7 is posted, so the UI thread sees it
					// when it starts the member requests.
					myGroupList = JSON.parseArray(messageTO.getObj().toString(), View_Group.class);
					//后台插入群组所有群员信息；没有群组时直接进入主界面
					if (myGroupList != null && !myGroupList.isEmpty()) {
						sendMsg(7);
					} else {
						sendMsg(8);
					}
				}else{
					sendMsg(8);
				}
			} else {
				sendMsg(8);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			sendMsg(8);
			Log.e("HairExchangeMyGroupActivity", "获取我的群信息列表错误", e);
		}
	}
	/**
	 * Each dialog is set to null after it is dismissed, which lets loadGroupUsers create a fresh
	 * progressDialog1 for a later batch.
	 */
	final void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (progressDialog1 != null && progressDialog1.isShowing()) {
			progressDialog1.dismiss();
			progressDialog1 = null;
		}
	}
	/**
	 * 后台请求群组所有群员信息
	 */
	final  long insertGroupAllUser(List<View_Group> groupList){
		// Returns -1 on every path; the handler ignores the value.
		if(groupList==null||groupList.isEmpty()||groupList.size()<=0){
			return -1;
		}
		// Starts one worker thread per group, so N groups produce N code-9 messages.
		for(View_Group viewGroup:groupList){
			loadGroupUsers(viewGroup.getGroupId());
		}	
		return -1;
	}
	
	
	   private void loadGroupUsers(final String groupId) {
			// Only the first group creates the dialog; later groups reuse it, and it can be
			// cancelled by the user.
			if (progressDialog1 == null) {
				progressDialog1 = ProgressDialog.show(this, "提示","正在导入群数据,请稍等...");
				progressDialog1.setCancelable(true);
			}
			new Thread(new Runnable() {
				public void run() {
					getGroupUserList(groupId);
				}
			}).start();
		}	
		final void getGroupUserList(String groupId){
			// Locks the activity so that concurrent workers do not lose increments to count.
			synchronized (this) {
				count=count+1;
			}
			try {
				/*
				 * 传参数groupId
				 */
				String urlStr = String.format("http://%s%s?groupId=%s",
						"service.host.example:22009/F-ZoneService",
						"/groupUser/list",
						groupId);
				String response=HttpUtil.get(urlStr);
				if (!StringUtils.emptyIfNull(response).equals("")) {
					MessageTO messageTO = JSON.parseObject(response, MessageTO.class);
					// Every path, including a parse exception caught below, posts exactly one 9;
					// the member data is parsed but not kept.
					if (messageTO.isSuccess()) {
						sendMsg(9);
					}else{
						sendMsg(9);
					}
				} else {
					sendMsg(9);
				}
				
			} catch (Exception e) {
				sendMsg(9);
				e.printStackTrace();
			}
		}
}
