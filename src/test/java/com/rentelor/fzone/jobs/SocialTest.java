/*
 * Drives the app's social screens end to end under Robolectric, logged in as the stylist account
 * against a local server. Screens open through AppHost, and rows are found by their visible text.
 * A tap or click fires the view and then opens whichever intent the app starts next. The view-tree
 * helpers build on each other: find, findType and child search depth-first, and row polls and
 * scrolls until the text appears, then climbs to the list row itself. Other users' actions come
 * either as messages handed to RongIMClient or as direct HttpUtil posts to the server.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.AdvisoryCustomerActivity;
import com.rentelor.fzone.activity.AttentionAddFriendActivity;
import com.rentelor.fzone.activity.AttentionListActivity;
import com.rentelor.fzone.activity.BrothersUnionActivity;
import com.rentelor.fzone.activity.ConversationActivity;
import com.rentelor.fzone.activity.ElegantDemeanourActivity;
import com.rentelor.fzone.activity.FansListActivity;
import com.rentelor.fzone.activity.HairExchangeAttentionMeActivity;
import com.rentelor.fzone.activity.HairExchangeMyAttentionActivity;
import com.rentelor.fzone.activity.ImageViewWithSaveActivity;
import com.rentelor.fzone.activity.InviteFriendActivity;
import com.rentelor.fzone.activity.LocationMarkerActivity;
import com.rentelor.fzone.activity.LocationQueryAddressActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.MessageActivity;
import com.rentelor.fzone.activity.MessageDetailActivity;
import com.rentelor.fzone.activity.MessageListActivity;
import com.rentelor.fzone.activity.UserMessageListActivity;
import com.rentelor.fzone.activity.MyFriendsActivity;
import com.rentelor.fzone.activity.ProfessionalAdvisoryActivity;
import com.rentelor.fzone.activity.PublishZoneActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.SendMessageActivity;
import com.rentelor.fzone.activity.StarWallActivity;
import com.rentelor.fzone.activity.StarWallUnreadActivity;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.chat.RongImManager;
import com.rentelor.fzone.host.AppHost;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import java.util.List;
import java.util.concurrent.Callable;

import cn.sharesdk.framework.ShareSDK;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C. Social (J23-J31), through the app's screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	/**
	 * Main tab screen from the login in setup; j28 switches its tab to reach the album entry.
	 */
	private MainTabActivity main;

	@Before
	public void logIn() throws Exception {
		// The login below talks to this server, so it must be running before AppHost.mainTabs.
		fzone.server.Server.start();
		// each test runs a new Application in the same JVM: the chat manager built for the last one goes
		Field chat = RongImManager.class.getDeclaredField("instance");
		chat.setAccessible(true);
		chat.set(null, null);
		// The logged-in user has id 1, as the self-message test (userId 1L) and j30's query
		// (userId=1) rely on.
		main = AppHost.mainTabs("stylist", "123456");
		// the device reports the app's own task on top (RongImManager asks on each message)
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		// The listed task's top activity is this app's MainTabActivity, so each incoming message
		// finds the app in front.
		top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
	}

	private static Activity open(Intent intent) {
		return AppHost.open(intent);
	}

	private static Activity open(Class<?> screen) {
		return open(new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static void pause(long millis) {
		// The condition never holds, so this just lasts the full timeout; the false result is
		// ignored.
		AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return false;
			}
		}, millis);
	}

	/** The list row (under root) that shows the text, once it shows. */
	private static View row(final View root, final String text) {
		// One-element array so the anonymous Callable can hand the found view back out.
		final View[] found = new View[1];
		assertTrue(text, AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				if ((found[0] = find(root, text)) == null) {
					// Each poll without a match moves every list one step, so rows beyond the
					// first screen come into view within the 4 s.
					scroll(root); // a person scrolls the list down to it
				}
				return found[0] != null;
			}
		}, 4000));
		View v = found[0];
		// Climbs until the parent is the list, so the result is the row itself, as tap() and
		// getPositionForView need; the text must therefore sit inside an AbsListView.
		while (!(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static void scroll(View v) {
		// Empty lists are skipped because the modulo below would divide by zero.
		if (v instanceof AbsListView && ((AbsListView) v).getCount() > 0) {
			AbsListView list = (AbsListView) v;
			// Moves the selection one past the first visible row and wraps: with 5 rows and row 4
			// first visible, (4 + 1) % 5 selects row 0 again.
			list.setSelection((list.getFirstVisiblePosition() + 1) % list.getCount());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				scroll(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	/**
	 * The id must name a TextView inside the row, or the cast fails.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The screen the app opens next. */
	private static Activity next() {
		// Fails the test if the app starts nothing within 3 s; otherwise the started intent's
		// screen is built and returned.
		Intent started = AppHost.nextStarted(3000);
		assertNotNull(started);
		return open(started);
	}

	private static Activity click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return next();
	}

	/** Taps a list row and returns the screen that opens. */
	private static Activity tap(View row) {
		AbsListView list = (AbsListView) row.getParent();
		// Goes through the list's item click path, as a finger would, with the row's adapter
		// position and id 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
		return next();
	}

	private static View find(View v, String text) {
		// EditTexts are skipped so text a test has typed is never mistaken for a shown row.
		if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		return v instanceof ViewGroup ? child(v, text, null) : null;
	}

	private static View findType(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		return v instanceof ViewGroup ? child(v, null, type) : null;
	}

	/**
	 * Shared walk for find and findType: a non-null text searches by text, otherwise by type; the
	 * first match in child order wins.
	 */
	private static View child(View v, String text, Class<?> type) {
		for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View c = ((ViewGroup) v).getChildAt(i);
			View f = text != null ? find(c, text) : findType(c, type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Waits until the image shows the drawable. */
	private static void shows(final ImageView image, final int drawable) {
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Compares the resource id the drawable was built from, so a null drawable or a
				// different icon keeps waiting.
				return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
			}
		}, 4000));
	}

	/** Picks the album's first n photos (grid cell 0 is the camera). */
	private static void pick(Activity album, final int n) {
		final GridView grid = (GridView) album.findViewById(R.id.grid_view);
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Cell 0 is the camera, so n photos need more than n children: picking 3 needs at
				// least 4 laid-out cells.
				return grid.getChildCount() > n;
			}
		}, 3000));
		for (int i = 1; i <= n; i++) {
			grid.getChildAt(i).findViewById(R.id.image_view).performClick();
		}
	}

	/** Adds photos through the first photo slot: "从本地相册多选", then the album. */
	private static void addPhotos(Activity publish, int n) throws Exception {
		// One gallery photo per pick, so the album has at least n photos after the camera cell.
		for (int i = 0; i < n; i++) {
			AppHost.galleryPhoto();
		}
		publish.findViewById(R.id.img1).performClick();
		// Item 0 of the slot's dialog is the multi-select album entry, which starts the album
		// screen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity album = next();
		pick(album, n);
		album.findViewById(R.id.Complete_choice_tx).performClick();
		// Hands the album's result back to the publish screen, which then shows the chosen photos.
		AppHost.result(album, publish);
	}

	private static View followings(AttentionListActivity list) {
		// Fragment 0 is the followings list; j23 reads fragment 1 for the fans list.
		return list.getSupportFragmentManager().getFragments().get(0).getView();
	}

	@Test
	public void j23FollowAndUnfollowFromFollowingsAndFans() {
		AttentionListActivity list = (AttentionListActivity) open(new Intent(RuntimeEnvironment.getApplication(),
				AttentionListActivity.class).putExtra("AttCount", "1").putExtra("FanCount", "1"));
		// The count in this title comes from the AttCount extra passed above.
		assertEquals("我关注的人(1)", ((TextView) list.findViewById(0)).getText().toString());
		// we follow each other: the mutual label; unfollowing asks first
		ImageView label = (ImageView) row(followings(list), "王芳").findViewById(R.id.imgAttention);
		shows(label, R.drawable.img_hxgz);
		label.performClick();
		// Confirms the unfollow in the dialog that the click opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.quxiaoAtt_button).performClick();
		shows(label, R.drawable.img_gz);

		// she still follows me: a fan I don't follow back; following her makes it mutual again
		list = (AttentionListActivity) open(AttentionListActivity.class);
		// In the fans tab she shows the plain follow icon until following her back turns it
		// mutual.
		label = (ImageView) row(list.getSupportFragmentManager().getFragments().get(1).getView(), "王芳").findViewById(R.id.imgAttention);
		shows(label, R.drawable.img_gz);
		label.performClick();
		shows(label, R.drawable.img_hxgz);
		// The separate fans screen must show the same mutual state.
		shows((ImageView) row(root(open(FansListActivity.class)), "王芳").findViewById(R.id.imgAttention), R.drawable.img_hxgz);
	}

	@Test
	public void j24NearbyPeersAndInvitingFriends() {
		// located through the AMap stand-in (People's Square); 王芳's salon is about 1.2 km away
		Activity friends = open(MyFriendsActivity.class);
		assertEquals("2公里内", text(row(root(friends), "王芳"), R.id.txtDistance));
		Activity union = click(friends, R.id.talentid);
		assertEquals(BrothersUnionActivity.class, union.getClass());
		click(union, R.id.btnWechat); // WeChat answers: its entry screen opens
		List<?> sent = WXAPIFactory.getSentRequests();
		// The newest WeChat request carries the invite text; its text object holds the shared
		// string.
		String shared = ((WXTextObject) ((SendMessageToWX.Req) sent.get(sent.size() - 1)).message.mediaObject).text;
		assertTrue(shared, shared.startsWith("我在用发界，我的邀请码:FZ0001，"));

		Activity add = click(open(AttentionListActivity.class), R.id.llAdd);
		assertEquals(AttentionAddFriendActivity.class, add.getClass());
		assertEquals("2公里内", text(row(root(add), "王芳"), R.id.txtDistance));

		final Activity invite = open(InviteFriendActivity.class);
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) invite.findViewById(R.id.txtInviteCode)).getText().toString().contains("FZ0001");
			}
		}, 3000));
		invite.findViewById(R.id.imgQQ).performClick();
		// Newest recorded share, the one the QQ icon just made.
		ShareSDK.Share share = ShareSDK.getShares().get(ShareSDK.getShares().size() - 1);
		assertEquals("QQ", share.platform);
		assertTrue(share.params.getText().contains("FZ0001"));
	}

	@Test
	public void j25MessageCenterListsConversations() {
		// a stylist and a customer (from the customer app) write to me
		for (String from : new String[] {"3", "c2001"}) {
			// Ids 3 and c2001 are shown in the list under their names, 张伟 and 陈女士.
			Message incoming = Message.obtain(from, Conversation.ConversationType.PRIVATE, TextMessage.obtain("想预约周末"));
			incoming.setSenderUserId(from);
			RongIMClient.getInstance().receiveMessage(incoming);
		}
		// Gives the manager time to store both messages before the list loads them.
		pause(200);
		Activity center = open(MessageListActivity.class);
		row(root(center), "陈女士");
		View r = row(root(center), "张伟");
		assertEquals("想预约周末", text(r, R.id.txtMsgDesc));
		// One unread message from this sender.
		assertEquals("1", text(r, R.id.count));
		assertEquals(ConversationActivity.class, tap(r).getClass());

		center = open(MessageListActivity.class);
		AbsListView list = (AbsListView) (r = row(root(center), "张伟")).getParent();
		// The long click is fired through the listener itself; the dialog it opens is then
		// confirmed to delete the conversation.
		list.getOnItemLongClickListener().onItemLongClick(list, r, list.getPositionForView(r), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pause(1000);
		// After deleting, both the row and the stored messages for id 3 are gone.
		assertNull(find(root(center), "张伟"));
		assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "3").isEmpty());

		// Each of the three entry rows opens its own screen, each listing the expected person.
		Activity mine = click(open(MessageListActivity.class), R.id.layout_myAttention);
		assertEquals(HairExchangeMyAttentionActivity.class, mine.getClass());
		row(root(mine), "王芳");
		Activity fans = click(open(MessageListActivity.class), R.id.layout_AttentionMe);
		assertEquals(HairExchangeAttentionMeActivity.class, fans.getClass());
		row(root(fans), "王芳");
		Activity customers = click(open(MessageListActivity.class), R.id.layout_myFan);
		assertEquals(AdvisoryCustomerActivity.class, customers.getClass());
		row(root(customers), "陈女士");
	}

	@Test
	public void j26PrivateChatTextPlaceAndPicture() {
		AttentionListActivity list = (AttentionListActivity) open(AttentionListActivity.class);
		Activity chat = tap(row(followings(list), "王芳"));
		assertEquals("王芳", ((TextView) chat.findViewById(R.id.txtMessageTitle)).getText().toString());
		((EditText) findType(root(chat), EditText.class)).setText("明天有空吗");
		find(root(chat), "发送").performClick();
		// Sent messages show as a row prefixed with the sender's name.
		row(root(chat), "李明: 明天有空吗");
		// The conversation list's description shows the latest message.
		assertEquals("明天有空吗", text(row(root(open(MessageListActivity.class)), "王芳"), R.id.txtMsgDesc));

		// the place: my position on the map, looked up; tapping its info window searches around it
		find(root(chat), "位置").performClick();
		final Activity marker = next();
		assertEquals(LocationMarkerActivity.class, marker.getClass());
		pause(1000);
		((LocationMarkerActivity) marker).onInfoWindowClick(null);
		Activity query = next();
		assertEquals(LocationQueryAddressActivity.class, query.getClass());
		row(root(query), "人民广场").performClick();
		// The chosen place goes back to the marker screen, which fills in its address.
		AppHost.result(query, marker);
		assertEquals("上海市黄浦区人民大道", ((TextView) marker.findViewById(R.id.mark_edit_text)).getText().toString());
		marker.findViewById(R.id.mark_edit_confirm).performClick();
		// The chat row joins the address and the place name.
		row(root(chat), "李明: [位置] 上海市黄浦区人民大道人民广场");

		// a picture from her opens in the viewer
		ImageMessage picture = ImageMessage.obtain(Uri.parse("http://img.example/chat/1.png"), Uri.parse("file:///sdcard/1.png"));
		picture.setRemoteUri(Uri.parse("http://img.example/chat/1.png"));
		Message m = Message.obtain("2", Conversation.ConversationType.PRIVATE, picture);
		m.setSenderUserId("2");
		RongIMClient.getInstance().receiveMessage(m);
		pause(500);
		ListView messages = (ListView) findType(root(chat), ListView.class);
		// The newest row is the last child, so this taps the received picture.
		messages.performItemClick(messages.getChildAt(messages.getChildCount() - 1), messages.getCount() - 1, 0);
		Activity viewer = next();
		assertEquals(ImageViewWithSaveActivity.class, viewer.getClass());
		assertEquals(Collections.singletonList("http://img.example/chat/1.png"), viewer.getIntent().getStringArrayListExtra("imgList"));
	}

	@Test
	public void aMessageFromSomeoneWithoutAPortraitShowsInTheChat() {
		Activity chat = tap(row(followings((AttentionListActivity) open(AttentionListActivity.class)), "王芳"));
		TextMessage text = TextMessage.obtain("在的");
		// Null portrait: the row must still render with her name.
		text.setUserInfo(new UserInfo("2", "王芳", null));
		Message m = Message.obtain("2", Conversation.ConversationType.PRIVATE, text);
		m.setSenderUserId("2");
		RongIMClient.getInstance().receiveMessage(m);
		row(root(chat), "王芳: 在的");
	}

	@Test
	public void aMessageArrivingWhileNoTaskIsListedIsTaken() {
		// An empty task list replaces the one set in setup; the message must still be stored and
		// listed.
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		Message m = Message.obtain("3", Conversation.ConversationType.PRIVATE, TextMessage.obtain("在吗"));
		m.setSenderUserId("3");
		RongIMClient.getInstance().receiveMessage(m);
		pause(200);
		assertEquals("在吗", text(row(root(open(MessageListActivity.class)), "张伟"), R.id.txtMsgDesc));
	}

	@Test
	public void j27LegacyMessagesThreadDetailAndReply() {
		// Template intent copied for each screen, so every screen gets the same userId and
		// realName extras.
		Intent withHer = new Intent().putExtra("userId", 2L).putExtra("realName", "王芳");
		Activity thread = open(new Intent(withHer).setClass(RuntimeEnvironment.getApplication(), MessageActivity.class));
		((EditText) thread.findViewById(R.id.editText_chatting_content)).setText("周六来店里吗");
		thread.findViewById(R.id.button_chatting_send).performClick();
		row(root(thread), "周六来店里吗");

		Activity list = open(new Intent(withHer).setClass(RuntimeEnvironment.getApplication(), UserMessageListActivity.class));
		Activity detail = tap(row(root(list), "周六来店里吗"));
		assertEquals(MessageDetailActivity.class, detail.getClass());
		assertEquals("王芳", ((TextView) detail.findViewById(R.id.txtMessageTitle)).getText().toString());
		Activity reply = click(detail, R.id.btnSendMsg);
		// Pressing send with an empty field gives the prompt; with text, it succeeds and the reply
		// screen finishes.
		assertEquals("请输入信息内容", AppHost.toast(reply, R.id.btnSendMsg));
		((EditText) reply.findViewById(R.id.edtSendMsgContent)).setText("好的，下午见");
		assertEquals("发送消息成功", AppHost.toast(reply, R.id.btnSendMsg));
		assertTrue(reply.isFinishing());
		// A fresh thread list loads the reply from the server.
		row(root(open(new Intent(withHer).setClass(RuntimeEnvironment.getApplication(), UserMessageListActivity.class))), "好的，下午见");
	}

	@Test
	public void j28MienAlbumAddACaptionedPhoto() throws Exception {
		main.findViewById(R.id.txtTabMore).performClick();
		// After the tab switch, the local activity manager's current activity is the "more" tab's
		// screen holding the album entry.
		Activity album = click(main.getLocalActivityManager().getCurrentActivity(), R.id.rlElengant);
		assertEquals(ElegantDemeanourActivity.class, album.getClass());
		Activity photo = tap(row(root(album), "店内风采"));
		assertEquals("店内风采", ((TextView) photo.findViewById(R.id.txtDesc)).getText().toString());
		// Brings the album back to the front after viewing the photo.
		AppHost.resume(album);

		Activity publish = click(album, R.id.imgAdd);
		// Publishing without a photo is refused first.
		assertEquals("亲，请选择一张照片", AppHost.toast(publish, R.id.btnPublish));
		AppHost.galleryPhoto();
		Activity picker = click(publish, R.id.imgPicture);
		pick(picker, 1);
		AppHost.result(picker, publish);
		((EditText) publish.findViewById(R.id.edtMienContent)).setText("新年造型");
		assertEquals("发布成功", AppHost.toast(publish, R.id.btnPublish));
		// The publish result refreshes the album, which then lists the new caption.
		AppHost.result(publish, album);
		row(root(album), "新年造型");
	}

	private static void waitText(final TextView view, final String text) {
		// Polls up to 3 s for an exact text match; the expected text is the failure message.
		assertTrue(text, AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		}, 3000));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp") // a 360x640 phone: the send row of a 3-picture post stays on screen
	public void j29StarWallPostLikeCommentAndUnread() throws Exception {
		Activity wall = open(StarWallActivity.class);
		row(root(wall), "今天店里来了新客人");
		Activity publish = click(wall, R.id.btnPublish);
		assertEquals("亲，至少选择一张图吧", AppHost.toast(publish, R.id.btnPublish));
		addPhotos(publish, 3);
		((EditText) publish.findViewById(R.id.edtZoneContent)).setText("周末烫染作品");
		assertEquals("发送成功", AppHost.toast(publish, R.id.btnPublish));
		AppHost.result(publish, wall);

		Activity post = tap(row(root(wall), "周末烫染作品"));
		ImageView zan = (ImageView) post.findViewById(R.id.btnZan);
		// Starts with the not-liked icon; one click flips the icon and the count reads one person.
		shows(zan, R.drawable.img_zone_zan);
		zan.performClick();
		shows(zan, R.drawable.img_zone_qxzan);
		waitText((TextView) post.findViewById(R.id.txtZanCount), "1人觉得很赞");
		final EditText input = (EditText) post.findViewById(R.id.et_sendmessage);
		final View send = post.findViewById(R.id.btn_send);
		for (String text : new String[] {"欢迎预约", "周末有空"}) { // the second with a comment above the send row
			post.findViewById(R.id.txtComment).performClick();
			// Tapping comment shows the input row; the wait needs the field laid out and both
			// field and send button visible on screen before typing.
			assertTrue(AppHost.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return input.getHeight() > 0 && input.getGlobalVisibleRect(new Rect())
							&& send.getGlobalVisibleRect(new Rect());
				}
			}, 3000));
			shadowOf(post).setCurrentFocus(input); // the field typed into has the focus
			input.setText(text);
			send.performClick();
			row(root(post), text);
		}

		// 王芳 comments on it from her phone: the wall shows one new comment; listing it marks it read
		Map<String, String> comment = new HashMap<String, String>();
		comment.put("zoneId", post.getIntent().getStringExtra("zoneId"));
		comment.put("userId", "2");
		comment.put("commentDesc", "好看");
		// The server answers the literal string true when the comment is stored.
		assertEquals("true", HttpUtil.postForm("http://api.example:22009/ZoneService/zoneComment", comment));
		// Returning to the wall makes it reload, so her comment shows as one new comment.
		AppHost.result(post, wall);
		waitText((TextView) wall.findViewById(R.id.txtUnreadInfo), "1条新评论");
		Activity unread = click(wall, R.id.txtUnreadInfo);
		row(root(unread), "周末烫染作品");
		AppHost.result(unread, wall);
		final View bar = wall.findViewById(R.id.llUnread);
		// Once the unread list has been viewed, the unread bar hides.
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getVisibility() == View.GONE;
			}
		}, 3000));
	}

	@Test
	public void j30PublishHairCirclePost() throws Exception {
		Activity publish = open(PublishZoneActivity.class);
		assertEquals("亲，说点什么或至少选择一张图吧", AppHost.toast(publish, R.id.btnPublish));
		addPhotos(publish, 2);
		((EditText) publish.findViewById(R.id.edtZoneContent)).setText("今天的新发色");
		assertEquals("发送成功", AppHost.toast(publish, R.id.btnPublish));
		// Reads the posts back from the server for user 1 and checks both the text and the two
		// images.
		String posted = HttpUtil.get("http://api.example:22009/F-ZoneService/zone?zoneType=Zone&userId=1");
		assertTrue(posted, posted.contains("\"zoneContent\":\"今天的新发色\"") && posted.contains("\"imageCount\":2"));
	}

	/** Types into a comment box the way a person does: tap (focus), then text. */
	private static EditText type(Activity screen, int id, String text) {
		EditText input = (EditText) screen.findViewById(id);
		// Focus is set first, as a tap would, before the text goes in.
		shadowOf(screen).setCurrentFocus(input);
		input.setText(text);
		return input;
	}

	@Test
	public void j31ProfessionalAdvisoryCommentReplyLike() throws Exception {
		Activity list = open(ProfessionalAdvisoryActivity.class);
		View question = row(root(list), "细软发质适合什么发型？");
		// Starting count; after one comment and one reply the list must show comments + 2.
		int comments = Integer.parseInt(text(question, R.id.txtCommentCount));
		Activity detail = tap(question);
		final TextView likes = (TextView) detail.findViewById(R.id.txtZan);
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return likes.getText().length() > 0;
			}
		}, 3000));
		// Likes must read liked + 1 after one click.
		int liked = Integer.parseInt(likes.getText().toString());
		detail.findViewById(R.id.llZan).performClick();
		waitText(likes, String.valueOf(liked + 1));
		detail.findViewById(R.id.llSendMsg).performClick();
		type(detail, R.id.et_sendmessage, "建议做层次短发");
		detail.findViewById(R.id.imgComment).performClick();
		row(root(detail), "建议做层次短发");

		// the asker answers from her phone; I reply to her
		Map<String, String> her = new HashMap<String, String>();
		her.put("user_id", "2");
		// The user_id header makes the comment come from user 2 on advisory 1.
		HttpUtil.postJson("https://api.app.example/advisory/fzone/add/comment", her, "{\"advisoryId\":\"1\",\"content\":\"剪到哪里合适？\"}");
		AppHost.resume(list);
		detail = tap(row(root(list), "细软发质适合什么发型？"));
		row(root(detail), "剪到哪里合适？").findViewById(R.id.imgReply).performClick();
		// Replying to her comment puts the reply target in the field's hint.
		assertEquals("回复王芳:", type(detail, R.id.et_sendmessage, "齐下巴即可").getHint().toString());
		detail.findViewById(R.id.imgComment).performClick();
		row(root(detail), "回复 王芳: 齐下巴即可");
		// back on the list, the question shows its two comments
		AppHost.result(detail, list);
		waitText((TextView) row(root(list), "细软发质适合什么发型？").findViewById(R.id.txtCommentCount), String.valueOf(comments + 2));
	}

	@Test
	public void selfAddressedOrEmptyMessagesGetTheAppsMessage() {
		// userId 1 is the logged-in user, so sending is refused once content is present.
		Activity toMe = open(new Intent(RuntimeEnvironment.getApplication(), SendMessageActivity.class).putExtra("userId", 1L));
		assertEquals("请输入信息内容", AppHost.toast(toMe, R.id.btnSendMsg));
		((EditText) toMe.findViewById(R.id.edtSendMsgContent)).setText("给自己");
		assertEquals("您不能向自己发送信息", AppHost.toast(toMe, R.id.btnSendMsg));

		Activity detail = tap(row(root(open(ProfessionalAdvisoryActivity.class)), "细软发质适合什么发型？"));
		detail.findViewById(R.id.llSendMsg).performClick();
		// An empty comment yields the prompt instead of a post.
		type(detail, R.id.et_sendmessage, "");
		assertEquals("请输入评论内容", AppHost.toast(detail, R.id.imgComment));
	}

	@Test
	public void aLikeFromSomeoneElseShowsOnceAsUnread() throws Exception {
		Map<String, String> like = new HashMap<String, String>();
		like.put("zoneId", "201");
		like.put("userId", "2");
		// A like from user 2 on post 201, answered with the literal string true.
		assertEquals("true", HttpUtil.postForm("http://api.example:22009/ZoneService/zoneZan", like));
		// The first opening lists the post; the second finds nothing because listing marked it
		// read.
		row(root(open(StarWallUnreadActivity.class)), "今天店里来了新客人");
		final Activity again = open(StarWallUnreadActivity.class);
		assertTrue(AppHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.findViewById(R.id.txtEmpty).getVisibility() == View.VISIBLE;
			}
		}, 3000));
	}
}
