/*
 * Robolectric tests that log in, open the More tab and drive the appointment and customer screens
 * through clicks, typed text, dialogs, popups and calendar taps, then check rows, toasts and
 * intents. The helpers share one pattern: a click starts an activity, `AppHost.nextStarted`
 * catches its intent, `AppHost.open` builds it, and `back` hands the child's result to the parent
 * and resumes it so the parent reloads. List checks go through `row`, which polls the adapter
 * until a row shows the text. The nested `Phone` provider is registered in place of the contacts
 * or media provider where a test needs phone data.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.MyAppointOrderDetailActivity;
import com.rentelor.fzone.activity.MyCustomerAppointActivity;
import com.rentelor.fzone.activity.MyCustomerBirthdayActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.view.calendarview.KCalendar;
import com.rentelor.fzone.view.pickview.WheelView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Appointments (J50-J52) and customers (J53-J56), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {
	/**
	 * Runs once, before any test of the class.
	 */
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	/**
	 * Most tests use the "stylist" account; tests that need another account's customers call
	 * `more("designer")`.
	 */
	static Activity more() {
		return more("stylist");
	}

	static Activity more(String user) {
		// Logs in with that user and the password "123456", then taps the More tab.
		MainTabActivity main = AppHost.mainTabs(user, "123456");
		main.findViewById(R.id.txtTabMore).performClick();
		// The tab's page is a child activity of the tab host, so ids of the More page are found on
		// this activity, not on `main`.
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Clicks a view and opens the screen the app starts from it. */
	static Activity go(Activity a, int viewId) {
		a.findViewById(viewId).performClick();
		// Waits up to 3000 ms for the intent the click started. Callers chain calls such as
		// `go(go(more(), a), b)` to walk several screens deep.
		return AppHost.open(AppHost.nextStarted(3000));
	}

	/**
	 * Collects non-empty texts depth first. Any view that is not VISIBLE (INVISIBLE or GONE)
	 * yields nothing for itself and its children, so hidden labels never match.
	 */
	static List<String> texts(View v) {
		List<String> l = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) return l;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return l;
	}

	/** The row of a list (or a pull-to-refresh list) that shows the text, waiting for it to load; null if none. */
	static View row(Activity a, int listId, String text) {
		View list = a.findViewById(listId);
		// Pull-to-refresh and sticky-header lists wrap the real AdapterView. Any other view is
		// cast directly and must already be one.
		final AdapterView<?> lv = list instanceof PullToRefreshBase ? (AdapterView<?>) ((PullToRefreshBase<?>) list).getRefreshableView()
				: list instanceof StickyListHeadersListView ? ((StickyListHeadersListView) list).getWrappedList() : (AdapterView<?>) list;
		// A one-slot array, because the lambda below can only capture effectively final locals.
		final View[] row = new View[1];
		// Polls because the list fills only after the server answers; after 3000 ms it gives up
		// and the method returns null.
		AppHost.waitFor(() -> {
			ListAdapter ad = (ListAdapter) lv.getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				// A null convertView makes the adapter inflate a fresh row, so rows scrolled out
				// of sight are found too. The returned view is not the one attached to the list.
				View v = ad.getView(i, null, lv);
				if (texts(v).contains(text)) {
					// Records which list and position the detached row came from, for `clickRow`.
					// The key must be a resource id; `txtRealName` only serves as a unique key
					// here.
					v.setTag(R.id.txtRealName, new Object[] {lv, i});
					row[0] = v;
					return true;
				}
			}
			return false;
		}, 3000);
		return row[0];
	}

	/** Clicks the list row that shows the text. */
	static void clickRow(Activity a, int listId, String text) {
		// If no row shows the text within the wait, `v` is null and the next line throws
		// NullPointerException.
		View v = row(a, listId, text);
		Object[] at = (Object[]) v.getTag(R.id.txtRealName);
		AdapterView<?> lv = (AdapterView<?>) at[0];
		// Fires the list's item-click listener with the detached row, its adapter position and the
		// adapter's id for that position.
		lv.performItemClick(v, (Integer) at[1], lv.getItemIdAtPosition((Integer) at[1]));
	}

	/** The child screen has finished: its result goes back to the parent, which comes to the front again. */
	static void back(Activity parent, Intent in, Activity child) {
		// Robolectric does not deliver results on its own. The intent must be the one the parent
		// started, so the pending request can be matched to `onActivityResult`.
		shadowOf(parent).receiveResult(in, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		// Pausing and resuming the parent runs its `onResume`, where screens refresh when they
		// come back to the front.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(parent);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(parent);
	}

	/** Waits until the screen shows the text. */
	static boolean shows(final Activity a, final String text) {
		// Returns false after 3000 ms instead of failing, so callers wrap it in `assertTrue`.
		return AppHost.waitFor(() -> AppHost.visibleTexts(a).contains(text), 3000);
	}

	/** Taps a day of a calendar grid, as a finger would. */
	static void tapDay(KCalendar k, String date) {
		// Width and height are zero until layout, so the cell geometry below needs the view laid
		// out first.
		AppHost.waitFor(() -> k.getHeight() > 0, 2000);
		// The header strip is 0.8 of a seventh of the height; the rest splits into six week rows
		// and seven columns. For a 700×700 view: header 80, w 100, h (700−80)/6 ≈ 103.3.
		float header = k.getHeight() / 7f * 0.8f, w = k.getWidth() / 7f, h = (k.getHeight() - header) / 6;
		for (int r = 0; r < 6; r++)
			for (int c = 0; c < 7; c++)
				if (k.getDateAt(r, c).equals(date)) {
					// Taps the cell's centre: r=2, c=3 in that 700×700 view gives x=350,
					// y=80+206.7+51.7≈338.3.
					float x = w * c + w / 2, y = header + h * r + h / 2;
					// Down then up at the same point with zero times, read as a tap. Every cell
					// whose date matches is tapped; if none matches, nothing happens.
					k.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
					k.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
				}
	}

	/** The phone's providers: the address book's phone numbers, and the media scanner (a file is its own entry). */
	public static class Phone extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Returns a file Uri built from `arg` under `EXTRA_STREAM`.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new java.io.File(arg)));
			return b;
		}
		/**
		 * The cursor takes the caller's column names and one fixed row filled by position.
		 * MatrixCursor rejects the row unless exactly four columns were asked for.
		 */
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			c.addRow(new Object[] {"冯先生", "13700000012", 0, 1});
			return c;
		}
		/**
		 * The remaining operations answer nothing: null type, no insert, zero rows deleted or
		 * updated.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String sel, String[] args) { return 0; }
		public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
	}

	/** Turns the wheels of the latest dialog to the given positions and confirms it. */
	static void wheels(int... items) {
		// Only the latest AlertDialog is used, so the wheel dialog must be the last one shown.
		android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<WheelView> ws = new ArrayList<WheelView>();
		// Wheels are gathered in layout order, so `items[i]` sets the i-th wheel from the top of
		// the tree. Passing more items than there are wheels throws IndexOutOfBoundsException.
		collectWheels(d.getWindow().getDecorView(), ws);
		for (int i = 0; i < items.length; i++) ws.get(i).setCurrentItem(items[i]);
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work the confirm posted, so the form shows the choice before the
		// next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Pre-order walk that adds every WheelView, nested ones included.
	 */
	static void collectWheels(View v, List<WheelView> ws) {
		if (v instanceof WheelView) ws.add((WheelView) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), ws);
	}

	/** The view with that id anywhere in the tree, pages of hosted activities included. */
	static View byId(View v, int id) {
		// Returns the first match in pre-order, or null. When pages share an id, the earlier page
		// wins.
		if (v.getId() == id) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = byId(((ViewGroup) v).getChildAt(i), id);
			if (f != null) return f;
		}
		return null;
	}

	/** The view (of the screen) that shows the text. */
	static View withText(View v, String text) {
		// Exact text match, first in pre-order. Unlike `texts`, it does not check visibility.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = withText(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** A person can reach the view (scrolling down at most): it has a size and lies within each of its parents' width. */
	static boolean reachable(View v) {
		// Tracks the view's left and right edges in each ancestor's coordinates, taking off that
		// ancestor's horizontal scroll.
		int left = 0, right = v.getWidth();
		// Stops at the top view, whose parent is not a View.
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			View p = (View) c.getParent();
			left += c.getLeft() - p.getScrollX();
			right += c.getLeft() - p.getScrollX();
			// Example: a 100-wide view at left 650 in a 720-wide parent gives right 750 > 720, so
			// it is out of reach. Vertical position is never checked.
			if (left < 0 || right > p.getWidth()) return false;
		}
		// Views that are gone or not yet laid out have zero size and fail here.
		return v.getWidth() > 0 && v.getHeight() > 0;
	}

	/** Clicks a button of the app's own dialog window (confirm_dialog and the like). */
	static void dialogClick(int id) {
		// Looks the id up in the latest dialog's window, so that dialog must be the one the app
		// just showed.
		ShadowDialog.getLatestDialog().getWindow().findViewById(id).performClick();
	}

	@Test
	public void j50HandleMyAppointments() {
		// rlMyAppoint on the More page opens the appointment list.
		Activity list = go(more(), R.id.rlMyAppoint);
		// Before accepting, the booking shows as pending.
		assertTrue(texts(row(list, R.id.appointAllList, "陈女士")).contains("预约中"));
		clickRow(list, R.id.appointAllList, "陈女士");
		// The intent is kept: `back` needs it to route the result, and it is opened again below to
		// re-read the detail.
		Intent in = AppHost.nextStarted(1000);
		Activity detail = AppHost.open(in);
		assertTrue(shows(detail, "预约中"));
		detail.findViewById(R.id.btnAccept).performClick();
		// Accepting asks for confirmation in an AlertDialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The detail closes itself once the accept goes through.
		assertTrue(AppHost.waitFor(detail::isFinishing, 3000));
		back(list, in, detail);
		// The list reloads after the result and the resume, so this polls until the row's status
		// changes.
		assertTrue(AppHost.waitFor(() -> texts(row(list, R.id.appointAllList, "陈女士")).contains("已接受"), 3000));
		// the replacement keeps it: the detail read afresh says so
		assertTrue(shows(AppHost.open(in), "已接受"));
		// Switches to the accepted tab, whose own list must now hold the booking.
		list.findViewById(R.id.imgAccept).performClick();
		assertNotNull(row(list, R.id.appointAcceptList, "陈女士"));
	}

	@Test
	public void aTabTappedWhileAnotherRefreshesLeavesItsRows() throws Exception {
		Activity list = go(more(), R.id.rlMyAppoint);
		assertNotNull(row(list, R.id.appointAllList, "周先生"));
		// Reads the screen's private handler to watch for its queued messages.
		Handler handler = ReflectionHelpers.getField(list, "myHandler");
		((PullToRefreshBase<?>) list.findViewById(R.id.appointAllList)).pull(PullToRefreshBase.Mode.PULL_FROM_START);
		// Idling lets the posted refresh start.
		shadowOf(Looper.getMainLooper()).idle(); // the refresh asks for the first page of all
		// Polls up to 500 × 20 ms = 10 s. If the message never comes, the loop simply ends and the
		// test goes on.
		for (int i = 0; i < 500 && !handler.hasMessages(2); i++) Thread.sleep(20); // the page is back, not yet shown
		// Changes tab while the refresh's page waits in the queue.
		list.findViewById(R.id.imgAccept).performClick();
		// The all-list must still show its rows after the tab change.
		assertNotNull(row(list, R.id.appointAllList, "周先生"));
	}

	@Test
	public void refusingAnAppointmentNeedsAReason() throws Exception {
		Activity list = go(more(), R.id.rlMyAppoint);
		View r = row(list, R.id.appointAllList, "周先生");
		// The phone icon starts a dial intent with the booking's number.
		r.findViewById(R.id.imgPhone).performClick();
		assertEquals("tel:13700000002", AppHost.nextStarted(1000).getDataString());
		r.findViewById(R.id.btnRefuse).performClick();
		// Confirming with an empty reason is refused with a toast.
		dialogClick(R.id.btnYes);
		assertEquals("拒绝原因不能为空", ShadowToast.getTextOfLatestToast());
		r.findViewById(R.id.btnRefuse).performClick();
		((EditText) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.txtReason)).setText("当天休息");
		dialogClick(R.id.btnYes);
		Handler handler = ReflectionHelpers.getField(list, "myHandler");
		ListView all = ((PullToRefreshListView) list.findViewById(R.id.appointAllList)).getRefreshableView();
		// Same 10 s bound as above, here for the message with what 1.
		for (int i = 0; i < 500 && !handler.hasMessages(1); i++) Thread.sleep(20); // refused, the reload not yet asked
		assertEquals(all.getAdapter().getCount(), all.getCount()); // the list view still knows all its adapter's rows
		// After the reload the row shows the refused status.
		assertTrue(AppHost.waitFor(() -> texts(row(list, R.id.appointAllList, "周先生")).contains("已拒绝"), 3000));
	}

	@Test
	public void anOrderOfABookingWithoutServiceNameOpens() {
		// Called only to log in; the returned page is not used.
		more();
		// what the booking detail sends for a booking with no work, project, tag or tag name
		Activity order = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MyAppointOrderDetailActivity.class)
				.putExtra("orderNo", "RO1").putExtra("customerName", "陈女士").putExtra("projectServiceType", 4));
		// Polls until the order number from the intent shows, so loading with those extras must
		// not stop the screen.
		assertTrue(AppHost.waitFor(() -> "RO1".equals(((TextView) order.findViewById(R.id.txtOrderNo)).getText().toString()), 3000));
	}

	@Test
	public void j52AppointmentSettings() {
		// Two hops: the appointment list, then its settings button.
		Activity setup = go(go(more(), R.id.rlMyAppoint), R.id.btnAppointSetup);
		setup.findViewById(R.id.sbAppoint).performClick(); // accept bookings
		setup.findViewById(R.id.edtAppointTime).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 09:00
		setup.findViewById(R.id.edtAppointTimeTo).performClick();
		// With the item comments, 09:00 at 0 and 20:00 at 22 means half-hour steps: 9:00 + 22 × 30
		// min = 20:00.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(22); // 20:00
		setup.findViewById(R.id.llSixty).performClick();
		((EditText) setup.findViewById(R.id.edtCredit)).setText("50");
		// Tag of the calendar cell for the 15th of this month. The month is not zero-padded, so
		// month 3 gives "-3-15".
		String day = "ll_" + Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "-15";
		assertTrue(AppHost.waitFor(() -> setup.getWindow().getDecorView().findViewWithTag(day) != null, 3000));
		// Waits until the third-week cell lies within its parents' width, not only until it
		// exists.
		assertTrue(AppHost.waitFor(() -> reachable(setup.getWindow().getDecorView().findViewWithTag(day)), 2000)); // the calendar's third week
		setup.getWindow().getDecorView().findViewWithTag(day).performClick();
		// Marks the picked day as a full rest day.
		setup.findViewById(R.id.btnRestAllDay).performClick();
		setup.findViewById(R.id.btnSave).performClick();
		assertTrue(AppHost.waitFor(() -> "信息已设置".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// saved on the replacement: a fresh start of the screen reads the hours and the day off back
		Activity again = AppHost.open(setup.getIntent());
		assertEquals("20:00", ((TextView) again.findViewById(R.id.edtAppointTimeTo)).getText().toString());
		// The day's cell shows "全天" once the saved rest day loads.
		assertTrue(AppHost.waitFor(() -> texts(again.getWindow().getDecorView().findViewWithTag(day)).contains("全天"), 3000));
	}

	@Test
	public void j51AddAnAppointment() {
		// The designer account adds this booking, so it does not land among the stylist's rows.
		Activity list = go(more("designer"), R.id.rlMyAppoint);
		Activity add = go(list, R.id.llAdd);
		// Time slots are views tagged "ll_" plus the time.
		assertTrue(AppHost.waitFor(() -> add.getWindow().getDecorView().findViewWithTag("ll_11:00") != null, 3000));
		// Waits until layout puts both the 14:00 slot and the service field within reach before
		// clicking.
		assertTrue(AppHost.waitFor(() -> reachable(add.getWindow().getDecorView().findViewWithTag("ll_14:00")) && reachable(add.findViewById(R.id.edtServiceType)), 2000));
		add.getWindow().getDecorView().findViewWithTag("ll_11:00").performClick();
		((EditText) add.findViewById(R.id.edtTel)).setText("13700000009");
		// The result is ignored: after 2 s the name is typed whether or not the customer field has
		// shown.
		AppHost.waitFor(() -> add.findViewById(R.id.rlCustomer).getVisibility() == View.VISIBLE, 2000);
		((EditText) add.findViewById(R.id.edtCustomer)).setText("吴小姐");
		add.findViewById(R.id.edtServiceType).performClick();
		// The menu choice is delivered straight to the activity: item 2 of group 1, named 烫发 in
		// the comment.
		RoboMenuItem perm = new RoboMenuItem(2);
		perm.setGroupId(1);
		add.onContextItemSelected(perm); // 烫发
		add.findViewById(R.id.btnAdd).performClick();
		assertTrue(AppHost.waitFor(add::isFinishing, 4000));
		assertEquals("添加预约成功", ShadowToast.getTextOfLatestToast());
		// The add form's own start intent matches the request the list made.
		back(list, add.getIntent(), add);
		View r = row(list, R.id.appointAllList, "吴小姐");
		assertTrue(texts(r).contains("烫发") && texts(r).contains("已接受"));
	}

	@Test
	public void j53Customers() {
		// rlAttention opens the customers screen.
		Activity mc = go(more(), R.id.rlAttention);
		((EditText) mc.findViewById(R.id.et_Search)).setText("陈");
		mc.findViewById(R.id.btnFind).performClick();
		View r = row(mc, R.id.allCustomerList, "陈女士");
		// The row's message button opens the care-message screen for that customer.
		r.findViewById(R.id.btnMsg).performClick();
		Activity care = AppHost.open(AppHost.nextStarted(1000));
		assertTrue(shows(care, "13700000001"));
		ListView lv = (ListView) care.findViewById(R.id.lvCare);
		// A null view is enough to pick the first canned message.
		lv.performItemClick(null, 0, 0);
		care.findViewById(R.id.btnSend).performClick();
		// Sending starts an SMS intent that carries the customer's number and a body with her
		// name.
		Intent sms = AppHost.nextStarted(1000);
		assertEquals("smsto:13700000001", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("陈女士"));
		// Switches to the service-records tab, whose calendar filters by day.
		mc.findViewById(R.id.llServiceList).performClick();
		mc.findViewById(R.id.imgCalendar).performClick();
		// the calendar: back to May 2016, the 10th, when 陈女士 had her hair done
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		while (!texts(pop).contains("2016年5月")) pop.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		tapDay((KCalendar) pop.findViewById(R.id.popupwindow_calendar), "2016-05-10");
		pop.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		// The record for that day shows the amount 168.
		assertTrue(texts(row(mc, R.id.lvServiceList, "陈女士(会员)")).contains("168"));
		// customers with bookings (a page of the old customer tabs: nothing starts it, the host does)
		assertNotNull(row(AppHost.open(new Intent(mc, MyCustomerAppointActivity.class)), R.id.allCustomerList, "陈女士"));
	}

	/** Adds a customer on the form (the age by its wheel position, a birthday's wheels when given), back on the list: the toast. */
	static String addCustomer(Activity mc, String name, String mobile, int age, int... birthday) {
		// The add button opens a popup whose add-customer entry starts the form.
		mc.findViewById(R.id.llAdd).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_addCustomer).performClick();
		Intent in = AppHost.nextStarted(1000);
		Activity add = AppHost.open(in);
		((EditText) add.findViewById(R.id.et_Name)).setText(name);
		((EditText) add.findViewById(R.id.et_Mobile)).setText(mobile);
		// With no birthday arguments the birthday field is left untouched.
		if (birthday.length > 0) {
			add.findViewById(R.id.et_Birth).performClick();
			wheels(birthday);
		}
		// Waits until the tag options, with "白领" among them, have loaded before the wheels are
		// set.
		assertTrue(AppHost.waitFor(() -> withText(add.getWindow().getDecorView(), "白领") != null, 3000));
		add.findViewById(R.id.et_Style).performClick();
		// Style, age and source each use a wheel dialog; `age` is a wheel position, not years.
		wheels(1);
		add.findViewById(R.id.et_Age).performClick();
		wheels(age);
		add.findViewById(R.id.et_Source).performClick();
		wheels(1);
		((View) withText(add.getWindow().getDecorView(), "白领").getParent()).performClick();
		add.findViewById(R.id.btnSave).performClick();
		assertTrue(AppHost.waitFor(add::isFinishing, 3000));
		// Read before `back` resumes the list.
		String toast = ShadowToast.getTextOfLatestToast();
		back(mc, in, add);
		return toast;
	}

	@Test
	public void j54AddEditAndImportCustomers() {
		Activity mc = go(more(), R.id.rlAttention);
		Calendar now = Calendar.getInstance();
		// Birthday wheels are set to 31, this month's number and today's day of month, alongside
		// age position 2.
		assertEquals("添加客户信息成功", addCustomer(mc, "郑小姐", "13700000011", 2, 31, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))); // born on this day
		assertNotNull(row(mc, R.id.allCustomerList, "郑小姐"));
		// a birthday today: among today's birthdays
		assertNotNull(row(AppHost.open(new Intent(mc, MyCustomerBirthdayActivity.class)), R.id.allCustomerList, "郑小姐"));
		// edit: the row opens the customer again
		clickRow(mc, R.id.allCustomerList, "郑小姐");
		// Clicking a customer row starts the same form, filled with that customer.
		Intent in = AppHost.nextStarted(1000);
		Activity edit = AppHost.open(in);
		// Waits for the stored mobile before editing, so the save does not run on a half-loaded
		// form.
		assertTrue(AppHost.waitFor(() -> "13700000011".equals(((EditText) edit.findViewById(R.id.et_Mobile)).getText().toString()), 3000));
		((EditText) edit.findViewById(R.id.et_Name)).setText("郑女士");
		edit.findViewById(R.id.btnSave).performClick();
		assertTrue(AppHost.waitFor(edit::isFinishing, 3000));
		back(mc, in, edit);
		assertNotNull(row(mc, R.id.allCustomerList, "郑女士"));
		// import from the phone's contacts
		Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
		Activity imp = go(mc, R.id.txtImportAddressBook);
		((CheckBox) row(imp, R.id.addressBookList, "冯先生").findViewById(R.id.checkbox)).setChecked(true);
		imp.findViewById(R.id.tv_addCustomerList).performClick();
		assertTrue(AppHost.waitFor(imp::isFinishing, 3000));
		assertEquals("成功导入1位顾客", ShadowToast.getTextOfLatestToast());
		back(mc, imp.getIntent(), imp);
		assertNotNull(row(mc, R.id.allCustomerList, "冯先生"));
	}

	@Test
	public void j55RecordAServiceAndVisitBack() throws Exception {
		Activity mc = go(more(), R.id.rlAttention);
		// The add popup's other entry starts the service-record form.
		mc.findViewById(R.id.llAdd).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_addSerial).performClick();
		Intent in = AppHost.nextStarted(1000);
		Activity add = AppHost.open(in);
		// The customer field opens a picker screen, whose choice comes back through `back`.
		add.findViewById(R.id.edtCustomer).performClick();
		Intent pick = AppHost.nextStarted(1000);
		Activity sel = AppHost.open(pick);
		clickRow(sel, R.id.allCustomerList, "陈女士");
		back(add, pick, sel);
		add.findViewById(R.id.edtServiceType).performClick();
		// Item 0 of group 1, named 剪发 in the comment.
		RoboMenuItem cut = new RoboMenuItem(0);
		cut.setGroupId(1);
		add.onContextItemSelected(cut); // 剪发
		((EditText) add.findViewById(R.id.edtAmount)).setText("200");
		((EditText) add.findViewById(R.id.edtPerformance)).setText("200");
		add.findViewById(R.id.txtVisitDate2).performClick();
		// a photo of the front, taken with the camera
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The same provider also answers the media authority, through its `call` method.
		Robolectric.setupContentProvider(Phone.class, MediaStore.AUTHORITY);
		add.findViewById(R.id.imgFront).performClick();
		// Item 2 of the photo dialog starts the camera intent.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent camera = AppHost.nextStarted(1000);
		// No camera runs, so the test writes a 40×40 JPEG to the output Uri the app chose.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream f = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		// The data is null, so the form must take the photo from the Uri it handed the camera.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
		add.findViewById(R.id.btnAdd).performClick();
		// imgOK confirms the save that btnAdd started.
		add.findViewById(R.id.imgOK).performClick();
		assertTrue(AppHost.waitFor(add::isFinishing, 4000));
		back(mc, in, add);
		mc.findViewById(R.id.llServiceList).performClick();
		// The amount 200 shows on the new record's row.
		assertTrue(texts(row(mc, R.id.lvServiceList, "陈女士(会员)")).contains("200"));
		clickRow(mc, R.id.lvServiceList, "陈女士(会员)"); // the record opens in the form, to edit
		assertTrue(shows(AppHost.open(AppHost.nextStarted(1000)), "陈女士"));
		// Returns to the customers screen after the record form opened for editing.
		AppHost.back(mc);
		// the follow-up visit: the customer's records, the new one, the visit's result
		mc.findViewById(R.id.llCustomerList).performClick();
		// The visit-count field on a customer row opens that customer's record history.
		row(mc, R.id.allCustomerList, "陈女士").findViewById(R.id.txtVisitNumber).performClick();
		in = AppHost.nextStarted(1000);
		Activity flow = AppHost.open(in);
		// The new 200 record is not yet followed up.
		assertTrue(texts(row(flow, R.id.personflow_listview, "200")).contains("未回访"));
		clickRow(flow, R.id.personflow_listview, "200");
		Intent dIn = AppHost.nextStarted(1000);
		Activity detail = AppHost.open(dIn);
		// The detail of the 200 record shows its service type, 剪发.
		assertTrue(shows(detail, "剪发"));
		((EditText) detail.findViewById(R.id.ReturnResults_txt)).setText("很满意");
		detail.findViewById(R.id.ConfirmedReturn_Btn).performClick();
		assertTrue(AppHost.waitFor(detail::isFinishing, 3000));
		assertEquals("确认回访成功", ShadowToast.getTextOfLatestToast());
		back(flow, dIn, detail);
		// Once the result comes back, the row shows the visit as done.
		assertTrue(AppHost.waitFor(() -> texts(row(flow, R.id.personflow_listview, "200")).contains("已回访"), 3000));
		Activity more = go(flow, R.id.personflowadd_btn); // another record for her: a new form
		assertTrue(shows(more, "添加流水"));
		// The amount field starts empty, with nothing carried over from the 200 record.
		assertEquals("", ((EditText) more.findViewById(R.id.edtAmount)).getText().toString());
		assertTrue(AppHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000)); // the form has loaded
		more.findViewById(R.id.edtServiceType).performClick();
		// Here the service type is chosen from an AlertDialog list, not a context menu; item 0 is
		// 剪发.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 剪发
		assertEquals("剪发", ((TextView) more.findViewById(R.id.edtServiceType)).getText().toString());
		// only a side photo this time: it is saved as the side one
		((EditText) more.findViewById(R.id.edtAmount)).setText("88");
		((EditText) more.findViewById(R.id.edtPerformance)).setText("88");
		more.findViewById(R.id.imgSide).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		camera = AppHost.nextStarted(1000);
		try (FileOutputStream f = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, f);
		}
		shadowOf(more).receiveResult(camera, Activity.RESULT_OK, null);
		more.findViewById(R.id.btnAdd).performClick();
		more.findViewById(R.id.imgOK).performClick();
		assertTrue(AppHost.waitFor(more::isFinishing, 4000));
		// Asks the server directly for the stylist's records and checks that a side image was
		// stored.
		assertTrue(MeTest.call("/customerExpense?userId=1&expenseDate=", null).contains("\"visitImgSide\":\"http://cdn.example/"));
	}

	@Test
	public void j56StatisticsAndPerformance() {
		// The statistics screen hosts its pages as child activities.
		Activity customers = go(more(), R.id.rlAttention), tab = go(customers, R.id.btnStatistics);
		View root = tab.getWindow().getDecorView();
		// the pages are resumed with the screen, and destroyed with it
		Activity performance = ((android.app.LocalActivityManager) ReflectionHelpers.getField(tab, "manager")).getActivity("consume_statistics");
		// Called reflectively; the page must be resumed with its host.
		assertTrue((Boolean) ReflectionHelpers.callInstanceMethod(Activity.class, performance, "isResumed"));
		// structure: every customer of the stylist is a woman
		assertTrue(shows(tab, "客户结构分析"));
		// Only women among this account's customers, so the women's share is 100%.
		assertEquals("100%", ((TextView) byId(root, R.id.txtWomanPercent)).getText().toString());
		// the seven styles of the gender by position: the men's, then the women's after the switch
		assertTrue(AppHost.waitFor(() -> ((TextView) byId(root, R.id.txtKATitle)).getText().toString().equals("寸头"), 3000));
		// Switching gender sets the same slots to the women's titles.
		byId(root, R.id.tbtnSex).performClick();
		assertEquals("短发", ((TextView) byId(root, R.id.txtKATitle)).getText().toString());
		assertEquals("中长卷发", ((TextView) byId(root, R.id.txtLMTitle)).getText().toString());
		// features: the origins' pie, drawn by the chart library
		((View) withText(root, "客户特征分析").getParent()).performClick();
		// Waits for the page to show and for its first child to be the chart library's view.
		assertTrue(AppHost.waitFor(() -> byId(root, R.id.llGraphicView).isShown() && ((ViewGroup) byId(root, R.id.llGraphicView)).getChildAt(0) instanceof org.achartengine.b_2, 3000));
		// my performance: the last eight days' trend, then a day picked on the calendar
		tab.findViewById(R.id.tvConsumeStatistics).performClick();
		ViewGroup chart = (ViewGroup) byId(root, R.id.lineChar);
		// Waits until the trend chart has exactly one child and is shown.
		assertTrue(AppHost.waitFor(() -> chart.getChildCount() == 1 && chart.isShown(), 3000));
		byId(root, R.id.imgCalendar).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		while (!texts(pop).contains("2016年5月")) pop.findViewById(R.id.popupwindow_calendar_last_month).performClick();
		tapDay((KCalendar) pop.findViewById(R.id.popupwindow_calendar), "2016-05-10");
		pop.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
		// 30 is the commission for that day.
		assertTrue(AppHost.waitFor(() -> "30".equals(((TextView) byId(root, R.id.txtCommissionMoney)).getText().toString()), 3000));
		// The date label shows the picked day.
		assertEquals("2016-05-10 提成（元）", ((TextView) byId(root, R.id.txtDate)).getText().toString());
		tab.findViewById(R.id.imgBack).performClick();
		AppHost.back(customers);
		// Closing both screens must destroy the hosted page as well.
		assertTrue(performance.isDestroyed());
		// ages as entered: another stylist's customer given as 40岁以上, without a birthday
		Activity mc = go(more("designer"), R.id.rlAttention);
		// Age position 4 and no birthday.
		addCustomer(mc, "钱先生", "13700000021", 4);
		View ages = go(mc, R.id.btnStatistics).getWindow().getDecorView();
		// That customer is counted in the age bucket shown by txtAmount04.
		assertTrue(AppHost.waitFor(() -> "1".equals(((TextView) byId(ages, R.id.txtAmount04)).getText().toString()), 3000));
	}

	@Test
	public void aRecordNeedsACustomerAndNoFuturePerformance() {
		Activity mc = go(more(), R.id.rlAttention);
		mc.findViewById(R.id.llAdd).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout_addSerial).performClick();
		Intent in = AppHost.nextStarted(1000);
		Activity add = AppHost.open(in);
		((EditText) add.findViewById(R.id.edtAmount)).setText("50");
		// Saving with no customer picked is refused with a toast.
		add.findViewById(R.id.btnAdd).performClick();
		assertEquals("请选择顾客", ShadowToast.getTextOfLatestToast());
		// The share panel stays hidden after the refused save.
		assertFalse(add.findViewById(R.id.llShare).isShown());
		back(mc, in, add);
		Activity perf = go(mc, R.id.btnStatistics);
		perf.findViewById(R.id.tvConsumeStatistics).performClick();
		byId(perf.getWindow().getDecorView(), R.id.imgCalendar).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Moves the calendar one month ahead.
		pop.findViewById(R.id.popupwindow_calendar_next_month).performClick();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// `%<tm` reuses the same Calendar and pads the month: month 3 gives "-03-15", as
		// `getDateAt` expects.
		tapDay((KCalendar) pop.findViewById(R.id.popupwindow_calendar), String.format("%tY-%<tm-15", next));
		// Picking a day after today is refused with a toast.
		assertEquals("不能查询大于今天的信息", ShadowToast.getTextOfLatestToast());
	}
}
