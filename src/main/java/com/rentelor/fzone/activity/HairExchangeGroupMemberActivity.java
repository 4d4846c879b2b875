/*
 * Shows the members of one group as a paged, searchable list, with the member whose userType is 1
 * shown in a separate header and, when that member is the current user, a different panel of
 * add-member controls. loadData starts a worker thread. On the first call that thread fetches
 * myData, then getGroupUserList queues a Volley request for the page in pageIndex filtered by
 * strKeyword. Every response or failure is sent to myHandler as message 1 or 2. The handler then
 * appends the page to groupUserList, rebuilds the adapter and re-arms pull-to-refresh, where
 * pulling up loads the next page and pulling down reloads page 1. Results from the member-detail
 * and add-member screens edit the list in place and set the result code this screen returns when
 * it finishes.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.entity.View_MyData;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.Logger;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.util.WeChatShareUtils;
import com.rentelor.fzone.layout.ListLinearLayout;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.PushNotifier;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;

import io.rong.imkit.RongIM;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 美发交流群成员页面
 */
public class HairExchangeGroupMemberActivity extends ActivityWrapper {

	Context context;
	String strContext = "";
	String strGroupId = "";
	private int intGroupType = 0;
	private String strGroupName = "";
	/**
	 * Holds only the page parsed from the latest response; the handler appends it to
	 * groupUserList, which accumulates all loaded pages.
	 */
	List<View_GroupUser> currentList;
	List<View_GroupUser> groupUserList = new ArrayList<View_GroupUser>();
	private RequestQueue mRequestQueue;
	/**
	 * Set during page-1 handling when the header member's userId equals the current user; passed
	 * to the member detail screen and used to pick which add panel is shown.
	 */
	boolean blnIsGroupAdmin = false;
	ProgressDialog progressDialog;

	View_MyData myData;
	BaseAdapter mAdapter;

	PullToRefreshScrollView ptrScrollView;

	ListLinearLayout lvGroupMember;
	MessageTO messageTO;
	private TextView txtTitle;
	boolean blnShow = true;
	boolean blnRemove = false;

	/**
	 * One-based page number sent to the server; search, pull-down and the add-member result reset
	 * it to 1 before reloading.
	 */
	int pageIndex = 1;
	/**
	 * Set when a page comes back empty or a load fails; while it is set, pulling up only ends the
	 * refresh animation instead of requesting the next page.
	 */
	boolean blnListEnd = false;
	private ImageView imgSearch;
	private TextView btnBack;
	private LinearLayout llSearch;
	RoundAngleImageView imgAvatar;
	ImageView imgLevel;
	TextView txtGroupAdmin;
	String strKeyword = "";
	private String strInfo;
	private String imGroups;
	EditText edtKeyword;
	/**
	 * Makes the myData request run only once, on the first loadData call, because the worker
	 * thread clears it afterwards.
	 */
	boolean blnFirst = true;
	/**
	 * Read from the "groupAdmin" intent extra; this is the id sent to the add-member screen and
	 * opened when the header avatar is tapped.
	 */
	private long userId;
	private ViewGroup memberAddPanel_groupMaster;
	private ViewGroup memberAddPanel_noGroupMaster;
	/**
	 * Remembers the row opened in the detail screen (request 9000) so onActivityResult can update
	 * or remove that same entry.
	 */
	View_GroupUser selectGroupUser;
	int intPosition;
	/**
	 * Sent back by finish(): 0 when nothing changed, 200 after members were added, edited or
	 * removed here, replaced by 1001 when blnRemove is set.
	 */
	private int resultCode = 0;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Name widths for rows. The two non-admin values are in pixels and go to setWidth; the two
	 * admin values are in dp and go to LayoutUtils.limitTextWidth. All four stay 0 if the screen
	 * width is unknown.
	 */
	private int intRealNameStarWidth = 0;
	private int intRealNameNoStarWidth = 0;
	private int intRealNameStarAdminWidth = 0;
	private int intRealNameNoStarAdminWidth = 0;

	/**
	 * Inflates the layout, then init() wires the views and starts the first load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hairexchange_group_member);
		init();
	}

	/**
	 * Reads the group id, type, name, header user id and imGroups from the launching intent. The
	 * order of the calls at the end matters: iniControl must compute widths before any row is
	 * bound, and buildShareInfo needs strGroupName, which is read here.
	 */
	private void init() {
		context = this;
		strContext = getLocalClassName();
		Intent myIntent = super.getIntent();
		strGroupId = myIntent.getStringExtra("groupId");
		intGroupType = myIntent.getIntExtra("groupType", 0);
		strGroupName = myIntent.getStringExtra("groupName");
		userId = myIntent.getLongExtra("groupAdmin", 0);
		imGroups = myIntent.getStringExtra("imGroups");
		btnBack = (TextView) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		imgAvatar = (RoundAngleImageView) findViewById(R.id.imgAvatar);
		imgAvatar.setOnClickListener(this);

		txtGroupAdmin = (TextView) findViewById(R.id.txtGroupAdmin);
		imgLevel = (ImageView) findViewById(R.id.imgLevel);

		lvGroupMember = (ListLinearLayout) findViewById(R.id.lvGroupMember);
		lvGroupMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long _position) {
				// A tap at a position not yet backed by groupUserList is ignored, which keeps
				// get(position) inside the list.
				if (position < groupUserList.size()) {
					View_GroupUser myGroupUser = groupUserList.get(position);
					// Tapping your own row opens nothing.
					if (myGroupUser.getUserId() == AppConfig.currentUser.userId) {
						return;
					}
					selectGroupUser = myGroupUser;
					intPosition = position;
					Intent detailIntent = new Intent(context, HairExchangeGroupMemberInfoActivity.class);
					detailIntent.putExtra("groupUser", myGroupUser);
					detailIntent.putExtra("isGroupOwner", blnIsGroupAdmin);
					startActivityForResult(detailIntent, 9000);
				}
			}
		});
		ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView);
		ptrScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrScrollView);
		llSearch = (LinearLayout) findViewById(R.id.llSearch);

		edtKeyword = (EditText) findViewById(R.id.edtKeyword);

		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// A new search starts from page 1 with an empty list, so the server's filtered
				// results replace the old rows instead of being appended to them.
				strKeyword = edtKeyword.getText().toString().trim();
				pageIndex = 1;
				groupUserList.clear();
				loadData(true);
			}
		});

		txtTitle = (TextView) findViewById(R.id.txtTitle);
		// Gives focus to the title, so the keyword box does not take initial focus when the screen
		// opens.
		txtTitle.setFocusable(true);
		txtTitle.setFocusableInTouchMode(true);
		txtTitle.requestFocus();

		mRequestQueue = Volley.newRequestQueue(this);

		// The two add panels start in their layout state until the first page tells whether the
		// current user is the header member.
		memberAddPanel_groupMaster = (ViewGroup) findView(R.id.memberAddPanel_groupMaster);
		memberAddPanel_noGroupMaster = (ViewGroup) findView(R.id.memberAddPanel_noGroupMaster);

		iniControl();
		buildShareInfo();
		loadData(true);
		RemoteLog.addLog(String.format("查看群成员 群Id:%s", strGroupId));
	}

	/**
	 * Shows exactly one of the two panels: the master panel for the group owner, the other panel
	 * for everyone else.
	 */
	public void memberAddPanelConfig(boolean blnIsAdmin) {
		if (blnIsAdmin) {
			memberAddPanel_groupMaster.setVisibility(View.VISIBLE);
			memberAddPanel_noGroupMaster.setVisibility(View.GONE);

		} else {
			memberAddPanel_groupMaster.setVisibility(View.GONE);
			memberAddPanel_noGroupMaster.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged with this activity; both request builders below set that
		// tag, so no response arrives after destroy.
		mRequestQueue.cancelAll(this);
	}

	/**
	 * 点击添加按钮跳转到添加页面
	 *
	 * @param v
	 */
	public void goAddMember(View v) {
		jumpAddMember();
	}

	/**
	 * Request code 1000 lets onActivityResult tell this screen's result apart from the detail
	 * screen's 9000.
	 */
	private void jumpAddMember() {
		Intent intent = new Intent(context, HairExchangeAddMemberActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("groupId", strGroupId);
		startActivityForResult(intent, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			switch (resultCode) {
			// Result 200 from the add screen means members changed. The list is cleared and
			// reloaded from page 1, and 200 is kept so the caller is told as well.
			case 200:
				pageIndex = 1;
				lvGroupMember.removeAllViews();
				groupUserList.clear();
				this.resultCode = 200;
				loadData(true);
				break;
			default:
				break;
			}
		} else if (requestCode == 9000) {
			switch (resultCode) {
			case 1000:
				if (data != null) {
					boolean blnIsAdmin = data.getBooleanExtra("isAdmin", false);
					if (selectGroupUser != null) {
						// The detail screen returns isAdmin. It is stored as userType 2 (admin) or
						// 0 (plain member), which decides the admin badge and name width on
						// redraw.
						selectGroupUser.setUserType(blnIsAdmin ? 2 : 0);
						groupUserList.set(intPosition, selectGroupUser);
						lvGroupMember.populateItems();
						this.resultCode = 200;
					}
				}
				break;
			// Result 1001 means the member was removed elsewhere; its local preference entry and
			// its row are dropped without reloading.
			case 1001:
				if (selectGroupUser != null) {
					removeSPData(selectGroupUser.getUserId());
					groupUserList.remove(selectGroupUser);
					lvGroupMember.populateItems();
					this.resultCode = 200;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * blnRemove, set only after a removal succeeds in removeUser, takes priority over resultCode,
	 * so the caller sees 1001 and not 200.
	 */
	@Override
	public void finish() {
		if (blnRemove) {
			resultCode = 1001;
		}
		setResult(resultCode);
		super.finish();
	}

	/**
	 * 通过手机邀请好友
	 *
	 * @param v
	 */
	public void goAddllPhone(View v) {
		Intent intent = new Intent(context, HairExchangeInviteFriendsActivity.class);
		intent.putExtra("inviteInfo", strInfo);
		startActivity(intent);
	}

	/**
	 * 通过微信好友邀请
	 *
	 * @param v
	 */
	public void goAddllWX(View v) {
		sendWX();
		RemoteLog.addLog(String.format("美发交流群 - 添加微信好友"));
	}

	/**
	 * 通过QQ好友邀请
	 *
	 * @param v
	 */
	public void goAddllQQ(View v) {
		sendQQ();
		RemoteLog.addLog(String.format("美发交流群 - 邀请QQ好友"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// Sets 1001 early; finish() sets the same value again from blnRemove, so the result is
			// decided there.
			if (blnRemove) {
				setResult(1001);
			}
			finish();
			break;

		case R.id.imgAvatar:
			Intent intent = new Intent(context, UserDetailActivity.class);
			intent.putExtra("userId", userId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Worked example for a 1080 px wide screen at density 3: the star width is 1080 - 507 = 573
	 * px, the no-star width is 1080 - 246 = 834 px, and the search bar is 1080 - 300 = 780 px. On
	 * a 360 dp screen, the admin limits come to 119 dp and 206 dp.
	 */
	private void iniControl() {
		int intScreenWidth = LayoutUtils.getScreenWidth(context);
		if (intScreenWidth > 0) {
			intAdminNameStarWidth = intScreenWidth - LayoutUtils.dpToPx(context, 169.0F);
			intAdminNameNoStarWidth = intScreenWidth - LayoutUtils.dpToPx(context, 82.0F);
			intRealNameStarWidth = intScreenWidth - LayoutUtils.dpToPx(context, 169.0F);
			intRealNameNoStarWidth = intScreenWidth - LayoutUtils.dpToPx(context, 82.0F);

			// Computed in dp, not px, because these values go to LayoutUtils.limitTextWidth rather
			// than setWidth.
			intRealNameStarAdminWidth = LayoutUtils.getScreenWidthDp(context) - 241;
			intRealNameNoStarAdminWidth = LayoutUtils.getScreenWidthDp(context) - 154;

			setWidth(llSearch, intScreenWidth - LayoutUtils.dpToPx(context, 100.0F));
		}
	}

	/**
	 * Overwrites only the width in the view's existing layout params; setLayoutParams makes the
	 * change take effect.
	 */
	private void setWidth(LinearLayout ll, int intNewWidth) {
		ViewGroup.LayoutParams params = ll.getLayoutParams();
		params.width = intNewWidth;
		ll.setLayoutParams(params);
	}

	private void setWidth(TextView txtView, int intNewWidth) {
		ViewGroup.LayoutParams params = txtView.getLayoutParams();
		params.width = intNewWidth;
		txtView.setLayoutParams(params);
	}

	// region 全局变量
	int intAdminNameStarWidth = 0;
	/**
	 * Header name widths in pixels, chosen by whether the header member has a star image; assigned
	 * in iniControl.
	 */
	int intAdminNameNoStarWidth = 0;
	// endregion

	// region 内部接口
	private void buildShareInfo() {
		// Group type 1 chooses the "course" wording and any other value the "group" wording; the
		// resulting text is reused by the phone, WeChat and QQ invites.
		strInfo = String.format("我在发界美发群，%s名称：%s。快来和我一起共同学习成长吧。http://t.cn/RZTDwbd",
				intGroupType == 1 ? "课程" : "群组", strGroupName);
	}

	/**
	 * 加载数据
	 * @param blnProgress
	 */
	final void loadData(boolean blnProgress) {
		// The dialog is shown for the first load, searches and the add-member reload;
		// pull-to-refresh passes false because the refresh header already shows progress.
		if (blnProgress) {
			progressDialog = ProgressDialog.show(context, "温馨提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		// The myData fetch is a blocking call, so it runs on its own thread; the group list itself
		// goes out through Volley.
		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If myData comes back empty, message 2 is sent but the list request still
					// runs, and blnFirst is cleared either way.
					if (blnFirst) {
						String strCfgMyData = String.format("http://%s%s?userId=%d", "api.example:22009/F-ZoneService",
								"/user/myData", AppConfig.currentUser.userId);
						String strJsonCfgMyData = HttpUtil.get(strCfgMyData);
						if (!StringUtils.emptyIfNull(strJsonCfgMyData).equals("")) {
							myData = JSON.parseObject(strJsonCfgMyData, View_MyData.class);
						} else {
							sendMsg(2);
						}
						blnFirst = false;
					}
					getGroupUserList();
				} catch (Exception ex) {
					// Any exception, including one thrown while parsing myData, ends in the same
					// error message 2 that the handler turns into a toast.
					sendMsg(2);
				}
			}
		});
		myThread.start();
	}

	/**
	 * 获取群用户列表
	 */
	final void getGroupUserList() {
		// Builds the page URL and queues it; the outcome arrives later in the listeners, which
		// report only through sendMsg. Example: page 2 with an empty keyword ends in
		// "?pageIndex=2&keyword=".
		try {

			// 关键字需编码后再放入查询串
			String strUrl = String.format("http://%s%s/%s?pageIndex=%d&keyword=%s", "api.example:22009/F-ZoneService",
					"/groupUser/get/list", strGroupId, pageIndex, URLEncoder.encode(strKeyword, "UTF-8"));

			JsonObjectRequest getGroupUserListJsonRequest = new JsonObjectRequest(Request.Method.GET, strUrl, (JSONObject) null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								String strJsonGroupUserList = response.toString();
								if (!StringUtils.emptyIfNull(strJsonGroupUserList).equals("")) {
									messageTO = JSON.parseObject(strJsonGroupUserList, MessageTO.class);
									// Only a successful MessageTO has its obj parsed as the list
									// of View_GroupUser; a failure flag, an empty body or a parse
									// exception all become message 2.
									if (messageTO.isSuccess()) {
										currentList = JSON.parseArray(messageTO.getObj().toString(),
												View_GroupUser.class);
										sendMsg(1);
									} else {
										sendMsg(2);
									}
								} else {
									sendMsg(2);
								}
							} catch (Exception ex) {
								sendMsg(2);
								Log.e(strContext, "获取群成员信息列表错误", ex);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							sendMsg(2);
							Log.e(strContext, "获取群成员信息列表错误", error);
						}
					});

			// The activity tag is what onDestroy's cancelAll uses to find this request.
			getGroupUserListJsonRequest.setTag(this);
			mRequestQueue.add(getGroupUserListJsonRequest);
			mRequestQueue.start();

		} catch (Exception err) {
			sendMsg(2);
			Log.e(strContext, "获取群成员信息列表错误", err);
		}

	}

	/**
	 * 内部发送消息
	 * @param what
	 */
	final void sendMsg(int what) {
		// Routes the outcome to myHandler, so the view changes in handleMessage run on the thread
		// that owns that handler rather than on the loading thread.
		Message m = new Message();
		m.what = what;
		myHandler.sendMessage(m);
	}

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity;
	 * the worker threads post UI changes through it. Message 1 shows a loaded page, 2 reports a
	 * failure, and 4 reloads and shows the removal-failure toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// An empty or missing page marks the end of the list; a non-empty page clears the
				// flag again.
				if (currentList == null || currentList.size() <= 0) {
					blnListEnd = true;
				} else {
					View_GroupUser removeUser = null;
					// Only page 1 carries the header member. The first entry with userType 1 fills
					// the header and is then taken out of the page, so it never also appears as a
					// row.
					if (pageIndex == 1) {
						for (View_GroupUser groupUser : currentList) {
							if (groupUser.getUserType() == 1) {
								removeUser = groupUser;
								Glide.with(context).load(groupUser.getNewAvatarThumbnail())
										.error(R.drawable.noavatar).into(imgAvatar);
								txtGroupAdmin.setText(groupUser.getRealName());

								boolean blnHasStar = true;
								imgLevel.setVisibility(View.VISIBLE);
								// Level ids 1 to 5 pick a star image, 0 hides it, and any other id
								// leaves the image visible as it was. The header name width
								// follows, for example 573 px with a star and 834 px without,
								// using the values from the 1080 px example.
								if (groupUser.getUserLevelId() == 1) {
									Glide.with(context).load(R.drawable.star_one1).into(imgLevel);
								} else if (groupUser.getUserLevelId() == 2) {
									Glide.with(context).load(R.drawable.star_two1).into(imgLevel);
								} else if (groupUser.getUserLevelId() == 3) {
									Glide.with(context).load(R.drawable.star_three1).into(imgLevel);
								} else if (groupUser.getUserLevelId() == 4) {
									Glide.with(context).load(R.drawable.star_four1).into(imgLevel);
								} else if (groupUser.getUserLevelId() == 5) {
									Glide.with(context).load(R.drawable.star_five1).into(imgLevel);
								} else if (groupUser.getUserLevelId() == 0) {
									blnHasStar = false;
									imgLevel.setVisibility(View.GONE);
								}
								if (blnHasStar) {
									setWidth(txtGroupAdmin, intAdminNameStarWidth);
								} else {
									setWidth(txtGroupAdmin, intAdminNameNoStarWidth);
								}

								if (AppConfig.currentUser.userId == groupUser.getUserId()) {
									blnIsGroupAdmin = true;
								} else {
									blnIsGroupAdmin = false;
								}
								memberAddPanelConfig(blnIsGroupAdmin);
								// Stops at the first userType 1 entry; any later one stays in the
								// page.
								break;
							}
						}
						// Removal happens after the loop, because removing while iterating with
						// for-each would throw a ConcurrentModificationException.
						if (removeUser != null) {
							currentList.remove(removeUser);
						}
					}
					blnListEnd = false;
				}

				// The page is appended to the accumulated list and a new adapter is set, so the
				// layout is rebuilt from the whole list each time.
				if (groupUserList != null) {
					groupUserList.addAll(currentList);
					mAdapter = new groupUserAdapter(HairExchangeGroupMemberActivity.this);
					lvGroupMember.setAdapter(mAdapter);
				}
				// The refresh listener is registered again after every successful page, so both
				// pull directions stay active from the first load on.
				registerPullToRefreshListener();
				ptrScrollView.onRefreshComplete();
				// Closing the dialog is posted, so it runs after the list update in this message
				// has finished.
				post(new Runnable() {
					@Override
					public void run() {
						closeProgressDialog();
					}
				});
				break;
			case 2:
				post(new Runnable() {
					@Override
					public void run() {
						closeProgressDialog();
					}
				});
				// After a failure, pull-up stops requesting pages until a successful page clears
				// the flag.
				blnListEnd = true;
				ptrScrollView.onRefreshComplete();
				ToastUtils.showShortToast("数据加载出错，请稍后再试", context);
				break;
			// Reloads with a dialog while keeping pageIndex and the current list.
			case 4:
				loadData(true);
				ToastUtils.showShortToast("移除群成员失败，请稍后再试", context);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 关闭进度显示
	 */
	final void closeProgressDialog() {
		// Nulling the field makes a second call a no-op, so the success and error paths can both
		// close the dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 登记ListView加载事件
	 */
	final void registerPullToRefreshListener() {
		// BOTH enables pull-down (reload page 1) and pull-up (next page). Each waits 1000 ms
		// before acting.
		ptrScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		ptrScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Example: after page 3 loads with rows, pulling up asks for page 4; if
						// page 4 comes back empty, blnListEnd is set and later pulls only end the
						// animation.
						if (!blnListEnd) {
							pageIndex++;
							loadData(false);
						} else {
							ptrScrollView.onRefreshComplete();
						}
					}
				}, 1000);
			}

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshList();
					}
				}, 1000);
			}
		});
	}

	/**
	 * 刷新群成员列表
	 */
	final void refreshList() {
		// Skips loadData, so there is no dialog and no myData fetch; getGroupUserList is called
		// directly on a new thread.
		pageIndex = 1;
		groupUserList.clear();
		Thread myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getGroupUserList();
			}
		});
		myThread.start();
	}

	/**
	 * Binds groupUserList into row views that are recycled through a View_Cache kept in each
	 * view's tag.
	 */
	@SuppressLint("SimpleDateFormat")
	class groupUserAdapter extends BaseAdapter {

		private Context mContext;

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		public groupUserAdapter(Context context) {
			mContext = context;

		}

		@Override
		public int getCount() {
			return groupUserList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupUserList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated only when there is no recycled view; either way the cache is
		 * stored back in the tag at the end, so the next reuse finds it. Rows whose userType is 1
		 * are left unbound, since the header shows that member.
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger.debug("getView:");
			View_Cache cache;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hairexchange_group_member_item, null);
				cache = new View_Cache();
				cache.imgAvatar = (RoundAngleImageView) convertView.findViewById(R.id.imgAvatar);
				cache.imgLevel = (ImageView) convertView.findViewById(R.id.imgLevel);
				cache.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
				cache.txtUserCode = (TextView) convertView.findViewById(R.id.txtUserCode);
				cache.imgGZ = (ImageView) convertView.findViewById(R.id.imgGZ);
				cache.btnGroupType = (Button) convertView.findViewById(R.id.btnGroupType);
			}else{
				cache = (View_Cache) convertView.getTag();
			}

			if (groupUserList.size() > 0) {
				final View_GroupUser groupUser = groupUserList.get(position);
				blnShow = true;
				Logger.debug(groupUser.getRealName());
				if (groupUser.getUserType() != 1) {
					Glide.with(context).load(groupUser.getNewAvatarThumbnail())
							.error(R.drawable.noavatar).into(cache.imgAvatar);
					cache.txtUserName.setText(groupUser.getRealName());
					cache.btnGroupType.setVisibility(View.GONE);
					// Returns false only for level id 0. Along with userType 2 (admin, which also
					// shows the type badge), that picks one of four name widths.
					boolean blnHaveLevel = setUserLevel(cache.imgLevel, groupUser);

					if (blnHaveLevel) {
						// Admin rows give the dp limit to limitTextWidth; other rows set a fixed
						// pixel width through setWidth.
						if (groupUser.getUserType() == 2) {
							cache.btnGroupType.setVisibility(View.VISIBLE);
							LayoutUtils.limitTextWidth(cache.txtUserName, intRealNameStarAdminWidth, context);
						} else {
							setWidth(cache.txtUserName, intRealNameStarWidth);
						}
					} else {
						if (groupUser.getUserType() == 2) {
							cache.btnGroupType.setVisibility(View.VISIBLE);
							LayoutUtils.limitTextWidth(cache.txtUserName, intRealNameNoStarAdminWidth, context);
						} else {
							setWidth(cache.txtUserName, intRealNameNoStarWidth);
						}
					}


					// The listener is replaced on every bind, so a recycled row opens the user it
					// currently shows.
					cache.imgAvatar.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, UserDetailActivity.class);
							intent.putExtra("userId", groupUser.getUserId());
							startActivity(intent);
						}
					});
				}
			}

			convertView.setTag(cache);
			return convertView;
		}

		/**
		 * Returns whether a star is shown. Example: level id 3 loads star_three1 and returns true;
		 * level id 0 hides the view and returns false.
		 */
		private boolean setUserLevel(ImageView imgLevel, View_GroupUser groupUser) {
			boolean blnHasLevel = true;
			imgLevel.setVisibility(View.VISIBLE);
			if (groupUser.getUserLevelId() == 1) {
				Glide.with(context).load(R.drawable.star_one1).into(imgLevel);
			} else if (groupUser.getUserLevelId() == 2) {
				Glide.with(context).load(R.drawable.star_two1).into(imgLevel);
			} else if (groupUser.getUserLevelId() == 3) {
				Glide.with(context).load(R.drawable.star_three1).into(imgLevel);
			} else if (groupUser.getUserLevelId() == 4) {
				Glide.with(context).load(R.drawable.star_four1).into(imgLevel);
			} else if (groupUser.getUserLevelId() == 5) {
				Glide.with(context).load(R.drawable.star_five1).into(imgLevel);
			} else if (groupUser.getUserLevelId() == 0) {
				imgLevel.setVisibility(View.GONE);
				blnHasLevel = false;
			}
			return blnHasLevel;
		}

		private void chkAttention(final ImageView imgGZ, final View_GroupUser groupUser) {
			// Asks the server whether the current user follows this member. A "true" body turns
			// the icon into a chat button; any other body becomes a follow button that calls
			// addAtt.
			String strUrl = String.format("http://%s%s?attUserId=%d&fansUserId=%d", "api.example:22009/F-ZoneService",
					"/attention/chkAtt", groupUser.getUserId(), AppConfig.currentUser.userId);

			StringRequest attRequest = new StringRequest(Request.Method.GET, strUrl,
					new Response.Listener() {
						@Override
						public void onResponse(Object o) {
							try {
								// Boolean.parseBoolean yields true only for "true", ignoring case;
								// any other body, including an empty one, counts as not following.
								boolean blnAtt = Boolean.parseBoolean(o.toString());
								if (blnAtt) {
									imgGZ.setImageResource(R.drawable.img_group_chat);
									imgGZ.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											gotoChat(groupUser);
										}
									});

								} else {
									imgGZ.setImageResource(R.drawable.img_gz);
									imgGZ.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											addAtt(imgGZ, groupUser);
										}
									});
								}
							} catch (Exception ex) {
								Log.e(strContext, "获取关注信息错误", ex);
							}
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e(strContext, "获取关注信息错误", error);
						}
					});

			attRequest.setTag(HairExchangeGroupMemberActivity.this);
			mRequestQueue.add(attRequest);
			mRequestQueue.start();
		}

		final void addAtt(final ImageView imgGZ, final View_GroupUser groupUser) {

			// Posts the follow form on a worker thread. On success it sends a new-fan push and
			// switches the icon to the chat button on the handler's thread; on failure it only
			// logs.
			Thread myThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Gives this worker thread its own Looper for the duration of the request.
					Looper.prepare();
					try {
						String strUrl = String.format("http://%s%s", "api.example:22009/F-ZoneService", "/attention");
						Map<String, String> params = new HashMap<String, String>();
						params.put("attUserId", String.valueOf(groupUser.getUserId()));
						params.put("fansUserId", String.valueOf(AppConfig.currentUser.userId));

						String strResult = HttpUtil.postForm(strUrl, params);
						if (Boolean.valueOf(strResult)) {
							PushNotifier.startNotify(groupUser.getUserId(), PushNotifier.NotifyType.notifyTypeNewFans);
							Log.d(strContext, "关注成功");
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									imgGZ.setImageResource(R.drawable.img_group_chat);
									imgGZ.setOnClickListener(null);
									imgGZ.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											RemoteLog.addLog(String.format("添加关注 用户Id:%d", groupUser.getUserId()));
											gotoChat(groupUser);
										}
									});
								}
							});

						} else {
							Log.d(strContext, "关注失败");
						}
					} catch (Exception ex) {
						Log.e(strContext, "添加关注错误", ex);
					}
					// The Looper is quit before loop() is entered, so loop() returns at once and
					// the thread ends.
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			myThread.start();
		}

		final void gotoChat(View_GroupUser groupUser){
			// Opens the private conversation only when the RongIM instance is available; otherwise
			// the tap does nothing.
			if (RongIM.getInstance() != null) {
				RongCloudManager.openPrivateConversation(HairExchangeGroupMemberActivity.this, String.valueOf(groupUser.getUserId()),
						groupUser.getRealName());
			}
		}

		/**
		 * Hides the action icon while the DELETE request runs. On success the row is removed and
		 * blnRemove is set, so the caller gets 1001; on any failure the icon is shown again.
		 */
		private void removeUser(final View_Cache cache, final View_GroupUser groupUser) {
			cache.imgGZ.setVisibility(View.GONE);
			progressDialog = ProgressDialog.show(context, "提示", "正在处理，请稍后.......");
			Thread myThread = new Thread(new Runnable() {
				@Override
				public void run() {
					Looper.prepare();
					try {
						String strDeleteUserUrl = String.format("http://%s%s?groupId=%s&userId=%d", "api.example:22009/F-ZoneService",
								"/groupUser/delete", strGroupId, groupUser.getUserId());
						String strDeleteUserInfo = HttpUtil.delete(strDeleteUserUrl);

						if (!StringUtils.emptyIfNull(strDeleteUserInfo).equals("")) {
							messageTO = JSON.parseObject(strDeleteUserInfo, MessageTO.class);
							if (messageTO.isSuccess()) {
								Log.d(strContext, "移除用户成功");
								RemoteLog.addLog(String.format("移除用户 用户Id:%d 群Id:%s", groupUser.getUserId(), strGroupId));
								// The list and the local preference entry are changed in a post to
								// the handler, so populateItems runs on the handler's thread.
								myHandler.post(new Runnable() {
									@Override
									public void run() {
										blnShow = false;
										blnRemove = true;
										removeSPData(groupUser.getUserId());
										groupUserList.remove(groupUser);
										lvGroupMember.populateItems();
									}
								});
							} else {
								// A failure flag from the server and an empty response both
								// restore the icon and show the same failure toast.
								myHandler.post(new Runnable() {
									@Override
									public void run() {
										cache.imgGZ.setVisibility(View.VISIBLE);
									}
								});
								Log.d(strContext, "移除群成员失败");
								ToastUtils.showShortToast("移除群成员失败，请稍后再试", context);
							}
						} else {
							myHandler.post(new Runnable() {
								@Override
								public void run() {
									cache.imgGZ.setVisibility(View.VISIBLE);
								}
							});
							Log.d(strContext, "移除群成员失败");
							ToastUtils.showShortToast("移除群成员失败，请稍后再试", context);
						}
					} catch (Exception ex) {
						myHandler.post(new Runnable() {
							@Override
							public void run() {
								cache.imgGZ.setVisibility(View.VISIBLE);
							}
						});
						Log.e(strContext, "移除群成员错误", ex);
					}
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
					Looper.myLooper().quit();
					Looper.loop();
				}
			});
			myThread.start();
		}

		/**
		 * Holds one row's child views, so a recycled row skips the findViewById lookups.
		 */
		class View_Cache {
			private ImageView imgLevel;
			public RoundAngleImageView imgAvatar;
			public TextView txtUserName;
			public TextView txtUserCode;
			public ImageView imgGZ;
			public Button btnGroupType;

			private View_Cache() {
			}
		}
	}
	// endregion

	// region 微信邀请

	private void sendWX() {
		// Shares the same invitation text built in buildShareInfo to WeChat with the "friend"
		// option.
		WeChatShareUtils.shareTextToWeChat(strInfo, context, "friend");
	}

	// endregion

	// region QQ分享
    private void sendQQ() {
        // Shares the invitation text through ShareSDK's QQ platform with a fixed title.
        QQ.ShareParams sp = new QQ.ShareParams();
		sp.title = "发界";
        sp.text = strInfo;
        Platform plat = ShareSDK.getPlatform(context, QQ.NAME);
        plat.share(sp);
    }
	// endregion

	// region 移除群用户对应本地SP存的信息
	final void removeSPData(long userId) {
		try {
			// Keys follow "hairExchange_<userId>_<groupId>", for example hairExchange_42_g7 for
			// user 42 in group g7. Any exception here is swallowed, so the list update that
			// follows still runs.
			this.editor.remove(String.format("hairExchange_%d_%s", userId, strGroupId));
			this.editor.commit();
		} catch (Exception ex) {

		}
	}
	// endregion

	/**
	 * 点击空白关闭键盘
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Acts only on the initial touch-down, and only when some view holds focus with a window
		// token, before passing the event on.
		if(event.getAction()== MotionEvent.ACTION_DOWN && this.getCurrentFocus()!=null){
			if(this.getCurrentFocus().getWindowToken()!=null){
				manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
