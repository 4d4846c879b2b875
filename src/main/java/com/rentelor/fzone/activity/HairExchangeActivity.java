/*
 * Shows a three-tab group hub: online colleges, nine technical categories, and topic groups, plus
 * a pop-up menu for creating, searching, scanning and listing one's own groups. A tab click sets
 * intStatus and calls loadData, which runs getGroupList on a worker thread. That method fetches
 * one page from the group service, stores it in currentList or currentList2, and posts code 1 or 2
 * to myHandler. The handler, on the main thread, appends the page to the tab's list or shows an
 * empty placeholder. Group taps either open a chat directly or go through GroupMemberService,
 * whose replies come back through the second handler. Static and instance flags such as
 * blnNeedRefresh, blnModify and the per-tab "first" flags decide what onResume and
 * onActivityResult reload.
 */
package com.rentelor.fzone.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alibaba.fastjson.JSON;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.rentelor.fzone.R;
import com.rentelor.fzone.activity.mall.base.ActivityWrapper;
import com.rentelor.fzone.entity.F_Group;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_School;
import com.rentelor.fzone.service.GroupMemberService;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.RemoteLog;
import com.rentelor.fzone.service.RongCloudManager;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.LayoutUtils;
import com.rentelor.fzone.util.ImageLoaderUtils;
import com.rentelor.fzone.util.PullToRefreshUtils;
import com.rentelor.fzone.util.StringUtils;
import com.rentelor.fzone.util.ToastUtils;
import com.rentelor.fzone.view.roundview.RoundAngleImageView;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that switches between three group lists and, for the technical tab, hands off to other
 * activities once it knows whether a category has groups.
 */
public class HairExchangeActivity extends ActivityWrapper {
	/** 调用二维码 **/
	private static final int SCANNIN_GREQUEST_CODE = 1;

	/**
	 * Static, so every instance of this activity shares it. Set to true before launching screens
	 * that may create groups, and onResume then reloads the current tab. Set to false before
	 * screens that should not cause a reload.
	 */
	public static boolean blnNeedRefresh = false;
	
	/**
	 * True while the pop-up add menu and its backdrop are visible. onClick, setAddButton and the
	 * back-key handling keep it in step with the views.
	 */
	private boolean blnAddOpen = false;

	PullToRefreshListView lvOnlineCollege;
	PullToRefreshListView lvTopicGroup;
	BaseAdapter mAdapter;
	BaseAdapter mAdapter3;
	private LinearLayout llMore;
	private LinearLayout llCreateGroup;
	private LinearLayout llSearchGroup;
	private LinearLayout llScan;
	private LinearLayout llMyGroup;
	private LinearLayout llBackground2;

	private TextView txtOnlineCollege;
	private TextView txtTechGroup;
	private TextView txtTopicGroup;
	LinearLayout llAddClass;
	LinearLayout llAddTech;
	LinearLayout llAddTopic;
	private LinearLayout llOnlineCollege;
	private LinearLayout llTechGroup;
	private LinearLayout llTopicGroup;
	private LinearLayout llAdd;
	private ImageView btnAdd;
	private TextView btnOpen;
	private TextView btnCreateTech;
	private TextView btnCreateTopic;
	private ImageView imgTech01;
	private ImageView imgTech02;
	private ImageView imgTech03;
	private ImageView imgTech04;
	private ImageView imgTech05;
	private ImageView imgTech06;
	private ImageView imgTech07;
	private ImageView imgTech08;
	private ImageView imgTech09;

	/** 正在加载进程 */
	private ProgressDialog progressDialog;

	private TextView txtUnreadCount;
	private RelativeLayout rlUnread;
	private ImageView imgOnlineCollege;
	private ImageView imgTechGroup;
	private ImageView imgTopicGroup;

	private ScrollView svTech;
	private LinearLayout llTech;

	private LinearLayout llTech01;
	private LinearLayout llTech02;
	private LinearLayout llTech03;
	private LinearLayout llTech04;
	private LinearLayout llTech05;
	private LinearLayout llTech06;
	private LinearLayout llTech07;
	private LinearLayout llTech08;
	private LinearLayout llTech09;
	/** 屏幕宽度 */
	private int intScreenWidth;

	/**
	 * Current tab: 1 is online colleges, 2 is technical groups, 3 is topic groups. The same value
	 * also becomes the groupType sent for tabs 2 and 3.
	 */
	int intStatus = 1;

	/**
	 * When true, the next click on that tab clears its list and fetches page 1. When false, the
	 * click only re-shows the list or placeholder already decided.
	 */
	private boolean blnOnlineCollegeFirst = true;
	private boolean blnTechFirst = true;
	private boolean blnTopicFirs = true;

	/**
	 * One page counter per tab; pull-up adds one, and pull-down, a category change or a reload
	 * sets it back to 1.
	 */
	int pageIndex1 = 1;
	int pageIndex2 = 1;
	int pageIndex3 = 1;

	/**
	 * Accumulated rows shown by the two adapters. currentList and currentList2 hold only the
	 * latest fetched page, which the worker thread writes and myHandler reads.
	 */
	List<View_School> onlineCollegeList = new ArrayList<View_School>();
	List<View_School> currentList;
	private List<View_Group> techList = new ArrayList<View_Group>();
	List<View_Group> topicList = new ArrayList<View_Group>();
	List<View_Group> currentList2;

	/**
	 * Remembers whether the last page-1 fetch came back empty, so a later tab click can pick
	 * between list and placeholder without fetching again.
	 */
	boolean blnOnlineCollegeNoData = true;
	boolean blnTechNoData = true;
	boolean blnTopicNoData = true;

	/**
	 * Category text of the selected technical button, sent as the keyword for tab 2 only; it is
	 * empty while no button is selected.
	 */
	String strCategory = "";
	private boolean blnTechNoClickCategory = true;
	
	String  strGroupId="";

	GroupMemberService ifGroupMemberService = null;

	/**
	 * Group handled by message code 3 of myHandler: opened directly for its owner, otherwise
	 * passed to the membership check.
	 */
	View_Group scanGroup = new View_Group();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEvent(F_Group) receive posts; onDestroy unregisters to balance it.
		EventBus.getDefault().register(this); 
		setContentView(R.layout.hairexchange);
		init();
		
	}
	/**
	 * Binds views and click listeners, sizes the tab headers, registers the handler with
	 * RongCloudManager, and starts the first college-tab load. Both lists start hidden until the
	 * first reply decides between list and placeholder.
	 */
	private void init() {
		llMore = (LinearLayout) findViewById(R.id.llMore);
		llCreateGroup = (LinearLayout) findViewById(R.id.llCreateGroup);
		llCreateGroup.setOnClickListener(this);
		llSearchGroup = (LinearLayout) findViewById(R.id.llSearchGroup);
		llSearchGroup.setOnClickListener(this);
		llScan = (LinearLayout) findViewById(R.id.llScan);
		llScan.setOnClickListener(this);
		llMyGroup = (LinearLayout) findViewById(R.id.llMyGroup);
		llMyGroup.setOnClickListener(this);
		llBackground2 = (LinearLayout) findViewById(R.id.llBackground2);
		llBackground2.setOnClickListener(this);

		lvOnlineCollege = (PullToRefreshListView) findViewById(R.id.lvOnlineCollege);
		// Pull listener from the utility class until the first non-empty page arrives;
		// registerPullToRefreshListener then replaces it with the paging listener.
		PullToRefreshUtils.attachPullListener(lvOnlineCollege, this);
		// 设置数据适配器到每行操作区域显示数据
		mAdapter = new onlineCollegeAdapter(this);
		lvOnlineCollege.setAdapter(mAdapter);
		lvOnlineCollege.setVisibility(View.GONE);

		lvTopicGroup = (PullToRefreshListView) findViewById(R.id.lvTopicGroup);

		// Topic-row taps: the owner of a group goes straight to its chat, and anyone else is
		// checked through GroupMemberService, whose answer arrives on the handler field.
		lvTopicGroup
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						View_Group group = (View_Group) parent
								.getItemAtPosition(position);
						
						strGroupId =group.getGroupId();
						
						blnNeedRefresh = false;

						if (group != null) {
							// Owner test compares the logged-in user id with the group's creator
							// id.
							if (AppConfig.currentUser.userId == group.getUserId()) {
								if (RongIM.getInstance() != null) {
									
									RongCloudManager.openGroupConversation(
											HairExchangeActivity.this,
											group.getGroupId(),
											group.getGroupName(), group);
									
									// Saved row position is restored by myHandler after the next
									// topic reload and then reset to -1.
									intPosition=position;
								
								}
							} else {
								// Result comes back asynchronously through the handler set in the
								// topic-tab click, as message code 10000, 20000 or 30000.
								ifGroupMemberService.checkGroupMember(group);
							}
						}

					}
				});

		PullToRefreshUtils.attachPullListener(lvTopicGroup, this);
		mAdapter3 = new topicGroupAdapter(this);
		lvTopicGroup.setAdapter(mAdapter3);
		lvTopicGroup.setVisibility(View.GONE);

		txtOnlineCollege = (TextView) findViewById(R.id.txtOnlineCollege);
		txtTechGroup = (TextView) findViewById(R.id.txtTechGroup);
		txtTopicGroup = (TextView) findViewById(R.id.txtTopicGroup);

		llAddClass = (LinearLayout) findViewById(R.id.llAddClass);
		llAddTech = (LinearLayout) findViewById(R.id.llAddTech);
		llAddTopic = (LinearLayout) findViewById(R.id.llAddTopic);
		llOnlineCollege = (LinearLayout) findViewById(R.id.llOnlineCollege);
		llOnlineCollege.setOnClickListener(this);
		llTechGroup = (LinearLayout) findViewById(R.id.llTechGroup);
		llTechGroup.setOnClickListener(this);
		llTopicGroup = (LinearLayout) findViewById(R.id.llTopicGroup);
		llTopicGroup.setOnClickListener(this);
		llAdd = (LinearLayout) findViewById(R.id.llAdd);
		llAdd.setOnClickListener(this);
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		btnOpen = (TextView) findViewById(R.id.btnOpen);
		btnOpen.setOnClickListener(this);
		btnCreateTech = (TextView) findViewById(R.id.btnCreateTech);
		btnCreateTopic = (TextView) findViewById(R.id.btnCreateTopic);
		btnCreateTopic.setOnClickListener(this);

		txtUnreadCount = (TextView) findViewById(R.id.txtUnreadCount);

		svTech = (ScrollView) findViewById(R.id.svTech);
		llTech = (LinearLayout) findViewById(R.id.llTech);
		llTech01 = (LinearLayout) findViewById(R.id.llTech01);
		llTech01.setOnClickListener(this);
		llTech02 = (LinearLayout) findViewById(R.id.llTech02);
		llTech02.setOnClickListener(this);
		llTech03 = (LinearLayout) findViewById(R.id.llTech03);
		llTech03.setOnClickListener(this);
		llTech04 = (LinearLayout) findViewById(R.id.llTech04);
		llTech04.setOnClickListener(this);
		llTech05 = (LinearLayout) findViewById(R.id.llTech05);
		llTech05.setOnClickListener(this);
		llTech06 = (LinearLayout) findViewById(R.id.llTech06);
		llTech06.setOnClickListener(this);
		llTech07 = (LinearLayout) findViewById(R.id.llTech07);
		llTech07.setOnClickListener(this);
		llTech08 = (LinearLayout) findViewById(R.id.llTech08);
		llTech08.setOnClickListener(this);
		llTech09 = (LinearLayout) findViewById(R.id.llTech09);
		llTech09.setOnClickListener(this);

		imgTech01 = (ImageView) findViewById(R.id.imgTech01);
		imgTech02 = (ImageView) findViewById(R.id.imgTech02);
		imgTech03 = (ImageView) findViewById(R.id.imgTech03);
		imgTech04 = (ImageView) findViewById(R.id.imgTech04);
		imgTech05 = (ImageView) findViewById(R.id.imgTech05);
		imgTech06 = (ImageView) findViewById(R.id.imgTech06);
		imgTech07 = (ImageView) findViewById(R.id.imgTech07);
		imgTech08 = (ImageView) findViewById(R.id.imgTech08);
		imgTech09 = (ImageView) findViewById(R.id.imgTech09);

		imgOnlineCollege = (ImageView) findViewById(R.id.imgOnlineCollege);
		imgTechGroup = (ImageView) findViewById(R.id.imgTechGroup);
		imgTopicGroup = (ImageView) findViewById(R.id.imgTopicGroup);

		rlUnread = (RelativeLayout) findViewById(R.id.rlUnread);
		rlUnread.setOnClickListener(this);

		// Places this handler in slot 5 of the manager's shared handler array, so code 1725
		// messages, which refresh the unread badge, can reach this screen.
		RongCloudManager.getInstance().getHandlers()[5] = handler;
		
		iniTop();
		// intStatus is still 1 here, so the first load fetches college page 1. Clearing the first
		// flag afterwards keeps a later college-tab click from fetching again.
		loadData(true);
		blnOnlineCollegeFirst = false;
		RemoteLog.addLog(String.format("查看美发交流群"));
		
	}
	
	/**
	 * EventBus delivers F_Group posts here. Only while the topic tab is showing does it set
	 * blnModify, which makes the next onResume reload the topic list.
	 */
	public void onEvent(F_Group g)
	{
		if(intStatus==3)
		{
			blnModify=true;
		}
	}
	
	

	/**
	 * click listener
	 */
	@Override
	public void onClick(View v) {
		// Every clickable view set up in init routes here by id. Tab cases restyle all three
		// headers, hide the other tabs' views and set intStatus before loading.
		switch (v.getId()) {
		// Toggles the add menu; for example a closed menu opens with the alternate icon, and a
		// second tap closes it.
		case R.id.llAdd:
			if (blnAddOpen) {
				blnAddOpen = false;
			} else {
				blnAddOpen = true;
			}
			setAddButton(blnAddOpen);
			break;
		// College tab. A first visit, or one after another screen reset the flag, clears the list
		// and fetches page 1; otherwise the saved no-data flag picks list or placeholder.
		case R.id.llOnlineCollege:// 线上学院
			txtOnlineCollege.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_select));
			llOnlineCollege
					.setBackgroundResource(R.drawable.img_titlebg1);
			imgOnlineCollege
					.setImageResource(R.drawable.img_group_school_icon_s);

			txtTechGroup.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			llTechGroup.setBackgroundResource(R.drawable.img_tab_bg2);
			imgTechGroup.setImageResource(R.drawable.img_group_tech_icon);

			txtTopicGroup.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			llTopicGroup.setBackgroundResource(R.drawable.img_tab_bg2);
			imgTopicGroup.setImageResource(R.drawable.img_group_talk_icon);

			svTech.setVisibility(View.GONE);
			llTech.setVisibility(View.GONE);
			llAddTech.setVisibility(View.GONE);
			llAddTopic.setVisibility(View.GONE);
			lvTopicGroup.setVisibility(View.GONE);
			intStatus = 1;

			if (blnOnlineCollegeFirst) {

				pageIndex1 = 1;
				onlineCollegeList.clear();
				loadData(true);
				blnOnlineCollegeFirst = false;

			} else {
				if (blnOnlineCollegeNoData) {
					lvOnlineCollege.setVisibility(View.GONE);
					llAddClass.setVisibility(View.VISIBLE);
				} else {
					lvOnlineCollege.setVisibility(View.VISIBLE);
					llAddClass.setVisibility(View.GONE);
				}
			}
			RemoteLog.addLog(String.format("查看在线学院"));
			break;
		// Technical tab never lists groups itself; it shows the nine category buttons and clears
		// any earlier selection.
		case R.id.llTechGroup:
			txtTechGroup.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_select));
			llTechGroup.setBackgroundResource(R.drawable.img_titlebg1);
			imgTechGroup.setImageResource(R.drawable.img_group_tech_icon_s);

			txtOnlineCollege.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			llOnlineCollege.setBackgroundResource(R.drawable.img_tab_bg2);
			imgOnlineCollege.setImageResource(R.drawable.img_group_school_icon);

			txtTopicGroup.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			llTopicGroup.setBackgroundResource(R.drawable.img_tab_bg2);
			imgTopicGroup.setImageResource(R.drawable.img_group_talk_icon);

			llAddClass.setVisibility(View.GONE);
			lvOnlineCollege.setVisibility(View.GONE);
			llAddTopic.setVisibility(View.GONE);
			lvTopicGroup.setVisibility(View.GONE);
			intStatus = 2;

			svTech.setVisibility(View.VISIBLE);
			llTech.setVisibility(View.VISIBLE);

			llAddTech.setVisibility(View.GONE);
			// Value 0 only resets the icons and category, with no fetch; a fetch starts when a
			// category button is pressed.
			setTechButtonShow(0);

			RemoteLog.addLog(String.format("查看技术群"));
			
			break;
		// Topic tab also registers this screen's handler with the shared GroupMemberService, so
		// membership checks from topic rows report back here.
		case R.id.llTopicGroup:
			ifGroupMemberService = GroupMemberService.getInstance();
			ifGroupMemberService.setHandler(handler);

			txtTopicGroup.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_select));
			llTopicGroup.setBackgroundResource(R.drawable.img_titlebg1);
			imgTopicGroup.setImageResource(R.drawable.img_group_talk_icon_s);

			txtTechGroup.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			llTechGroup.setBackgroundResource(R.drawable.img_tab_bg2);
			imgTechGroup.setImageResource(R.drawable.img_group_tech_icon);

			txtOnlineCollege.setTextColor(getResources().getColorStateList(
					R.color.mycustomer_tab_font));
			llOnlineCollege.setBackgroundResource(R.drawable.img_tab_bg2);
			imgOnlineCollege.setImageResource(R.drawable.img_group_school_icon);

			llAddClass.setVisibility(View.GONE);
			lvOnlineCollege.setVisibility(View.GONE);
			svTech.setVisibility(View.GONE);
			llTech.setVisibility(View.GONE);
			llAddTech.setVisibility(View.GONE);
			intStatus = 3;

			if (blnTopicFirs) {
				pageIndex3 = 1;
				topicList.clear();
				loadData(true);
				blnTopicFirs = false;
			} else {
				if (blnTopicNoData) {
					lvTopicGroup.setVisibility(View.GONE);
					llAddTopic.setVisibility(View.VISIBLE);
				} else {
					lvTopicGroup.setVisibility(View.VISIBLE);
					llAddTopic.setVisibility(View.GONE);
				}

			}
			
			RemoteLog.addLog(String.format("查看话题群"));
			
			break;
		// Opens the college setup screen with grouptype 1 and request code 10000, whose success
		// result reloads the college list.
		case R.id.btnOpen:
			blnNeedRefresh = true;

			Intent intent = new Intent();
			intent.setClass(HairExchangeActivity.this,
					HairExchangeSetupCollegeInfoActivity.class);
			intent.putExtra("grouptype", 1);
			startActivityForResult(intent, 10000);

			break;
		// Same setup screen with grouptype 3 and request code 30000, handled in onActivityResult
		// by reloading the topic list.
		case R.id.btnCreateTopic:
			blnNeedRefresh = true;

			Intent intent3 = new Intent();
			intent3.setClass(HairExchangeActivity.this,
					HairExchangeSetupCollegeInfoActivity.class);
			intent3.putExtra("grouptype", 3);
			startActivityForResult(intent3, 30000);

			break;
		case R.id.llTech01:
			setTechButtonShow(1);

			break;
		case R.id.llTech02:
			setTechButtonShow(2);
			break;
		case R.id.llTech03:
			setTechButtonShow(3);
			break;
		case R.id.llTech04:
			setTechButtonShow(4);
			break;
		case R.id.llTech05:
			setTechButtonShow(5);
			break;
		case R.id.llTech06:
			setTechButtonShow(6);
			break;
		case R.id.llTech07:
			setTechButtonShow(7);
			break;
		case R.id.llTech08:
			setTechButtonShow(8);
			break;
		case R.id.llTech09:
			setTechButtonShow(9);
			break;
		// Unread badge opens the my-groups screen and hides itself; onResume recounts on return.
		case R.id.rlUnread:
			blnNeedRefresh = false;
			rlUnread.setVisibility(View.GONE);

			Intent intent2 = new Intent();
			intent2.setClass(HairExchangeActivity.this,
					HairExchangeMyGroupActivity.class);
			startActivity(intent2);
			break;
		// Group-type picker uses request code 1000; on result 1000, onActivityResult reloads the
		// current tab and clears blnNeedRefresh so onResume does not load a second time.
		case R.id.llCreateGroup:
			blnNeedRefresh = true;
			Intent intentCreate = new Intent();
			intentCreate.setClass(HairExchangeActivity.this,
					HairExchangeSelGroupTypeActivity.class);
			startActivityForResult(intentCreate, 1000);

			blnAddOpen = false;
			setAddButton(blnAddOpen);

			
			break;
		case R.id.llSearchGroup:
			blnNeedRefresh = false;

			Intent intentSearch = new Intent();
			intentSearch.setClass(HairExchangeActivity.this,
					HairExchangeSearchGroupActivity.class);

			startActivity(intentSearch);

			blnAddOpen = false;
			setAddButton(blnAddOpen);

			break;
		// CLEAR_TOP is set on the capture intent, and it uses SCANNIN_GREQUEST_CODE.
		case R.id.llScan:
			blnNeedRefresh = false;

			Intent intentScan = new Intent();
			intentScan.setClass(HairExchangeActivity.this,
					MipcaActivityCapture.class);

			intentScan.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentScan, SCANNIN_GREQUEST_CODE);

			blnAddOpen = false;
			setAddButton(blnAddOpen);

			break;
		case R.id.llMyGroup:
			blnNeedRefresh = false;

			Intent intentFriend = new Intent();
			intentFriend.setClass(HairExchangeActivity.this,
					HairExchangeMyGroupActivity.class);

			startActivity(intentFriend);

			blnAddOpen = false;
			setAddButton(blnAddOpen);

			break;
		// Backdrop behind the open menu; tapping outside the menu closes it.
		case R.id.llBackground2:
			blnAddOpen = false;
			setAddButton(blnAddOpen);

			break;

		}
	}

	/**
	 * Gives each of the three tab headers a third of the display width, skipped if the width reads
	 * as zero or less.
	 */
	private void iniTop() {
		Display display = getWindowManager().getDefaultDisplay();
		intScreenWidth = display.getWidth();

		if (intScreenWidth > 0) {
			setWidth(llOnlineCollege);
			setWidth(llTechGroup);
			setWidth(llTopicGroup);
		}
	}

	private void setWidth(LinearLayout llBackground) {
		ViewGroup.LayoutParams layoutParams = llBackground.getLayoutParams();
		// Integer division, for example 1080 px gives 360 px per tab and 1081 px also gives 360,
		// leaving one pixel unused.
		layoutParams.width = intScreenWidth / 3;
		llBackground.setLayoutParams(layoutParams);
	}

	/**
	 * Shows or hides the menu and backdrop together and swaps the add icon, so the two views never
	 * disagree.
	 */
	private void setAddButton(boolean blnOpen) {
		if (blnOpen) {
			llMore.setVisibility(View.VISIBLE);
			llBackground2.setVisibility(View.VISIBLE);
			btnAdd.setImageResource(R.drawable.img_group_more1);
		} else {
			llMore.setVisibility(View.GONE);
			llBackground2.setVisibility(View.GONE);
			btnAdd.setImageResource(R.drawable.img_group_more);
		}
	}

	/**
	 * Highlights only the button numbered intValue (1 to 9) and takes that button's string
	 * resource as the category. Any value outside 0 to 9 changes nothing but still reaches the
	 * fetch below.
	 */
	private void setTechButtonShow(int intValue) {
		switch (intValue) {
		case 0:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = "";

			break;
		case 1:
			imgTech01.setImageResource(R.drawable.img_group_tech01_sel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech01)
					.toString();
			break;
		case 2:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_sel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech02)
					.toString();
			break;
		case 3:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_sel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech03)
					.toString();
			break;
		case 4:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_sel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech04)
					.toString();
			break;
		case 5:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_sel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech05)
					.toString();
			break;
		case 6:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_sel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech06)
					.toString();
			break;
		case 7:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_sel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech07)
					.toString();
			break;
		case 8:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_sel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_unsel);
			strCategory = getResources().getText(R.string.hairexchange_tech08)
					.toString();
			break;
		case 9:
			imgTech01.setImageResource(R.drawable.img_group_tech01_unsel);
			imgTech02.setImageResource(R.drawable.img_group_tech02_unsel);
			imgTech03.setImageResource(R.drawable.img_group_tech03_unsel);
			imgTech04.setImageResource(R.drawable.img_group_tech04_unsel);
			imgTech05.setImageResource(R.drawable.img_group_tech05_unsel);
			imgTech06.setImageResource(R.drawable.img_group_tech06_unsel);
			imgTech07.setImageResource(R.drawable.img_group_tech07_unsel);
			imgTech08.setImageResource(R.drawable.img_group_tech08_unsel);
			imgTech09.setImageResource(R.drawable.img_group_tech09_sel);
			strCategory = getResources().getText(R.string.hairexchange_tech09)
					.toString();
			break;
		}

		// A real selection restarts tab-2 paging and fetches; the reply in myHandler opens either
		// the setup screen or the class list for that category.
		if (intValue != 0) {
			blnTechNoClickCategory = false;
			
			pageIndex2 = 1;
			
			techList.clear();
			loadData(true);
		}
	}

	/**
	 * Runs after onActivityResult, so branches there that clear blnNeedRefresh keep this method
	 * from loading the same tab twice.
	 */
	@Override
	public void onResume() {
	
		// Reloads the visible tab and sets the other tabs' first flags, so they refetch on their
		// next click; the technical tab has no list and only sets flags.
		if (blnNeedRefresh) {
			
			if (intStatus == 1) {
				pageIndex1 = 1;
				onlineCollegeList.clear();
				loadData(true);
				blnTopicFirs = true;
				
			} else if (intStatus == 2) {
				blnOnlineCollegeFirst = true;
				blnTopicFirs = true;
			} else if (intStatus == 3) {
				pageIndex3 = 1;
				topicList.clear();
				loadData(true);
				blnOnlineCollegeFirst = true;
			}
		}else{
			// Set by onEvent while on the topic tab and cleared by every myHandler reply, so a
			// modified group triggers one topic reload.
			if(blnModify){
				pageIndex3 = 1;
				topicList.clear();
				loadData(true);
				blnOnlineCollegeFirst = true;
			}
		}
		
		// Badge is recounted on every resume, whether or not a list reloads.
		getAllUnreadMsgCount();

		super.onResume();
	}

	/**
	 * Clears handler slot 5 only if it still holds this instance's handler, so a newer instance
	 * that has since registered keeps its own.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (RongCloudManager.getInstance().getHandlers()[5] == handler) {
			RongCloudManager.getInstance().getHandlers()[5] = null;
		}
		super.onDestroy();
		
	}

	/**
	 * blnStatus chooses whether a cancelable progress dialog is shown. Page-1 loads pass true,
	 * while pull-up paging passes false because the pull widget shows its own spinner.
	 */
	final void loadData(final boolean blnStatus) {
		if (blnStatus) {
			progressDialog = ProgressDialog.show(HairExchangeActivity.this,
					"温馨提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		// Network work runs off the main thread; the result returns only through sendMsg and
		// myHandler.
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				getGroupList();
			}
		}).start();
	}
	
	boolean blnModify=false;

	/**
	 * Runs on the worker thread: fetches one page for intStatus, parses it into currentList or
	 * currentList2, and reports code 1 on success or 2 on an empty reply, a failure flag or any
	 * exception.
	 */
	final void getGroupList() {
		try {
			String strRequestUrl = "";
			// College tab asks for schools by page only. Tabs 2 and 3 ask for groups with
			// groupType equal to intStatus, using the keyword only on tab 2.
			if (intStatus == 1) {
				strRequestUrl = String.format("http://%s%s?pageIndex=%d",
						"api.service.example:22009/F-ZoneService", "/school/list",
						Integer.valueOf(pageIndex1));
			} else {
				strRequestUrl = String.format(
						"http://%s%s?pageIndex=%d&groupType=%d&keyword=%s",
						"api.service.example:22009/F-ZoneService", "/group/list",
						Integer.valueOf(intStatus == 2 ? pageIndex2 : pageIndex3), Integer.valueOf(intStatus),
						intStatus == 2 ? strCategory : "");
			}

			String responseText = HttpUtil.get(strRequestUrl);

			// A null or empty reply counts as a failure, without parsing.
			if (StringUtils.emptyIfNull(responseText).equals("")) {
				sendMsg(2);
				return;
			}
			messageTO = JSON.parseObject(responseText,
					MessageTO.class);
			// On success, obj is turned back into JSON text and parsed as an array of the tab's
			// row type.
			if (messageTO.isSuccess()) {

				if (intStatus == 1) {
					currentList = JSON.parseArray(
							messageTO.getObj().toString(),
							View_School.class);
				} else {
					currentList2 = JSON.parseArray(
							messageTO.getObj().toString(),
							View_Group.class);
				}

				sendMsg(1);
			} else {
				sendMsg(2);
			}
		} catch (Exception ex) {
			sendMsg(2);
			Log.e("HairExchangeActivity", "获取群信息列表错误", ex);
		}
	}

	/**
	 * myHandler was built on the main thread during construction, so messages sent from the worker
	 * are handled on the UI thread.
	 */
	private void sendMsg(int what) {
		Message message = new Message();
		message.what = what;
		myHandler.sendMessage(message);
	}

	private MessageTO messageTO;
	/**
	 * Applies a fetched page on the main thread. Code 1 updates the current tab, code 2 rolls back
	 * paging and shows an error toast, and code 3 opens scanGroup. Codes 1 and 2 both clear
	 * blnModify and intPosition and close the dialog.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// intStatus is read again here, so the reply goes to whichever tab is showing when
				// it arrives.
				if (intStatus == 1) {
					// 如果第一页取到的数据是空的
					if (pageIndex1 == 1
							&& (currentList == null || currentList
									.size() == 0)) {
						lvOnlineCollege.setVisibility(View.GONE);
						llAddClass.setVisibility(View.VISIBLE);
						lvOnlineCollege.onRefreshComplete();

						blnOnlineCollegeNoData = true;
					} else {
						lvOnlineCollege.setVisibility(View.VISIBLE);
						llAddClass.setVisibility(View.GONE);

						// 显示数据
						blnOnlineCollegeNoData = false;
						// Rows are appended, not replaced. Callers that want a fresh list clear it
						// and set the page to 1 before loading.
						onlineCollegeList.addAll(currentList);
						// 通知适配器数据集已经改变，如果不做通知，那么将不会刷新列表
						mAdapter.notifyDataSetChanged();
						// 表示刷新完成（如果不写，刷新图标会一直转）
						lvOnlineCollege.onRefreshComplete();
						// Paging is enabled only after some data exists: each pull-up adds one to
						// pageIndex1, and each pull-down restarts at page 1.
						registerPullToRefreshListener();

						// 将选择框定位在第一个ITEM
						if (pageIndex1 == 1) {
							lvOnlineCollege.setSelection(0);
						}
					}
				} else if (intStatus == 2) {
					// For tab 2, an empty first page opens the tech setup screen for strCategory,
					// and a non-empty one opens the class list for it. Neither row list is filled
					// here.
					if (pageIndex2 == 1
							&& (currentList2 == null || currentList2.size() == 0)) {

						llAddTech.setVisibility(View.GONE);
						
						Intent intent = new Intent();
						intent.setClass(HairExchangeActivity.this,
								HairExchangeSetupTechInfoActivity.class);
						intent.putExtra("category", strCategory);
						startActivity(intent);

						blnTechNoData = true;
					} else {

						// Cleared so that coming back from the class list does not trigger a
						// reload in onResume.
						blnNeedRefresh = false;
						Intent intent = new Intent();
						intent.setClass(HairExchangeActivity.this,
								HairExchangeTechClassActivity.class);
						intent.putExtra("category", strCategory);
						startActivity(intent);

						blnTechNoData = false;
					}
				} else if (intStatus == 3) {
					// Topic tab mirrors the college branch, adding intPosition restore after
					// appending.
					if (pageIndex3 == 1
							&& (currentList2 == null || currentList2.size() == 0)) {
						lvTopicGroup.setVisibility(View.GONE);
						llAddTopic.setVisibility(View.VISIBLE);
						lvTopicGroup.onRefreshComplete();

						blnTopicNoData = true;
					} else {
						lvTopicGroup.setVisibility(View.VISIBLE);
						llAddTopic.setVisibility(View.GONE);

						// 显示数据
						blnTopicNoData = false;
						topicList.addAll(currentList2);
						
						// intPosition is -1 unless a topic row was just opened by its owner; for
						// example a tap on row 7 scrolls the reloaded list back to row 7.
						if(intPosition>-1){
							lvTopicGroup.getRefreshableView().setSelection(intPosition);
						}
						
						// 通知适配器数据集已经改变，如果不做通知，那么将不会刷新列表
						mAdapter3.notifyDataSetChanged();

						// 表示刷新完成（如果不写，刷新图标会一直转）
						lvTopicGroup.onRefreshComplete();
						registerPullToRefreshListener3();

						// 将选择框定位在第一个ITEM
						if (pageIndex3 == 1) {
							lvTopicGroup.setSelection(0);
						}
					}
				}
				// Reset on every reply, so a pending onEvent change or saved position affects one
				// load only.
				blnModify=false;
				intPosition=-1;
				closeProgressDialog();
				break;
			case 2:
				// Undoes the page step that a failed pull-up made. For example, page 3 fails and
				// drops back to 2, so the next pull-up asks for 3 again; page 1 never goes lower.
				if (intStatus == 1 && pageIndex1 > 1) {
					pageIndex1 = pageIndex1 - 1;
				} else if (intStatus == 3 && pageIndex3 > 1) {
					pageIndex3 = pageIndex3 - 1;
				}
				// Both pull widgets are told to stop, whichever tab failed, so no spinner is left
				// running.
				lvOnlineCollege.onRefreshComplete();
				lvTopicGroup.onRefreshComplete();
				blnModify=false;
				intPosition=-1;
				closeProgressDialog();
				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						HairExchangeActivity.this);
				break;
			// Opens scanGroup, using the same owner-or-membership-check rule as a topic-row tap;
			// the service gets this screen's handler first so its reply comes back here.
			case 3:
				
				closeProgressDialog();
				
				if (scanGroup != null) {
					ifGroupMemberService = GroupMemberService.getInstance();
					ifGroupMemberService.setHandler(handler);

					if (AppConfig.currentUser.userId == scanGroup.getUserId()) {
						if (scanGroup != null) {
							if (RongIM.getInstance() != null) {
								RongCloudManager.openGroupConversation(
										HairExchangeActivity.this,
										scanGroup.getGroupId(),
										scanGroup.getGroupName(), scanGroup);
							}
						}
					} else {
						if (scanGroup != null)
							ifGroupMemberService.checkGroupMember(scanGroup);
					}

				}
				
				break;
			}
		}
	};

	/**
	 * Dismisses the dialog and nulls the field, so repeated calls from several messages are
	 * harmless.
	 */
	final void closeProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Switches the college list to two-way pull. Both directions wait 1000 ms on the main thread
	 * before loading.
	 */
	final void registerPullToRefreshListener() {
		lvOnlineCollege.setMode(PullToRefreshBase.Mode.BOTH);
		lvOnlineCollege
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						// Pull-up loads the next page without a dialog; a failure rolls the index
						// back in myHandler.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// 加载下一页
								pageIndex1 = pageIndex1 + 1;
								loadData(false);
							}
						}, 1000);
					}

					// Pull-down calls refreshList, which clears the visible tab and starts again
					// at page 1.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						// 延迟1秒刷新列表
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
	 * Topic-list twin of registerPullToRefreshListener, driving pageIndex3 instead of pageIndex1.
	 */
	final void registerPullToRefreshListener3() {
		lvTopicGroup.setMode(PullToRefreshBase.Mode.BOTH);
		lvTopicGroup
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// 加载下一页
								pageIndex3 = pageIndex3 + 1;
								loadData(false);
							}
						}, 1000);
					}

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						// 延迟1秒刷新列表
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
	 * refresh data
	 * 
	 * @param blnStatus 是否显示加载对话框
	 */
	final void refreshList(final boolean blnStatus) {
		if (blnStatus) {
			progressDialog = ProgressDialog.show(HairExchangeActivity.this,
					"提示", "正在加载,请稍后......", true);
			progressDialog.setCancelable(true);
		}

		// Clears the current tab's rows and notifies the adapter before fetching, so the old rows
		// disappear at once. Tab 2 has no list to clear.
		if (intStatus == 1) {
			onlineCollegeList.clear();
			mAdapter.notifyDataSetChanged();
			pageIndex1 = 1;
		} else if (intStatus == 2) {

		} else if (intStatus == 3) {
			topicList.clear();
			mAdapter3.notifyDataSetChanged();
			pageIndex3 = 1;
		}

		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {

				getGroupList();
			}
		}).start();
	}

	/**
	 * Receives GroupMemberService results and unread-count prompts. Every message first closes any
	 * progress dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgressDialog();
			View_Group group;
			switch (msg.what) {
			// Code 10000 carries a View_Group in obj and opens its group chat when the chat client
			// exists.
			case 10000:
				group = (View_Group) msg.obj;
				if (group != null) {
					if (RongIM.getInstance() != null) {
						RongCloudManager.openGroupConversation(
								HairExchangeActivity.this, group.getGroupId(),
								group.getGroupName(), group);
					}
				}

				break;
			// Code 20000 carries a View_Group and opens its info screen, passing the group as the
			// "group" extra.
			case 20000:
				group = (View_Group) msg.obj;
				if (group != null) {
					Intent intent = new Intent(HairExchangeActivity.this,
							HairExchangeClassInfoActivity.class);
					intent.putExtra("group", group);
					startActivity(intent);
				}

				break;
			// Code 30000 only shows the error toast; no view state changes.
			case 30000:
				ToastUtils.showShortToast("数据加载出错，请稍后再试",
						HairExchangeActivity.this);

				break;

			// Code 1725 recounts unread group messages so the badge stays current while this
			// screen is open.
			case 1725:
				getAllUnreadMsgCount();

				break;
			}
		}
	};
	
	/**
	 * -1 means no row to restore; set in the topic item click and read in myHandler.
	 */
	int intPosition=-1;

	/**
	 * Binds topicList rows to a recycled item layout. The list must only change on the main thread
	 * followed by notifyDataSetChanged, as myHandler and refreshList do.
	 */
	@SuppressLint("SimpleDateFormat")
	private class topicGroupAdapter extends BaseAdapter {
		/**
		 * Holder kept in the row's tag, so recycled rows skip the findViewById lookups.
		 */
		private class View_Cache {
			public RoundAngleImageView imgPicture;
			public TextView txtOnlineCount;
			public TextView txtClassName;
			public TextView txtClassLocation;
			public View vw;
		}

		private Context mContext;

		public topicGroupAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// 返回数据集合的长度
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			// 返回当前选择框选择的数据
			return topicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// 返回当前选择框所在的行
			return position;
		}

		/**
		 * 获取条目窗口对象
		 * 
		 * 用于显示每项数据 position是当前条目的位置 convertView是当前条目对应的窗口对象
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 判断convertView是否为空，不为空则直接使用，否则进行新创建。
			View_Cache viewCache;
			// A recycled row reuses the holder saved in its tag, and a new row inflates the layout
			// and fills a new holder.
			if (convertView != null) {
				viewCache = (View_Cache) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.hairexchange_topic_class_item, null);
				viewCache = new View_Cache();
				viewCache.imgPicture = (RoundAngleImageView) convertView
						.findViewById(R.id.imgPicture);
				viewCache.txtOnlineCount = (TextView) convertView
						.findViewById(R.id.txtOnlineCount);
				viewCache.txtClassName = (TextView) convertView
						.findViewById(R.id.txtClassName);
				viewCache.txtClassLocation = (TextView) convertView
						.findViewById(R.id.txtClassLocation);
				viewCache.vw=convertView.findViewById(R.id.vw);
			}

			// Guard for an empty list; the adapter reports a count of zero then, so getView is not
			// normally called.
			if (topicList.size() > 0) {
				View_Group group = topicList.get(position);

				// Appends a fixed query suffix to the image URL and falls back to the no-picture
				// drawable.
				ImageLoaderUtils.loadImage(
						group.getGroupImageUrl()+"?imageView2/0",
						viewCache.imgPicture,
						R.drawable.img_group_nopic);

				setCount(viewCache.txtOnlineCount, group);

				viewCache.txtClassName.setText(AndroidEmoji
						.ensure(StringUtils.emptyIfNull(group.getGroupName())));
				viewCache.txtClassLocation.setText(StringUtils
						.emptyIfNull(group.getGroupCity()));

				// Divider is hidden under the last row only; for 5 rows, position 4 hides it.
				viewCache.vw.setVisibility(position==topicList.size()-1?View.GONE:View.VISIBLE);
			}

			// 为view设置标签
			convertView.setTag(viewCache);
			// 返回convertView对象
			return convertView;
		}

		/**
		 * Shows the member count and shrinks its text at four digits, so 999 shows at 24sp and
		 * 1000 at 18sp.
		 */
		private void setCount(TextView txtOnlineCount, View_Group group) {
			txtOnlineCount.setText(String.valueOf(group.getUserCount()));

			if (group.getUserCount() > 999) {
				txtOnlineCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						18);
			} else {
				txtOnlineCount.setTextSize(TypedValue.COMPLEX_UNIT_SP,
						24);
			}

		}
	}

	/**
	 * Binds onlineCollegeList rows; each row opens that school's class screen with its id and
	 * name.
	 */
	@SuppressLint("SimpleDateFormat")
	class onlineCollegeAdapter extends BaseAdapter {
		private class View_Cache {
			public ImageView imgPicture;
			public TextView txtCollegeName;
			public TextView txtLessonCount;
			public TextView txtMemberCount;
		}

		private Context mContext;

		public onlineCollegeAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			// 返回数据集合的长度
			return onlineCollegeList.size();
		}

		@Override
		public Object getItem(int position) {
			// 返回当前选择框选择的数据
			return onlineCollegeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// 返回当前选择框所在的行
			return position;
		}

		/**
		 * 获取条目窗口对象
		 * 
		 * 用于显示每项数据 position是当前条目的位置 convertView是当前条目对应的窗口对象
		 */
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 判断convertView是否为空，不为空则直接使用，否则进行新创建。
			View_Cache viewCache;
			if (convertView != null) {
				viewCache = (View_Cache) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.hairexchange_onlinecollege_item, null);
				viewCache = new View_Cache();
				viewCache.imgPicture = (ImageView) convertView
						.findViewById(R.id.imgPicture);
				viewCache.txtCollegeName = (TextView) convertView
						.findViewById(R.id.txtCollegeName);
				viewCache.txtLessonCount = (TextView) convertView
						.findViewById(R.id.txtLessonCount);
				viewCache.txtMemberCount = (TextView) convertView
						.findViewById(R.id.txtMemberCount);
			}

			// Rounded 5-corner transformation and a 100 x 82.5 dp target size are applied to each
			// school image.
			if (onlineCollegeList.size() > 0) {
				final View_School school = onlineCollegeList.get(position);

				Transformation transformation = new RoundedTransformationBuilder().cornerRadius(5F).oval(false).build();

				ImageLoaderUtils.loadImage(school.getSchoolImageUrl()+"?imageView2/0",
						viewCache.imgPicture, LayoutUtils.dpToPx(HairExchangeActivity.this, 100.0F),
						LayoutUtils.dpToPx(HairExchangeActivity.this, 82.5F), transformation,
						R.drawable.img_group_nopic);

				viewCache.txtCollegeName.setText(AndroidEmoji.ensure(school
						.getSchoolName()));

				viewCache.txtLessonCount.setText(String.valueOf(school
						.getGroupCount()));

				// Listener is set again on each bind, so a recycled row always opens the school it
				// now shows.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						blnNeedRefresh = false;

						Intent intent = new Intent(HairExchangeActivity.this,
								HairExchangeCollegeClassActivity.class);
						intent.putExtra("schoolId", school.getSchoolId());
						intent.putExtra("schoolName", school.getSchoolName());
						startActivity(intent);

					}
				});
				viewCache.txtMemberCount.setText(String.valueOf(school
						.getUserCount()));
			}
			// 为view设置标签
			convertView.setTag(viewCache);
			// 返回convertView对象
			return convertView;
		}
	}

	/**
	 * Runs before onResume. Branches that reload here clear blnNeedRefresh so onResume does not
	 * reload again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		

		// College setup returned result 1000: reload college page 1 and mark the tab as already
		// loaded.
		if (requestCode == 10000 && resultCode == 1000) {// 开课
			blnNeedRefresh = false;
			pageIndex1 = 1;
			onlineCollegeList.clear();
			loadData(true);
			blnOnlineCollegeFirst = false;
		} else if (requestCode == 20000 && resultCode == 1000) {
			svTech.setVisibility(View.VISIBLE);
			llTech.setVisibility(View.VISIBLE);
			llAddTech.setVisibility(View.GONE);
			setTechButtonShow(0);
		} else if (requestCode == 30000 && resultCode == 1000) {
			blnNeedRefresh = false;
			pageIndex3 = 1;
			topicList.clear();
			loadData(true);
			blnTopicFirs = false;
		} else if (requestCode == 1000 && resultCode == 1000) {
			blnNeedRefresh = false;
			if (intStatus == 1) {
				pageIndex1 = 1;
				onlineCollegeList.clear();
				loadData(true);
				blnTopicFirs = true;
			} else if (intStatus == 2) {

				blnOnlineCollegeFirst = true;
				blnTopicFirs = true;
			} else if (intStatus == 3) {
				pageIndex3 = 1;
				topicList.clear();
				loadData(true);
				blnOnlineCollegeFirst = true;
			}
		} else {
			
			
			// Any other request with result 1001 reloads the current tab with a dialog, except the
			// scan request code.
			if (requestCode != 1 && resultCode == 1001) {
				loadData(true);
			}
		}
	}

	/**
	 * Back press while the add menu is open only closes the menu. That down event is not passed to
	 * the superclass, and false is returned.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isHandled = false;

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (blnAddOpen) {
				blnAddOpen = false;
				setAddButton(blnAddOpen);
			}else{
				isHandled = super.dispatchKeyEvent(event);
				
			}
		} else {
			isHandled = super.dispatchKeyEvent(event);
		}

		return isHandled;
	}

	/**
	 * Shows the group-chat unread total on the badge. Nothing changes if the chat client is not
	 * ready.
	 */
	public void getAllUnreadMsgCount() {
		if (RongIM.getInstance() == null
				|| RongIM.getInstance().getRongIMClient() == null) {
			return;
		}

		String UnreadCount = String.valueOf(RongIM.getInstance()
				.getRongIMClient().getUnreadCount(Conversation.ConversationType.GROUP));

		// The count is turned into text and parsed back. Zero or less hides the badge, for example
		// 0 hides it and 5 shows "5".
		if (!TextUtils.isEmpty(UnreadCount) && Integer.parseInt(UnreadCount) > 0) {
			// Totals above 99 are capped in the text, for example 150 shows "99+".
			if (Integer.parseInt(UnreadCount) > 99) {
				txtUnreadCount.setText(String.valueOf("99+"));
			} else {
				txtUnreadCount.setText(UnreadCount);
			}

			rlUnread.setVisibility(View.VISIBLE);
		} else {
			rlUnread.setVisibility(View.GONE);
		}
	}
	
	

	/**
	 * Adds nothing beyond the default stop handling.
	 */
	@Override
	protected void onStop() {
		
		super.onStop();
	}

}
