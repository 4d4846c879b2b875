/*
 * Drives screens shared across the app through Robolectric, against the local test server started
 * once for the class. It covers the splash advert and the web page viewer, the full-screen picture
 * viewers with saving and group QR recognition, and the city picker with its letter index and
 * search. Each test logs in through AppHost, clicks through to a screen, and checks its texts,
 * toasts, dialogs and the screen it opens next. The helpers at the end hold shared steps:
 * long-pressing the shown picture, touching an index letter, reading city rows and searching.
 * Graphics run in Robolectric's native mode, not through shadows.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.ElegantDemeanourActivity;
import com.rentelor.fzone.activity.HairExchangeActivity;
import com.rentelor.fzone.activity.HairExchangeClassInfoActivity;
import com.rentelor.fzone.activity.ImageViewWithSaveActivity;
import com.rentelor.fzone.activity.ImageViewWithTextActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.SelectCityActivity;
import com.rentelor.fzone.activity.SplashActivity;
import com.rentelor.fzone.activity.SplashAdActivity;
import com.rentelor.fzone.activity.WebPageActivity;
import com.rentelor.fzone.entity.SortModel;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.util.CharacterParser;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J66 web page viewer, J67 full-screen pictures, J68 select city; against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedScreensTest {
	/**
	 * Base of the service URLs that the tests post to and read directly with HttpUtil, apart from
	 * the app.
	 */
	static final String API = "http://api.example:22009/F-ZoneService";

	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	@Test
	public void j66SplashAdvertOpensItsPage() throws Exception {
		AppHost.saveLogin("stylist", "123456");
		while (AppHost.nextStarted(0) != null) ;
		// The splash is only set up, not kept. The advert screen it starts is read back from the
		// started intents and then opened.
		Robolectric.buildActivity(SplashActivity.class).setup();
		final Activity ad = AppHost.open(AppHost.nextStarted(5000));
		assertEquals(SplashAdActivity.class, ad.getClass());
		assertTrue(AppHost.waitFor(() -> ad.findViewById(R.id.txtCount).getVisibility() == View.VISIBLE, 4000));
		Activity page = AppHost.click(ad, R.id.imgAd);
		assertEquals(WebPageActivity.class, page.getClass());
		assertTrue(AppHost.shows(page, "发界新版上线"));
		// The WebView is not wvDetail itself but its first child, so wvDetail is used as a
		// container here.
		String url = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.wvDetail)).getChildAt(0)).getLastLoadedUrl();
		// The viewer appends userId and appType query parameters to the advert's link.
		assertEquals("http://share.example/advert/1?userId=1&appType=android", url);
		// Fetches the same URL outside the app, to confirm the server serves the page whose
		// heading the viewer showed.
		assertTrue(HttpUtil.get(url).contains("<h1>发界新版上线</h1>"));
		// Back from a page reached through the splash advert leads on to the main tabs.
		assertEquals(MainTabActivity.class, AppHost.click(page, R.id.btnBack).getClass());
	}

	@Test
	public void j66AdvertWhosePictureFailsStillGoesOnToTheMainScreen() {
		// Logging in first and then draining the started intents leaves only what the advert
		// screen itself starts.
		AppHost.mainTabs("stylist", "123456");
		while (AppHost.nextStarted(0) != null) ;
		// The advert picture points at a path the test expects to fail. The screen must still
		// start the main tabs within six seconds.
		AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SplashAdActivity.class).putExtra("image", API + "/advert/none.jpg"));
		assertEquals(MainTabActivity.class.getName(), AppHost.nextStarted(6000).getComponent().getClassName());
	}

	@Test
	public void j67PicturesFullScreenSavedAndGroupQrRecognised() throws Exception {
		MainTabActivity main = AppHost.mainTabs("stylist", "123456");
		// 王芳 posts a picture of her group's QR card, and sends it into 李明's group chat
		Map<String, String> form = new HashMap<String, String>();
		// Posts one form field plus one file part, a QR picture for group 303 made by GroupTest,
		// as user 2's new picture.
		form.put("userId", "2");
		HttpUtil.postMultipart(API + "/mien", form, Collections.singletonMap("mienImage", GroupTest.qrOf("303")));
		JSONArray miens = new JSONArray(HttpUtil.get(API + "/mien?userId=2"));
		// The last entry in that user's list is taken as the one just posted. Its newMienImage URL
		// is what the chat message carries.
		Uri url = Uri.parse(miens.getJSONObject(miens.length() - 1).getString("newMienImage"));
		main.findViewById(R.id.txtTabHairExchange).performClick();
		Activity chat = GroupTest.chatOf((HairExchangeActivity) main.getLocalActivityManager().getCurrentActivity(), "发型交流群");
		// The same URL is used as thumb, local and remote URI, so the chat has a server address to
		// show and to open.
		ImageMessage picture = ImageMessage.obtain(url, url);
		picture.setRemoteUri(url);
		// Target id 301 is the group the open chat belongs to, and the sender is set to user 2.
		Message m = Message.obtain("301", Conversation.ConversationType.GROUP, picture);
		m.setSenderUserId("2");
		RongIMClient.getInstance().receiveMessage(m);
		// The condition is always false, so this only waits out the full 500 ms for the message to
		// land in the list.
		AppHost.waitFor(() -> false, 500);
		// No id is used for the message list, so the first ListView found under the decor view is
		// taken.
		ListView messages = find(chat.getWindow().getDecorView(), ListView.class);
		// Clicks the last row, the message just received, by its view, its position and an id of
		// 0.
		messages.performItemClick(messages.getChildAt(messages.getChildCount() - 1), messages.getCount() - 1, 0);
		Activity viewer = AppHost.next(chat, 3000);
		assertEquals(ImageViewWithSaveActivity.class, viewer.getClass());

		// Offers three items because the picture holds a group QR code.
		// pictureWithoutGroupQrOffersOnlySaving checks the two-item case.
		assertEquals(Arrays.asList("保存图片", "识别图中二维码", "取消"), Arrays.asList(longPress(viewer).getItems()));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		String saved = ShadowToast.getTextOfLatestToast();
		// The toast's prefix is six characters, so substring(6) leaves the saved file's path, and
		// that file must be non-empty. The first argument makes the toast text the failure
		// message.
		assertTrue(saved, saved.startsWith("图片已保存至") && new File(saved.substring(6)).length() > 0);
		longPress(viewer);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Recognising the code opens the info screen of group 303, which is not the group of the
		// chat the picture came from.
		Activity group = AppHost.next(viewer, 3000);
		assertEquals(HairExchangeClassInfoActivity.class, group.getClass());
		assertTrue(AppHost.shows(group, "剪发交流群"));

		main.findViewById(R.id.txtTabMore).performClick();
		Activity album = AppHost.click(main.getLocalActivityManager().getCurrentActivity(), R.id.rlElengant);
		assertEquals(ElegantDemeanourActivity.class, album.getClass());
		Activity photo = AppHost.clickText(album, "店内风采");
		assertEquals(ImageViewWithTextActivity.class, photo.getClass());
		assertEquals("店内风采", ((TextView) photo.findViewById(R.id.txtDesc)).getText().toString());
		final ViewGroup pager = (ViewGroup) photo.findViewById(R.id.imgPager);
		assertTrue(AppHost.waitFor(() -> pager.getChildCount() > 0, 3000));
		// A single tap on a pager page closes the viewer.
		pager.getChildAt(0).performClick();
		assertTrue(photo.isFinishing());
	}

	@Test
	public void j68CityFromTheLetterIndex() {
		HairExchangeActivity hub = GroupTest.hub("stylist");
		hub.findViewById(R.id.llAdd).performClick();
		// Opens the create-group menu and picks a topic group, whose setup screen has the city
		// row.
		Activity setup = AppHost.click(AppHost.click(hub, R.id.llCreateGroup), R.id.llTopicGroup);
		Activity city = AppHost.click(setup, R.id.rlCity);
		assertEquals(SelectCityActivity.class, city.getClass());
		assertTrue(AppHost.shows(city, "上海市黄浦区人民大道人民广场"));
		assertEquals("请输入城市名称", AppHost.toast(city, R.id.city_imgSearch));
		touchLetter(city, "N");
		// Touching N scrolls the main list so that its first visible row is the first city under
		// N.
		assertEquals("南京", name(city, ((ListView) city.findViewById(R.id.city_listview_one)).getFirstVisiblePosition()));
		AppHost.clickText(city, "南京");
		// returnTo hands the picker's result back to the setup screen, which then shows the chosen
		// city.
		AppHost.returnTo(setup, city);
		assertEquals("南京", ((TextView) setup.findViewById(R.id.txtCity)).getText().toString());
	}

	// ---- rules the jobs rest on ----

	/** The share.example pages the viewer opens are made from the stored data: the point rules, the point store's ad, an income list. */
	@Test
	public void sharePagesAreMadeFromTheStoredData() throws Exception {
		AppHost.mainTabs("stylist", "123456");
		// MyPointActivity is opened directly, and its imgJF button opens the web viewer on the
		// point rules.
		Activity page = AppHost.click(AppHost.open(new Intent(RuntimeEnvironment.getApplication(), com.rentelor.fzone.activity.MyPointActivity.class)), R.id.imgJF);
		assertEquals(WebPageActivity.class, page.getClass());
		String url = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.wvDetail)).getChildAt(0)).getLastLoadedUrl();
		assertTrue(HttpUtil.get(url).contains("达人：500 积分起"));
		assertTrue(HttpUtil.get("http://share.example/ad/1").contains("<h1>积分兑好礼</h1>"));
		// The income page address comes from the static URL table, with its {id} placeholder
		// replaced by 1.
		assertTrue(HttpUtil.get(com.rentelor.fzone.service.StaticUrlLookup.getUrlByKey("myIncomeDetail").replace("{id}", "1")).contains("作品预约分成"));
	}

	@Test
	public void webPageWithoutLinkSaysSoAndOnlyTheStartPageGoesBackToTheTabs() {
		// fromPage is set but no webLink is given. Back then only finishes, and nextStarted(500)
		// returning null shows that no tab screen was started, unlike the page opened from the
		// splash advert.
		Activity page = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("fromPage", "ad"));
		assertEquals("网页路径错误", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.btnBack).performClick();
		assertTrue(page.isFinishing());
		assertNull(AppHost.nextStarted(500));
	}

	@Test
	public void pictureWithoutGroupQrOffersOnlySaving() {
		MainTabActivity main = AppHost.mainTabs("designer", "123456");
		main.findViewById(R.id.txtTabMore).performClick();
		// The avatar on the more tab opens the same viewer, this time on a picture without a group
		// code.
		Activity viewer = AppHost.click(main.getLocalActivityManager().getCurrentActivity(), R.id.imgAvatar);
		assertEquals(ImageViewWithSaveActivity.class, viewer.getClass());
		assertEquals(Arrays.asList("保存图片", "取消"), Arrays.asList(longPress(viewer).getItems()));
		// a finger held on the picture, then lifted, is a long press only: the viewer stays open
		View picture = ((ViewGroup) viewer.findViewById(R.id.imgPager)).getChildAt(0);
		// Down and up share downTime t and the same point. A second held beyond the platform's
		// default 500 ms long-press timeout makes the up end a long press, not the tap that closes
		// the viewer in j67.
		long t = SystemClock.uptimeMillis();
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		AppHost.waitFor(() -> false, 1000);
		picture.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		AppHost.waitFor(() -> false, 300);
		assertTrue(!viewer.isFinishing());
	}

	@Test
	public void citiesAreIndexedByTheFirstLetterOfTheirSpellingAndFoundByNameOrSpelling() {
		Activity city = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class));
		ListView list = (ListView) city.findViewById(R.id.city_listview_one);
		// Starts at "A". Each row's letter must equal the upper-cased first letter of its spelling
		// and must never come before the previous row's letter, so rows are grouped in letter
		// order.
		String last = "A";
		for (int i = 0; i < list.getCount(); i++) {
			SortModel row = (SortModel) list.getAdapter().getItem(i);
			String letter = CharacterParser.getInstance().getSpelling(row.getName()).substring(0, 1).toUpperCase();
			assertEquals(letter, row.getSortLetters());
			assertTrue(last.compareTo(letter) <= 0);
			last = letter;
		}
		assertEquals("澳门", name(city, 0));
		touchLetter(city, "W");
		int w = list.getFirstVisiblePosition();
		touchLetter(city, "I"); // no city under I: the list stays
		assertEquals(w, list.getFirstVisiblePosition());

		// Search matches the keyword against a city's spelling as well as its name, and results
		// come back in list order.
		assertEquals(Arrays.asList("杭州"), search(city, "hang"));
		assertEquals(Arrays.asList("福州", "广州", "杭州", "兰州", "苏州", "郑州"), search(city, "州"));
		assertTrue(search(city, "xyz").isEmpty());
		// After a search, layout three stays visible even when nothing matched.
		assertEquals(View.VISIBLE, city.findViewById(R.id.city_layout_three).getVisibility());
	}

	// ---- helpers ----

	/** Long-presses the picture the viewer shows; returns the dialog of what to do with it. */
	private static ShadowAlertDialog longPress(Activity viewer) {
		final ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.imgPager);
		assertTrue(AppHost.waitFor(() -> pager.getChildCount() > 0, 3000));
		// Keeps the dialog shown before the press, so the wait below passes only on a new
		// instance, not on a leftover from an earlier press.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		pager.getChildAt(0).performLongClick();
		assertTrue(AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 5000));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Touches the letter on the city screen's index bar. */
	private static void touchLetter(Activity city, String letter) {
		View bar = city.findViewById(R.id.sidrbar);
		// The bar is split into 27 equal slots, and y is the middle of the letter's slot. A letter
		// at index 2 on a 270 px bar gives 2.5 * 270 / 27 = 25. A letter missing from LETTERS
		// gives -1, which puts y above the bar.
		float y = (Arrays.asList(com.rentelor.fzone.view.SideBar.LETTERS).indexOf(letter) + 0.5f) * bar.getHeight() / 27;
		long t = SystemClock.uptimeMillis();
		// Down and up use the same point and time. The 100 ms wait lets the list move before the
		// test reads its position.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		AppHost.waitFor(() -> false, 100);
	}

	private static String name(Activity city, int row) {
		// Reads through the adapter, so the row need not be on screen.
		return ((SortModel) ((ListView) city.findViewById(R.id.city_listview_one)).getAdapter().getItem(row)).getName();
	}

	/** Searches the cities for the keyword; returns the names listed. */
	private static java.util.List<String> search(Activity city, String keyword) {
		((EditText) city.findViewById(R.id.city_edtKeyword)).setText(keyword);
		// Results land in the second list. Reading them through its adapter counts rows that are
		// off screen too.
		city.findViewById(R.id.city_imgSearch).performClick();
		ListView found = (ListView) city.findViewById(R.id.city_listview_two);
		java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < found.getCount(); i++) {
			names.add(((SortModel) found.getAdapter().getItem(i)).getName());
		}
		return names;
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(View v, Class<T> type) {
		// Searches depth first and returns the first match, checking a view before its children,
		// or null if nothing matches. For a view that is not a ViewGroup, the loop condition fails
		// at once.
		if (type.isInstance(v)) {
			return (T) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T f = find(((ViewGroup) v).getChildAt(i), type);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
