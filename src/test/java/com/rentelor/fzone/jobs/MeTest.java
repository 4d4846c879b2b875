/*
 * Robolectric tests that drive the stylist app's rankings, honours, daily duties, "Me" dashboard,
 * points, income, QR card, price list and Nuomi join screens against a local backend started once
 * per class. Each test logs in through me(), or through more() for the "Me" tab, opens screens by
 * intent or by clicks, and follows the activity each click starts. It then checks visible texts,
 * toasts, dialogs and the requests recorded for WeChat. Many expected figures are fetched live
 * from the same backend through call(), so the assertions track its current data instead of fixed
 * numbers. Location properties are set before all tests and cleared after them, and back() stands
 * in for a person leaving a screen.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rentelor.fzone.activity.BaiduNuomiJoinActivity;
import com.rentelor.fzone.activity.DailyDutyActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.MyHonorActivity;
import com.rentelor.fzone.activity.MyProfitActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.RankListActivity;
import com.rentelor.fzone.activity.RankListNewActivity;
import com.rentelor.fzone.activity.SplashActivity;
import com.rentelor.fzone.activity.UserDetailActivity;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.session.AppConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J41-J49: ranks, honours, the "Me" dashboard and its pages, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {
	@BeforeClass
	public static void server() {
		// Started before any test, because me() logs in through the splash screen and call() posts
		// straight to this backend.
		fzone.server.Server.start();
		// the device stands where the seed's Shanghai stylists work
		System.setProperty("fzone.province", "上海");
		System.setProperty("fzone.city", "上海");
		System.setProperty("fzone.district", "静安区");
	}

	@AfterClass
	public static void away() {
		// Cleared so that later test classes in the same JVM do not inherit the device location.
		System.clearProperty("fzone.province");
		System.clearProperty("fzone.city");
		System.clearProperty("fzone.district");
	}

	/** Waits until the screen shows a text matching the pattern. */
	static boolean shows(Activity a, String pattern) {
		// String.matches needs the whole text to match the pattern, so a partial match needs ".*",
		// as profile() adds after the name; polling stops after 4000 ms and then returns false.
		return AppHost.waitFor(() -> AppHost.visibleTexts(a).stream().anyMatch(t -> t.matches(pattern)), 4000);
	}

	/** What the app last handed to WeChat. */
	static SendMessageToWX.Req lastShare() {
		// Returns null when nothing was sent; the cast takes the latest recorded request to be a
		// share message, so any other request type in last place throws ClassCastException.
		List<?> sent = WXAPIFactory.getSentRequests();
		return sent.isEmpty() ? null : (SendMessageToWX.Req) sent.get(sent.size() - 1);
	}

	static Activity open(Class<?> cls) {
		// The intent carries no extras, so the screen opens with whatever the logged-in session
		// holds.
		return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The person leaves the top screen with back: it finishes and the one under it resumes. */
	static void back(Activity top, Activity under) {
		// The screen is finished first so that its result code is final; an activity that never
		// called setResult keeps RESULT_CANCELED and delivers nothing.
		top.finish();
		if (shadowOf(top).getResultCode() != Activity.RESULT_CANCELED) {
			// The top screen's own intent is passed so the shadow can match the result to the
			// request that started that screen.
			shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
		}
		// Resuming the lower screen lets it run its onResume reloads, such as the profit page
		// showing the bank account just saved in j46.
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(under);
	}

	/** Starts the app logged in as the seed stylist; returns as soon as the main tabs show. */
	static MainTabActivity me() {
		// The saved credentials let the splash screen log in on its own, without any typing.
		AppHost.saveLogin("stylist", "123456");
		Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Each started activity, however many come in between, is opened in turn, waiting up to
		// 8000 ms for each, until the main tabs appear.
		while (!(a instanceof MainTabActivity)) {
			a = AppHost.open(AppHost.nextStarted(8000));
		}
		return (MainTabActivity) a;
	}

	@Test
	@Config(qualifiers = "h1600dp") // a long screen: the attention ranking's tall rows show
	public void j41RankLists() {
		me();
		// The first tab of this screen lists the whole ranking, so a seeded stylist must be shown
		// there.
		Activity rank = open(RankListNewActivity.class);
		assertTrue(shows(rank, "张伟"));
		profile(rank, "陈静");
		// The city tab narrows the list to stylists in fzone.city.
		rank.findViewById(R.id.llCity).performClick();
		assertTrue(shows(rank, "刘洋"));
		profile(rank, "刘洋");
		// The region tab uses fzone.district; the latitude and longitude checks below confirm the
		// fixed location the screen left in AppConfig.
		rank.findViewById(R.id.llRegion).performClick();
		assertTrue(shows(rank, "001"));
		assertTrue(shows(rank, "李明"));
		assertEquals(31.2304, AppConfig.latitude, 1e-9); // the fix's place, as the other screens keep it
		assertEquals(121.4737, AppConfig.longitude, 1e-9);
		// A user who appears only in the attention ranking must be missing from the region list.
		assertFalse(AppHost.visibleTexts(rank).contains("王芳"));
		profile(rank, "陈静");
		rank.findViewById(R.id.llMyRank).performClick(); // the attention ranking: the users the stylist follows
		assertTrue(shows(rank, "王芳"));
		assertFalse(AppHost.visibleTexts(rank).contains("张伟"));
		profile(rank, "王芳");
		rank.findViewById(R.id.llRegion).performClick();
		// Shares the region ranking to a WeChat friend from the popup; the title's district name
		// comes from the fzone.district property set in server().
		rank.findViewById(R.id.llShare4).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llWXFriend).performClick();
		assertTrue(AppHost.waitFor(() -> lastShare() != null && "静安区发型师排行榜".equals(lastShare().message.title), 4000));
		assertEquals("我在静安区的排名是第1名，值得您信赖!", lastShare().message.description);
		AppConfig.currentUser.newAvatarThumbnail = null; // no avatar: the share goes without its picture
		// The count is taken first, because the second share carries the same title and only the
		// growing number of requests shows that it was sent.
		int sent = WXAPIFactory.getSentRequests().size();
		rank.findViewById(R.id.llShare4).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llWXFriend).performClick();
		assertTrue(AppHost.waitFor(() -> WXAPIFactory.getSentRequests().size() > sent, 4000));
		rank.findViewById(R.id.llMyRank).performClick(); // the tab again, its list kept
		profile(rank, "王芳");
		AppHost.row(rank, R.id.rankListMy, 1); // the follow count's row opens no one
		assertNull(AppHost.nextStarted(500));
		// Pulling from the end asks for a next page; the list must stay at one null entry, which
		// this test takes as the single follow-count row.
		PullToRefreshBase<?> att = (PullToRefreshBase<?>) rank.findViewById(R.id.rankListMy);
		att.pull(PullToRefreshBase.Mode.PULL_FROM_END); // no next page, and no second count row
		assertTrue(AppHost.waitFor(() -> !att.isRefreshing(), 4000));
		// Reads the screen's private rankListMy field by reflection, since the adapter's rows
		// cannot show how many null entries the list holds.
		assertEquals(1, Collections.frequency((List<?>) ReflectionHelpers.getField(rank, "rankListMy"), null));
		rank.findViewById(R.id.imgMoreRank).performClick();
		// The "more" dialog's hot-works entry opens a screen whose rows each show a visit count.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_hotwork).performClick();
		Activity hot = AppHost.follow(rank, 1000);
		assertTrue(shows(hot, "访问量:\\d+"));
		back(hot, rank);
		rank.findViewById(R.id.imgMoreRank).performClick();
		// The other dialog entry opens a list in which the followed user appears.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_reduser).performClick();
		Activity red = AppHost.follow(rank, 1000);
		assertTrue(shows(red, "王芳"));
	}

	/** Taps the list row showing that stylist: her profile opens. */
	static void profile(Activity list, String name) {
		// clickText returns the activity the tap started; it must be the profile screen, and its
		// name may be followed by other text.
		Activity user = AppHost.clickText(list, name);
		assertTrue(user instanceof UserDetailActivity && shows(user, name + ".*"));
		// Returning to the list keeps the list in front for the test's next step.
		back(user, list);
	}

	/** A person taps the field and types into it. */
	static void type(Activity a, int id, String text) {
		EditText edit = (EditText) a.findViewById(id);
		// Focus is moved first, as a tap would do, so any code that watches the focused field sees
		// this one.
		edit.requestFocus();
		edit.setText(text);
	}

	/** The view showing that text on the screen (the first one found). */
	static View text(Activity a, String t) {
		List<View> found = new ArrayList<View>();
		// With FIND_VIEWS_WITH_TEXT only text views report matches, and a match means the text
		// appears anywhere in them, ignoring case; that makes the TextView cast below hold.
		a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) found, t, View.FIND_VIEWS_WITH_TEXT);
		for (View v : found)
			if (((TextView) v).getText().toString().equals(t)) return v;
		return null;
	}

	/** The list holding the row that shows that text. */
	static ListView row(Activity a, String t) {
		// The text must be on screen inside a ListView; the loop climbs until a view's direct
		// parent is that list.
		View v = text(a, t);
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return (ListView) v.getParent();
	}

	@Test
	public void j42StarRankAndWeekRanks() {
		me();
		Activity list = open(RankListActivity.class);
		assertTrue(shows(list, "张伟"));
		// Item 0 of the more-rank dialog opens a ranking in which only some stylists appear.
		list.findViewById(R.id.btnMoreRank).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity mine = AppHost.follow(list, 1000);
		assertTrue(shows(mine, "李明"));
		assertFalse(AppHost.visibleTexts(mine).contains("王芳"));
		back(mine, list);
		list.findViewById(R.id.btnMoreRank).performClick();
		// Item 1 opens a screen with three weekly-ranking rows.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity main = AppHost.follow(list, 1000);
		int[] rows = {R.id.rlhairstylistpointweekrank, R.id.rlhairstylistpopweekrank, R.id.rlhairstylistworksscoreweekpoint};
		String[] first = {"发界旗舰店", "清新短发", "清新短发"};
		// rows and first are index-aligned: each row's weekly list must show first[i], and the
		// test returns before tapping the next row.
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			Activity week = AppHost.follow(main, 1000);
			assertTrue(shows(week, first[i]));
			back(week, main);
		}
	}

	@Test
	public void j43HonoursAndDailyTasks() throws Exception {
		me();
		// how often the stylist took places 1-3 of the week's points, popular and scored works, each figure after its label
		StringBuilder places = new StringBuilder();
		// Each pair holds the endpoint fragment, such as "Point" in /rank/getPointWeekRankCount,
		// and the label shown on screen.
		String[][] ranks = {{"Point", "积分周排行"}, {"WorkPopular", "作品人气周排行"}, {"WorkScore", "作品得分周排行"}};
		for (String[] rank : ranks)
			for (int no = 1; no <= 3; no++)
				places.append(places.length() == 0 ? "[" : ", ").append(rank[1]).append(new String[] {"第一名", "第二名", "第三名"}[no - 1]).append("次数：, ")
						.append(call("/rank/get" + rank[0] + "WeekRankCount?userId=1&rankNo=" + no, null));
		final Activity honor = open(MyHonorActivity.class);
		// startsWith needs the honour screen's first eighteen texts in exactly this order.
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(honor).toString().startsWith(places.toString()), 4000));
		// No label contains an ASCII 1, so this asserts that at least one count has the digit 1
		// and the figures are not all zeros.
		assertTrue(places.toString().contains("1"));
		// Read before scoring, so the duty screen is expected to show this count plus one.
		String scored = call("/point/getDailySRCount?userId=1", null);
		call("/workScore", "scoreWorkId=102&scoreUserId=1&workScore=80"); // the stylist scores a work
		Activity duty = open(DailyDutyActivity.class);
		// Parentheses are escaped because shows() treats the expected text as a regular
		// expression.
		assertTrue(shows(duty, "\\(已评论：" + call("/point/getDailyCRCount?userId=1", null) + "\\)"));
		assertTrue(shows(duty, "\\(已评分：" + (Integer.parseInt(scored) + 1) + "\\)"));
	}

	/** The "Me" tab of the main tabs. */
	static Activity more() {
		MainTabActivity main = me();
		// The "Me" tab runs as a child activity, so the LocalActivityManager's current activity is
		// the dashboard itself.
		main.findViewById(R.id.txtTabMore).performClick();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void j44MeDashboard() throws Exception {
		Activity more = more();
		// the appointments counter arrives last (over HTTPS)
		assertTrue(shows(more, "\\d+人"));
		List<String> texts = AppHost.visibleTexts(more);
		// Name, balance and points must all be exact entries; the point total is read from the
		// backend as a string.
		assertTrue(texts.containsAll(Arrays.asList("李明", "¥30.5", call("/user/point?userId=1", null))));
		// the day's figures: another stylist's income and price item of today (added as the price screen does)
		fzone.server.Server.income(8, 20);
		call("/userPrice/add/new", "{\"userId\":8,\"projectTypeId\":\"1\",\"projectName\":\"洗剪吹\"}");
		// Logs in afresh as the salon account and opens its "Me" tab, which must count the income
		// of 20 and the one price item just added.
		MainTabActivity main = AppHost.mainTabs("salon", "123456");
		main.findViewById(R.id.txtTabMore).performClick();
		Activity salon = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(shows(salon, "今日新增 20\\s*") && shows(salon, "已新增 1\\s*"));
	}

	/** Asks the backend as the app does; with a form, posts it (as another screen of the app would). */
	static String call(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://service.example:22009/F-ZoneService" + path).openConnection();
		// A form switches the request to a POST carrying the UTF-8 body; without one it stays a
		// GET.
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// The \A delimiter makes the whole body a single token, so the raw text comes back as it
		// is; an empty body makes next() throw NoSuchElementException.
		return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	@Config(qualifiers = "h1600dp") // a long screen: the day's point records all show
	public void j45MyPoints() throws Exception {
		// the stylist comments on a work today: one point
		call("/workComment", "commentWorkId=102&parentId=0&commentDesc=nice&commentUserId=1");
		Activity more = more();
		more.findViewById(R.id.rlMyPoint).performClick();
		Activity points = AppHost.follow(more, 1000);
		// The comment posted above must appear as a point record on this screen.
		assertTrue(shows(points, "评论作品"));
		assertTrue(shows(points, call("/user/point?userId=1", null)));
		points.findViewById(R.id.imgJF).performClick();
		// The info icon starts a screen that receives its page address in the webLink extra.
		assertEquals("http://share.example/point/info", AppHost.nextStarted(1000).getStringExtra("webLink"));
	}

	/** My income shows only after a share of the card to Moments (WeChat's answer opens it), then straight for 30 days. */
	@Test
	public void j46IncomeAndBankAccount() {
		Activity more = more();
		// A condition that is never true just lets 1500 ms pass, so the dashboard's loads finish
		// before the tap.
		AppHost.waitFor(() -> false, 1500);
		more.findViewById(R.id.rlMyProfit).performClick();
		// On the first tap the income entry asks for a Moments share before it opens.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到朋友圈后即可查看我的收益", shadowOf(ask).getMessage());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Activity profit = AppHost.follow(more, 2000);
		assertEquals(MyProfitActivity.class, profit.getClass());
		SendMessageToWX.Req sent = lastShare();
		// A Moments share uses the timeline scene, not a friend chat.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
		// the card names the stylist's best place (rank card) and salon
		assertTrue(sent.message.title.startsWith("【全国第1】李明(发界旗舰店) 最新《"));
		// Here the balance shows two decimals, unlike the dashboard's ¥30.5.
		assertTrue(shows(profit, "¥30.50"));
		profit.findViewById(R.id.tvConfig).performClick();
		Activity setup = AppHost.follow(profit, 1000);
		setup.findViewById(R.id.llBank).performClick();
		type(setup, R.id.edtNameName, "李明");
		type(setup, R.id.edtAccount, "6222-0000");
		setup.findViewById(R.id.txtOK).performClick();
		// An account number with a dash is refused with a toast and the screen stays open.
		assertEquals("银行卡账户必须是数字", ShadowToast.getTextOfLatestToast());
		type(setup, R.id.edtAccount, "62220000111122");
		type(setup, R.id.edtBank, "工商银行");
		setup.findViewById(R.id.txtOK).performClick();
		// With digits only and a bank name, the save finishes the screen.
		assertTrue(AppHost.waitFor(setup::isFinishing, 4000));
		back(setup, profit);
		assertTrue(shows(profit, "62220000111122"));
		// A fresh login and tap must open the income screen straight away, with no share dialog.
		Activity again = AppHost.click(more(), R.id.rlMyProfit);
		assertTrue(shows(again, "工商银行"));
	}

	@Test
	public void j47MyQrCard() throws Exception {
		Activity more = more();
		more.findViewById(R.id.llQRCode).performClick();
		Activity qr = AppHost.follow(more, 1000);
		assertTrue(AppHost.visibleTexts(qr).containsAll(Arrays.asList("李明", "发界旗舰店")));
		// The QR image must be a BitmapDrawable for its bitmap to be read.
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgTDCode)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// The ARGB pixels are fed to ZXing; decode throws if it finds no code, and that fails the
		// test.
		BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals("http://share.example/stylist/1", new QRCodeReader().decode(scan).getText());
		qr.findViewById(R.id.btnShare).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.llWXFriend).performClick();
		SendMessageToWX.Req sent = lastShare();
		// A friend share uses the session scene and sends the card as an image object.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
		assertTrue(sent.message.mediaObject instanceof WXImageObject);
	}

	@Test
	public void j48MyPriceList() {
		Activity more = more();
		more.findViewById(R.id.rlMyOrder).performClick();
		Activity base = AppHost.follow(more, 1000);
		// The second option enables the four price fields filled below.
		base.findViewById(R.id.mypricelist_rbtn2).performClick();
		type(base, R.id.mypricelist_edit1, "60");
		type(base, R.id.mypricelist_edit2, "80");
		type(base, R.id.mypricelist_edit3, "50");
		type(base, R.id.mypricelist_edit4, "70");
		base.findViewById(R.id.determine).performClick();
		Activity list = AppHost.follow(base, 1000);
		// One of the prices just entered must appear on the list that opens.
		assertTrue(shows(list, "¥80"));
		list.findViewById(R.id.btnAdd).performClick();
		Activity add = AppHost.follow(list, 1000);
		assertTrue(shows(add, "烫发"));
		add.findViewById(R.id.sure).performClick();
		// Confirming before any project type is picked is refused with this toast.
		assertEquals("项目类型不可为空", ShadowToast.getTextOfLatestToast());
		((View) text(add, "烫发").getParent()).performClick();
		type(add, R.id.edtProjName, "热烫");
		type(add, R.id.edtLongStadardPrice, "300");
		type(add, R.id.edtLongAppointPrice, "260");
		add.findViewById(R.id.rlMemo).performClick();
		// Confirming the memo dialog fills in a product name, which is checked next.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(shows(add, "欧莱雅专业洗发水"));
		add.findViewById(R.id.sure).performClick();
		assertTrue(AppHost.waitFor(add::isFinishing, 4000));
		back(add, list);
		// Tapping the type label switches the list to that type's items.
		text(list, "烫发").performClick();
		assertTrue(shows(list, "热烫"));
		ListView rows = row(list, "热烫");
		// ListView children cover only the visible rows, so the child index is the adapter
		// position minus the first visible one; position 5 with row 3 at the top gives child 2.
		View row = rows.getChildAt(rows.getPositionForView(text(list, "热烫")) - rows.getFirstVisiblePosition());
		rows.performItemClick(row, rows.getPositionForView(row), 0);
		Activity change = AppHost.follow(list, 1000);
		assertTrue(shows(change, "修改价目表"));
		type(change, R.id.edtLongStadardPrice, "320");
		change.findViewById(R.id.sure).performClick();
		assertTrue(AppHost.waitFor(change::isFinishing, 4000));
		back(change, list);
		assertTrue(shows(list, "¥320"));
		// The long-click listener is called directly, and item 0 of its dialog removes the entry,
		// as the final wait confirms.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(AppHost.waitFor(() -> text(list, "热烫") == null, 4000));
	}

	@Test
	public void j49JoinNuomi() {
		me();
		Activity join = open(BaiduNuomiJoinActivity.class);
		// The join form shows the account's mobile number.
		assertTrue(shows(join, "13800000001"));
		join.findViewById(R.id.btnOperation).performClick();
		// Submitting with the agreement unchecked is refused before any other check.
		assertEquals("请阅读入驻协议并同意", ShadowToast.getTextOfLatestToast());
		((CheckBox) join.findViewById(R.id.checkBoxApplyBaiduNm)).setChecked(true);
		join.findViewById(R.id.btnOperation).performClick();
		assertEquals("请选择工作城市", ShadowToast.getTextOfLatestToast());
		join.findViewById(R.id.txtCity).performClick();
		Activity city = AppHost.follow(join, 1000);
		city.findViewById(R.id.shanghai).performClick();
		// back() delivers the chosen city to the form as an activity result.
		back(city, join);
		type(join, R.id.edit_ShopTitle, "首席");
		type(join, R.id.edit_WorkMobile, "021-62880000");
		join.findViewById(R.id.btnOperation).performClick();
		assertTrue(shows(join, "申请中"));
		// A new instance shows the same status, so it comes from the backend and not from this
		// screen's state.
		Activity again = open(BaiduNuomiJoinActivity.class);
		assertTrue(shows(again, "申请中"));
	}
}
