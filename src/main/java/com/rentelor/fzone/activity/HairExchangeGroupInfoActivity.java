/*
 * Shows one chat group's details screen and lets the user act on it. loadData fetches the group
 * record over HTTP on a worker thread and parses it with fastjson into group. It then posts a
 * numeric code through myHandler, so every view update runs on the main thread; quit and dismiss
 * report back through the same handler. The layout depends on whether the current user owns the
 * group, and on the group type, school verification and admin status. The notification switch
 * keeps RongIM and a SharedPreferences entry keyed by user and group in step. EventBus is
 * registered in onCreate and unregistered in onDestroy, and while registered onEvent refreshes the
 * admin count.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.activity.mall.base.ViewInject;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.entity.GroupAdminChangedMessage;
import com.rentelor.fzone.entity.GroupBannerChangeMessage;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.sqlite.imGroupSQL.GroupDao;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 群信息
 *
 */
public class HairExchangeGroupInfoActivity extends ActivityWrapper implements View.OnClickListener {
	/**
	 * Set to this in init and used as the Context for toasts, dialogs and intents.
	 */
	Context context;
	GroupService imService;
	private TextView btnBack;
	
	/** 上下文名称，用于日志记录 */
	String strContext = "";
	
	/** 群ID */
	String strGroupId = "";
	
	/** 本地设置 */
	private SharedPreferences sp;
	/**
	 * Shared by setConversationNotificationStatus and removeSPData, which both write keys of the
	 * form hairExchange_<userId>_<groupId>.
	 */
	SharedPreferences.Editor editor;	
	
	/** 学校名称布局 */
	RelativeLayout rlCollegeName;
	/** 课程/群组名称标题 */
	TextView txtLesson;
	/** 课程/群组介绍标题 */
	TextView txtLesson02;
	/** 课程描述 */
	TextView txtLessonDesc;
	/** 群管理员 */
	private RelativeLayout llGroupAdmin;
	TextView txtGroupAdmin;
	/** 群主 */
	private RelativeLayout rlAvatar;
	private RoundAngleImageView imgAvatarOut;
	RoundAngleImageView imgAvatar;
	/** 学校名称 */
	TextView txtCollegeName;
	/** 学校已认证 */
	TextView txtIsAuth;
	/** 学校未认证 */
	ImageView imgAuth;
	/** 学校地址 */
	LinearLayout llCollegeAddress;
	/** 学校地址 */
	TextView txtCollegeAddress;
	/** 课程名称 */
	TextView txtLessonName;
	/** 群成员 */
	TextView txtMemberCount;
	/** 头像框长度 **/
	private int intAvatarWidth = 0;
	/** 群成员布局事件 */
	private RelativeLayout llGroupMember;
	/** 群二维码 */
	private RelativeLayout llGroupTdCode;
	/** 群成员头像 */
	private RelativeLayout rlAvatar01,rlAvatar02,rlAvatar03,rlAvatar04;
	/** 群成员头像框 */
	private RoundAngleImageView imgAvatarOut01,imgAvatarOut02,imgAvatarOut03,imgAvatarOut04;
	private RoundAngleImageView imgAvatar01,imgAvatar02,imgAvatar03,imgAvatar04;
	/** 清除聊天记录 */
	private RelativeLayout rlClearMessage;
	/** 消息免打扰 */
	ImageView imgNoDisturb;
	/** 退出群 */
	TextView btnQuitGroup;
	/** 解散群 */
	TextView btnDismissGroup;
	
	/** 服务器返回结果 */
	MessageTO messageTO;
	/** 群信息 */
	View_Group group = new View_Group();

	/**
	 * vw01 and vw02 are shown only for group type 1, together with the school rows; vw10 is shown
	 * only to the owner, together with the total-fee row.
	 */
	View vw01, vw02, vw10;
	
	/** 加载栏 */
	ProgressDialog progressDialog;
	
	/** 是否修改了群组信息 */
	boolean blnModify = false;
	
	/** 结束时是否跳转到我的群页面 **/
	private boolean blnGoMyGroup = false;
	
	/**
	 * Created on the main thread, so messages sent from the worker threads in getGroup, quit and
	 * dismiss are handled on the main thread. Codes: 1 loaded, 2 load failed, 3/4 quit
	 * succeeded/failed, 5/6 dismiss succeeded/failed, 7 group no longer exists.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// group starts as an empty View_Group and is replaced only by a parsed result. The
				// else branch therefore only closes the loading dialog.
				if (group != null) {
					img_isAd.setSelected(group.getShowBanner() == 1);
					
					setJoinGroupMoney(group.getTotalApplicationFee());
					
					// Type 1 groups show the school name, address and dividers and label the rows
					// as a course. Every other type hides those rows, clears their text and labels
					// the rows as a group.
					if (group.getGroupType() == 1) {	
						if (group.getSchoolAuth() == 2) {
							// 已认证
							txtCollegeName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(group.getSchoolName())));
							imgAuth.setVisibility(View.GONE);
							// Verified school: the badge shows only to non-owners; the owner sees
							// neither the badge nor the apply button.
							if (group.getUserId() != AppConfig.currentUser.userId) {
								txtIsAuth.setVisibility(View.VISIBLE);
								txtIsAuth.setBackgroundResource(R.drawable.img_group_auth1);
								setLayoutParam(true);
							}
						} else if (group.getSchoolAuth() == 1) {
							// 认证中
							txtCollegeName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(group.getSchoolName())));
							imgAuth.setVisibility(View.GONE);
							txtIsAuth.setVisibility(View.VISIBLE);
							txtIsAuth.setBackgroundResource(R.drawable.img_group_auth2);
							setLayoutParam(true);
						} else {
							// 未认证
							txtCollegeName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(group.getSchoolName())));
							// Unverified school: the owner gets imgAuth, which onClick turns into
							// a verification request. Others see the "还未认证" text at wrap-content
							// width.
							if (AppConfig.currentUser.userId == group.getUserId()) {
								imgAuth.setVisibility(View.VISIBLE);
								txtIsAuth.setVisibility(View.GONE);
							} else {
								imgAuth.setVisibility(View.GONE);
								txtIsAuth.setVisibility(View.VISIBLE);
								txtIsAuth.setText("还未认证");
								txtIsAuth.setTextColor(getResources().getColor(R.color.hairexchange_lessoninfo_unauth));
								setLayoutParam(false);
							}
						}
						rlCollegeName.setVisibility(View.VISIBLE);
						llCollegeAddress.setVisibility(View.VISIBLE);
						vw01.setVisibility(View.VISIBLE);
						vw02.setVisibility(View.VISIBLE);
						txtCollegeAddress.setText(StringUtils.emptyIfNull(group.getSchoolAddress()));
						txtLesson.setText("课程名称");
						txtLesson02.setText("课程介绍");
					} else {
						rlCollegeName.setVisibility(View.GONE);
						llCollegeAddress.setVisibility(View.GONE);
						vw01.setVisibility(View.GONE);
						vw02.setVisibility(View.GONE);						
						txtCollegeName.setText("");
						txtCollegeAddress.setText("");
						txtLesson.setText("群组名称");
						txtLesson02.setText("群组介绍");
					}
					
					txtLessonName.setText(AndroidEmoji.ensure(group.getGroupName()));
					txtLessonDesc.setText(AndroidEmoji.ensure(group.getGroupDesc()));
					txtGroupAdmin.setText(StringUtils.emptyIfNull(group.getRealName()));
					// Loads the owner's thumbnail, with noavatar as the placeholder.
					ImageLoaderUtils.loadImage(group.getNewAvatarThumbnail(), imgAvatar, R.drawable.noavatar);
					
					setMemberAvatar();
					
					// For example, a user count of 12 shows "12人".
					txtMemberCount.setText(String.format("%d人", group.getUserCount()));
					
					// Only the owner gets dismiss, edit and the total-fee row; members get the
					// quit button instead.
					if (AppConfig.currentUser.userId == group.getUserId()) {
						btnDismissGroup.setVisibility(View.VISIBLE);
						btnQuitGroup.setVisibility(View.GONE);
						btnChange.setVisibility(View.VISIBLE);
						rlJoinGroupTotal.setVisibility(View.VISIBLE);
						vw10.setVisibility(View.VISIBLE);
					} else {
						btnDismissGroup.setVisibility(View.GONE);
						btnQuitGroup.setVisibility(View.VISIBLE);
						btnChange.setVisibility(View.GONE);
						rlJoinGroupTotal.setVisibility(View.GONE);
						vw10.setVisibility(View.GONE);
					}
					
					// Case 1 does not close the loading dialog itself; checkGroupLayout closes it
					// on each of its branches once any admin check has answered.
					checkGroupLayout();
					
					// 更新群本地信息
					if(blnModify){
						GroupDao dao = new GroupDao();
						dao.saveGroup(group.getGroupId(), group.getGroupName(), group.getGroupImageUrl());
					}
				}else{
					closeProgressDialog();
				}
				break;
			case 2:
				// 加载数据失败
				closeProgressDialog();
				ToastUtils.showShortToast("加载数据失败，请稍后再试", context);
				break;
			case 3:
				// 退出群成功
				clearAllUnread(strGroupId);
				closeProgressDialog();
				buttonAction(btnQuitGroup, true);
				removeSPData();
				RemoteLog.addLog(String.format("退出群 群Id:%s", group.getGroupId()));
				ToastUtils.showShortToast("退出群组成功", context);
				// finishMe runs 500 ms later on this handler, so the toast appears while this
				// screen is still open.
				myHandler.postDelayed(new Runnable(){
					@Override
					public void run(){
						// The result code 1001 marks a quit. finishMe stores it for
						// ConversationGroupActivity.
						finishMe(1001);
					}
				}, 500);
				break;
			case 4:
				// 退出群失败
				closeProgressDialog();
				buttonAction(btnQuitGroup, true);
				ToastUtils.showShortToast("退出群失败", context);
				break;
			case 5:
				// 解散群成功
				closeProgressDialog();
				buttonAction(btnDismissGroup, true);
				removeSPData();
				RemoteLog.addLog(String.format("解散群 群Id:%s", group.getGroupId()));
				ToastUtils.showShortToast("解散群组成功", context);
				myHandler.postDelayed(new Runnable(){
					@Override
					public void run(){
						// The result code 1002 marks a dismissal.
						finishMe(1002);
					}
				}, 500);
				break;
			case 6:
				// 解散群失败
				closeProgressDialog();
				buttonAction(btnDismissGroup, true);
				ToastUtils.showShortToast("解散群失败", context);
				break;
			// Reached when the server reports success but returns no group object; the screen
			// closes without setting a result.
			case 7:
				closeProgressDialog();
				ToastUtils.showShortToast("该群已解散", context);
				finish();
				break;
			}
		}
	};
	/**
	 * Edit button, visible only to the owner; it opens the setup screen with request code 1000.
	 */
	TextView btnChange; // 修改群信息按钮
	/**
	 * Row for the total sign-up fees, shown only to the owner.
	 */
	RelativeLayout rlJoinGroupTotal;
	private TextView txtTotalAmount;

	/**
	 * Selected state mirrors the group's showBanner flag (1 means selected); tapping it asks the
	 * server to flip it.
	 */
	ImageView img_isAd;
	ViewGroup layout_adSetting;
	private ViewGroup layout_goCourseApplication, layout_setAdmin;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_group_info);
		imService = new GroupService(this);
		init();
		EventBus.getDefault().register(this);
	}	
	
	TextView tv_adminCount;
	/**
	 * Binds the views and listeners, reads the intent extras and then starts the load. strGroupId
	 * must be read before the RongIM status query and loadData, which both use it.
	 */
	private void init() {
		layout_setAdmin = (ViewGroup)findView(R.id.layout_setAdmin);
		layout_goCourseApplication = (ViewGroup)findView(R.id.layout_goCourseApplication);
		layout_goCourseApplication.setOnClickListener(this);
		
		layout_adSetting = (ViewGroup)findView(R.id.layout_adSetting);
		img_isAd = (ImageView)findView(R.id.img_isAd);
		img_isAd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Requests the opposite of the current selection. doOnSubscribe shows the dialog
				// before the request, reusing it if one exists; closeProgressDialog nulls the
				// field, so a new one is usually created.
				imService.setBanner(strGroupId, !v.isSelected()).doOnSubscribe(new Action0() {
					@Override
					public void call() {
						if(progressDialog == null){
							progressDialog = ProgressDialog.show(HairExchangeGroupInfoActivity.this, "提示", "正在提交，请稍后.......");
						}else{
							progressDialog.show();
						}
					}
				}).subscribe(new Action1<FzServerResult<Object,Object>>() {
					@Override
					public void call(FzServerResult<Object,Object> result) {
						if(result.isSuccess()){
							// The switch flips only after the server confirms. The new state is
							// then broadcast as 1 or 0 with the group id.
							v.setSelected(!v.isSelected());
							EventBus.getDefault().post(new GroupBannerChangeMessage(group.getGroupId(), v.isSelected()?1:0));
						}else{
							ViewInject.toast(result.getMsg());
						}
						progressDialog.dismiss();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if(throwable instanceof AppException){
							ViewInject.toast(throwable.getMessage());
						}else{
							ViewInject.toast("网络不给力,请稍后再试");
						}
						progressDialog.dismiss();
					}
				});
			}
		});
		
		context = this;

		// 上下文名称
		strContext = this.getLocalClassName();

		// 得到当前界面的装载意图
		Intent intent = super.getIntent();
		// getStringExtra returns null when the extra is absent, and that null then flows into the
		// request URLs and preference keys.
		strGroupId = intent.getStringExtra("groupId");
		
		// 结束时是否跳转到我的群页面
		blnGoMyGroup = intent.getBooleanExtra("goMyGroup", false);
		
		// 本地设置
		sp = getSharedPreferences("FZone", MODE_PRIVATE);
		// The preference file "FZone" is private to the app; the editor is kept for later writes.
		editor = sp.edit();

		// 返回
		btnBack = (TextView) this.findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		// 学校名称
		rlCollegeName = (RelativeLayout) this.findViewById(R.id.rlCollegeName);
		txtCollegeName = (TextView) this.findViewById(R.id.txtCollegeName);
		// 已认证
		txtIsAuth = (TextView) this.findViewById(R.id.txtIsAuth);

		vw01 = this.findViewById(R.id.vw01);
		
		// 未认证
		imgAuth = (ImageView) this.findViewById(R.id.imgAuth);
		imgAuth.setOnClickListener(this);

		// 学校地址
		llCollegeAddress = (LinearLayout) this.findViewById(R.id.llCollegeAddress);
		txtCollegeAddress = (TextView) this.findViewById(R.id.txtCollegeAddress);

		vw02 = this.findViewById(R.id.vw02);

		// 课程名称
		txtLesson = (TextView) this.findViewById(R.id.txtLesson);
		txtLessonName = (TextView) this.findViewById(R.id.txtLessonName);
		// 课程介绍
		txtLesson02 = (TextView) this.findViewById(R.id.txtLesson02);
		txtLessonDesc = (TextView) this.findViewById(R.id.txtLessonDesc);

		// 群管理员
		llGroupAdmin = (RelativeLayout) this.findViewById(R.id.llGroupAdmin);
		llGroupAdmin.setOnClickListener(this);
		txtGroupAdmin = (TextView) this.findViewById(R.id.txtGroupAdmin);
		
		rlAvatar = (RelativeLayout) this.findViewById(R.id.rlAvatar);
		imgAvatarOut = (RoundAngleImageView) this.findViewById(R.id.imgAvatarOut);
		imgAvatar = (RoundAngleImageView) this.findViewById(R.id.imgAvatar);

		// 群成员
		llGroupMember = (RelativeLayout) this.findViewById(R.id.llGroupMember);
		llGroupMember.setOnClickListener(this);
		
		rlAvatar01 = (RelativeLayout) this.findViewById(R.id.rlAvatar01);
		rlAvatar02 = (RelativeLayout) this.findViewById(R.id.rlAvatar02);
		rlAvatar03 = (RelativeLayout) this.findViewById(R.id.rlAvatar03);
		rlAvatar04 = (RelativeLayout) this.findViewById(R.id.rlAvatar04);
		
		imgAvatarOut01 = (RoundAngleImageView) this.findViewById(R.id.imgAvatarOut01);
		imgAvatarOut02 = (RoundAngleImageView) this.findViewById(R.id.imgAvatarOut02);
		imgAvatarOut03 = (RoundAngleImageView) this.findViewById(R.id.imgAvatarOut03);
		imgAvatarOut04 = (RoundAngleImageView) this.findViewById(R.id.imgAvatarOut04);
		
		imgAvatar01 = (RoundAngleImageView) this.findViewById(R.id.imgAvatar01);
		imgAvatar02 = (RoundAngleImageView) this.findViewById(R.id.imgAvatar02);
		imgAvatar03 = (RoundAngleImageView) this.findViewById(R.id.imgAvatar03);
		imgAvatar04 = (RoundAngleImageView) this.findViewById(R.id.imgAvatar04);
		
		//群成员数量
		txtMemberCount = (TextView) this.findViewById(R.id.txtMemberCount);

		llGroupTdCode = (RelativeLayout) this.findViewById(R.id.llGroupTdCode);
		llGroupTdCode.setOnClickListener(this);
		
		btnQuitGroup = (TextView) this.findViewById(R.id.btnQuitGroup);
		btnQuitGroup.setOnClickListener(this);

		btnDismissGroup = (TextView) this.findViewById(R.id.btnDismissGroup);
		btnDismissGroup.setOnClickListener(this);

		// 消息免打扰按钮
		imgNoDisturb = (ImageView) this.findViewById(R.id.imgNoDisturb);
		// The notification switch prefers the locally stored state; the server status is used only
		// when nothing is stored.
		if (RongIM.getInstance() != null) {
			RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, strGroupId,
					new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
						@Override
						public void onSuccess(Conversation.ConversationNotificationStatus status) {
							// 如果本地有免打扰设置，取本地免打扰设置
							int intNotDisturb = getNoDisturbFromSP();
							if (intNotDisturb != -1) {
								if (intNotDisturb == 1) {
									imgNoDisturb.setImageResource(R.drawable.img_group_switchoff);
									blnNodisturb = false;
								} else {
									imgNoDisturb.setImageResource(R.drawable.img_group_switchon);
									blnNodisturb = true;
								}
							} else {
								if (status == Conversation.ConversationNotificationStatus.NOTIFY) {
									imgNoDisturb.setImageResource(R.drawable.img_group_switchoff);
									blnNodisturb = false;
								} else if (status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
									imgNoDisturb.setImageResource(R.drawable.img_group_switchon);
									blnNodisturb = true;
								}
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {
							// If the status query fails, the switch is shown off.
							imgNoDisturb.setImageResource(R.drawable.img_group_switchoff);
							blnNodisturb = false;
						}
					});
		}
		imgNoDisturb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flips blnNodisturb and the image before the request. onError in
				// setConversationNotificationStatus flips both back, and the dialog is closed in
				// both callbacks.
				progressDialog = ProgressDialog.show(context, "提示", "正在提交，请稍后.......");
				blnNodisturb = blnNodisturb ? false : true;// 更换状态
				if (blnNodisturb) {
					imgNoDisturb.setImageResource(R.drawable.img_group_switchon);
					// 设置免打扰
					setConversationNotificationStatus(false);
				} else {
					imgNoDisturb.setImageResource(R.drawable.img_group_switchoff);
					// 取消免打扰
					setConversationNotificationStatus(true);
				}
			}
		});
		
		//群报名总款项
		rlJoinGroupTotal = (RelativeLayout)findViewById(R.id.rlJoinGroupTotal);
		rlJoinGroupTotal.setOnClickListener(this);
		
		//清除聊天记录
		rlClearMessage = (RelativeLayout) this.findViewById(R.id.rlClearMessage);
		rlClearMessage.setOnClickListener(this);
		
		//群总款项
		txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
		
		//修改群信息
		btnChange = (TextView) this.findViewById(R.id.btnChange);
		btnChange.setOnClickListener(this);
		
		vw10 = this.findViewById(R.id.vw10);
		
		// 初始化页面
		initControl();
		
		// 载入数据
		this.loadData();

        //记录日志
        RemoteLog.addLog(String.format("查看群信息 群Id:%s", strGroupId));
        
        // Shows a zero total until the load replaces it: "¥ " and a large "0", then a small ".0".
        setJoinGroupMoney(0.0);
	}
	
	/** OnClick */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// After an edit, the back button returns result 9000 carrying the new group name to
			// the conversation screen; otherwise no result is set.
			if(blnModify){
				Intent i = new Intent(context,ConversationGroupActivity.class);
				i.putExtra("groupName", group.getGroupName());
				setResult(9000, i);
			}

			finish();
			break;
		case R.id.imgAuth:
			// 群学校学校认证
			Intent iGroupInfo = new Intent(context, HairExchangeCollegeAuthActivity.class);
			iGroupInfo.putExtra("schoolId", group.getSchoolId());
			iGroupInfo.putExtra("schoolName", group.getSchoolName());
			// Passes the raw schoolAuth value under canAuth. A return with code 1000 to request
			// 10000 is handled in onActivityResult.
			iGroupInfo.putExtra("canAuth", group.getSchoolAuth());
			startActivityForResult(iGroupInfo, 10000);
			break;
		case R.id.llGroupAdmin:
			// 群主信息
			Intent itAdmin = new Intent(context, UserDetailActivity.class);
			itAdmin.putExtra("userId", group.getUserId());
			startActivity(itAdmin);
			break;
		case R.id.btnChange:
			// 修改群信息
			Intent it = new Intent(context,HairExchangeSetupCollegeInfoActivity.class);
			it.putExtra("grouptype", group.getGroupType());
			it.putExtra("groupcategory", group.getCategory());
			it.putExtra("groupId", strGroupId);
			// Request 1000 returning 1000 triggers a reload and marks the group as modified.
			startActivityForResult(it, 1000);
			break;
		case R.id.llGroupMember:
			// 群成员
			Intent iGroupMember = new Intent(context, HairExchangeGroupMemberActivity.class);
			iGroupMember.putExtra("groupId", group.getGroupId());
			iGroupMember.putExtra("groupType", group.getGroupType());
			iGroupMember.putExtra("groupName", group.getGroupName());
			iGroupMember.putExtra("groupAdmin", group.getUserId());
			iGroupMember.putExtra("imGroups", group.getImGroupId());
			// Request 20000 returning 1001 or 200 triggers a reload of member data.
			startActivityForResult(iGroupMember, 20000);
			break;
		case R.id.llGroupTdCode:
			// 群二维码
			Intent iGroupTdCode = new Intent(context, HairExchangeQRShareActivity.class);
			iGroupTdCode.putExtra("groupId", group.getGroupId());
			startActivity(iGroupTdCode);
			break;
		case R.id.layout_goCourseApplication:
			Intent courese = new Intent(context, HairExchangeLessonAnnounceActivity.class);
			courese.putExtra("groupId", strGroupId);
			courese.putExtra("groupName", group.getGroupName());
			courese.putExtra("groupOwner", group.getRealName());
			startActivityForResult(courese, 30000);
			break;
		case R.id.rlJoinGroupTotal:
			//群报名总款项详情
			Intent intent = new Intent(this,HairExchangeGroupApplyDetailsActivity.class);
			intent.putExtra("groupId", strGroupId);
			this.startActivity(intent);
			break;
		case R.id.rlClearMessage:
			//清空聊天记录
			new AlertDialog.Builder(context)
			.setTitle("提示")
			.setMessage("是否清除该群的历史聊天记录(删除后无法恢复)？")
			.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the group's chat history in RongIM only after confirmation; the
					// outcome is reported by toast.
					RongIM.getInstance().getRongIMClient().clearMessages(Conversation.ConversationType.GROUP, strGroupId, new RongIMClient.ResultCallback<Boolean>() {
	                    @Override
	                    public void onSuccess(Boolean bool) {
	                    	ToastUtils.showShortToast("清空聊天记录成功",context);
	                    }
	                    @Override
	                    public void onError(RongIMClient.ErrorCode errorCode) {
	                    	ToastUtils.showShortToast("清空聊天记录失败",context);
	                    }
					});
				}
			})
			.setNegativeButton("取消", null).show();
			break;
		case R.id.btnQuitGroup:
			// 退出群
			if (AppConfig.currentUser.userId == group.getUserId()) {
				ToastUtils.showShortToast("群主不可退出群", context);
			} else {
				new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要退出该群？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 退出群
								quit();
							}
						}).setNegativeButton("取消", null).show();
			}
			break;
		case R.id.btnDismissGroup:
			// 解散群
			if (AppConfig.currentUser.userId != group.getUserId()) {
				ToastUtils.showShortToast("群成员不可解散群", context);
			} else {
				new AlertDialog.Builder(context).setTitle("提示").setMessage("确定要解散该群？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// 解散群
								dismiss();
							}
						}).setNegativeButton("取消", null).show();
			}
			break;
		}
	}
	
	/** 初始化页面 */
	private void initControl() {
		// 计算头像的长宽
		intAvatarWidth = (LayoutUtils.getScreenWidth(context) - LayoutUtils.dpToPx(context, 200.0F)) / 4;
		
		// 动态设置头像框长宽
		setAvatarWidth(rlAvatar, imgAvatarOut, imgAvatar);
		setAvatarWidth(rlAvatar01, imgAvatarOut01, imgAvatar01);
		setAvatarWidth(rlAvatar02, imgAvatarOut02, imgAvatar02);
		setAvatarWidth(rlAvatar03, imgAvatarOut03, imgAvatar03);
		setAvatarWidth(rlAvatar04, imgAvatarOut04, imgAvatar04);
	}

	/** 设置群成员头像框长宽 */
	private void setAvatarWidth(RelativeLayout rlAvatar, RoundAngleImageView imgAvatarOut, RoundAngleImageView imgAvatar) {
		ViewGroup.LayoutParams rlAvatarLayoutParams = rlAvatar.getLayoutParams();
		rlAvatarLayoutParams.width = intAvatarWidth;
		rlAvatarLayoutParams.height = intAvatarWidth;
		rlAvatar.setLayoutParams(rlAvatarLayoutParams);
		ViewGroup.LayoutParams imgAvatarOutLayoutParams = imgAvatarOut.getLayoutParams();
		imgAvatarOutLayoutParams.width = intAvatarWidth;
		imgAvatarOutLayoutParams.height = intAvatarWidth;
		imgAvatarOut.setLayoutParams(imgAvatarOutLayoutParams);
		ViewGroup.LayoutParams imgAvatarLayoutParams = imgAvatar.getLayoutParams();
		// The inner image is 1 px smaller than its frame on each axis, for example 119 px inside a
		// 120 px frame.
		imgAvatarLayoutParams.width = intAvatarWidth - 1;
		imgAvatarLayoutParams.height = intAvatarWidth - 1;
		imgAvatar.setLayoutParams(imgAvatarLayoutParams);
	}
	
	/** 载入群信息 */
	private void loadData() {
		// The dialog can be cancelled by the user; otherwise handler codes 1, 2 or 7 close it.
		progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载,请稍后......", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getGroup();
			}
		}).start();
	}

	/** 根据群Id，获取群信息 */
	final void getGroup() {
		try {
			// The URL is the service base plus /group/get and the group id as the last path
			// segment.
			String strUrl = String.format("http://%s%s/%s", "api.example:22009/F-ZoneService", "/group/get", strGroupId);
			String strResponse = HttpUtil.get(strUrl);
			if (!StringUtils.emptyIfNull(strResponse).equals("")) {
				messageTO = JSON.parseObject(strResponse, MessageTO.class);
				// A successful response with an object gives code 1 and one without an object
				// gives code 7; an empty response, a failure flag or any exception gives code 2.
				if (messageTO.isSuccess()) {
					if(messageTO.getObj() != null){
						// group is replaced on this worker thread and read by handler case 1 on
						// the main thread.
						group = JSON.parseObject(messageTO.getObj().toString(), View_Group.class);
						sendMsg(1);
					}else{
						sendMsg(7);
					}
				} else {
					sendMsg(2);
				}
			} else {
				sendMsg(2);
			}
		} catch (Exception e) {
			sendMsg(2);
			Log.e(strContext, "获取群详情信息错误", e);
		}
	}

	/**
	 * 设置Button状态
	 * 
	 * @param btn
	 *            按钮
	 * @param enable
	 *            是否可用
	 */
	final void buttonAction(TextView btn, boolean enable) {
		// Enabled and disabled states differ in background, text color and clickability; quit and
		// dismiss use this to block repeated taps while a request is running.
		if (enable) {
			btn.setBackgroundResource(R.drawable.img_login);
			btn.setTextColor(getResources().getColor(R.color.maintab_select_font01));
			btn.setEnabled(true);
		} else {
			btn.setBackgroundResource(R.drawable.img_group_apply);
			btn.setTextColor(getResources().getColor(R.color.hairexchange_group_apply_succ));
			btn.setEnabled(false);
		}
	}

	/** 退出群 */
	final void quit() {
		// Disables the button before the request; handler codes 3 or 4 enable it again.
		buttonAction(btnQuitGroup, false);
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Identifies the leaving member by the current user's numeric id as a query
					// parameter and sends an HTTP DELETE.
					String strUrl = String
							.format("http://%s%s?groupId=%s&userId=%d", "api.example:22009/F-ZoneService", "/groupUser/delete", strGroupId, AppConfig.currentUser.userId);
					String strResponse = HttpUtil.delete(strUrl);
					if (!StringUtils.emptyIfNull(strResponse).equals("")) {
						messageTO = JSON.parseObject(strResponse, MessageTO.class);
						if (messageTO.isSuccess()) {
							sendMsg(3);
						} else {
							sendMsg(4);
						}
					} else {
						sendMsg(4);
					}
				} catch (Exception e) {
					sendMsg(4);
					Log.e(strContext, "退出群错误", e);
				}
			}
		}).start();
	}
	
	/** 解散群 */
	final void dismiss() {
		buttonAction(btnDismissGroup, false);
		progressDialog = ProgressDialog.show(this, "提示", "正在提交，请稍后.......");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Dismissal uses the same query shape as quit but a different path; codes 5
					// and 6 report the outcome.
					String strUrl = String.format("http://%s%s?groupId=%s&userId=%d", "api.example:22009/F-ZoneService", "/group/delete", strGroupId, AppConfig.currentUser.userId);
					String strResponse = HttpUtil.delete(strUrl);
					if (!StringUtils.emptyIfNull(strResponse).equals("")) {
						messageTO = JSON.parseObject(strResponse, MessageTO.class);
						if (messageTO.isSuccess()) {
							sendMsg(5);
						} else {
							sendMsg(6);
						}
					} else {
						sendMsg(6);
					}
				} catch (Exception e) {
					sendMsg(6);
					Log.e(strContext, "解散群错误", e);
				}
			}
		}).start();
	}

	/**
	 * 向Handler发消息
	 * 
	 * @param intWhat
	 *            消息代码
	 */
	final void sendMsg(int intWhat) {
		Message msg = new Message();
		msg.what = intWhat;
		myHandler.sendMessage(msg);
	}

	/**
	 * 结束加载
	 */
	final void closeProgressDialog() {
		// Nulls the field after dismissing, so the next caller that checks for null builds a new
		// dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 结束本页面
	 * 
	 * @param intResultCode
	 *            结束代码
	 */
	final void finishMe(int intResultCode) {
		
		// 需要时跳转到我的群页面
		if(blnGoMyGroup){
			startActivity(new Intent(this,HairExchangeMyGroupActivity.class));
		}
		
		// 关闭会话页面
		try {
			ConversationGroupActivity.intResultCode = intResultCode;
			if (ConversationGroupActivity.conversationGroupActivity != null) {
				ConversationGroupActivity.conversationGroupActivity.finish();
			}
		} catch (Exception ex) {

		}
		// 关闭当前页面
		finish();
	}

	/**
	 * 根据用户和群id,检查是否显示群主功能设置
	 */
	final void checkGroupLayout() {
		// The owner gets the owner-only rows. For a non-owner, when checkBannerImage is false, the
		// server is asked whether the user is an admin, and a reply of "true" in any letter case
		// shows the banner setting row. If AppConfig.currentUser is null, nothing here runs and
		// the loading dialog stays open.
		if (AppConfig.currentUser != null) {
			String userId = AppConfig.currentUser.userId + "";
			if (group.getUserId() == AppConfig.currentUser.userId) {
				setGroupMain();
				closeProgressDialog();
			} else {
				if (!group.checkBannerImage()) {
					new GroupService(this).checkAdmin(userId, group.getGroupId()).subscribe(new Action1<String>() {
						@Override
						public void call(String s) {
							if (!StringUtils.isBlank(s) && s.toLowerCase().equals("true")) {
								layout_adSetting.setVisibility(View.VISIBLE);
							}
							closeProgressDialog();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							throwable.printStackTrace();
							closeProgressDialog();
						}
					});
				} else {
					closeProgressDialog();
				}
			}
		}
	}

	/**
	 * Shows the admin and course rows, shows the banner setting row when checkBannerImage is
	 * false, and fetches the admin list to show its size out of 5.
	 */
	private void setGroupMain() {
		layout_setAdmin.setVisibility(View.VISIBLE);
		layout_goCourseApplication.setVisibility(View.VISIBLE);
		if (!group.checkBannerImage()) {
			layout_adSetting.setVisibility(View.VISIBLE);
		}
		tv_adminCount = (TextView)findView(R.id.tv_adminCount);
		new GroupService(this).getAdminUsers(group.getGroupId()).subscribe(new Action1<ArrayList<View_GroupUser>>() {
			@Override
			public void call(ArrayList<View_GroupUser> viewGroupUsers) {
				// For example, two admins show "2/5".
				tv_adminCount.setText(viewGroupUsers.size() +"/5");
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				if(throwable instanceof AppException){
					ViewInject.toast(throwable.getMessage());
				}
			}
		});
	}

	/**
	 * 设置学校状态Layout样式
	 * 
	 * @param blnAuth
	 *            是否认证
	 */
	final void setLayoutParam(boolean blnAuth) {
		// Badges use a fixed 55 dp width; the unverified text wraps its content.
		ViewGroup.LayoutParams iTxtLayoutParams = txtIsAuth.getLayoutParams();
		if (blnAuth) {
			iTxtLayoutParams.width = LayoutUtils.dpToPx(context, 55.0F);
		} else {
			iTxtLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;// 自适应大小
		}
		txtIsAuth.setLayoutParams(iTxtLayoutParams);
	}

	/**
	 * Hides all four member slots, then shows slot i only when both userCount and the list size
	 * exceed i. For example, userCount 10 with a list of 2 shows slots 1 and 2, and a null or
	 * empty list leaves all four hidden.
	 */
	final void setMemberAvatar() {
		List<View_GroupUser> groupUserlist = group.getGroupUserList();
		int userCount = group.getUserCount();
		
		//设置框隐藏
		rlAvatar01.setVisibility(View.GONE);
		rlAvatar02.setVisibility(View.GONE);
		rlAvatar03.setVisibility(View.GONE);
		rlAvatar04.setVisibility(View.GONE);
		
		//无群成员
		if(groupUserlist == null || groupUserlist.size() == 0){
			return;
		}
		
		if(userCount > 0 && groupUserlist.size()>0){
			rlAvatar01.setVisibility(View.VISIBLE);
			ImageLoaderUtils.loadImage(groupUserlist.get(0).getNewAvatarThumbnail(), imgAvatar01, R.drawable.noavatar);
		}
		if(userCount > 1 && groupUserlist.size()>1){
			rlAvatar02.setVisibility(View.VISIBLE);
			ImageLoaderUtils.loadImage(groupUserlist.get(1).getNewAvatarThumbnail(), imgAvatar02, R.drawable.noavatar);
		}
		if(userCount > 2 && groupUserlist.size()>2){
			rlAvatar03.setVisibility(View.VISIBLE);
			ImageLoaderUtils.loadImage(groupUserlist.get(2).getNewAvatarThumbnail(), imgAvatar03, R.drawable.noavatar);
		}
		if(userCount > 3 && groupUserlist.size()>3){
			rlAvatar04.setVisibility(View.VISIBLE);
			ImageLoaderUtils.loadImage(groupUserlist.get(3).getNewAvatarThumbnail(), imgAvatar04, R.drawable.noavatar);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from a verification request updates the badge to "认证中" locally, without
		// reloading.
		if (requestCode == 10000 && resultCode == 1000) {
			// 申请学校认证
			txtCollegeName.setText(StringUtils.emptyIfNull(group.getSchoolName()));
			imgAuth.setVisibility(View.GONE);
			txtIsAuth.setVisibility(View.VISIBLE);
			txtIsAuth.setText("认证中");
			txtIsAuth.setTextColor(getResources().getColor(R.color.hairexchange_lessoninfo_authing));
		} else if (requestCode == 20000 && (resultCode == 1001 || resultCode ==200)) {
			// 群成员页面返回，重新加载
			loadData();
		}else if(requestCode == 1000 && resultCode ==1000){
			// 更新群信息
			loadData();
			// This runs on the main thread, so the flag is already true when handler case 1 for
			// this reload runs; case 1 then saves to GroupDao.
			blnModify = true;
		}
	}

	/**
	 * 设置消息免打扰
	 * 
	 * @param blnDisturb
	 *            是否需要打扰
	 */
	public void setConversationNotificationStatus(boolean blnDisturb) {
		// true maps to NOTIFY and false to DO_NOT_DISTURB.
		Conversation.ConversationNotificationStatus messageNotification = blnDisturb ? Conversation.ConversationNotificationStatus.NOTIFY
				: Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
		RongIM.getInstance().getRongIMClient()
				.setConversationNotificationStatus(Conversation.ConversationType.GROUP, group.getGroupId(), messageNotification, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
					@Override
					public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
						System.out.println("devlog=====设置免打扰成功状态====" + conversationNotificationStatus.ordinal());
						// Stores the confirmed status's ordinal as a string under the
						// user-and-group key; getNoDisturbFromSP reads it back on the next visit.
						editor.putString(String.format("hairExchange_%d_%s", AppConfig.currentUser.userId, strGroupId), conversationNotificationStatus.ordinal() + "");
						editor.commit();
						closeProgressDialog();
					}

					@Override
					public void onError(RongIMClient.ErrorCode e) {
						System.out.println("devlog=====设置免打扰失败====" + e);
						// Restores the switch state and image that the click changed before the
						// request.
						blnNodisturb = !blnNodisturb;
						imgNoDisturb.setImageResource(blnNodisturb ? R.drawable.img_group_switchon : R.drawable.img_group_switchoff);
						closeProgressDialog();
						ToastUtils.showShortToast("设置失败，请稍后再试", context);
					}
				});
	}

	/**
	 * Mirrors the switch: true means do-not-disturb is on and the switch-on image is drawn.
	 */
	boolean blnNodisturb = false;

	/** 获取本地SP中存的免打扰设置 */
	final int getNoDisturbFromSP() {
		// Returns -1 when the key is missing, empty or not an integer, which tells the caller to
		// use the server status.
		int result = -1;
		String str = sp.getString(String.format("hairExchange_%d_%s", AppConfig.currentUser.userId, strGroupId), "");
		try {
			if (!StringUtils.emptyIfNull(str).equals("")) {
				result = Integer.parseInt(str);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/** 删除本地SP设置 */
	final void removeSPData() {
		// Drops the stored notification setting after quit or dismiss, so a later visit to this
		// group reads the server status instead. Failures are ignored.
		try {
			editor.remove(String.format("hairExchange_%d_%s", AppConfig.currentUser.userId, strGroupId));
			editor.commit();
		} catch (Exception e) {
		}
	}

	/** 清除消息所有未读状态 */
	public void clearAllUnread(String groupId) {
		// Both callbacks are empty, so the outcome is not reported.
		RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.GROUP, groupId, new RongIMClient.ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean bool) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}
	
	/**
	 * 设置群报名总款项
	 */
	public void setJoinGroupMoney(double totalMoney) {
		// Splits the double's string form at the decimal point, giving a large integer part and a
		// small fraction. For example, 1234.5 gives "¥ " and a large "1234", then a small ".5".
		// The null check covers calls that could arrive before init binds the view.
		if(txtTotalAmount != null){
			String strTotalMoney = ""+totalMoney;
			//整数部分
			String part1 = "<small>¥ </small><big>"+strTotalMoney.substring(0, strTotalMoney.indexOf("."))+"</big>";
			//小数部分
			String part2 = "<small>"+strTotalMoney.substring(strTotalMoney.indexOf("."), strTotalMoney.length())+"</small>";
			txtTotalAmount.setText(Html.fromHtml(part1+part2));
		}
	}
	
	/**
	 * The back-key press sets the same 9000 result as btnBack and finishes; the event is still
	 * passed on to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//判断是否点击了返回键
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			//如果点击了返回键
			if(blnModify){
				Intent i = new Intent(context,ConversationGroupActivity.class);
				i.putExtra("groupName", group.getGroupName());
				setResult(9000, i);
			}
			finish();
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void goSetGroupAdmin(View view){
		// Opens the admin list for this group's id.
		Intent adminList = HairExchangeAdminListActivity.intent(this,group.getGroupId());
		startActivity(adminList);
	}
	
	public void goCourseApplication(View view){
		// Only shows a toast; the layout_goCourseApplication row is handled by onClick.
		ViewInject.toast("课程公开申请");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no events are delivered after destruction.
		EventBus.getDefault().unregister(this);
	}

	public void onEvent(GroupAdminChangedMessage event){
		// Events for other groups are ignored. A matching event shows count/max, for example
		// "3/5".
		if(TextUtils.equals(event.getGroupId(), group.getGroupId())){
			tv_adminCount.setText(event.getCount()+"/"+event.getMax());
		}
	}
}
