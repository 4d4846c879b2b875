package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.PointStoreADActivity;
import com.rentelor.fzone.activity.PointStoreActivity;
import com.rentelor.fzone.activity.PointStoreGetPointActivity;
import com.rentelor.fzone.activity.PointStoreTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.SplashActivity;
import com.rentelor.fzone.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J64-J65: the point store (browse, redeem, cart, addresses, orders, Alipay), against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PointStoreTest {
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	static Activity open(Intent extras, Class<?> screen) {
		return AppHost.open(extras.setClass(RuntimeEnvironment.getApplication(), screen));
	}

	/** Logs in and opens the point store (nothing in the app starts it), showing its products. */
	static Activity store(String user) {
		while (AppHost.nextStarted(0) != null) { // none left from an earlier test
		}
		AppHost.saveLogin(user, "123456");
		Activity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		for (int i = 0; i < 4 && !(a instanceof MainTabActivity); i++) {
			a = AppHost.next(a, 8000);
		}
		assertTrue(a instanceof MainTabActivity);
		Activity store = open(new Intent(), PointStoreActivity.class);
		assertTrue(AppHost.shows(store, "造型吹风机"));
		return store;
	}

	/** Clicks a view and returns the screen that opens. */
	static Activity go(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppHost.next(a, 3000);
	}

	/** The product in row pos of the store. */
	static Activity product(Activity store, int pos) {
		AppHost.row(store, R.id.shopProductList, pos);
		return AppHost.next(store, 3000);
	}

	static Activity detail(String user, int pos, String shows) {
		Activity detail = product(store(user), pos);
		assertTrue(AppHost.shows(detail, shows));
		return detail;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A page of the cart / order tabs. */
	static Activity page(Activity tab, String id) {
		return ((LocalActivityManager) ReflectionHelpers.getField(tab, "manager")).getActivity(id);
	}

	/** The rows of the cart page, once loaded. */
	static int cartRows(Activity tab) {
		ListView list = (ListView) page(tab, "cart").findViewById(R.id.shopProductCartList);
		AppHost.waitFor(() -> list.getAdapter() != null, 4000);
		return list.getAdapter().getCount();
	}

	/** The screen that opened done comes back, handed its result, after done's back button. */
	static void back(Activity done, int backId, Activity under) {
		done.findViewById(backId).performClick();
		AppHost.waitFor(done::isFinishing, 4000);
		AppHost.returnTo(under, done);
	}

	/** On a payment screen: adds a delivery address (the new default) in the address book and takes it. */
	static void address(Activity pay, String name, String tel, String where) {
		Activity book = go(pay, R.id.imgFind), edit = go(book, R.id.imgAdd);
		type(edit, R.id.et_Receiver, name);
		type(edit, R.id.et_Tel, tel);
		type(edit, R.id.et_Address, where);
		edit.findViewById(R.id.imgSelect).performClick();
		back(edit, R.id.btnSave, book);
		assertTrue(AppHost.shows(book, where));
		back(book, R.id.imgBack, pay);
		assertEquals(where, text(pay, R.id.et_Address));
	}

	@Test
	public void j64BrowseAndRedeem() {
		Activity store = store("designer");
		assertTrue(AppHost.shows(store, "200积分+"));
		store.findViewById(100).performClick(); // the first ad of the banner
		assertEquals("http://share.example/ad/1", AppHost.nextStarted(2000).getStringExtra("webLink"));
		Activity detail = product(AppHost.back(store), 2), shown = detail;
		assertTrue(AppHost.shows(detail, "防水布") && AppHost.waitFor(() -> text(shown, R.id.txtCurPoint).matches("\\d+"), 4000));
		int points = Integer.parseInt(text(detail, R.id.txtCurPoint));
		type(detail, R.id.et_quantity, "");
		assertEquals("请输入购买数量", AppHost.toast(detail, R.id.imgBuy));
		type(detail, R.id.txtCurPoint, ""); // away and back with the quantity empty: the points reload, no crash
		AppHost.back(detail);
		assertTrue(AppHost.waitFor(() -> text(shown, R.id.txtCurPoint).matches("\\d+"), 4000));
		type(detail, R.id.et_quantity, "1");
		Activity tab = go(detail, R.id.btnShoppingCar), orders = page(tab, "orderlist");
		assertTrue(tab instanceof PointStoreTabActivity); // the cart and orders
		tab.findViewById(R.id.imgBack).performClick();
		Activity confirm = go(AppHost.back(detail), R.id.imgBuy);
		assertTrue(orders.isDestroyed()); // its pages, and their receivers, go with it
		assertTrue(AppHost.shows(confirm, " + 50 积分"));
		address(confirm, "王芳", "13900000002", "上海市淮海中路1号");
		Activity done = go(confirm, R.id.imgPay);
		assertTrue(AppHost.shows(done, "50"));
		// paid with points alone: no Alipay to offer
		assertEquals(View.VISIBLE, done.findViewById(R.id.txtSucc).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.rlAliPay).getVisibility());
		assertFalse(AppHost.visibleTexts(done).contains("支付宝支付"));
		back(done, R.id.imgBack, confirm);
		AppHost.returnTo(detail, confirm);
		assertTrue(detail.isFinishing());
		detail = product(AppHost.back(store), 2);
		assertTrue(AppHost.shows(detail, "我的积分:" + (points - 50)));
		assertTrue(AppHost.shows(detail, "王芳")); // among the buyers

		Activity ad = open(new Intent().putExtra("adId", "1").putExtra("webLink", "http://share.example/ad/1"), PointStoreADActivity.class);
		assertEquals("http://share.example/ad/1", shadowOf((WebView) ad.findViewById(R.id.wvDetail)).getLastLoadedUrl());
		assertTrue(AppHost.shows(open(new Intent(), PointStoreGetPointActivity.class), "第一名20个积分", true));
	}

	@Test
	public void j65CartOrdersPayment() {
		Activity store = store("designer"), detail = product(store, 1);
		assertTrue(AppHost.shows(detail, "EH-NA98"));
		assertEquals("商品已加入购物车", AppHost.toast(detail, R.id.imgShoppingCar));
		Activity tab = go(detail, R.id.btnShoppingCar), cart = page(tab, "cart");
		assertTrue(AppHost.shows(cart, "造型吹风机"));
		cart.findViewById(R.id.tvPlus).performClick();
		assertTrue(AppHost.shows(cart, "2"));
		cart.findViewById(R.id.imgSelect).performClick();
		assertTrue(AppHost.shows(cart, "198.00 元"));
		cart.findViewById(R.id.tvMinus).performClick();
		assertTrue(AppHost.shows(cart, "99.00 元"));
		Activity pay = go(cart, R.id.imgGo);
		assertTrue(AppHost.shows(pay, " + 200 积分"));
		address(pay, "王芳", "13900000002", "上海市淮海中路8号");
		Activity ali = go(pay, R.id.imgPay);
		assertTrue(AppHost.shows(ali, "99.00"));
		String orderNo = text(ali, R.id.txtOrderNo);
		Activity apay = go(ali, R.id.rlAliPay);
		assertTrue(shadowOf((WebView) apay.findViewById(R.id.wvDetail)).getLastLoadedUrl().contains("out_trade_no=" + orderNo + "&subject=发界积分商城购物&total_fee=99.00"));
		// the Alipay page answers unpaid: back through the screens, the cart page closes
		back(apay, R.id.btnBack, ali);
		AppHost.returnTo(pay, ali);
		AppHost.returnTo(tab, pay);
		assertTrue(cart.isFinishing());

		tab = go(AppHost.back(store), R.id.btnShoppingCar);
		assertEquals(0, cartRows(tab));
		tab.findViewById(R.id.tvMyOrder).performClick();
		Activity orders = page(tab, "orderlist");
		orders.findViewById(R.id.imgNotPay).performClick();
		assertTrue(AppHost.shows(orders, orderNo) && text(orders, R.id.txtOrderStatus).equals("未支付"));
		AppHost.row(orders, R.id.myOrderList, 1);
		ali = AppHost.next(tab, 3000);
		assertTrue(AppHost.shows(ali, orderNo));
		assertEquals(View.VISIBLE, ali.findViewById(R.id.rlAliPay).getVisibility());
		assertTrue(fzone.server.Server.markPaid(orderNo)); // test-only: the payment went through
		back(ali, R.id.imgBack, tab);
		orders.findViewById(R.id.imgIsPay).performClick();
		assertTrue(AppHost.shows(orders, "已支付") && AppHost.shows(orders, orderNo));
	}

	/** The detail checks the quantity (none, beyond the stock), the order its address and the points it costs. */
	@Test
	public void quantityStockAndPointsAreChecked() {
		Activity detail = detail("salon", 0, "HRC60");
		type(detail, R.id.et_quantity, "0");
		assertEquals("请正确输入购买数量", AppHost.toast(detail, R.id.imgBuy));
		type(detail, R.id.et_quantity, "9999");
		assertEquals("已经是最大库存了", AppHost.toast(detail, R.id.tvPlus));
		type(detail, R.id.et_quantity, "2");
		Activity confirm = go(detail, R.id.imgBuy);
		assertEquals("请选择收货人", AppHost.toast(confirm, R.id.imgPay));
		address(confirm, "黄蕾", "13700000108", "上海市静安区8号");
		assertEquals("您的积分不足，无法兑换该商品", AppHost.toast(confirm, R.id.imgPay));
	}

	/** The address book keeps one default: edited (with a valid mobile) but not unticked, replaced by another row, rows deleted. */
	@Test
	public void theAddressBookKeepsOneDefault() {
		Activity confirm = go(detail("certify", 0, "HRC60"), R.id.imgBuy);
		address(confirm, "陈静", "13700000105", "上海市静安区1号");
		Activity book = go(confirm, R.id.imgFind);
		assertTrue(AppHost.shows(book, "上海市静安区1号")); // the default is loaded before its edit button is tapped
		Activity edit = go(book, R.id.ib_modify);
		assertTrue(AppHost.shows(edit, "上海市静安区1号"));
		edit.findViewById(R.id.imgSelect).performClick();
		assertEquals("无法取消该选项状态", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		type(edit, R.id.et_Tel, "12345");
		assertEquals("请输入正确的手机号", AppHost.toast(edit, R.id.btnSave));
		type(edit, R.id.et_Tel, "13700000105");
		type(edit, R.id.et_Receiver, "陈小静");
		back(edit, R.id.btnSave, book);
		assertTrue(AppHost.shows(book, "陈小静"));
		edit = go(book, R.id.imgAdd);
		type(edit, R.id.et_Receiver, "陈静");
		type(edit, R.id.et_Tel, "13700000106");
		type(edit, R.id.et_Address, "上海市静安区2号");
		back(edit, R.id.btnSave, book);
		assertTrue(AppHost.shows(book, "上海市静安区2号"));
		assertEquals("设置成功", AppHost.toast(book, R.id.cb_select)); // the new row becomes the default
		book.findViewById(R.id.ib_del).performClick(); // the old default, now a row
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> !AppHost.visibleTexts(book).contains("陈小静"), 4000));
		back(book, R.id.imgBack, confirm);
		assertEquals("上海市静安区2号", text(confirm, R.id.et_Address));
		Activity again = go(confirm, R.id.imgFind);
		assertTrue(AppHost.shows(again, "上海市静安区2号"));
		assertEquals(0, ((ListView) again.findViewById(R.id.shopProductAddressList)).getAdapter().getCount());
	}

	/** Cart rows are deleted one by one or all at once, on the server too; an empty cart can't be settled. */
	@Test
	public void cartRowsAreDeletedOrCleared() {
		Activity store = store("certify");
		assertEquals("商品已加入购物车", AppHost.toast(product(store, 1), R.id.imgShoppingCar));
		assertEquals("商品已加入购物车", AppHost.toast(product(AppHost.back(store), 0), R.id.imgShoppingCar));
		Activity tab = go(AppHost.back(store), R.id.btnShoppingCar), cart = page(tab, "cart");
		assertEquals(2, cartRows(tab));
		cart.findViewById(R.id.imgDel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> cartRows(tab) == 1, 4000));
		tab.findViewById(R.id.imgClearShoppingCar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> cartRows(tab) == 0, 4000));
		assertEquals("购物车无商品，请先选择商品", AppHost.toast(cart, R.id.imgGo));
		assertEquals(0, cartRows(go(AppHost.back(store), R.id.btnShoppingCar)));
	}
}
