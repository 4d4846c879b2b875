/*
 * Robolectric tests that drive the app's feed, search, work-detail, profile, publishing and
 * my-works screens against the local server that server() starts once for the class. The static
 * helpers build every test: http and storeWork change server data as another client would, tabs
 * logs in and follows started intents from the splash up to the main tabs, and page, row,
 * clickRow, go, type and returnTo act as a person would on the screen now shown. Each test then
 * checks toasts, dialogs and list adapters, and often reads the server back through http. The
 * server's data lasts across tests in the class, so the publishing tests delete the works they
 * add.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.AnnouncementDetailActivity;
import com.rentelor.fzone.activity.LevelTipActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.MyWorkShowInHairVolumeListActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.SelectedWorksPricingRecommendActivity;
import com.rentelor.fzone.activity.ShareQueryActivity;
import com.rentelor.fzone.activity.SplashActivity;
import com.rentelor.fzone.activity.UserDetailActivity;
import com.rentelor.fzone.activity.WorkDetailActivity;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.WorkQuery;
import com.rentelor.fzone.host.AppHost;
import org.robolectric.RobolectricTestRunner;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13-J22: the share feed, searches, work detail, profiles, publishing and my works, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	/**
	 * Runs once before any test builds an activity, so every screen's first request reaches a
	 * running server, and data one test stores is still there for the tests after it.
	 */
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	// ---- host helpers ----

	/** Another client's request to the backend replacement (as another phone would send it). */
	static String http(String method, String path, String json) throws Exception {
		// The path may carry a query string, which is sent as written; only the host and service
		// prefix are fixed here.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example:22009/F-ZoneService" + path).openConnection();
		c.setRequestMethod(method);
		// A body is only written when JSON is given; GET calls pass null and send none, and the
		// method must be set before the output stream is opened.
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		}
		// The "\A" delimiter makes the Scanner return the whole body as one token, and an empty
		// body has no token, so the result is "". A status of 400 or above makes getInputStream
		// throw, which fails the calling test.
		try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** A work stored by its author from another phone; returns its id. */
	static String storeWork(long userId, String title) throws Exception {
		// The title is placed into the JSON as it is, so it must contain no double quote or
		// backslash; each work gets exactly one front image, which
		// aRecentWorkShowsOnlyItsOwnPictures relies on.
		String res = http("POST", "/work/new/add", "{\"work\":{\"workTitle\":\"" + title + "\",\"workGender\":\"女\",\"createUserId\":" + userId
				+ ",\"hairStyleId\":5},\"workImageList\":[{\"imageType\":\"Front\",\"extName\":\"k.jpg\"}]}");
		// The regex keeps the digits after "obj":, with or without a quote, so a reply such as
		// {"obj":"57"} gives "57"; a reply without that key comes back whole.
		return res.replaceAll(".*\"obj\":\"?(\\d+).*", "$1");
	}

	/** Starts the app logged in, through its splash and ad screens, up to the main tabs. */
	static MainTabActivity tabs(String user, String password) {
		// The login is saved before the splash is built, so the splash starts from a logged-in
		// state.
		AppHost.saveLogin(user, password);
		Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Each pass waits up to 6000 ms for the next intent the app starts and opens it. The loop
		// stops on reaching the main tabs or when nothing more starts, and in the second case the
		// cast on return throws.
		for (Intent next; !(a instanceof MainTabActivity) && (next = AppHost.nextStarted(6000)) != null; ) {
			a = AppHost.open(next);
		}
		return (MainTabActivity) a;
	}

	static Activity page(MainTabActivity main) {
		// The tabs host their pages through a LocalActivityManager, so the current activity there
		// is the selected tab's page, not the MainTabActivity itself.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Titles of the works a pull-to-refresh list holds, once it has some. */
	static List<String> titles(PullToRefreshListView list) {
		final ListView lv = list.getRefreshableView();
		// The adapter counts a leading and a trailing extra position, so more than 2 items means
		// at least one work. The wait's result is not checked: if it times out, a null adapter
		// makes the loop throw, and two or fewer items give an empty list.
		AppHost.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2, 4000);
		List<String> l = new ArrayList<String>();
		// Positions 0 and count-1 are skipped. For example, a count of 5 reads positions 1, 2 and
		// 3, giving three titles in list order.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			l.add(((View_Work) lv.getAdapter().getItem(i)).workTitle);
		}
		return l;
	}

	/** A row of a pull-to-refresh list (0 is the first work), scrolled into view. */
	static View row(PullToRefreshListView list, int row) {
		ListView lv = list.getRefreshableView();
		// Adapter positions are one past the work index because of the leading position. Selecting
		// the row and idling the main looper lays it out before it is looked up.
		lv.setSelection(row + 1);
		shadowOf(Looper.getMainLooper()).idle();
		// Child indexes count only laid-out rows from the first visible one. For example, row 4 is
		// position 5, and if position 3 is first visible, the row is child 2.
		return lv.getChildAt(row + 1 - lv.getFirstVisiblePosition());
	}

	static Activity clickRow(Activity screen, PullToRefreshListView list, int row) {
		// The click passes adapter position row+1, the same offset row() uses, so the list's
		// listener sees the work's real position. follow then waits up to 500 ms for the screen it
		// starts.
		list.getRefreshableView().performItemClick(row(list, row), row + 1, 0);
		return AppHost.follow(screen, 500);
	}

	/** Clicks a view and follows the screens that opens. */
	static Activity go(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return AppHost.follow(screen, 500);
	}

	static String text(Activity a, int id) {
		// The view with that id must be a TextView or a subclass, or the cast throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types into an EditText as a person does: it takes the focus, then the text. */
	static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		// Focus is set on the view and also recorded as the shadow activity's current focus, so
		// code reading getCurrentFocus finds this field. j16CommentAndReportWhileNoFieldHasFocus
		// covers the case without it.
		e.requestFocus();
		shadowOf(a).setCurrentFocus(e);
		e.setText(text);
	}

	static void clickDialog(int button) {
		// This acts on the latest alert dialog only, so it must run right after the action that
		// opened the wanted dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
	}

	/** Comes back to a screen from one it opened (finished), handing it that one's result. */
	static Activity returnTo(Activity activity, Activity done) {
		// The finished screen is closed before its result is delivered, so the opener gets it the
		// way it would when coming back.
		done.finish();
		AppHost.result(done, activity);
		return activity;
	}

	/** Puts two camera pictures into the device's gallery. */
	static void photos() throws Exception {
		// publish waits for more than two grid children and taps children 1 and 2, so two pictures
		// are added each time.
		AppHost.galleryPhoto();
		AppHost.galleryPhoto();
	}

	/** Publishes a work from the main tabs (two gallery pictures, labels, two steps); returns my works, where it ends. */
	static Activity publish(MainTabActivity main, String title) throws Exception {
		photos();
		Activity album = go(main, R.id.imgPublish);
		final GridView g = (GridView) album.findViewById(R.id.grid_view);
		// The wait result is ignored; if the grid fills late, getChildAt below returns null and
		// the click throws.
		AppHost.waitFor(() -> g.getChildCount() > 2, 2000);
		g.getChildAt(1).findViewById(R.id.image_view).performClick();
		g.getChildAt(2).findViewById(R.id.image_view).performClick();
		Activity edit = go(album, R.id.Complete_choice_tx);
		// A first publish with no title must be refused with the title toast before the form is
		// filled.
		edit.findViewById(R.id.btn_publish).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.title_editText, title);
		// Gender and hair length each open a choice, and the radio button is tapped after its
		// opener.
		edit.findViewById(R.id.xingbie_btn).performClick();
		edit.findViewById(R.id.radio_button_female).performClick();
		edit.findViewById(R.id.faxing_btn).performClick();
		edit.findViewById(R.id.radio_button_Zhong_hair).performClick();
		edit.findViewById(R.id.btn_publish).performClick();
		// The second publish shows a dialog; its add-step button opens the step screen that follow
		// picks up.
		ShadowDialog.getLatestDialog().findViewById(R.id.AddStep_Btn).performClick();
		final Activity step = AppHost.follow(edit, 500);
		type(step, R.id.edtWorkStep1, "洗发");
		type(step, R.id.edtWorkStep2, "修剪");
		step.findViewById(R.id.btnSave).performClick();
		// The share panel appearing is what marks the work as saved; the success toast is only
		// checked after it.
		assertTrue(AppHost.waitFor(() -> step.findViewById(R.id.llShare).isShown(), 5000));
		assertEquals("发布作品成功", ShadowToast.getTextOfLatestToast());
		// Cancelling the share panel leads to my works, which the callers expect as the return
		// value.
		return go(step, R.id.imgCancel);
	}

	/** My works, reached from the "me" tab. */
	static Activity myWorks(MainTabActivity main) {
		// The "me" tab is selected first so that page(main) returns its page, whose rlFans entry
		// opens my works.
		main.findViewById(R.id.txtTabMore).performClick();
		return go(page(main), R.id.rlFans);
	}

	// ---- jobs ----

	@Test
	public void j13ShareFeedTabsRefreshAndMore() throws Exception {
		MainTabActivity main = tabs("designer", "123456");
		Activity share = page(main);
		// The first list shown is the choice tab's list, which must already hold both seeded
		// works.
		PullToRefreshListView good = (PullToRefreshListView) share.findViewById(R.id.listView);
		assertTrue(titles(good).containsAll(java.util.Arrays.asList("清新短发", "复古卷发")));
		share.findViewById(R.id.llRecent).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the tab's page is added
		PullToRefreshListView now = (PullToRefreshListView) share.findViewById(R.id.shareList2);
		assertTrue(AppHost.waitFor(now::isShown, 2000));
		// The count is taken before a work is added, so the refresh check can expect exactly one
		// more.
		int before = titles(now).size();
		// User 3 stores the work through the server, not through this phone, so only a refresh can
		// bring it in.
		storeWork(3, "晨间新作");
		// A pull from the start reloads the newest works; the new one must come first, and the
		// count must grow by one.
		now.pull(PullToRefreshBase.Mode.PULL_FROM_START);
		assertTrue(AppHost.waitFor(() -> titles(now).get(0).equals("晨间新作"), 3000));
		assertEquals(before + 1, titles(now).size());
		// A pull from the end asks for more; the count staying at before+1 shows that no work was
		// added twice.
		now.pull(PullToRefreshBase.Mode.PULL_FROM_END);
		assertTrue(AppHost.waitFor(() -> !now.isRefreshing(), 3000));
		assertEquals(before + 1, titles(now).size());
		share.findViewById(R.id.llAttention).performClick();
		// The attention tab shows works from followed users, here checked by a name on screen.
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(main).contains("李明"), 3000));
		share.findViewById(R.id.llChoice).performClick();
		// The choice tab is selected again before a row of its list is opened, so the detail
		// opened is that of the work found by title.
		Activity detail = clickRow(share, good, titles(good).indexOf("复古卷发"));
		assertTrue(AppHost.waitFor(() -> text(detail, R.id.txtTitle).equals("复古卷发"), 3000));
	}

	@Test
	@Config(qualifiers = "h1600dp") // a long screen: several recent works show at once
	public void aRecentWorkShowsOnlyItsOwnPictures() throws Exception {
		storeWork(3, "单图新作");
		Activity share = page(tabs("designer", "123456"));
		share.findViewById(R.id.llRecent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView now = (PullToRefreshListView) share.findViewById(R.id.shareList2);
		assertTrue(AppHost.waitFor(() -> titles(now).get(0).equals("单图新作"), 3000));
		// The stored work has one image, so the picture grid of row 0 must hold exactly one item.
		assertEquals(1, ((GridView) row(now, 0).findViewById(R.id.imgList)).getAdapter().getCount());
	}

	@Test
	public void j14NoticeOpensTheAnnouncementOnce() throws Exception {
		MainTabActivity main = tabs("designer", "123456");
		// After login the app shows the newest notice as an alert dialog; the wait allows for its
		// request.
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		assertEquals("发界服务升级公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The negative button is the one that opens the announcement screen inside the tab page.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		Activity notice = AppHost.follow(page(main), 500);
		assertEquals(AnnouncementDetailActivity.class, notice.getClass());
		// The web view must have loaded the notice page for notice 1, and the server must serve
		// that page with the notice title.
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.wvDetail)).getLastLoadedUrl().endsWith("ViewNotice.jsp?noticeId=1"));
		assertTrue(http("GET", "/ViewNotice.jsp?noticeId=1", null).contains("发界服务升级公告"));
		// After the notice is opened, the newest-notice request for user 2 returns an empty body,
		// so the dialog will not show again.
		assertTrue(AppHost.waitFor(() -> http("GET", "/notice/newest?userId=2", null).isEmpty(), 3000));
	}

	/** Today's income is offered at the start until it is collected. */
	@Test
	public void todaysIncomeIsOfferedUntilCollected() throws Exception {
		// 12.5 is stored as user 2's income for today, and the dialog formats it with two decimals
		// as 12.50.
		fzone.server.Server.income(2, 12.5);
		tabs("designer", "123456");
		assertTrue(AppHost.waitFor(() -> income() != null, 3000));
		assertEquals("您今天的收益为 12.50 元", shadowOf(income()).getMessage());
		// Collecting with the positive button must bring the server's day amount to "0.0".
		income().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> http("GET", "/income/getFundByDay?userId=2", null).equals("0.0"), 3000));
	}

	/** Today's income that comes back, as the feed's worker sends it, after the tabs were closed shows nothing. */
	@Test
	public void anIncomeBackAfterTheTabsClosedShowsNothing() {
		// The feed page is kept, the tabs are finished, and the next screen is opened so the tabs
		// get destroyed before the message arrives.
		MainTabActivity main = tabs("designer", "123456");
		Activity feed = page(main);
		main.finish();
		AppHost.open(new Intent(main, LevelTipActivity.class)); // the next screen: the finished tabs are destroyed by then
		assertTrue(main.isDestroyed());
		// Reflection sets the feed's amount and posts the message with code 6 the way its worker
		// does; idling the looper handles it, and no income dialog may appear.
		ReflectionHelpers.setField(feed, "dbFund", 12.5);
		ReflectionHelpers.callInstanceMethod(feed, "sendMsg", ReflectionHelpers.ClassParameter.from(int.class, 6));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(income());
	}

	/** The income dialog shown, or null. */
	static android.app.AlertDialog income() {
		// All shown dialogs are scanned for an alert dialog with the income title; String.valueOf
		// turns a null title into "null", so it does not throw, and the first match is returned.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof android.app.AlertDialog && "发界收益".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()))) return (android.app.AlertDialog) d;
		return null;
	}

	@Test
	public void j15SearchWorksByFeatureOrStylist() throws Exception {
		MainTabActivity main = tabs("designer", "123456");
		Activity search = go(page(main), R.id.imgSearch);
		// Tapping the short-hair feature block opens a result screen that must list one stylist
		// and not the other.
		Activity result = go(search, R.id.rlShort);
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(result).contains("李明"), 3000));
		assertFalse(AppHost.visibleTexts(result).contains("王芳"));
		returnTo(search, result);
		Activity name = go(search, R.id.imgSearch);
		// Searching with an empty keyword must be refused with the toast that asks for a name.
		name.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入发型师姓名、发型名称或者门店名称", ShadowToast.getTextOfLatestToast());
		type(name, R.id.edtKeyword, "王芳");
		Activity byName = go(name, R.id.btnSearch);
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(byName).contains("王芳"), 3000));
		assertFalse(AppHost.visibleTexts(byName).contains("李明"));
		// the query screen (no starter) hands back the features chosen
		final Activity query = AppHost.open(new Intent(main, ShareQueryActivity.class));
		assertTrue(AppHost.waitFor(() -> query.findViewById(R.id.btnFind).isShown(), 3000));
		((Spinner) query.findViewById(R.id.spHairStyle)).setSelection(3);
		type(query, R.id.edtWorkTitle, "短发");
		query.findViewById(R.id.btnFind).performClick();
		// The test expects result code 1000, a WorkQuery extra whose style id is "6" for spinner
		// position 3, and the title as typed.
		assertEquals(1000, shadowOf(query).getResultCode());
		WorkQuery q = (WorkQuery) shadowOf(query).getResultIntent().getSerializableExtra("WorkQuery");
		assertEquals("6", q.getHairStyleId());
		assertEquals("短发", q.getWorkTitle());
	}

	@Test
	public void j16WorkDetailLikeFavScoreCommentShareReport() throws Exception {
		// User 2 stores the work, and the account logged in below is the user 3 that the like
		// check queries, so it may like, score and report.
		String id = storeWork(2, "待评作品");
		MainTabActivity main = tabs("13900000001", "123");
		Activity share = page(main);
		PullToRefreshListView good = (PullToRefreshListView) share.findViewById(R.id.listView);
		final Activity det = clickRow(share, good, titles(good).indexOf("待评作品"));
		// With no likes the label has no count; one like must show the count 1 in brackets.
		assertTrue(AppHost.waitFor(() -> text(det, R.id.txtZan).equals("赞"), 3000));
		det.findViewById(R.id.llZan).performClick();
		assertTrue(AppHost.waitFor(() -> text(det, R.id.txtZan).equals("赞（1）"), 3000));
		det.findViewById(R.id.llFav).performClick();
		// The favourite is checked on the server by its count for this work, and the like by the
		// check for user 3.
		assertTrue(AppHost.waitFor(() -> http("GET", "/workFav/count?favWorkId=" + id, null).equals("1"), 3000));
		assertEquals("true", http("GET", "/zan/chk?workId=" + id + "&userId=3", null));
		((SeekBar) det.findViewById(R.id.skbMark)).setProgress(30);
		det.findViewById(R.id.txtMark).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.waitFor(() -> text(det, R.id.txtMarkTip).equals("您对此作品的评分为:80分"), 3000));
		det.findViewById(R.id.llComment).performClick();
		// Sending an empty comment must be refused with a toast before a real one is sent.
		det.findViewById(R.id.btnCommentSend).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(det, R.id.et_Comment, "层次剪得好");
		det.findViewById(R.id.btnCommentSend).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(det).contains("层次剪得好"), 3000));
		assertEquals("评论（1）", text(det, R.id.txtCommentCount));
		// The WeChat request count is taken before sharing, so choosing the friend target must add
		// exactly one request.
		int sent = WXAPIFactory.getSentRequests().size();
		det.findViewById(R.id.btnShare).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.llWXFriend).performClick();
		assertEquals(sent + 1, WXAPIFactory.getSentRequests().size());
		assertTrue(http("GET", "/workScore?scoreWorkId=" + id + "&scoreUserId=3", null).contains("\"workScore\":80"));
		det.findViewById(R.id.btnShare).performClick();
		// The report item is in the same share popup, opened again because the first one was used.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnReport).performClick();
		type(det, R.id.et_Report, "图片不是本人作品");
		det.findViewById(R.id.btnReportSubmit).performClick();
		assertTrue(AppHost.waitFor(det::isFinishing, 4000));
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// Reporting must finish the screen with result code 2000 and hide the work from the newest
		// list of user 3.
		assertEquals(2000, shadowOf(det).getResultCode());
		assertFalse(http("GET", "/work/get/newest/list?pageIndex=1&reportUserId=3", null).contains("待评作品"));
	}

	@Test
	public void j16CommentAndReportWhileNoFieldHasFocus() throws Exception {
		storeWork(2, "无焦点作品");
		MainTabActivity main = tabs("13900000001", "123");
		Activity share = page(main);
		PullToRefreshListView good = (PullToRefreshListView) share.findViewById(R.id.listView);
		final Activity det = clickRow(share, good, titles(good).indexOf("无焦点作品"));
		det.findViewById(R.id.llComment).performClick();
		((EditText) det.findViewById(R.id.et_Comment)).setText("颜色很自然"); // no view holds focus when send is tapped
		det.findViewById(R.id.btnCommentSend).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(det).contains("颜色很自然"), 3000));
		det.findViewById(R.id.btnShare).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnReport).performClick();
		((EditText) det.findViewById(R.id.et_Report)).setText("图片不是本人作品");
		det.findViewById(R.id.btnReportSubmit).performClick();
		assertTrue(AppHost.waitFor(det::isFinishing, 4000));
	}

	@Test
	public void j17UserProfileFollowAndOpenAWork() {
		MainTabActivity main = tabs("designer", "123456");
		Activity share = page(main);
		PullToRefreshListView good = (PullToRefreshListView) share.findViewById(R.id.listView);
		// The avatar inside the work's row opens the author's profile, not the work.
		row(good, titles(good).indexOf("清新短发")).findViewById(R.id.imgAvatar).performClick();
		final Activity user = AppHost.follow(share, 500);
		assertEquals(UserDetailActivity.class, user.getClass());
		// The label shows mutual following at first. Tapping it and confirming unfollows, and a
		// second tap follows again with no dialog.
		assertTrue(AppHost.waitFor(() -> text(user, R.id.txtAttention).equals("相互关注"), 3000));
		user.findViewById(R.id.txtAttention).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppHost.waitFor(() -> text(user, R.id.txtAttention).equals("关注"), 3000));
		user.findViewById(R.id.txtAttention).performClick();
		assertTrue(AppHost.waitFor(() -> text(user, R.id.txtAttention).equals("相互关注"), 3000));
		user.findViewById(R.id.tvWorkList).performClick();
		final GridView works = (GridView) user.findViewById(R.id.workList);
		assertTrue(AppHost.waitFor(() -> works.getCount() > 0 && AppHost.visibleTexts(user).contains("清新短发"), 3000));
		// The grid click passes no view, only position 0, which must open that work's detail.
		works.performItemClick(null, 0, 0);
		Activity detail = AppHost.follow(user, 500);
		assertEquals(WorkDetailActivity.class, detail.getClass());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // a 720x1280 phone: the crop frame has its height
	public void j18PublishAWorkShowsInMyWorksAndTheFeed() throws Exception {
		MainTabActivity main = tabs("stylist", "123456");
		Activity mine = publish(main, "夏日短发+50%挑染");
		// The new work must come first both in my works and, after a pull from the start, in the
		// recent feed.
		assertEquals("夏日短发+50%挑染", titles((PullToRefreshListView) mine.findViewById(R.id.workList)).get(0));
		Activity share = page(main);
		share.findViewById(R.id.llRecent).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the tab's page is added
		PullToRefreshListView now = (PullToRefreshListView) share.findViewById(R.id.shareList2);
		now.pull(PullToRefreshBase.Mode.PULL_FROM_START);
		assertTrue(AppHost.waitFor(() -> titles(now).get(0).equals("夏日短发+50%挑染"), 3000));
		// the stylist's works are left as they were
		http("DELETE", "/work?workId=" + ((View_Work) ((PullToRefreshListView) mine.findViewById(R.id.workList)).getRefreshableView().getItemAtPosition(1)).workId, null);
	}

	@Test
	public void j19EditAWork() throws Exception {
		MainTabActivity main = tabs("stylist", "123456");
		Activity mine = publish(main, "待改作品");
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.workList);
		// The titles are read only to wait until the list has loaded before row 0 is used.
		titles(list);
		row(list, 0).findViewById(R.id.txtModify).performClick();
		final Activity edit = AppHost.follow(mine, 500);
		// The edit screen loads the work before showing its title, so the wait precedes typing.
		assertTrue(AppHost.waitFor(() -> text(edit, R.id.edtWorkTitle).equals("待改作品"), 3000));
		type(edit, R.id.edtWorkTitle, "改好的作品");
		edit.findViewById(R.id.btnPublish).performClick();
		assertTrue(AppHost.waitFor(edit::isFinishing, 5000));
		assertEquals("修改作品成功", ShadowToast.getTextOfLatestToast());
		// Delivering the edit screen's result makes my works reload, after which the new title
		// must come first.
		returnTo(mine, edit);
		assertTrue(AppHost.waitFor(() -> titles(list).get(0).equals("改好的作品"), 3000));
		// the stylist's works are left as they were
		http("DELETE", "/work?workId=" + ((View_Work) ((PullToRefreshListView) mine.findViewById(R.id.workList)).getRefreshableView().getItemAtPosition(1)).workId, null);
	}

	@Test
	public void j20MyWorksUnreadVisitorsDelete() throws Exception {
		// User 1 is the stylist whose my works this test opens; user 2's comment and user 3's view
		// give the work an unread comment and a visitor.
		String id = storeWork(1, "旧作"); // another user comments on it and views it
		http("POST", "/workComment", "{\"commentWorkId\":" + id + ",\"parentId\":0,\"commentDesc\":\"旧作新评\",\"commentUserId\":2}");
		http("POST", "/workView", "{\"viewWorkId\":" + id + ",\"viewUserId\":3}");
		MainTabActivity main = tabs("stylist", "123456");
		final Activity mine = myWorks(main);
		PullToRefreshListView list = (PullToRefreshListView) mine.findViewById(R.id.workList);
		assertEquals("旧作", titles(list).get(0));
		assertTrue(AppHost.waitFor(() -> mine.findViewById(R.id.llUnread).isShown(), 3000));
		Activity unread = go(mine, R.id.txtUnreadInfo);
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(unread).contains("旧作新评"), 3000));
		returnTo(mine, unread);
		// Reading the unread comments and coming back must hide the unread bar; the list reloads
		// and must hold the work again.
		assertTrue(AppHost.waitFor(() -> !mine.findViewById(R.id.llUnread).isShown(), 3000));
		assertEquals("旧作", titles(list).get(0)); // the list, emptied for its reload, holds the work again
		row(list, 0).findViewById(R.id.Visit_linearLayout).performClick();
		Activity visitors = AppHost.follow(mine, 500);
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(visitors).contains("张伟"), 3000));
		returnTo(mine, visitors);
		assertEquals("旧作", titles(list).get(0));
		row(list, 0).findViewById(R.id.txtDel).performClick();
		// The first item of the delete dialog removes the work, which must then leave the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(AppHost.waitFor(() -> !titles(list).contains("旧作"), 3000));
		// Opened directly, the list must still show the seeded work.
		Activity volume = AppHost.open(new Intent(main, MyWorkShowInHairVolumeListActivity.class));
		assertTrue(AppHost.waitFor(() -> AppHost.visibleTexts(volume).contains("清新短发"), 3000));
	}

	@Test
	public void j21PriceMySelectedWorks() {
		MainTabActivity main = tabs("stylist", "123456");
		Activity pricing = go(myWorks(main), R.id.EnterSelectedWorks_Btn);
		final ListView list = (ListView) pricing.findViewById(R.id.listView);
		assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0, 3000));
		View row = list.getChildAt(0);
		assertEquals("清新短发", ((TextView) row.findViewById(R.id.workTitle_tx)).getText().toString());
		// The first tap on the change button comes before the price is cleared; a second tap with
		// an empty price must only show the toast.
		row.findViewById(R.id.SubmittedChangePriceBtn).performClick();
		((EditText) row.findViewById(R.id.workPrice_tx)).setText(""); // a cleared price is not sent
		row.findViewById(R.id.SubmittedChangePriceBtn).performClick();
		assertEquals("请填写定价", ShadowToast.getTextOfLatestToast());
		((EditText) row.findViewById(R.id.workPrice_tx)).setText("0198"); // a leading zero goes, the digits after it stay
		assertEquals("198", ((TextView) row.findViewById(R.id.workPrice_tx)).getText().toString());
		((EditText) row.findViewById(R.id.workPrice_tx)).setText("198");
		row.findViewById(R.id.SubmittedChangePriceBtn).performClick();
		assertTrue(AppHost.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// Work 101 is the seeded selected work, and the server must store the price 198.
		assertTrue(AppHost.waitFor(() -> http("GET", "/work/101", null).contains("\"workPrice\":198"), 3000));
		// the recommendation screen (no starter) marks a chosen block and unmarks it again
		Activity recommend = AppHost.open(new Intent(main, SelectedWorksPricingRecommendActivity.class));
		// The block is found by view id 1, and a tap must change its text color while a second tap
		// restores it.
		TextView block = (TextView) recommend.findViewById(1);
		int unselected = block.getCurrentTextColor();
		block.performClick();
		assertFalse(unselected == block.getCurrentTextColor());
		block.performClick();
		assertEquals(unselected, block.getCurrentTextColor());
	}

	@Test
	public void j22MyFavouritesOpenAndRemove() {
		MainTabActivity main = tabs("designer", "123456");
		main.findViewById(R.id.txtTabMore).performClick();
		Activity favs = go(page(main), R.id.rlFav);
		PullToRefreshListView list = (PullToRefreshListView) favs.findViewById(R.id.shareList);
		assertEquals("清新短发", titles(list).get(0));
		Activity detail = clickRow(favs, list, 0);
		// A detail opened from favourites carries the favWork extra set to true.
		assertTrue(detail.getIntent().getBooleanExtra("favWork", false));
		returnTo(favs, detail);
		ListView lv = list.getRefreshableView();
		// The long-click listener is called directly with position 1, the first work after the
		// leading position.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(list, 0), 1, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A count of 2 means only the leading and trailing positions remain, so the favourite is
		// gone.
		assertTrue(AppHost.waitFor(() -> lv.getAdapter().getCount() == 2, 3000));
	}

	// ---- rules ----

	@Test
	public void ownWorkHasNoScoreOrReportAndTheAlbumWantsAPhoto() throws Exception {
		MainTabActivity main = tabs("stylist", "123456");
		Activity share = page(main);
		PullToRefreshListView good = (PullToRefreshListView) share.findViewById(R.id.listView);
		final Activity det = clickRow(share, good, titles(good).indexOf("清新短发"));
		// On the user's own work the score area is hidden and the share card is shown.
		assertTrue(AppHost.waitFor(() -> !det.findViewById(R.id.llMark).isShown() && det.findViewById(R.id.txtShareCard).isShown(), 3000));
		det.findViewById(R.id.btnShare).performClick();
		// The share popup of one's own work must not show the report item.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnReport).isShown());
		photos();
		Activity album = go(main, R.id.imgPublish);
		// Finishing the album with no picture chosen must be refused with the photo toast.
		album.findViewById(R.id.Complete_choice_tx).performClick();
		assertEquals("请至少选择一张照片", ShadowToast.getTextOfLatestToast());
	}
}
