/*
 * Admin picker flow: initData reads the group id and the current admin count, finishing when the
 * id is blank. initView sets up the list and the quota tip, and dataBind loads the candidates.
 * Taps toggle user ids in the selected set, which the adapter reads to check rows and remaining()
 * reads to enforce the limit. OK sends one set-admin request per selected id in sequence, then
 * posts a GroupAdminChangedMessage on EventBus and closes.
 */
package com.rentelor.fzone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.FzServerResult;
import com.rentelor.fzone.entity.GroupAdminChangedMessage;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.exception.AppException;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Picks members of a group to make admins (up to 5 admins in all, "adminCount" already set).
 * Answers RESULT_OK once at least one admin was set, so the admin list reloads.
 */
public class HairExchangeAddGroupAdminActivity extends MallBaseActivity implements AdapterView.OnItemClickListener {

	static final int MAX_ADMIN = 5;

	GroupService imService;
	String groupId;
	int adminCount;
	Context context;
	private ListView lvMembers;
	private TextView txtTip;
	private TextView txtEmpty;
	private MemberAdapter memberAdapter;
	/**
	 * User ids picked so far. Tapping a user who is already in the set removes them, so the set
	 * never holds a duplicate.
	 */
	final Set<Long> selected = new HashSet<Long>();

	/**
	 * Builds the starting intent with the two extras initData reads.
	 */
	public static Intent intent(Activity activity, String groupId, int adminCount) {
		Intent intent = new Intent(activity, HairExchangeAddGroupAdminActivity.class);
		intent.putExtra("groupId", groupId);
		intent.putExtra("adminCount", adminCount);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_admin_choose);
	}

	@Override
	protected void initData() {
		super.initData();
		context = this;
		groupId = getIntent().getStringExtra("groupId");
		adminCount = getIntent().getIntExtra("adminCount", 0);
		// A blank id finishes the screen and leaves imService null. dataBind checks the id again,
		// so no load starts.
		if (StringUtils.isBlank(groupId))
			finish();
		else
			imService = new GroupService(this);
	}

	@Override
	protected void initView() {
		super.initView();
		txtTip = findView(R.id.txtTip);
		txtEmpty = findView(R.id.txtEmpty);
		lvMembers = findView(R.id.lvMembers);
		memberAdapter = new MemberAdapter(this);
		lvMembers.setAdapter(memberAdapter);
		lvMembers.setOnItemClickListener(this);
		findView(R.id.btnOk).setOnClickListener(this);
		setTip();
	}

	@Override
	protected void dataBind() {
		super.dataBind();
		if (!StringUtils.isBlank(groupId))
			loadMembers();
	}

	final int remaining() {
		// Slots left: 2 existing admins and 1 selected leave 5 - 2 - 1 = 2. The result is negative
		// when adminCount is already above 5.
		return MAX_ADMIN - adminCount - selected.size();
	}

	final void setTip() {
		// A negative remainder is shown as 0.
		txtTip.setText("最多可设置" + MAX_ADMIN + "名管理员，还可选择" + Math.max(remaining(), 0) + "名");
	}

	/**
	 * Members of the group who are not admins yet, the current user left out.
	 */
	private void loadMembers() {
		showProDialogCanClose();
		// zip waits for both the member list and the admin list and combines their results. If
		// either one fails, the error callback runs instead.
		Observable.zip(imService.listMembers(groupId), imService.getAdminUsers(groupId),
				new Func2<ArrayList<View_GroupUser>, ArrayList<View_GroupUser>, List<View_GroupUser>>() {
					@Override
					public List<View_GroupUser> call(ArrayList<View_GroupUser> members, ArrayList<View_GroupUser> admins) {
						Set<Long> adminIds = new HashSet<Long>();
						for (View_GroupUser admin : admins)
							adminIds.add(admin.getUserId());
						// With no current user the id is 0, so nobody is left out as being me.
						long myId = AppConfig.currentUser != null ? AppConfig.currentUser.userId : 0;
						List<View_GroupUser> list = new ArrayList<View_GroupUser>();
						for (View_GroupUser member : members) {
							if (member.getUserId() != myId && !adminIds.contains(member.getUserId()))
								list.add(member);
						}
						return list;
					}
				}).subscribe(new Action1<List<View_GroupUser>>() {
					@Override
					public void call(List<View_GroupUser> users) {
						disMissProDialog();
						memberAdapter.replaceAll(users);
						txtEmpty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View_GroupUser user = memberAdapter.getItem(position);
		// Deselecting is always allowed. Selecting is refused once remaining() reaches 0, before
		// the set changes.
		if (selected.contains(user.getUserId())) {
			selected.remove(user.getUserId());
		} else if (remaining() <= 0) {
			showToast("管理员最多" + MAX_ADMIN + "名");
			return;
		} else {
			selected.add(user.getUserId());
		}
		memberAdapter.notifyDataSetChanged();
		setTip();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnOk) {
			if (selected.isEmpty())
				showToast("请选择要设置为管理员的群成员");
			else
				setAdmins();
		}
	}

	/**
	 * 设置管理员: one request per chosen member, one after another.
	 */
	final void setAdmins() {
		// A snapshot of the selection, so later taps cannot change the ids being sent.
		final List<Long> adminIds = new ArrayList<Long>(selected);
		// first() takes a single user, whose id goes with every request. concatMap starts each
		// setAdmin only after the previous one completes, so the requests run one at a time, and
		// toList waits for all of them.
		obtainUser().first().flatMap(new Func1<F_User, Observable<FzServerResult<Object, Object>>>() {
			@Override
			public Observable<FzServerResult<Object, Object>> call(final F_User f_user) {
				return Observable.from(adminIds).concatMap(new Func1<Long, Observable<FzServerResult<Object, Object>>>() {
					@Override
					public Observable<FzServerResult<Object, Object>> call(Long adminId) {
						return imService.setAdmin(groupId, f_user.userId + "", adminId + "");
					}
				});
			}
		}).toList().doOnSubscribe(new Action0() {
			@Override
			public void call() {
				showProDialog();
			}
		}).subscribe(new Action1<List<FzServerResult<Object, Object>>>() {
			@Override
			public void call(List<FzServerResult<Object, Object>> results) {
				disMissProDialog();
				showToast("设置管理员成功");
				RemoteLog.addLog(String.format("设置管理员 群Id:%s 用户Id:%s", groupId, adminIds));
				// The new count assumes every request succeeded: 2 existing admins plus 3 chosen
				// posts 5 of 5.
				EventBus.getDefault().post(new GroupAdminChangedMessage(adminCount + adminIds.size(), MAX_ADMIN, groupId));
				setResult(RESULT_OK);
				finish();
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				disMissProDialog();
				// some may have been set before the failure: let the list reload
				setResult(RESULT_OK);
				if (throwable instanceof AppException)
					showToast(throwable.getMessage());
				else
					showToast("设置失败");
			}
		});
	}

	private class MemberAdapter extends WAdapter<View_GroupUser> {

		MemberAdapter(Context context) {
			super(context, R.layout.hairexchange_admin_choose_item);
		}

		@Override
		protected void convert(WViewHolder holder, View_GroupUser user) {
			Glide.with(context).load(user.getNewAvatarThumbnail()).error(R.drawable.noavatar)
					.into((ImageView) holder.getView(R.id.imgAvatar));
			holder.setText(R.id.txtUserName, StringUtils.emptyIfNull(user.getRealName()));
			holder.setText(R.id.txtSalonName, StringUtils.emptyIfNull(user.getSalonName()));
			// The checkbox is rebuilt from selected on every bind, so notifyDataSetChanged after a
			// tap is what updates it.
			holder.setChecked(R.id.chkSelect, selected.contains(user.getUserId()));
		}
	}
}
