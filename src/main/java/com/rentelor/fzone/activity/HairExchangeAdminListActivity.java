/*
 * Shows and edits the administrators of one group. The group id comes from the launching intent.
 * The admin list is fetched through GroupService into a GroupAdminAdapter, which a
 * ListLinearLayout displays. A long press asks whether to revoke an admin. Adding an admin is
 * handed to HairExchangeAddGroupAdminActivity, and an OK result from it triggers a full reload.
 * The adapter is the shared state: its count feeds the add screen, the "(n/5)" label and the
 * GroupAdminChangedMessage posted on EventBus after a deletion.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.adapter.GroupAdminAdapter;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.GroupAdminChangedMessage;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.layout.ListLinearLayout;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class HairExchangeAdminListActivity extends MallBaseActivity implements AdapterView.OnItemLongClickListener {

    GroupService imService;
    String groupId;
    ListLinearLayout lvGroupAdmin;
    GroupAdminAdapter adminAdapter;
    private LinearLayout llAddAdmin;
    Context context;
    private TextView txtAdminCount;
    private LinearLayout llList;

    /**
     * Stores the id under "groupId", the key initData reads back. A caller that passes a null or
     * blank id gets a screen that finishes at once.
     */
    public static Intent intent(Context context, String groupId) {
        Intent intent = new Intent(context, HairExchangeAdminListActivity.class);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hairexchange_add_admin);
        RemoteLog.addLog("查看设置管理员");
    }

    @Override
    protected void initData() {
        super.initData();
        context = this;
        groupId = getIntent().getStringExtra("groupId");
        // A blank id ends the screen and leaves imService null, so dataBind repeats the same check
        // before calling refreshData.
        if (StringUtils.isBlank(groupId))
            finish();
        else
            imService = new GroupService(this);
    }

    @Override
    protected void initView() {
        super.initView();
        txtAdminCount = (TextView) findView(R.id.txtAdminCount);
        llList = findView(R.id.llList);
        lvGroupAdmin = findView(R.id.lvGroupAdmin);
        llAddAdmin = findView(R.id.llAddAdmin);
        llAddAdmin.setOnClickListener(this);
        lvGroupAdmin.setOnItemLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llAddAdmin:
                // The adapter exists only after the first successful load, so before that the add
                // screen is told there are 0 admins. Request code 1000 is not checked when the
                // result comes back.
                int count = adminAdapter != null ? adminAdapter.getCount() : 0;
                startActivityForResult(HairExchangeAddGroupAdminActivity.intent(this, groupId, count), 1000);
                break;
        }
    }

    @Override
    protected void dataBind() {
        super.dataBind();
        if (!StringUtils.isBlank(groupId))
            refreshData();
    }

    /**
     * 获取群组管理员
     */
    private void refreshData() {
        imService.getAdminUsers(groupId)
                .subscribe(new Action1<ArrayList<View_GroupUser>>() {
                    @Override
                    public void call(ArrayList<View_GroupUser> users) {
                        // Each successful load clears the rendered rows and the adapter's items
                        // and refills both from the server list, so a reload after adding an admin
                        // replaces the list rather than appending to it. The adapter is created
                        // once, marked deletable and then reused.
                        lvGroupAdmin.removeAllViews();
                        if (adminAdapter == null) {
                            adminAdapter = new GroupAdminAdapter(context);
                            adminAdapter.setDeletable(true);
                            lvGroupAdmin.setAdapter(adminAdapter);
                        }
                        adminAdapter.clear();
                        adminAdapter.addAll(users);
                        lvGroupAdmin.populateItems();
                        setAdminNumber(users.size());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // AppException messages are shown as they are, and any other failure gets
                        // a generic network message.
                        if (throwable instanceof AppException)
                            showToast(throwable.getMessage());
                        else
                            showToast("网络不给力,请稍后再试");
                    }
                });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        View_GroupUser user = adminAdapter.getItem(position);
        builderAlertDialog(user).show();
        // Returning false leaves the long press unconsumed, in the AdapterView sense.
        return false;
    }

    /**
     * 删除管理员提示框
     */
    private AlertDialog builderAlertDialog(final View_GroupUser user) {
        Logger.debug(user.getRealName());
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage("是否确定删除该管理员")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteAdmin(user);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = builder.create();
        return alert;
    }

    /**
     * 删除管理员
     */
    final void deleteAdmin(final View_GroupUser user) {
        // The current user's id is needed as the operator, so the delete request is chained after
        // obtainUser. The group id, operator id and target id are all sent as strings.
        obtainUser().flatMap(new Func1<F_User, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(F_User f_user) {
                return imService.deleteAdmin(groupId, f_user.userId + "", user.getUserId() + "");
            }
        })
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The progress dialog opens on subscribe and is closed in both the success
                        // handler and the error handler.
                        showProDialog();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        disMissProDialog();
                        showToast("成功撤销" + user.getRealName() + "的管理员身份");
                        RemoteLog.addLog(String.format("删除管理员 群Id:%s 用户Id:%d", groupId, user.getUserId()));
                        // The row is removed locally instead of reloading the list. The new count
                        // then updates the label and is broadcast: for example, 3 admins become 2,
                        // the label shows "(2/5)" and the posted message carries 2 and 5.
                        adminAdapter.remove(user);
                        lvGroupAdmin.populateItems();
                        setAdminNumber(adminAdapter.getCount());
                        groupAdminListChange(adminAdapter.getCount());

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        disMissProDialog();
                        if (throwable instanceof AppException)
                            showToast(throwable.getMessage());
                        else
                            showToast("网络不给力,请稍后再试");
                    }
                });
    }

    final void setAdminNumber(int count) {
        // Skips the update while txtAdminCount is unset. The limit shown is always 5.
        if (txtAdminCount != null)
            txtAdminCount.setText("(" + count + "/5" + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever its request code, reloads the whole list from the server.
        if (resultCode == Activity.RESULT_OK) {
            refreshData();
        }
    }

    final void groupAdminListChange(int counts) {
        // Carries the new count, the same fixed limit of 5 used in the label, and the group id to
        // any EventBus subscriber.
        EventBus.getDefault().post(new GroupAdminChangedMessage(counts, 5, groupId));
    }

}
