/*
 * Robolectric tests for the brand store tab: browsing, search, cart, checkout, payment, orders and
 * the address book, against a local backend. Each test logs in through AppHost.mainTabs, and
 * store() switches to the store tab and waits for a known product to show. Helpers then find views
 * relative to on-screen text (near), tap, type, confirm dialogs and wait for toasts. Payment is
 * checked through the orders PayTask records and the requests WXAPIFactory records, and order
 * state through the order list, where only Server.markPaid turns an order to paid. Some waits
 * inspect the store's pending requests by reflection, so that late answers cannot overwrite later
 * ones.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.pickerview.OptionsPickerView;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.lorealmall.LORealPayFailureActivity;
import com.rentelor.fzone.host.AppHost;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

import fzone.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J61-J63: the brand store (browse, cart, checkout and payment, orders, addresses), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrealStoreTest {
	@BeforeClass
	public static void server() {
		// Started once for the class, before any login.
		Server.start();
	}

	/** The store tab of the main tabs, logged in as that user, once its goods show. */
	static Activity store(String user) {
		return store(user, "123456");
	}

	static Activity store(String user, String password) {
		// mainTabs logs in afresh, and the store tab's activity is taken from the tab host's
		// LocalActivityManager.
		MainTabActivity main = AppHost.mainTabs(user, password);
		main.findViewById(R.id.txtTabOreal).performClick();
		Activity store = main.getLocalActivityManager().getCurrentActivity();
		// Waiting for this product means callers always start from a loaded goods list.
		assertTrue(AppHost.shows(store, "欧莱雅沙龙洗发水"));
		return store;
	}

	/** The view with that id in the row (or block) showing the text. */
	static View near(Activity a, String text, int id) {
		// Climbs from the view showing the text to the nearest ancestor that holds the id, so in
		// an order list the status view found belongs to the same row, not to another one; some
		// ancestor must hold it.
		View v = AppHost.find(a.getWindow().getDecorView(), text);
		while (v.findViewById(id) == null) v = (View) v.getParent();
		return v.findViewById(id);
	}

	/** Taps the middle of a view as a finger does (the cart button wears a badge), and follows what it opens. */
	static Activity tap(Activity a, int id) {
		View v = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp and hit the view's centre, so the touch reaches
		// whichever child handles it there; performClick would run only the outer view's click
		// listener.
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		return AppHost.follow(a, 2000);
	}

	static boolean toasted(String text) {
		// Compares the latest toast exactly for up to 4000 ms; an earlier toast with the same text
		// also passes.
		return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 4000);
	}

	static void confirm() {
		// Needs an AlertDialog to have been shown; it presses the positive button of the latest
		// one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static boolean showsAll(Activity a, String... texts) {
		// Each text must be an exact visible entry; their order does not matter.
		return AppHost.waitFor(() -> AppHost.visibleTexts(a).containsAll(Arrays.asList(texts)), 4000);
	}

	@Test
	public void j61BrowseSearchGoodsPageCart() {
		Activity store = store("stylist");
		// Switching the brand must replace the list, so the first brand's product disappears.
		store.findViewById(R.id.matrix_rad_view).performClick();
		assertTrue(AppHost.shows(store, "美奇丝定型发胶"));
		assertNull(AppHost.find(store.getWindow().getDecorView(), "欧莱雅沙龙洗发水"));
		store.findViewById(R.id.loreal_rad_view).performClick();
		assertTrue(AppHost.shows(store, "欧莱雅沙龙洗发水"));
		// The cart icon is taken from that product's own row.
		near(store, "欧莱雅沙龙洗发水", R.id.img_shop_cart).performClick();
		Dialog quantity = ShadowDialog.getLatestDialog();
		// The plus is tapped once before confirming; the cart later expects a count of 2.
		quantity.findViewById(R.id.but_add).performClick();
		quantity.findViewById(R.id.confirm).performClick();
		assertTrue(toasted("添加购物车成功"));
		assertTrue(AppHost.shows(store, "2"));
		Activity query = AppHost.click(store, R.id.oreal_query);
		type(query, R.id.keyword, "染膏");
		((EditText) query.findViewById(R.id.keyword)).onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertTrue(AppHost.shows(query, "欧莱雅染膏套装"));
		assertNull(AppHost.find(query.getWindow().getDecorView(), "欧莱雅沙龙洗发水"));
		Activity page = AppHost.clickText(query, "欧莱雅染膏套装");
		// The detail screen loads the page into the WebView that is the first child of
		// details_view.
		String url = shadowOf((WebView) ((ViewGroup) page.findViewById(R.id.details_view)).getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://m.mall.example/shop/2002/goodsDetail?"));
		Activity cart = tap(page, R.id.oreal_shopping);
		assertTrue(showsAll(cart, "欧莱雅沙龙洗发水", "138.0", "2"));
	}

	@Test
	public void j62CheckoutAndPay() {
		Activity cart = tap(store("designer"), R.id.oreal_shopping);
		assertTrue(AppHost.shows(cart, "欧莱雅染膏套装"));
		// Checking out with nothing selected yields this toast.
		assertEquals("请至少选择一个商品进行结算", AppHost.toast(cart, R.id.btn_goCloseAnAccount));
		cart.findViewById(R.id.checkbox_checkAll_closeAnAccount).performClick();
		Activity settle = AppHost.click(cart, R.id.btn_goCloseAnAccount);
		assertTrue(showsAll(settle, "上海黄浦区淮海中路100号", "赠送 欧莱雅专业会员积分 236 分", "共2件商品", "236.0"));
		Activity book = AppHost.click(settle, R.id.layout_receive);
		assertTrue(AppHost.shows(book, "王芳"));
		book.findViewById(R.id.ll_default_address).performClick();
		// returnTo hands the chosen address back to the checkout screen, which must then show that
		// receiver.
		AppHost.returnTo(settle, book);
		assertTrue(showsAll(settle, "王芳", "13800000002"));
		assertTrue(showsAll(AppHost.clickText(settle, "套装明细"), "染膏", "x2", "双氧乳"));
		AppHost.back(settle);
		AppHost.clickText(settle, "购买本商品赠送旅行装护发素");
		// The gift notice opens as a dialog whose decor view is searched for the gift name.
		View gift = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(AppHost.find(gift, "旅行装护发素") != null);
		gift.findViewById(R.id.llClose).performClick();
		Activity pay = AppHost.click(settle, R.id.txtSubmit);
		assertTrue(AppHost.shows(pay, "¥ 236.0"));
		// Alipay is the default method; its answer ends on the failure screen.
		Activity failed = AppHost.click(pay, R.id.txtPayNow);
		assertEquals(LORealPayFailureActivity.class, failed.getClass());
		String alipay = PayTask.getOrders().get(PayTask.getOrders().size() - 1); // cancelled, but signed with the store's key
		assertTrue(alipay, alipay.contains("partner=\"2088") && !alipay.contains("sign=\"\""));
		// The failure screen's intent carries the new order's id, which must then appear as
		// unpaid.
		String orderId = failed.getIntent().getStringExtra("orderId");
		Activity orders = AppHost.click(failed, R.id.btnOrder);
		assertTrue(AppHost.shows(orders, orderId));
		assertEquals("待支付", text(near(orders, orderId, R.id.tv_ordersStateMsg)));
	}

	static String text(View v) {
		// Precondition: the view is a TextView.
		return ((TextView) v).getText().toString();
	}

	@Test
	public void j63OrdersAndAddresses() {
		Activity orders = AppHost.click(store("stylist"), R.id.oreal_order);
		assertTrue(AppHost.shows(orders, "L901"));
		// Cancelling the unpaid order needs the confirm dialog accepted before the toast comes.
		near(orders, "L901", R.id.tv_cancelPay).performClick();
		confirm();
		assertTrue(toasted("取消订单成功"));
		orders.findViewById(R.id.layout_tab_waitReceipt).performClick();
		// In the awaiting-receipt tab this row's button confirms receipt, which moves the order to
		// the completed tab.
		near(orders, "L902", R.id.tv_goPay).performClick();
		confirm();
		assertTrue(toasted("确认收货成功"));
		orders.findViewById(R.id.layout_tab_dealComplete).performClick();
		assertTrue(AppHost.shows(orders, "L902"));
		assertTrue(showsAll(AppHost.clickText(orders, "L902"), "交易完成", "顺丰速运", "SF1000001", "欧莱雅沙龙洗发水"));
		// Going back from the order detail returns to the order list, from which the address book
		// opens.
		Activity book = AppHost.clickText(AppHost.back(orders), "收货地址");
		Activity add = AppHost.click(book, R.id.tv_newAddress);
		// Saving an empty form is refused first for the missing receiver.
		assertEquals("请输入收货人", AppHost.toast(add, R.id.btnSave));
		assertEquals("保存地址成功", address(book, add, "李明", "13800000001", false));
		assertTrue(showsAll(book, "李明", "上海黄浦区南京西路1号"));
	}

	/** Fills the new-address form (region 上海 上海 黄浦区) and saves it; the toast, back on the address book. */
	static String address(Activity book, Activity add, String name, String phone, boolean asDefault) {
		type(add, R.id.et_receiverName, name);
		type(add, R.id.et_receiverPhone, phone);
		type(add, R.id.edtAddress, "南京西路1号");
		((android.widget.CheckBox) add.findViewById(R.id.checkbox_isDefault)).setChecked(asDefault);
		// Opens the region picker, so that pvOptions exists before it is read by reflection.
		add.findViewById(R.id.et_address).performClick();
		((OptionsPickerView<?>) ReflectionHelpers.getField(add, "pvOptions")).select(0, 0, 1);
		// The toast is read before returning, because the form closes on a successful save.
		String toast = AppHost.toast(add, R.id.btnSave);
		AppHost.returnTo(book, add);
		return toast;
	}

	/** A wrong mobile is refused; a new default takes the header from the old one, and back; a deleted address goes. */
	@Test
	public void j63DefaultAddressRules() {
		// This account starts with no addresses, so the book shows its empty notice.
		Activity book = AppHost.clickText(AppHost.click(store("13900000001", "123"), R.id.oreal_order), "收货地址");
		assertTrue(AppHost.shows(book, "暂无收货地址"));
		// A seven-digit mobile is refused; returnTo still runs, and the next address is added from
		// a fresh form.
		assertEquals("手机号输入错误", address(book, AppHost.click(book, R.id.tv_newAddress), "张伟", "1390000", false));
		assertEquals("保存地址成功", address(book, AppHost.click(book, R.id.tv_newAddress), "张伟", "13900000001", false));
		// Saved as default, this one must take over the header from the first.
		assertEquals("保存地址成功", address(book, AppHost.click(book, R.id.tv_newAddress), "王丽", "13900000002", true));
		assertTrue(AppHost.waitFor(() -> "王丽".equals(text(book.findViewById(R.id.tv_default_receiver))), 4000));
		// Making the other address default moves the header back to it.
		near(book, "张伟", R.id.llDefault).performClick();
		assertTrue(AppHost.waitFor(() -> "张伟".equals(text(book.findViewById(R.id.tv_default_receiver))), 4000));
		// Deleting needs the dialog confirmed, and then the name leaves the screen.
		near(book, "王丽", R.id.llDelete).performClick();
		confirm();
		assertTrue(AppHost.waitFor(() -> AppHost.find(book.getWindow().getDecorView(), "王丽") == null, 4000));
	}

	/** Price sorts up, then down on the next tap; the filter keeps the series picked. */
	@Test
	public void j61SortAndFilterRules() {
		Activity store = store("stylist");
		// The first tap sorts by rising price.
		store.findViewById(R.id.oreal_price_view).performClick();
		// the newest-first list is in the same order: wait for the price answer itself, or it may land after the next one
		assertTrue(AppHost.waitFor(() -> answered(store) && before(store, "欧莱雅染膏套装", "欧莱雅沙龙洗发水"), 4000));
		store.findViewById(R.id.oreal_price_view).performClick();
		assertTrue(AppHost.waitFor(() -> before(store, "欧莱雅沙龙洗发水", "欧莱雅染膏套装"), 4000));
		store.findViewById(R.id.oreal_filtrate_view).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// the first type's series are answered first: a later answer for them would replace the ones picked next
		assertTrue(AppHost.waitFor(() -> answered(store) && AppHost.find(filter, "造型系列") != null, 4000));
		// Switching the type in the filter popup must load that type's series.
		filter.findViewById(R.id.hair_care_rad_view).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.find(filter, "洗护系列") != null, 4000));
		((View) AppHost.find(filter, "洗护系列").getParent()).performClick();
		filter.findViewById(R.id.affirm_but).performClick();
		// After confirming, goods outside the chosen series leave the list while the matching one
		// stays.
		assertTrue(AppHost.waitFor(() -> AppHost.find(store.getWindow().getDecorView(), "欧莱雅染膏套装") == null, 4000));
		assertTrue(AppHost.shows(store, "欧莱雅沙龙洗发水"));
	}

	/** Every request the store sent through its mall service (list, series, cart) has been answered on screen. */
	static boolean answered(Activity store) {
		// Reaches the mall service's request queue by reflection; an empty set of current requests
		// means nothing is still in flight.
		Object queue = ReflectionHelpers.getField(ReflectionHelpers.getField(store, "loRealMallService"), "requestQueue");
		return ((java.util.Set<?>) ReflectionHelpers.getField(queue, "mCurrentRequests")).isEmpty();
	}

	static boolean before(Activity a, String first, String second) {
		List<String> texts = AppHost.visibleTexts(a);
		// Both texts must be visible, with the first occurrence of first before that of second.
		return texts.contains(second) && texts.indexOf(first) >= 0 && texts.indexOf(first) < texts.indexOf(second);
	}

	/** WeChat Pay is asked with the order's prepay data; WeChat's answer (cancelled) leaves it unpaid: only the payer's paying (test hook) makes it paid. */
	@Test
	public void j62PaidOnlyWhenThePayerPays() {
		Activity orders = AppHost.click(store("designer"), R.id.oreal_order);
		assertTrue(AppHost.shows(orders, "L903"));
		near(orders, "L903", R.id.tv_goPay).performClick();
		Activity pay = AppHost.follow(orders, 1000);
		// WeChat is picked instead of the default Alipay.
		pay.findViewById(R.id.rlWeChat).performClick();
		Activity failed = AppHost.click(pay, R.id.txtPayNow);
		List<?> sent = WXAPIFactory.getSentRequests();
		// The last recorded WeChat request must be a pay request carrying this order's prepay id.
		assertEquals("wxL903", ((PayReq) sent.get(sent.size() - 1)).prepayId);
		assertEquals(LORealPayFailureActivity.class, failed.getClass());
		Activity again = AppHost.click(failed, R.id.btnOrder);
		assertTrue(AppHost.shows(again, "L903"));
		assertEquals("待支付", text(near(again, "L903", R.id.tv_ordersStateMsg)));
		near(again, "L903", R.id.tv_goPay).performClick();
		// The order must stay unpaid and be payable again.
		AppHost.click(AppHost.follow(again, 1000), R.id.txtPayNow); // Alipay, the default, is asked too
		assertTrue(PayTask.getOrders().get(PayTask.getOrders().size() - 1).contains("out_trade_no=\"L903\""));
		// Returns true once the backend marks the order paid, the only step here that does so.
		assertTrue(Server.markPaid("L903"));
		// A fresh login reloads the order list, so the new status comes from the backend.
		Activity paid = AppHost.click(store("designer"), R.id.oreal_order);
		assertTrue(AppHost.shows(paid, "L903"));
		assertEquals("待发货", text(near(paid, "L903", R.id.tv_ordersStateMsg)));
	}
}
