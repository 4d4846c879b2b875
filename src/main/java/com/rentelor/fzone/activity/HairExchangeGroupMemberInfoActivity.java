/*
 * Shows one group member's profile and, depending on the viewer's role, lets the viewer follow or
 * message the member, grant or revoke admin, gag or ungag them, or remove them from the group.
 * Loading is a chain of callbacks started in initView: the follow check sets the send button, then
 * the owner flag or the group's admin list decides how much of the management panel to show, gag
 * state may be loaded, and fillData finishes by dismissing the progress dialog. The member record
 * and the owner flag come from the launching Intent and are read by every handler. Admin and gag
 * toggles change their CheckBox first and flip it back if the request fails.
 */
package com.rentelor.fzone.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.service.GroupCourseService;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.UserService;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import java.util.ArrayList;

import io.rong.imkit.RongIM;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class HairExchangeGroupMemberInfoActivity extends MallBaseActivity {
    /**
     * Used for the gag check and member removal; the admin and gag changes go through imService
     * instead.
     */
    private GroupCourseService groupService;
    private TextView btnBack;
    private Context context;
    private UserService userService;
    private RoundAngleImageView imgAvatar;
    private TextView txtUserName;
    private TextView txtComp;
    private ImageView imgLocation;
    private TextView txtLocation;
    private TextView txtJoinDate;
    /**
     * Label that setTitle fills with the member's role; admin changes also rewrite it.
     */
    TextView btnGroupType;
    /**
     * Management panel; it stays hidden unless setOwnerShow is called, which happens only for the
     * group owner or for an admin viewing a non-admin.
     */
    private LinearLayout llAdmin;
    private View vw02;
    private RelativeLayout rlSetAdmin;
    CheckBox btnSetAdmin;
    CheckBox btnSetNoSpeak;
    private TextView txtRemove;
    private TextView btnSend;
    /**
     * Member being viewed, read from the Intent extra "groupUser"; every loader and action reads
     * its user id and group id.
     */
    View_GroupUser groupUser;
    /**
     * True when the launcher passed "isGroupOwner"; owners skip the admin-list lookup and always
     * get the full panel.
     */
    boolean blnGroupOwner;
    /**
     * Removed from the city text wherever it occurs, so a city value made of a name plus this
     * suffix shows only the name.
     */
    private static final String LOCATION_FILTER_STRING="市辖区";
    GroupService imService;
    /**
     * Set on any click of the admin switch, even if the request later fails; it makes Back return
     * result code 1000 with the switch's final state.
     */
    private boolean blnChangeAdmin=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hairexchange_group_member_info);
    }

    @Override
    protected void initData() {
        super.initData();
        this.context = this;
        this.groupService =new GroupCourseService(this.context);
        this.userService =new UserService(context);

        this.imService=new GroupService(this.context);

        Intent intent = super.getIntent();
        // If the extra is missing the activity shows an error toast and finishes; initView checks
        // for null again so it does not start loading.
        this.groupUser = (View_GroupUser) intent.getSerializableExtra("groupUser");
        this.blnGroupOwner=intent.getBooleanExtra("isGroupOwner",false);
        if(this.groupUser==null){
            super.showToast("数据加载出错，请稍后再试");
            super.finish();
            return;
        }

        RemoteLog.addLog(String.format("查看成员资料 用户Id:%d", groupUser.getUserId()));
    }

    @Override
    protected void initView() {
        super.initView();

        this.btnBack = (TextView) super.findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(this);
        this.imgAvatar=super.findView(R.id.imgAvatar);
        this.txtUserName=super.findView(R.id.txtUserName);
        this.txtComp=super.findView(R.id.txtComp);
        this.imgLocation=super.findView(R.id.imgLocation);
        this.txtLocation=super.findView(R.id.txtLocation);
        this.txtJoinDate=super.findView(R.id.txtJoinDate);
        this.btnGroupType=super.findView(R.id.btnGroupType);

        llAdmin=(LinearLayout) super.findView(R.id.llAdmin);
        vw02 = super.findView(R.id.vw02);
        this.rlSetAdmin=super.findView(R.id.rlSetAdmin);
        this.btnSetAdmin=super.findView(R.id.btnSetAdmin);
        this.btnSetAdmin.setOnClickListener(this);
        this.btnSetNoSpeak=super.findView(R.id.btnSetNoSpeak);
        this.btnSetNoSpeak.setOnClickListener(this);
        this.txtRemove=super.findView(R.id.txtRemove);
        this.txtRemove.setOnClickListener(this);

        this.btnSend=super.findView(R.id.btnSend);
        this.btnSend.setOnClickListener(this);

        if(this.groupUser==null) return;
        // The dialog is dismissed by fillData at the end of a successful chain, or by whichever
        // error handler runs.
        super.showProDialogCanClose();
        this.loadIfAttention();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.btnBack:
                // Only when the admin switch was touched does the caller get result code 1000 and
                // an "isAdmin" extra; otherwise no result is set before finishing.
                if(this.blnChangeAdmin){
                    Intent intent=new Intent();
                    intent.putExtra("isAdmin",this.btnSetAdmin.isChecked());
                    super.setResult(1000,intent);
                }
                finish();
                break;
            case R.id.btnSetAdmin:
                // A CheckBox has already toggled its checked state when onClick runs, so isChecked
                // is the state the user just asked for.
                this.blnChangeAdmin=true;
                if(this.btnSetAdmin.isChecked())
                    setAdmin();
                else
                    cancelAdmin();
                break;
            case R.id.btnSetNoSpeak:
                // Turning the gag on asks for confirmation first; turning it off calls canSpeak
                // right away.
                if(this.btnSetNoSpeak.isChecked()) {
                    AlertDialog alert=new AlertDialog.Builder(context).setTitle("提示信息")
                            .setMessage("禁止此人在本群中发言？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    noSpeak();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Cancel undoes the toggle the click already made, so the
                                    // switch goes back to unchecked without contacting the server.
                                    setCheckButton(btnSetNoSpeak,!btnSetNoSpeak.isChecked());
                                }
                            }).show();
                }else
                    canSpeak();
                break;
            case R.id.txtRemove://移除群成员
                AlertDialog alert01=new AlertDialog.Builder(context).setTitle("提示信息")
                        .setMessage("是否将此用户移出本群？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeUser();
                            }
                        }).setNegativeButton("取消",null).show();
                break;
            case R.id.btnSend://如果不是好友，显示好友关注，并添加关注，添加成功后，显示“发消息”
                // The action depends on the label set by setSendButtonText: the follow label
                // follows the member, the send-message label opens a private chat.
                if(this.btnSend.getText().toString().equals("关注"))
                    this.attUser();
                else if(this.btnSend.getText().toString().equals("发消息")){
                    // Without a RongIM instance the click does nothing.
                    if (RongIM.getInstance() == null) {
                        return;
                    }
                    RongCloudManager.openPrivateConversation(this.context,String.valueOf(this.groupUser.getUserId()),String.valueOf(this.groupUser.getRealName()));
                }

                break;
            default:
                break;
        }
    }

    //是否已关注
    private void loadIfAttention(){
        // Passes the viewed member's id first and the signed-in user's id second; the Boolean
        // result is whether a follow already exists.
        this.userService.checkAttention(this.groupUser.getUserId(), AppConfig.currentUser.userId, new ResultCallback<Boolean>() {
            @Override
            public void onSucceed(Boolean result) {
                setSendButtonText(result);

                // The owner sees the admin row too, so the gag state must be loaded before
                // fillData; other viewers depend on the admin list to decide.
                if(blnGroupOwner){
                    setOwnerShow(true);
                    loadIfNotSpeak();
                }else
                    loadIfGroupAdmin();
            }

            @Override
            public void onError(String errorCode, Exception e, String errorMsg) {
                disMissProDialog();
                showToast("数据加载出错，请稍后再试");
            }
        });
    }

    //群管理员查看
    final void loadIfGroupAdmin(){
        // Fetches the group's admins to decide whether the viewer may manage this member.
        this.imService.getAdminUsers(this.groupUser.getGroupId())
                .subscribe(new Action1<ArrayList<View_GroupUser>>() {
                    @Override
                    public void call(ArrayList<View_GroupUser> groupUsers) {
                        boolean blnCurrentUserIsAdmin=false;
                        boolean blnLookUserIsAdmin=false;
                        //首先判断查看者是否为群管理员
                        if(groupUsers.size()>0) {
                            // The else-if means a target equal to the viewer is never marked as
                            // admin. Example: admins [5, 9], viewer 5, target 9 sets both flags;
                            // target 7 sets only the viewer flag.
                            for ( View_GroupUser user:groupUsers) {
                                if (AppConfig.currentUser.userId == user.getUserId()) {
                                    blnCurrentUserIsAdmin = true;
                                } else if (groupUser.getUserId()==user.getUserId()) {
                                    blnLookUserIsAdmin=true;
                                }
                            }
                        }

                        //群管理员
                        if(blnCurrentUserIsAdmin){
                            //群管理员查看群管理员
                            if(blnLookUserIsAdmin) fillData();
                            else{//群管理员查看群成员
                                // Admins may gag or remove ordinary members but the set-admin row
                                // stays hidden.
                                setOwnerShow(false);
                                loadIfNotSpeak();
                            }
                        }
                        else //普通成员
                            fillData();
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        disMissProDialog();
                        if(throwable instanceof AppException)
                            showToast(throwable.getMessage());
                        else
                            showToast("数据加载出错，请稍后再试");
                    }
                });
    }

    //是否禁止发言
    final void loadIfNotSpeak(){
        // The result is whether the member is gagged in this group; it only sets the gag switch,
        // and fillData then finishes the load.
        this.groupService.checkGroupGag(this.groupUser.getUserId(), this.groupUser.getGroupId(), new ResultCallback<Boolean>() {
            @Override
            public void onSucceed(Boolean result) {
                setCheckButton(btnSetNoSpeak,result);
                fillData();
            }

            @Override
            public void onError(String errorCode, Exception e, String errorMsg) {
                disMissProDialog();
                showToast("数据加载出错，请稍后再试");
            }
        });
    }

    /**
     * The button stays hidden until the follow check returns; true shows the send-message label,
     * false the follow label.
     */
    final void setSendButtonText(boolean blnAtt){
        this.btnSend.setVisibility(View.VISIBLE);

        if(blnAtt) this.btnSend.setText("发消息");
        else this.btnSend.setText("关注");
    }

    /**
     * Programmatic changes go through setChecked, which does not fire the click listener, so
     * reverting a switch never sends a new request.
     */
    final void setCheckButton(CheckBox ckb,boolean blnChecked){
        ckb.setChecked(blnChecked);
    }

    /**
     * Last step of every successful load path; it fills the profile views and dismisses the
     * progress dialog.
     */
    final void fillData(){
        Glide.with(context).load(groupUser.getNewAvatarThumbnail())
                .error(R.drawable.noavatar).into(imgAvatar);
        txtUserName.setText(StringUtils.emptyIfNull(groupUser.getRealName()));
        setSex();
        txtComp.setText(StringUtils.emptyIfNull(groupUser.getSalonName()));
        setLocation();
        txtJoinDate.setText(DateUtil.formatDate(groupUser.getJoinDate(), "yyyy-MM-dd"));
        setTitle();
        disMissProDialog();
    }

    private void setSex(){
        // An empty or null gender clears any icon; otherwise the male value gets the male icon and
        // any other value the female icon, drawn right of the name.
        if(StringUtils.emptyIfNull(this.groupUser.getGender()).equals("")) this.txtUserName.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        else {
            android.graphics.drawable.Drawable drawable = this.groupUser.getGender().equals("男")?getResources().getDrawable(R.drawable.img_cust_male):getResources().getDrawable(R.drawable.img_cust_female);
            this.txtUserName.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    private void setLocation(){
        // The location pin is shown only when a city exists, so an empty city leaves no stray
        // icon.
        if(!StringUtils.emptyIfNull(this.groupUser.getCity()).equals("")) {
            this.txtLocation.setText(this.groupUser.getCity().replace(LOCATION_FILTER_STRING, ""));
            this.imgLocation.setVisibility(View.VISIBLE);
        }else{
            this.txtLocation.setText("");
            this.imgLocation.setVisibility(View.GONE);
        }
    }

    private void setTitle(){
        // Resets both widgets first so unknown user types leave a blank role and an unchecked
        // admin switch.
        this.btnGroupType.setText("");
        this.setCheckButton(this.btnSetAdmin,false);
        // User type 0 is shown as member, 1 as owner, and 2 as admin, which also checks the admin
        // switch.
        if(this.groupUser.getUserType()==0) this.btnGroupType.setText("群成员");
        else if(this.groupUser.getUserType()==1) this.btnGroupType.setText("群主");
        else if(this.groupUser.getUserType()==2){
            this.btnGroupType.setText("管理员");
            this.setCheckButton(this.btnSetAdmin,true);
        }
    }

    /**
     * Always shows the panel; the flag decides only whether the set-admin row and its divider
     * (vw02) appear.
     */
    final void setOwnerShow(boolean blnVisible){
        this.llAdmin.setVisibility(View.VISIBLE);
        if(blnVisible){
            this.rlSetAdmin.setVisibility(View.VISIBLE);
            this.vw02.setVisibility(View.VISIBLE);
        }else{
            this.rlSetAdmin.setVisibility(View.GONE);
            this.vw02.setVisibility(View.GONE);
        }
    }

    //关注用户
    private void attUser(){
        this.showProDialog();

        this.userService.addAttention(groupUser.getUserId(), AppConfig.currentUser.userId, new ResultCallback<Boolean>() {
            @Override
            public void onSucceed(Boolean result) {
                // After a successful follow the member is sent a new-fan notification and the
                // button switches to send-message, so a second click opens a chat.
                PushNotifier.startNotify(groupUser.getUserId(), PushNotifier.NotifyType.notifyTypeNewFans);
                RemoteLog.addLog(String.format("添加关注 用户Id:%d", groupUser.getUserId()));

                setSendButtonText(true);
                disMissProDialog();
            }

            @Override
            public void onError(String errorCode, Exception e, String errorMsg) {
                disMissProDialog();
                showToast("关注用户失败，请稍后再试");
            }
        });
    }

    //移除群成员
    final void removeUser(){
        this.showProDialog();

        // Sends the group id, the member's id and the signed-in user's id.
        this.groupService.removeGroupUser(groupUser.getGroupId(), groupUser.getUserId(), AppConfig.currentUser.userId, new ResultCallback<String>() {
            @Override
            public void onSucceed(String result) {
                disMissProDialog();
                RemoteLog.addLog(String.format("移除用户 群Id:%s 用户Id:%d", groupUser.getGroupId(), groupUser.getUserId()));
                showToast("移除此人成功");
                // Result code 1001 tells the caller this member was removed; the screen then
                // closes.
                setResult(1001);
                finish();
            }

            @Override
            public void onError(String errorCode, Exception e, String errorMsg) {
                // A null or empty server message falls back to a generic removal-failed text.
                errorMsg=StringUtils.emptyIfNull(errorMsg).equals("")?"移除此人失败":errorMsg;

                disMissProDialog();
                showToast(errorMsg);
            }
        });
    }

    private void setAdmin(){
        // obtainUser supplies an F_User whose userId is sent as a string, with the group id and
        // the member's id, to grant admin.
        obtainUser().flatMap(new Func1<F_User, Observable<FzServerResult<Object,Object>>>() {
            @Override
            public Observable<FzServerResult<Object,Object>> call(F_User user) {
                return imService.setAdmin(groupUser.getGroupId(),""+user.userId,""+groupUser.getUserId());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProDialog();
            }
        }).subscribe(new Action1<FzServerResult<Object, Object>>() {
            @Override
            public void call(FzServerResult<Object, Object> objectObjectFzServerResult) {
                disMissProDialog();

                // A reply that is not a success shows the server message and flips the switch back
                // to unchecked; only success relabels the role as admin.
                if(objectObjectFzServerResult.isSuccess()){
                    showToast("设置成功");
                    btnGroupType.setText("管理员");
                    RemoteLog.addLog(String.format("设置管理员 群Id:%s 用户Id:%d", groupUser.getGroupId(), groupUser.getUserId()));
                }else {
                    showToast(objectObjectFzServerResult.getMsg());
                    setCheckButton(btnSetAdmin,!(btnSetAdmin.isChecked()));
                }
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                setCheckButton(btnSetAdmin,!btnSetAdmin.isChecked());
                if(throwable instanceof AppException)
                    showToast(throwable.getMessage());
                else
                    showToast("设置失败");
            }
        });
    }

    private void cancelAdmin(){
        // Same chain as setAdmin but revokes admin; success handling runs for any emitted value,
        // whichever Boolean it carries.
        obtainUser().flatMap(new Func1<F_User, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(F_User user) {
                return imService.deleteAdmin(groupUser.getGroupId(),""+user.userId,""+groupUser.getUserId());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProDialog();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                disMissProDialog();
                btnGroupType.setText("群成员");
                showToast("成功撤销" + groupUser.getRealName() + "的管理员身份");
                RemoteLog.addLog(String.format("撤销管理员 群Id:%s 用户Id:%d", groupUser.getGroupId(), groupUser.getUserId()));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                // On error the switch is flipped back to checked, matching the admin status the
                // member still holds.
                setCheckButton(btnSetAdmin,!btnSetAdmin.isChecked());
                if(throwable instanceof AppException)
                    showToast(throwable.getMessage());
                else
                    showToast("撤销失败");
            }
        });
    }

    /**
     * Runs only after the gag confirmation; addGag takes the F_User's userId, then the group id,
     * then the member's id.
     */
    final void noSpeak(){
        obtainUser().flatMap(new Func1<F_User, Observable<FzServerResult<Object,Object>>>() {
            @Override
            public Observable<FzServerResult<Object,Object>> call(F_User user) {
                return imService.addGag(""+user.userId,groupUser.getGroupId(),""+groupUser.getUserId());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProDialog();
            }
        }).subscribe(new Action1<FzServerResult<Object, Object>>() {
            @Override
            public void call(FzServerResult<Object, Object> objectObjectFzServerResult) {
                disMissProDialog();

                if(objectObjectFzServerResult.isSuccess()){
                    showToast("设置成功");
                    RemoteLog.addLog(String.format("设置禁言 群Id:%s 用户Id:%d", groupUser.getGroupId(), groupUser.getUserId()));
                }else{
                    // A non-success reply unchecks the switch again so it matches the server.
                    setCheckButton(btnSetNoSpeak, !(btnSetNoSpeak.isChecked()));
                    showToast(objectObjectFzServerResult.getMsg());
                }
            }
        },new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                setCheckButton(btnSetNoSpeak,!btnSetNoSpeak.isChecked());
                if(throwable instanceof AppException)
                    showToast(throwable.getMessage());
                else
                    showToast("设置失败");
            }
        });
    }

    /**
     * Runs when the gag switch is turned off, calling checkAdminById with the F_User's userId, the
     * group id and the member's id; any emitted value is reported as a successful ungag.
     */
    private void canSpeak(){
        obtainUser().flatMap(new Func1<F_User, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(F_User user) {
                return imService.checkAdminById(""+user.userId,groupUser.getGroupId(),""+groupUser.getUserId());
            }
        }).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                showProDialog();
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                disMissProDialog();
                showToast("撤销成功");
                RemoteLog.addLog(String.format("撤销禁言 群Id:%s 用户Id:%d", groupUser.getGroupId(), groupUser.getUserId()));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                disMissProDialog();
                // On error the switch goes back to checked, since the gag still stands.
                setCheckButton(btnSetNoSpeak,!btnSetNoSpeak.isChecked());
                if(throwable instanceof AppException)
                    showToast(throwable.getMessage());
                else
                    showToast("撤销失败");
            }
        });
    }


    /**
     * Adds nothing to the base class; all data is bound by the callback chain started in initView.
     */
    @Override
    protected void dataBind() {
        super.dataBind();

    }
}
