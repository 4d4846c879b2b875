/*
 * Shows the current user's followed users in a pull-to-refresh list with checkboxes, so that some
 * of them can be picked and added to a group. Each fetch runs getAttList on a new thread, which
 * stores the parsed page in currentList and posts message 2 (success) or 3 (failure) to handler;
 * the handler appends the page to attList and redraws. The adapter locks rows for users already in
 * view_groupUsers and records checked users by id. submitData sends the checked ids to
 * GroupService.addMembers, and addGroupMemberSucceed then locks those rows.
 */
package com.rentelor.fzone.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.mall.base.adapter.WAdapter;
import com.rentelor.fzone.activity.mall.base.adapter.WViewHolder;
import com.rentelor.fzone.activity.mall.base.fragment.BaseFragment;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.entity.View_User;
import com.rentelor.fzone.service.GroupService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.service.ResultCallback;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.ToastUtils;

import io.rong.imkit.RongIM;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AddMemberAttentionListFragment extends BaseFragment {

	// 页码
	int pageIndex = 1;
	// 每页的个数
	private int pageSize = 10;

	PullToRefreshListView attentionListView;
	// 关注列表适配器
	AddMemberAttAdapter mAdapter;
	// 承载从服务器返回的转换后的结果集结果集
	List<View_User> attList = new ArrayList<View_User>();

	// 用户输入的关键字
	private String Keyword = "";

	/**
	 * Last page parsed on the worker thread and read by handler for message 2; null or empty means
	 * no further pages.
	 */
	List<View_User> currentList;
	/**
	 * Once true, a pull-up only ends the refresh animation instead of requesting the next page.
	 */
	boolean blnListEnd = false;

	// 是否为搜索
	boolean blnSearch = false;
	private ProgressDialog progressDialog;
	private ImageView imgSearch;
	private EditText edtKeyword;

	/**
	 * Receives the results posted by getAttList: what 2 means a page was fetched, and what 3 means
	 * the request or parsing threw.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				dismissDialog();
				// An empty page ends paging; the "no match" toast shows only when the first page
				// of a search is empty, e.g. pageIndex 1 with blnSearch true.
				if (currentList == null || currentList.size() == 0) {
					blnListEnd = true;
					if (pageIndex == 1 && blnSearch) {
						ToastUtils.showShortToast("无匹配内容", getActivity());
					}
				} else
					blnListEnd = false;
				// The refresh listener and Mode.BOTH are set only once a page has loaded, so pull
				// gestures start working after the first successful fetch.
				registerPullToRefreshListener();
				// Pages are appended; callers that reload (the search click and refreshList) clear
				// attList themselves first.
				if (currentList != null)
					attList.addAll(currentList);
				mAdapter.notifyDataSetChanged();
				attentionListView.onRefreshComplete();
				blnSearch = false;
				break;
			// A failure also sets blnListEnd, so a later pull-up does not advance pageIndex.
			case 3:
				dismissDialog();
				blnListEnd = true;
				blnSearch = false;
				attentionListView.onRefreshComplete();
				ToastUtils.showShortToast("加载数据失败，请稍后再试", getActivity());
				break;
			}
		}
	};

	

	

	/**
	 * Existing group members. isGroupMember loops over this list, so it must be set before the
	 * adapter renders any row.
	 */
	private ArrayList<View_GroupUser> view_groupUsers = null;


	public void setView_groupUsers(ArrayList<View_GroupUser> view_groupUsers) {
		this.view_groupUsers = view_groupUsers;
	}

	/**
	 * Makes the first RUN state fetch page 1; later RUN states only redraw the list.
	 */
	private boolean firstLoad = true;
	private GroupService iMService = null;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_addmember_attentionlist, null);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		edtKeyword = (EditText) findView(R.id.edtKeyword);
		imgSearch = (ImageView) findView(R.id.imgSearch);

		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Lets the handler show the "no match" toast if this search's first page comes
				// back empty.
				blnSearch = true;
				if (getActivity().getWindow().peekDecorView() != null) {
					InputMethodManager inputmanger = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				showProDialog();
				// Reset the page and empty the list before fetching, so the search results replace
				// the old rows instead of being appended to them.
				pageIndex = 1;
				attList.clear();
				mAdapter.notifyDataSetChanged();
				addListener();
			}
		});
		attentionListView = (PullToRefreshListView) findView(R.id.fansList);
		attentionListView.getRefreshableView().setLayoutParams(
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
		attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// getItemAtPosition is used because ListView positions include header views.
				View_User user = (View_User) adapterView.getItemAtPosition(i);
				if (RongIM.getInstance() != null) {
					RongCloudManager.openPrivateConversation(getActivity(),
							String.valueOf(user.userId), user.realName);
				}
			}
		});
		PullToRefreshUtils.attachPullListener(attentionListView, getActivity());
		// The adapter is given attList; the code changes that list and then calls
		// notifyDataSetChanged.
		mAdapter = new AddMemberAttAdapter(getActivity(), R.layout.addmember_attention_item,
				attList);
		attentionListView.setAdapter(mAdapter);
	}



	@Override
	public void dataBind() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onStateChanged(State.RUN);
	}

	@Override
	public void onStateChanged(State state) {
		// Only the first RUN state with the fragment added triggers a network load.
		if (isAdded() && state.equals(State.RUN)&&firstLoad) {
			addListener();
			firstLoad = false;
		} else if (isAdded() && state.equals(State.RUN)){ mAdapter.notifyDataSetChanged();}
	}

	// 在后台线程加载关注列表
	final void addListener() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				getAttList();
			}
		}).start();
	}

	// 从网络中获取数据
	final void getAttList() {
		// The keyword is read from the field on every fetch, so pull-up pages use whatever text is
		// typed at that moment, trimmed.
		if (edtKeyword.getText().toString().equals("")) {
			Keyword = "";
		} else {
			Keyword = edtKeyword.getText().toString().trim();
		}

		try {
			// For example, pageSize 10 and pageIndex 2 give
			// "...?pageSize=10&pageIndex=2&fansUserId=<id>&keyword=...", with the keyword
			// URL-encoded as UTF-8, so a space becomes "+".
			String url = String.format("http://%s%s?pageSize=%d&pageIndex=%d&fansUserId=%d&keyword=%s",
					"api.example:22009/MemberService", "/attention",
					pageSize, pageIndex, AppConfig.currentUser.userId,
					URLEncoder.encode(Keyword, "UTF-8"));
			System.out.println("关注列表请求的url:" + url);
			String myAttResult = HttpUtil.get(url);
			currentList = JSON.parseArray(myAttResult, View_User.class);
			System.out.println("我的关注列表:" + myAttResult);
			// The page reaches the handler through the currentList field, not through the message.
			handler.sendEmptyMessage(2);
		} catch (Exception e) {
			handler.sendEmptyMessage(3);
			Log.e("AttentionListActivity", "我的关注加载用户列表错误", e);
		}
	}

	// 配置监听器
	final void registerPullToRefreshListener() {
		// BOTH enables pull-down to refresh and pull-up to load more.
		attentionListView.setMode(PullToRefreshBase.Mode.BOTH);
		attentionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!blnListEnd) {
							pageIndex++;
							loadList();
						} else {
							attentionListView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshList(false);
					}
				}, 1000);
			}
		});
	}

	/**
	 * Clears the checked selection and the rows, then reloads from page 1; needRefresh decides
	 * whether the host's progress dialog is shown, and pull-down passes false.
	 */
	final void refreshList(boolean needRefresh) {
		mAdapter.clearAllCheck();
		if (needRefresh)
			showProDialog();
		attList.clear();
		mAdapter.notifyDataSetChanged();
		new Thread(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				getAttList();
			}
		}).start();
	}



	// 显示进度条
	final void showProDialog() {
		// The dialog belongs to the host activity; nothing happens when the fragment is detached
		// or has a different host.
		if ((getActivity()) != null && getActivity() instanceof HairExchangeAddMemberActivity) {
			((HairExchangeAddMemberActivity) getActivity()).showProDialog();
		}
	}

	// 结束进度条
	final void dismissDialog() {
		if ((getActivity()) != null && getActivity() instanceof HairExchangeAddMemberActivity) {
			((HairExchangeAddMemberActivity)(getActivity())).disMissProDialog();
		}
	}

	// 加载列表
	final void loadList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getAttList();
			}
		}).start();
	}
	
	/**
	 * Linear scan comparing user ids; it stops at the first match.
	 */
	private boolean isGroupMember(View_User user){
		boolean tag = false;
		for (int i = 0; i<view_groupUsers.size();i++){
			if (view_groupUsers.get(i).getUserId() == user.getUserId()) {
				tag = true;
				break;
			}
		}
		return tag;
	}

	class AddMemberAttAdapter extends WAdapter<View_User> {
		/**
		 * Checked users keyed by user id cast to int. convert restores each checkbox from this
		 * map, so selections survive row recycling.
		 */
		SparseArray<View_User> checkUser = new SparseArray<View_User>();
		/**
		 * Per-user status, computed on first render or set by editorCanEditor: 1 can be selected,
		 * 2 is locked.
		 */
		private SparseArray<Integer> canEditor = new SparseArray<Integer>();// 1可以编辑,2不可以编辑

		public AddMemberAttAdapter(Context mContext, int mLayoutResId,
				List<View_User> mData) {
			super(mContext, mLayoutResId, mData);
		}

		public void clearAllCheck() {
			checkUser.clear();
		}

		/**
		 * Overwrites a user's status; used with 2 after a successful add so that those rows become
		 * locked.
		 */
		public void editorCanEditor(int userId, Integer status) {
			canEditor.put(userId, status);
		}

		
		@Override
		protected void convert(WViewHolder holder, final View_User user) {
			holder.setImageUrl(R.id.imgAvatar, user.getNewAvatarThumbnail());
			holder.setText(R.id.txtRealName, user.realName);
			holder.setText(R.id.txtWorkCount, user.workcount);
			final int userLevelId = user.userLevelId;
			holder.setVisible(R.id.img_lev, true);
			// Levels 1 to 5 choose a badge image; any other value, e.g. 0 or 6, hides the badge.
			switch (userLevelId) {
			case 1:
				holder.setImageResource(R.id.img_lev, R.drawable.img_level1_new);
				break;
			case 2:
				holder.setImageResource(R.id.img_lev, R.drawable.img_level2_new);
				break;
			case 3:
				holder.setImageResource(R.id.img_lev, R.drawable.img_level3_new);
				break;
			case 4:
				holder.setImageResource(R.id.img_lev, R.drawable.img_level4_new);
				break;
			case 5:
				holder.setImageResource(R.id.img_lev, R.drawable.img_level5_new);
				break;
			default:
				holder.setVisible(R.id.img_lev, false);
				break;
			}
			final CheckBox checkBox = (CheckBox) holder.getView(R.id.checkBox_addMember);
			// The status is decided only once per user; an existing member gets 2, and any earlier
			// selection of that user is removed.
			if(canEditor.get((int) user.getUserId()) == null){
				if(!isGroupMember(user)){
					canEditor.put((int) user.getUserId(),1);
				}else{
					canEditor.put((int) user.getUserId(),2);
					checkUser.remove((int) user.getUserId());
				}
			} 
			int caneditor  = canEditor.get((int) user.getUserId());
			checkBox.setEnabled(caneditor==1);
			// Editable rows restore their checked state, and tapping anywhere on the row toggles
			// the box, which goes through the listener below to update checkUser.
			if(caneditor==1){
				checkBox.setChecked(checkUser.get((int) user.getUserId()) == null ? false
						: true);
				holder.getView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						checkBox.setChecked(!checkBox.isChecked());
					}
				});
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							checkUser.put((int) user.getUserId(), user);
						} else {
							checkUser.remove((int) user.getUserId());
						}
					}
				});
			}else {
				// Locked rows drop both listeners, so a recycled view does not keep the handlers
				// of the user it showed before.
				holder.getView().setOnClickListener(null);
				checkBox.setOnCheckedChangeListener(null);
			}
		}

		/**
		 * Returns the checked users in SparseArray key order, which is ascending user id, not the
		 * order shown on screen.
		 */
		public ArrayList<View_User> getCheckUserList() {
			ArrayList<View_User> checkUserList = new ArrayList<>();
			for (int i = 0; i < checkUser.size(); i++) {
				int id = checkUser.keyAt(i);
				checkUserList.add(checkUser.get(id));
			}
			return checkUserList;
		}
	}

	/**
	 * Sends nothing when no user is checked. GroupService is created on first use, and the same id
	 * array goes to addMembers and, on success, to the activity.
	 */
	@Override
	public void submitData() {
		super.submitData();
		if(iMService == null){ iMService = new GroupService(getActivity());
		}
		ArrayList<View_User> checkUserList =  mAdapter.getCheckUserList();
		if(checkUserList.size()==0)return;
		final long [] ls = new long[checkUserList.size()];
		for (int i = 0;i<ls.length;i++){
			ls[i] = checkUserList.get(i).getUserId();
		}
		// The host must be HairExchangeAddMemberActivity, since it supplies the group id.
		HairExchangeAddMemberActivity a = (HairExchangeAddMemberActivity)getActivity();
		iMService.addMembers(a.getGroupId(), new ResultCallback<Boolean>() {
			@Override
			public void onSucceed(Boolean result) {
				((HairExchangeAddMemberActivity)getActivity()).addMemberGroupSucceed(ls);
			}

			@Override
			public void onError(String s, Exception e,String str) {
				Log.d("WTM", "onError");
				ToastUtils.showShortToast("网络错误,请稍后再试", getActivity());
			}
		}, ls);
	}

	/**
	 * Locks each added id with status 2 so its checkbox becomes disabled, clears the selection and
	 * redraws the list.
	 */
	public void addGroupMemberSucceed(long... userId) {
		ToastUtils.showShortToast("添加成功", getActivity());
		mAdapter.clearAllCheck();
		for (int i = 0;i<userId.length;i++){
			mAdapter.editorCanEditor((int) userId[i], 2);
		}
		mAdapter.notifyDataSetChanged();
	}
}
