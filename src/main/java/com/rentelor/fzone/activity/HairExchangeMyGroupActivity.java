/*
 * My-group list flow: dataBind asks GroupCourseService for the current user's groups, and the
 * callback hands them to setGroups. setGroups splits them into owned and joined, rebuilds
 * groupList with owned groups first, and records ownCount. The adapter reads both to put a section
 * title above each part, and it asks RongIM for each group's unread count while binding a row.
 * onResume redraws the rows so counts that changed in the chat show up.
 */
package com.rentelor.fzone.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.mall.base.MallBaseActivity;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.service.GroupCourseService;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.model.Conversation;

/**
 * 我的群: the groups I created, then the groups I joined (/group/list/myGroup). A row opens the
 * group chat; the chat screen comes back here when it closes, so this screen closes itself.
 */
public class HairExchangeMyGroupActivity extends MallBaseActivity implements AdapterView.OnItemClickListener {

	private ListView lvMyGroup;
	private TextView txtEmpty;
	private MyGroupAdapter adapter;
	private GroupCourseService groupService;
	/** Groups I own come first; ownCount of them. */
	private final List<View_Group> groupList = new ArrayList<View_Group>();
	/**
	 * Index where joined groups start in groupList. 0 means no owned groups, and a value equal to
	 * the list size means no joined ones.
	 */
	private int ownCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_mygroup_list);
		RemoteLog.addLog("查看我的群");
	}

	@Override
	protected void initData() {
		super.initData();
		groupService = new GroupCourseService(this);
	}

	@Override
	protected void initView() {
		super.initView();
		txtEmpty = findView(R.id.txtEmpty);
		lvMyGroup = findView(R.id.lvMyGroup);
		adapter = new MyGroupAdapter(this);
		lvMyGroup.setAdapter(adapter);
		lvMyGroup.setOnItemClickListener(this);
	}

	@Override
	protected void dataBind() {
		super.dataBind();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// unread counts change while the chat is open
		adapter.notifyDataSetChanged();
	}

	final void loadData() {
		// With no current user nothing is requested, and the list is left as it is.
		if (AppConfig.currentUser == null)
			return;
		showProDialogCanClose();
		groupService.getMyGroups(AppConfig.currentUser.userId, new ResultCallback<List<View_Group>>() {
			@Override
			public void onSucceed(List<View_Group> result) {
				disMissProDialog();
				setGroups(result);
			}

			@Override
			public void onError(String url, Exception e, String msg) {
				disMissProDialog();
				showToast("数据加载出错，请稍后再试");
			}
		});
	}

	/**
	 * A null result or null entries are skipped, so an empty result shows the empty text. For
	 * example, groups A (mine), B, C (mine) become A, C, B with ownCount 2.
	 */
	final void setGroups(List<View_Group> groups) {
		List<View_Group> own = new ArrayList<View_Group>();
		List<View_Group> joined = new ArrayList<View_Group>();
		if (groups != null) {
			for (View_Group group : groups) {
				if (group == null)
					continue;
				// A group counts as owned when its user id equals the current user's id.
				if (group.getUserId() == AppConfig.currentUser.userId)
					own.add(group);
				else
					joined.add(group);
			}
		}
		groupList.clear();
		groupList.addAll(own);
		groupList.addAll(joined);
		ownCount = own.size();
		adapter.notifyDataSetChanged();
		txtEmpty.setVisibility(groupList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		View_Group group = (View_Group) parent.getItemAtPosition(position);
		// Does nothing when the row is null or RongIM.getInstance() is null. Otherwise it opens
		// the chat and finishes this screen.
		if (group != null && RongIM.getInstance() != null) {
			RongCloudManager.openGroupConversation(this, group.getGroupId(), group.getGroupName(), group);
			finish();
		}
	}

	/**
	 * Reads the group conversation's count from the RongIM client. It returns 0 while RongIM or
	 * its client is absent, and a null id is passed as an empty string.
	 */
	static int unreadCount(String groupId) {
		if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null)
			return 0;
		return RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.GROUP,
				StringUtils.emptyIfNull(groupId));
	}

	private class MyGroupAdapter extends BaseAdapter {
		private class ViewCache {
			TextView txtSection;
			ImageView imgGroup;
			TextView txtGroupName;
			TextView txtGroupInfo;
			TextView txtUnread;
		}

		private final Context mContext;

		MyGroupAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache cache;
			// Rows are recycled. The ViewCache kept in the tag saves the findViewById calls when a
			// row is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hairexchange_mygroup_list_item, parent, false);
				cache = new ViewCache();
				cache.txtSection = (TextView) convertView.findViewById(R.id.txtSection);
				cache.imgGroup = (ImageView) convertView.findViewById(R.id.imgGroup);
				cache.txtGroupName = (TextView) convertView.findViewById(R.id.txtGroupName);
				cache.txtGroupInfo = (TextView) convertView.findViewById(R.id.txtGroupInfo);
				cache.txtUnread = (TextView) convertView.findViewById(R.id.txtUnread);
				convertView.setTag(cache);
			} else {
				cache = (ViewCache) convertView.getTag();
			}

			View_Group group = groupList.get(position);
			// a section title above the first row of each part
			if (position == 0 || position == ownCount) {
				// With ownCount 2, the titles sit at row 0 (我创建的群) and row 2 (我加入的群). With
				// ownCount 0, row 0 fails position < ownCount, so its title is 我加入的群.
				cache.txtSection.setVisibility(View.VISIBLE);
				cache.txtSection.setText(position < ownCount ? "我创建的群" : "我加入的群");
			} else {
				// Hidden on every other row, since a recycled view may still be showing a title.
				cache.txtSection.setVisibility(View.GONE);
			}
			ImageLoaderUtils.loadImage(group.getGroupImageUrl() + "?imageView2/0", cache.imgGroup,
					R.drawable.img_group_nopic, null);
			cache.txtGroupName.setText(AndroidEmoji.ensure(StringUtils.emptyIfNull(group.getGroupName())));
			String city = StringUtils.emptyIfNull(group.getGroupCity());
			// City 上海 with 12 members shows "上海  12人". With no city it shows "12人".
			cache.txtGroupInfo.setText((city.equals("") ? "" : city + "  ") + group.getUserCount() + "人");
			int unread = unreadCount(group.getGroupId());
			cache.txtUnread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			// The badge caps at "99+", so 150 unread shows "99+". It stays hidden at 0.
			cache.txtUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			return convertView;
		}
	}
}
