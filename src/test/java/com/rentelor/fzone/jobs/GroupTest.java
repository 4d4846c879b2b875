/*
 * Robolectric tests of the hair-exchange group screens, run against the local server that server()
 * starts once, with native graphics so that bitmaps are really drawn, encoded and decoded. hub
 * logs in through AppHost and selects the exchange tab, and each test moves from there with
 * AppHost's click, clickText, back, follow and returnTo. Checks use toasts polled by toast, texts
 * on screen, and server replies. QR tests build a picture with qrOf and picture and feed it to the
 * scanner, chats get messages through RongIMClient.receiveMessage, and payments are checked
 * through PayTask orders and Server.markPaid.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.fzone.activity.ConversationGroupActivity;
import com.rentelor.fzone.activity.HairExchangeActivity;
import com.rentelor.fzone.activity.HairExchangeClassChatActivity;
import com.rentelor.fzone.activity.HairExchangeClassInfoActivity;
import com.rentelor.fzone.activity.HairExchangeCollegeClassActivity;
import com.rentelor.fzone.activity.HairExchangeJoinGroupActivity;
import com.rentelor.fzone.activity.HairExchangeMyGroupActivity;
import com.rentelor.fzone.activity.HairExchangeQRNoResultActivity;
import com.rentelor.fzone.activity.HairExchangeQRShareActivity;
import com.rentelor.fzone.activity.HairExchangeSetupTechInfoActivity;
import com.rentelor.fzone.activity.HairExchangeTeachSampleActivity;
import com.rentelor.fzone.activity.HairExchangeTechClassActivity;
import com.rentelor.fzone.activity.JoinGroupPayResultActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.MipcaActivityCapture;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.service.StaticUrlLookup;
import com.rentelor.fzone.util.QrCodeUtils;
import com.rentelor.fzone.zxing.encoding.QRCodeEncoder;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import fzone.server.Server;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32-J40: the hair-exchange groups, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupTest {
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
		// The app's log output is sent to standard output, so it appears in the test run's output.
		org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	/** The hub tab of the main tabs, logged in as that user. */
	static HairExchangeActivity hub(String user) {
		// The shared password of the seeded accounts, used by every login except the 13900000001
		// account.
		return hub(user, "123456");
	}

	static HairExchangeActivity hub(String user, String password) {
		// The exchange tab is tapped before the cast, so the current tab activity is the hub.
		MainTabActivity main = AppHost.mainTabs(user, password);
		main.findViewById(R.id.txtTabHairExchange).performClick();
		return (HairExchangeActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void j32Hub() {
		HairExchangeActivity hub = hub("stylist");
		assertTrue(AppHost.shows(hub, "发界学院"));
		Activity college = AppHost.clickText(hub, "发界学院");
		assertEquals(HairExchangeCollegeClassActivity.class, college.getClass());
		assertTrue(AppHost.shows(college, "剪发技术班"));
		assertEquals(HairExchangeClassInfoActivity.class, AppHost.clickText(college, "剪发技术班").getClass());

		// back returns the hub screen, where the technique group tab is selected before a category
		// is opened.
		AppHost.back(hub).findViewById(R.id.llTechGroup).performClick();
		Activity tech = AppHost.click(hub, R.id.llTech01);
		assertEquals(HairExchangeTechClassActivity.class, tech.getClass());
		assertTrue(AppHost.shows(tech, "剪发交流群"));

		AppHost.back(hub).findViewById(R.id.llTopicGroup).performClick();
		assertTrue(AppHost.shows(hub, "发型交流群"));
		assertEquals(ConversationGroupActivity.class, AppHost.clickText(hub, "发型交流群").getClass());

		// Opened directly; its back button must finish it.
		Activity sample = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HairExchangeTeachSampleActivity.class));
		sample.findViewById(R.id.btnBack).performClick();
		assertTrue(sample.isFinishing());
	}

	/**
	 * Unlike FeedTest.type, this sets text only and gives no view the focus.
	 */
	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void j33CreateGroup() throws Exception {
		// External storage is set to mounted before any picture is taken for the group image.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HairExchangeActivity hub = hub("stylist");
		hub.findViewById(R.id.llAdd).performClick();
		Activity category = AppHost.click(AppHost.click(hub, R.id.llCreateGroup), R.id.llTechGroup);
		// Going on without a category must show the toast; a category is chosen after it.
		category.findViewById(R.id.btnNext).performClick();
		assertEquals("请先选择一个群分类", ShadowToast.getTextOfLatestToast());
		category.findViewById(R.id.llTech02).performClick();
		Activity setup = AppHost.click(category, R.id.btnNext);
		setup.findViewById(R.id.imgUpload).performClick();
		// Item 1 of the picture dialog starts the camera, whose screen is followed before a photo
		// is taken.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.follow(setup, 500);
		AppHost.takePhoto(setup);
		Activity city = AppHost.click(setup, R.id.rlCity);
		city.findViewById(R.id.hangzhou).performClick();
		AppHost.returnTo(setup, city);
		type(setup, R.id.et_LessonName, "烫发研究社");
		type(setup, R.id.et_LessonDesc, "烫发心得");
		// A five-character password is refused with the toast, and a six-character one lets the
		// group be created and opens its chat.
		type(setup, R.id.et_EnterToken, "12345");
		setup.findViewById(R.id.btnSubmit).performClick();
		assertEquals("入群口令中请输入6位字符或数字", ShadowToast.getTextOfLatestToast());
		type(setup, R.id.et_EnterToken, "123456");
		assertEquals(ConversationGroupActivity.class, AppHost.click(setup, R.id.btnSubmit).getClass());

		AppHost.back(hub).findViewById(R.id.llTechGroup).performClick();
		// The new group must be listed under the category it was created in.
		assertTrue(AppHost.shows(AppHost.click(hub, R.id.llTech02), "烫发研究社"));
		// That category has no group yet, so it opens the setup info screen, whose create button
		// passes the category name on.
		Activity techInfo = AppHost.click(AppHost.back(hub), R.id.llTech03);
		assertEquals(HairExchangeSetupTechInfoActivity.class, techInfo.getClass());
		Activity setup2 = AppHost.click(techInfo, R.id.btnCreateTech);
		assertEquals("染发", setup2.getIntent().getStringExtra("groupcategory"));

		// a course group is of its owner's college, which stays fixed
		HairExchangeActivity own = hub("designer");
		own.findViewById(R.id.llAdd).performClick();
		EditText college = (EditText) AppHost.click(AppHost.click(own, R.id.llCreateGroup), R.id.llLessonGroup).findViewById(R.id.et_CollegeName);
		// The designer owns a college, so the college field must be filled with its name and
		// disabled.
		assertTrue(AppHost.waitFor(() -> "发界学院".equals(college.getText().toString()) && !college.isEnabled(), 4000));

		// a course of a stylist without a college founds it under the name given, and is listed there
		HairExchangeActivity mine = hub("stylist");
		mine.findViewById(R.id.llAdd).performClick();
		Activity course = AppHost.click(AppHost.click(mine, R.id.llCreateGroup), R.id.llLessonGroup);
		// The course screen first looks up the user's college behind a dialog, and the steps below
		// wait for it to close.
		assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 4000)); // the college looked up
		course.findViewById(R.id.imgUpload).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.follow(course, 500);
		AppHost.takePhoto(course);
		// the course's required dates can be tapped
		assertTrue(CustomerTest.reachable(course.findViewById(R.id.txtCollegeBegin)) && CustomerTest.reachable(course.findViewById(R.id.txtCollegeEnd)));
		type(course, R.id.et_CollegeName, "烫染学院");
		type(course, R.id.et_LessonName, "烫发进阶课");
		type(course, R.id.et_LessonDesc, "烫发课程");
		type(course, R.id.txtCollegeBegin, "2099-01-01");
		type(course, R.id.txtCollegeEnd, "2099-12-31");
		type(course, R.id.et_EnterToken, "654321");
		assertEquals(ConversationGroupActivity.class, AppHost.click(course, R.id.btnSubmit).getClass());
		// The new college must be shown in the hub and must list the course, and the next course
		// form must show it fixed in the same way.
		assertTrue(AppHost.shows(AppHost.back(mine), "烫染学院"));
		assertTrue(AppHost.shows(AppHost.clickText(mine, "烫染学院"), "烫发进阶课"));
		AppHost.back(mine).findViewById(R.id.llAdd).performClick();
		EditText named = (EditText) AppHost.click(AppHost.click(mine, R.id.llCreateGroup), R.id.llLessonGroup).findViewById(R.id.et_CollegeName);
		assertTrue(AppHost.waitFor(() -> "烫染学院".equals(named.getText().toString()) && !named.isEnabled(), 4000));
	}

	/** A picture file (PNG) of that bitmap. */
	static File picture(Bitmap bitmap) throws Exception {
		// The PNG is written at quality 100 to a new temp file, and the stream is closed before
		// the file is handed to the scanner.
		File file = File.createTempFile("picture", ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** The QR code of a group, as the group's QR card draws it. */
	static Bitmap qrOf(String groupId) {
		// The share-group URL template gets the group id and type "2", and is encoded as a 400x400
		// code, the same text the group's card draws.
		return QRCodeEncoder.encode(StaticUrlLookup.getUrlByKey("shareGroup").replace("{id}", groupId).replace("{type}", "2"), 400, 400);
	}

	@Test
	public void j34FindGroup() throws Exception {
		HairExchangeActivity hub = hub("stylist");
		Activity search = search(hub, "剪发");
		assertTrue(AppHost.shows(search, "剪发技术班"));
		// The keyword must match only some groups: a topic group without it is not on the screen.
		assertNull(AppHost.find(search.getWindow().getDecorView(), "发型交流群"));
		assertEquals(HairExchangeClassInfoActivity.class, AppHost.clickText(search, "剪发交流群").getClass());

		AppHost.back(hub).findViewById(R.id.llAdd).performClick();
		Activity scanner = AppHost.click(hub, R.id.llScan);
		// The scanner reads the picked picture, and decoding gets 3000 ms before its info screen
		// is expected.
		AppHost.pickPicture(scanner, picture(qrOf("303")));
		Activity info = AppHost.follow(scanner, 3000);
		assertEquals(HairExchangeClassInfoActivity.class, info.getClass());
		assertTrue(AppHost.shows(info, "剪发交流群"));

		// A plain white picture holds no code, so the scanner opened with that image path must
		// show the no-result screen.
		Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		plain.eraseColor(Color.WHITE);
		Activity none = AppHost.follow(AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class)
				.putExtra("imagePath", picture(plain).getPath())), 3000);
		assertEquals(HairExchangeQRNoResultActivity.class, none.getClass());
	}

	static boolean toast(final String text) {
		// Polls the latest toast text for up to 5000 ms and returns false if it never equals the
		// text.
		return AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
	}

	/** The search screen showing the groups found for that keyword. */
	static Activity search(HairExchangeActivity hub, String keyword) {
		hub.findViewById(R.id.llAdd).performClick();
		// The search screen must first show its suggested groups; hiding the hot list after the
		// search marks that results are shown.
		final Activity search = AppHost.click(hub, R.id.llSearchGroup);
		assertTrue(AppHost.shows(search, "发型交流群"));
		type(search, R.id.edtKeyword, keyword);
		search.findViewById(R.id.imgSearch).performClick();
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return search.findViewById(R.id.llHot).getVisibility() != View.VISIBLE;
			}
		}, 5000));
		return search;
	}

	@Test
	public void j35JoinGroup() throws Exception {
		Activity search = search(hub("13900000001", "123"), "剪发");
		Activity info = AppHost.clickText(search, "剪发交流群");
		assertTrue(AppHost.shows(info, "剪发技术交流"));
		assertFalse(AppHost.visibleTexts(info).contains("微信支付")); // a password group: nothing to pay
		info.findViewById(R.id.btnApply).performClick();
		// Applying shows its toast, and the user then joins with the password instead.
		assertTrue(toast("申请入群成功"));
		info.findViewById(R.id.btnToken).performClick();
		// A wrong password must be refused with the toast before the right one opens the chat.
		type(info, R.id.et_EnterToken, "000000");
		info.findViewById(R.id.btnJoin).performClick();
		assertEquals("口令错误，请输入正确的口令", ShadowToast.getTextOfLatestToast());
		type(info, R.id.et_EnterToken, "668866");
		Activity chat = AppHost.click(info, R.id.btnJoin);
		assertEquals(ConversationGroupActivity.class, chat.getClass());
		// joining by the password settles the join request: the owner no longer sees it
		assertEquals("false", HttpUtil.get("http://api.example:22009/F-ZoneService/groupJoinApply/chkExists?groupId=303&userId=3"));
		AppHost.click(chat, R.id.btnBack);
		assertEquals(ConversationGroupActivity.class, AppHost.clickText(AppHost.back(search), "剪发交流群").getClass());

		Activity paid = AppHost.clickText(AppHost.back(search), "剪发技术班");
		assertTrue(AppHost.shows(paid, "99.00"));
		assertFalse(paid.findViewById(R.id.et_EnterToken).isShown()); // a paid course: no password to type
		// The default payment is WeChat, so a request must be sent; Alipay is then chosen, and the
		// library reports a cancel.
		paid.findViewById(R.id.btnNeedJoin).performClick();
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !WXAPIFactory.getSentRequests().isEmpty();
			}
		}, 5000));
		paid.findViewById(R.id.llAlipay).performClick();
		paid.findViewById(R.id.btnNeedJoin).performClick();
		assertTrue(toast("你取消了支付"));
		List<String> orders = PayTask.getOrders();
		// The order number is taken from the last order string's out_trade_no value, so a string
		// holding out_trade_no="A12" gives A12; with no match the whole string is used.
		String orderNo = orders.get(orders.size() - 1).replaceAll(".*out_trade_no=\"([^\"]*)\".*", "$1");
		assertTrue(Server.markPaid(orderNo));
		// After the server marks the order paid, the result screen opened directly with the group
		// from the course screen's intent must lead into the chat.
		Activity result = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), JoinGroupPayResultActivity.class)
				.putExtra("Result", "支付成功").putExtra("PayType", "2").putExtra("groupId", "302")
				.putExtra("view_group", paid.getIntent().getSerializableExtra("group")));
		assertEquals(ConversationGroupActivity.class, AppHost.click(result, R.id.btn_pay_result_succed).getClass());
	}

	/** The first text field of the screen (the chat's input bar). */
	static EditText input(View view) {
		// A depth-first search in child order returns the first EditText found, or null if there
		// is none.
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText e = input(((ViewGroup) view).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	@Test
	public void j36ChatAndMyGroups() {
		HairExchangeActivity hub = hub("designer");
		hub.findViewById(R.id.llAdd).performClick();
		Activity mine = AppHost.click(hub, R.id.llMyGroup);
		assertTrue(AppHost.shows(mine, "我加入的群"));
		assertTrue(AppHost.shows(mine, "剪发技术班"));
		Activity chat = AppHost.clickText(mine, "发型交流群");
		assertEquals(ConversationGroupActivity.class, chat.getClass());
		input(chat.getWindow().getDecorView()).setText("大家好");
		AppHost.clickText(chat, "发送");
		assertTrue(AppHost.shows(chat, ": 大家好", true));
		// A group message from sender "1" to group 301 is passed to the client as if received, and
		// the open chat must show it.
		Message welcome = Message.obtain("301", Conversation.ConversationType.GROUP, TextMessage.obtain("欢迎新朋友"));
		welcome.setSenderUserId("1");
		RongIMClient.getInstance().receiveMessage(welcome);
		assertTrue(AppHost.shows(chat, ": 欢迎新朋友", true));
		assertEquals(HairExchangeMyGroupActivity.class, AppHost.click(chat, R.id.btnBack).getClass());

		// The older chat screen is opened directly with the user's id and name extras.
		Activity legacy = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HairExchangeClassChatActivity.class)
				.putExtra("userId", 3L).putExtra("realName", "张伟"));
		type(legacy, R.id.context_et, "课程什么时候开始");
		legacy.findViewById(R.id.btnSend).performClick();
		assertTrue(AppHost.shows(legacy, "课程什么时候开始"));
	}

	/** Confirms the dialog that shows. */
	static void confirm() {
		// Taps the positive button of the latest alert dialog, so it must run right after the
		// dialog opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The chat of one of my groups, from the hub. */
	static Activity chatOf(HairExchangeActivity hub, String group) {
		// Goes back to the hub, opens the add menu and my groups, where the group must be listed
		// before it is tapped.
		AppHost.back(hub).findViewById(R.id.llAdd).performClick();
		Activity mine = AppHost.click(hub, R.id.llMyGroup);
		assertTrue(AppHost.shows(mine, group));
		return AppHost.clickText(mine, group);
	}

	@Test
	public void j37ManageGroup() {
		HairExchangeActivity hub = hub("stylist");
		Activity chat = chatOf(hub, "染发研习群");
		// The chat shows one pending application, whose list opens from the count.
		assertTrue(AppHost.shows(chat, "1"));
		Activity applies = AppHost.click(chat, R.id.llApplyCount);
		assertTrue(AppHost.shows(applies, "张伟"));
		applies.findViewById(R.id.imgAccept).performClick();
		// Accepting must take the applicant off the list within 5000 ms.
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppHost.find(applies.getWindow().getDecorView(), "张伟") == null;
			}
		}, 5000));

		// The refresh button opens the group info, from which members, admins and join details are
		// reached.
		Activity info = AppHost.click(AppHost.back(chat), R.id.btnRefresh);
		Activity members = AppHost.click(info, R.id.llGroupMember);
		assertTrue(AppHost.shows(members, "张伟"));
		Activity member = AppHost.clickText(members, "王芳");
		member.findViewById(R.id.btnSetAdmin).performClick();
		assertTrue(toast("设置成功"));
		member.findViewById(R.id.btnSetNoSpeak).performClick();
		confirm();
		assertTrue(toast("设置成功"));
		member = AppHost.clickText(AppHost.back(members), "张伟");
		member.findViewById(R.id.txtRemove).performClick();
		confirm();
		assertTrue(toast("移除此人成功"));

		Activity admins = AppHost.click(AppHost.back(info), R.id.layout_setAdmin);
		assertTrue(AppHost.shows(admins, "王芳"));
		Activity details = AppHost.click(AppHost.back(info), R.id.rlJoinGroupTotal);
		// The join details must show 0, checked before the group is dismissed.
		assertTrue(AppHost.shows(details, "0"));
		AppHost.back(info).findViewById(R.id.btnDismissGroup).performClick();
		confirm();
		assertTrue(toast("解散群组成功"));

		// Two copies of the join list are opened; the first stays behind the second.
		Activity before = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HairExchangeJoinGroupActivity.class));
		Activity joins = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HairExchangeJoinGroupActivity.class));
		assertTrue(AppHost.shows(joins, "张伟"));
		joins.findViewById(R.id.imgRefuse).performClick();
		assertTrue(toast("拒绝了张伟的加群请求"));
		// the join-apply signal reloads a list opened before: the last application is gone there too
		RongIMClient.getInstance().receiveMessage(Message.obtain("1", Conversation.ConversationType.PRIVATE, TextMessage.obtain("JoinGroupApply")));
		assertTrue(AppHost.waitFor(() -> ((StickyListHeadersListView) before.findViewById(R.id.list)).getAdapter().getCount() == 0, 3000));

		Activity quit = AppHost.click(chatOf(hub, "护理交流群"), R.id.btnRefresh);
		quit.findViewById(R.id.btnQuitGroup).performClick();
		confirm();
		assertTrue(toast("退出群组成功"));
	}

	@Test
	public void j38AddMembers() {
		HairExchangeActivity hub = hub("designer");
		Activity members = AppHost.click(AppHost.click(chatOf(hub, "造型交流群"), R.id.btnRefresh), R.id.llGroupMember);
		assertTrue(AppHost.shows(members, "添加成员"));
		Activity add = AppHost.clickText(members, "添加成员");
		assertTrue(AppHost.shows(add, "李明"));
		((View) AppHost.find(add.getWindow().getDecorView(), "李明").getParent()).findViewById(R.id.checkBox_addMember).performClick();
		add.findViewById(R.id.tv_complete).performClick();
		assertTrue(toast("添加成功"));
		add.findViewById(R.id.btnBack).performClick();
		assertTrue(AppHost.shows(AppHost.returnTo(members, add), "李明"));

		Activity invite = AppHost.clickText(members, "手机邀请");
		assertTrue(((EditText) invite.findViewById(R.id.edtInviteInfo)).getText().toString().contains("造型交流群"));
		type(invite, R.id.edtMobile, "13800000009");
		invite.findViewById(R.id.btnSendSMS).performClick();
		AppHost.follow(invite, 500);
		// The SMS button starts an outside screen, whose intent is kept in AppHost.external with
		// an smsto URI for the number typed.
		assertEquals("smsto:13800000009", AppHost.external.getDataString());
		invite.findViewById(R.id.btnWechat).performClick();
		assertTrue(WXAPIFactory.getSentRequests().get(WXAPIFactory.getSentRequests().size() - 1) instanceof SendMessageToWX.Req);
	}

	/** Taps a day in the middle of the month shown by the calendar popup, and confirms it. */
	static void pickDay() {
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final View calendar = popup.findViewById(R.id.popupwindow_calendar);
		// Waits for the calendar to get its height; the result is not checked, and a height of 0
		// would put the tap at its top edge.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return calendar.getHeight() > 0;
			}
		}, 2000);
		// The tap goes to the middle of the width and 55% of the height, so a 700x600 calendar is
		// tapped at (350, 330) with a down then an up event.
		float x = calendar.getWidth() * 0.5f, y = calendar.getHeight() * 0.55f;
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		popup.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
	}

	@Test
	public void j39CourseAndSchool() throws Exception {
		HairExchangeActivity hub = hub("designer");
		Activity info = AppHost.click(chatOf(hub, "剪发技术班"), R.id.btnRefresh);
		assertTrue(AppHost.shows(info, "发界学院"));
		Activity course = AppHost.click(info, R.id.layout_goCourseApplication);
		type(course, R.id.edtLessonTheme, "渐变剪法公开课");
		course.findViewById(R.id.btnApply).performClick();
		// An empty teacher field must be refused with its toast before the other fields are
		// filled.
		assertEquals("分享老师不可为空", ShadowToast.getTextOfLatestToast());
		type(course, R.id.edtShareTeacher, "王芳");
		course.findViewById(R.id.rlLessonDate).performClick();
		pickDay();
		course.findViewById(R.id.rlLessonTime).performClick();
		confirm();
		type(course, R.id.edtAdvertiseLink, "http://share.example/course/1");
		course.findViewById(R.id.rlAdvertiseAdd).performClick();
		// Item 0 of the poster dialog picks a picture from the gallery; the blue bitmap is then
		// picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppHost.follow(course, 500);
		Bitmap poster = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		poster.eraseColor(Color.BLUE);
		AppHost.pickPicture(course, picture(poster));
		course.findViewById(R.id.btnApply).performClick();
		assertTrue(toast("申请成功"));
		Activity again = AppHost.click(AppHost.back(info), R.id.layout_goCourseApplication);
		// Opening the form again must show the applied course theme.
		assertTrue(AppHost.shows(again, "渐变剪法公开课"));

		Activity auth = AppHost.click(AppHost.back(info), R.id.imgAuth);
		type(auth, R.id.et_CollegeAddress, "上海市延安西路5号");
		auth.findViewById(R.id.imgUpload).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AppHost.follow(auth, 500);
		AppHost.pickPicture(auth, picture(poster));
		auth.findViewById(R.id.btnAuth).performClick();
		// After authentication is sent, the background view must become visible within 5000 ms.
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return auth.findViewById(R.id.llBackground).getVisibility() == View.VISIBLE;
			}
		}, 5000));
	}

	@Test
	public void j40ShareQrCard() {
		HairExchangeActivity hub = hub("stylist");
		Activity card = AppHost.click(chatOf(hub, "发型交流群"), R.id.btnShare);
		assertEquals(HairExchangeQRShareActivity.class, card.getClass());
		assertTrue(AppHost.shows(card, "李明"));
		card.findViewById(R.id.btnShare).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llWXFriend).performClick();
		// The last WeChat request's image is decoded, its QR text read, and the group id taken
		// from it must be 301, the group whose chat was opened.
		List<BaseReq> sent = WXAPIFactory.getSentRequests();
		byte[] image = ((WXImageObject) ((SendMessageToWX.Req) sent.get(sent.size() - 1)).message.mediaObject).imageData;
		String text = QrCodeUtils.decodeQrCode(BitmapFactory.decodeByteArray(image, 0, image.length));
		assertEquals("301", QrCodeUtils.extractGroupId(text));
	}

	@Test
	public void editingAGroupSavesItsNewTextForAll() {
		HairExchangeActivity hub = hub("stylist");
		Activity info = AppHost.click(chatOf(hub, "发型交流群"), R.id.btnRefresh);
		final Activity edit = AppHost.click(info, R.id.btnChange);
		assertTrue(AppHost.shows(edit, "发型师交流"));
		// The group text is changed and submitted; the toast and the edit screen finishing come
		// before the info screen gets its result and must show the new text.
		type(edit, R.id.et_LessonDesc, "发型师交流：每周分享");
		edit.findViewById(R.id.btnSubmit).performClick();
		assertTrue(toast("修改群成功"));
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		}, 3000));
		assertTrue(AppHost.shows(AppHost.returnTo(info, edit), "发型师交流：每周分享"));
	}

	/** A payment answer the server has not seen yet sends the user to my groups; a failed one shows the unpaid page. */
	@Test
	public void paymentResultsFollowTheServer() {
		// Logging in as this account starts the app's session before the result screens are opened
		// directly for group 306.
		hub("13900000001", "123");
		View_Group group = new View_Group();
		group.setGroupId("306");
		group.setGroupName("造型交流群");
		Intent paid = new Intent(RuntimeEnvironment.getApplication(), JoinGroupPayResultActivity.class)
				.putExtra("PayType", "1").putExtra("groupId", "306").putExtra("view_group", group);
		// The server has not marked this payment, so success must lead to my groups with the busy
		// toast.
		Activity notSeen = AppHost.open(new Intent(paid).putExtra("Result", "支付成功"));
		assertEquals(HairExchangeMyGroupActivity.class, AppHost.click(notSeen, R.id.btn_pay_result_succed).getClass());
		assertEquals("系统繁忙中，稍后将自动进入本群，请在我的群中关注", ShadowToast.getTextOfLatestToast());
		// A failed result must show the unpaid message and hide the success button.
		Activity failed = AppHost.open(new Intent(paid).putExtra("Result", "支付失败"));
		assertTrue(AppHost.shows(failed, "没有支付成功,请重新支付"));
		assertEquals(View.GONE, failed.findViewById(R.id.btn_pay_result_succed).getVisibility());
	}
}
