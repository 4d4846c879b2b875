/*
 * Robolectric tests that pin down the behaviour of the app's helpers. They cover day arithmetic
 * and relative-time text from DateUtil, parsing of HTTP replies into entities with fastjson,
 * downscaling of images for upload, the TextLoader callback, version comparison in AppUpdater, and
 * the counter shown by CharCountWatcher. The HTTP-based tests call the server that
 * fzone.server.Server.start launches once before all tests. Some tests set static AppConfig fields
 * that other code reads.
 */
package com.rentelor.fzone;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loader.TextLoader;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.MessageTO;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_Work;
import com.rentelor.fzone.entity.View_WorkImage;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.listener.CharCountWatcher;
import com.rentelor.fzone.service.AppUpdater;
import com.rentelor.fzone.service.HttpUtil;
import com.rentelor.fzone.session.AppConfig;
import com.rentelor.fzone.util.DateUtil;
import com.rentelor.fzone.util.ImageUtil;
import com.rentelor.fzone.util.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the date, JSON and text-loading helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private static final String SERVICE = "http://server.example:22009/F-ZoneService";

	@BeforeClass
	public static void server() {
		// Runs once for the class, before any test, so every request below has something to answer
		// it.
		fzone.server.Server.start();
	}

	@Test
	public void dayArithmetic() {
		// The first case crosses a leap-year February and the second a common-year one. The third
		// uses a negative count to step back over a year boundary.
		assertEquals("2016-03-01", DateUtil.addDays("2016-02-28", 2)); // leap year
		assertEquals("2015-03-02", DateUtil.addDays("2015-02-28", 2));
		assertEquals("2016-12-31", DateUtil.addDays("2017-01-01", -1));
		// One day in milliseconds, which shows that a date-only first argument counts as midnight.
		assertEquals(86400000L, DateUtil.millisBetween("2016-03-01", "2016-03-02 00:00:00"));
		// the performance screen's "today?" check with no saved day: unparsed text counts as no difference
		assertEquals(0L, DateUtil.millisBetween(" 00:00:00", "2016-03-02 00:00:00"));
		// The two times are 20 minutes apart but on different calendar days, so dateDiff must
		// count days, not elapsed 24-hour spans.
		assertEquals(1, DateUtil.dateDiff(DateUtil.parse("2016-03-02 00:10:00"), DateUtil.parse("2016-03-01 23:50:00")));
		// The expected -1 means the first argument is the later time.
		assertEquals(-1, DateUtil.compareDateTime("2016-03-01 10:00:01", "2016-03-01 10:00:00"));
		assertEquals(0, DateUtil.compareDates("", "2016-03-02")); // text that is no day compares as no difference
		assertEquals("星期五", DateUtil.formatDate("2016-03-04", false));
	}

	@Test
	public void secureLinksKeepTheirScheme() {
		AppConfig.currentUser = new F_User();
		AppConfig.currentUser.userId = 1;
		assertEquals("https://share.example/advert/1?userId=1", StringUtils.appendUserId("https://share.example/advert/1"));
	}

	@Test
	public void timesShownRelativeToNow() {
		String now = "2016-03-04 12:00:00";
		// The inputs are 30 s, 5 min, 3 h and 2 days before now. The expected texts carry those
		// counts, and a gap of about two months falls back to the plain date.
		assertEquals("刚刚", DateUtil.getRelativeTime("2016-03-04 11:59:30", now));
		assertEquals("5分钟前", DateUtil.getRelativeTime("2016-03-04 11:55:00", now));
		assertEquals("3小时前", DateUtil.getRelativeTime("2016-03-04 09:00:00", now));
		assertEquals("2天前", DateUtil.getRelativeTime("2016-03-02 12:00:00", now));
		assertEquals("2016-01-01", DateUtil.getRelativeTime("2016-01-01 12:00:00", now));
		// The second argument is the reference day. The same day and the day before get a prefix
		// plus the time, an earlier day of the same year gets month-day, and another year gets the
		// full date.
		assertEquals("今天 08:05", DateUtil.formatPublishDate("2016-03-04 08:05:00", "2016-03-04"));
		assertEquals("昨天 23:00", DateUtil.formatPublishDate("2016-03-03 23:00:00", "2016-03-04"));
		assertEquals("01-05", DateUtil.formatPublishDate("2016-01-05 10:00:00", "2016-03-04"));
		assertEquals("2015-12-31", DateUtil.formatPublishDate("2015-12-31 10:00:00", "2016-03-04"));
	}

	@Test
	public void serverRepliesParseIntoTheEntities() throws Exception {
		// the envelope's obj is read back as text and parsed again, as the screens do
		MessageTO reply = JSON.parseObject(HttpUtil.get(SERVICE + "/group/get/301"), MessageTO.class);
		// getObj is turned back into text and parsed again, so the nested object must survive that
		// round trip.
		assertEquals("发型交流群", JSON.parseObject(reply.getObj().toString(), View_Group.class).getGroupName());
		MessageTO refused = JSON.parseObject(HttpUtil.get(SERVICE + "/goods/get/0"), MessageTO.class);
		// A refused request still parses, with success false and the server's message.
		assertFalse(refused.isSuccess());
		assertEquals("商品不存在", refused.getMsg());

		List<View_Work> works = JSON.parseArray(HttpUtil.get(SERVICE + "/work?pageSize=10&pageIndex=1&userId=1"), View_Work.class);
		List<String> sides = new ArrayList<String>();
		for (View_WorkImage image : works.get(0).getWorkImageList()) {
			sides.add(image.getImageType());
		}
		// The work's images must keep the server's order.
		assertEquals(Arrays.asList("Front", "Side", "Back"), sides);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures with their pixels
	public void photosForUploadAreAtMost1280Wide() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertEquals(1280, ImageUtil.loadImage(file.getPath()).getWidth());
	}

	@Test
	public void textLoaderGivesTheBodyOrEmpty() {
		assertEquals("true", load("http://api.example:22009/service/auth/1"));
		// Both a 404 and a port with no listener must call back with an empty string. Without a
		// callback, load would return null after its wait ends.
		assertEquals("", load("http://api.example:22009/service/no/such/path")); // 404
		assertEquals("", load("http://api.example:1/service/auth/1")); // nothing listens
	}

	@Test
	public void versionsCompareByTheirParts() {
		AppUpdater updater = new AppUpdater(RuntimeEnvironment.getApplication());
		// appVersion is shared static state, so the finally block resets it for later tests.
		// Compared part by part, 10 > 9 makes "1.9.5" older even though it sorts after "1.10" as
		// text.
		AppConfig.appVersion = "1.10";
		try {
			assertFalse(ReflectionHelpers.callInstanceMethod(updater, "isNewerVersion", ClassParameter.from(String.class, "1.9.5")));
			assertTrue(ReflectionHelpers.callInstanceMethod(updater, "isNewerVersion", ClassParameter.from(String.class, "1.10.1")));
		} finally {
			AppConfig.appVersion = "1.0";
		}
	}

	@Test
	public void anEmptyFieldCountsNoCharacters() {
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		TextView remaining = new TextView(RuntimeEnvironment.getApplication());
		field.addTextChangedListener(new CharCountWatcher(RuntimeEnvironment.getApplication(), field, remaining, 140, false));
		field.setText("周末课程");
		// The four characters typed leave 136 of 140, and clearing the field restores the full
		// 140.
		assertEquals("136/140", remaining.getText().toString());
		field.setText("");
		assertEquals("140/140", remaining.getText().toString());
	}

	private static String load(String url) {
		// A one-element array lets the anonymous callback hand its result out of the callback.
		final String[] text = new String[1];
		TextLoader.from(RuntimeEnvironment.getApplication(), url).load(new com.loader.text.TextLoadCallback() {
			public void textLoaded(String loaded) {
				text[0] = loaded;
			}
		});
		// waitFor runs the main looper, where the callback may be posted. It triples the time, so
		// this waits up to 15 s.
		AppHost.waitFor(() -> text[0] != null, 5000);
		return text[0];
	}
}
