/*
 * Robolectric tests that drive the F-Zone mall screens end to end against a local server started
 * once for the whole class, so carts, orders, addresses and point balances carry over between
 * tests. Each test logs in, clicks through real activities and waits for toasts, list rows or
 * texts that appear after asynchronous loads. The helpers chain activities: a click goes to the
 * next started screen, and `back` hands a finished screen's result to the screen under it. Points
 * are checked against the balance read from the server during the test, not against fixed numbers.
 * A custom runner lets the sandbox load the app's `com.sun.lib` classes.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rentelor.fzone.activity.AttentionListFragment;
import com.rentelor.fzone.activity.HairExchangeMyAttentionActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.SplashActivity;
import com.rentelor.fzone.activity.mall.AddDevliveryActivity;
import com.rentelor.fzone.activity.mall.DevliveryModifyActivity;
import com.rentelor.fzone.activity.mall.PayFailureActivity;
import com.rentelor.fzone.activity.mall.PayNowActivity;
import com.rentelor.fzone.activity.mall.PaySucceedActivity;
import com.rentelor.fzone.activity.mall.UserScoreConvertActivity;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.MallOrders;
import com.rentelor.fzone.host.AppHost;
import com.rentelor.fzone.service.HttpUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J57-J60: the F-Zone mall, against the backend replacement. */
@RunWith(MallTest.Runner.class)
@Config(qualifiers = "h1600dp") // a long screen: every list row shows
public class MallTest {
	/** Robolectric never loads com.sun.* into its sandbox; the app's own com.sun.lib (the cart's parabola) must be. */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> c) throws InitializationError {
			super(c);
		}

		/**
		 * Rebuilds Robolectric's configuration from its private fields, read by reflection,
		 * changing only two things. The not-acquired set is copied into a new `HashSet` before
		 * `com.sun.lib.R` is added, so the parent configuration's set is left as it was.
		 */
		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod m) {
			InstrumentationConfiguration c = super.createClassLoaderConfig(m);
			Set<String> notAcquired = new HashSet<>(ReflectionHelpers.<Set<String>>getField(c, "classesToNotAcquire"));
			notAcquired.add("com.sun.lib.R"); // plain constants: either loader; also keeps this sandbox apart
			return new InstrumentationConfiguration(c.classNameTranslations(), ReflectionHelpers.getField(c, "interceptedMethods"),
					ReflectionHelpers.getField(c, "instrumentedPackages"), ReflectionHelpers.getField(c, "instrumentedClasses"), notAcquired,
					ReflectionHelpers.getField(c, "packagesToNotAcquire"), ReflectionHelpers.getField(c, "classesToNotInstrument"),
					ReflectionHelpers.getField(c, "packagesToNotInstrument"), ReflectionHelpers.getField(c, "classesToNotInstrumentRegex")) {
				@Override
				public boolean shouldAcquire(String name) {
					// `&&` binds before `||`. Any `com.sun.lib.*` name other than `com.sun.lib.R`
					// is acquired by the sandbox loader. `com.sun.lib.R` and every other name fall
					// through to the parent's decision.
					return name.startsWith("com.sun.lib.") && !notAcquired.contains(name) || super.shouldAcquire(name);
				}
			};
		}
	}

	@BeforeClass
	public static void server() {
		// Runs once before every test in the class. The server's data is shared by all tests, so
		// each test adds its own addresses and orders and reads balances before changing them.
		fzone.server.Server.start();
	}

	/** Starts the app logged in as the seed stylist: the main tabs. */
	static Activity logIn() {
		// The credentials must be saved before the splash screen is built, so that it logs in
		// rather than stopping at a login form.
		AppHost.saveLogin("stylist", "123456");
		Activity main = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Opens each screen the app starts, waiting up to 8 s for each, until the main tabs come
		// up. Screens in between, such as the splash screen, are passed through on the way.
		while (!(main instanceof MainTabActivity)) {
			main = AppHost.open(AppHost.nextStarted(8000));
		}
		return main;
	}

	/** Starts the app logged in and opens the mall tab. */
	static Activity mall() {
		Activity main = logIn();
		main.findViewById(R.id.txtTabMall).performClick();
		// The mall tab is a child activity hosted by the tab activity's `LocalActivityManager`.
		// The test needs that child, not the tab host.
		Activity mall = ((MainTabActivity) main).getLocalActivityManager().getCurrentActivity();
		assertTrue(AppHost.shows(mall, "洗护"));
		return mall;
	}

	/** Clicks the view and opens the screen the app starts then. */
	static Activity go(Activity a, int id) {
		a.findViewById(id).performClick();
		return AppHost.open(AppHost.nextStarted(4000));
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the click and waits for the toast it shows: its text. */
	static String toastAfter(Runnable click) {
		// The count is taken before the click, so an older toast that has the same text cannot
		// satisfy the wait.
		int before = ShadowToast.shownToastCount();
		click.run();
		AppHost.waitFor(() -> ShadowToast.shownToastCount() > before, 5000);
		// The result of `waitFor` is not checked. If no new toast appears within 5 s, the text
		// returned is that of the latest earlier toast.
		return ShadowToast.getTextOfLatestToast();
	}

	static String click(Activity a, int id) {
		return toastAfter(() -> a.findViewById(id).performClick());
	}

	/** The list row showing that text. */
	static View row(Activity a, String text) {
		// Asserts first that the text shows at all, which also waits for the list to load. The
		// climb then stops at the direct child of the `AdapterView`, so callers can find that
		// row's own buttons by id.
		assertTrue(AppHost.shows(a, text));
		View v = AppHost.find(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	static boolean shows(View v, String text) {
		// Searches only inside the given row, polling for up to 4 s while the screen reloads from
		// the server.
		return AppHost.waitFor(() -> AppHost.find(v, text) != null, 4000);
	}

	/** The top screen has finished: the one under it resumes with its result. */
	static void back(Activity top, Activity under) {
		AppHost.returnTo(under, top);
	}

	static String confirm() {
		// Clicks the positive button of the most recent alert dialog and returns the toast that
		// the action shows.
		return toastAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick());
	}

	@Test
	public void j57BrowseTheMall() {
		Activity channel = AppHost.clickText(mall(), "洗护");
		type(channel, R.id.edit_search, "喷雾");
		channel.findViewById(R.id.btn_search).performClick();
		// Waits until the shampoo drops out of the list, which shows the search filter has been
		// applied.
		assertTrue(AppHost.waitFor(() -> !AppHost.visibleTexts(channel).contains("欧莱雅修护洗发水"), 4000));
		assertEquals("添加成功", toastAfter(() -> row(channel, "施华蔻定型喷雾").findViewById(R.id.img_shop_cart).performClick()));
		Activity details = AppHost.clickText(channel, "施华蔻定型喷雾");
		assertTrue(AppHost.shows(details, "88.0"));
		details.findViewById(R.id.btn_goods_param).performClick();
		assertTrue(AppHost.shows(details, "施华蔻"));
		details.findViewById(R.id.btn_goods_userPraise).performClick();
		assertTrue(AppHost.shows(details, "定型持久，不粘手"));
		// The link text carries the comment count: 1 before this test posts, and 2 after it, which
		// is checked once back on the details screen.
		Activity praise = AppHost.clickText(details, "查看全部1条评论");
		assertTrue(AppHost.shows(praise, "定型持久，不粘手"));
		// An empty comment is sent first and must be rejected before the real one is typed.
		assertEquals("评论不能为空", click(praise, R.id.btn_send_praise));
		type(praise, R.id.eidt_send_praise, "好用");
		assertEquals("发布评论成功", click(praise, R.id.btn_send_praise));
		assertTrue(AppHost.shows(praise, "好用"));
		praise.finish();
		back(praise, details);
		assertTrue(AppHost.shows(details, "查看全部2条评论"));
		assertEquals("添加成功", click(details, R.id.img_goodsDetailsCart));
		Activity cart = go(details, R.id.img_cart);
		// The spray was added twice, once from the list row and once from the details screen, so
		// its cart row shows 2.
		assertTrue(shows(row(cart, "施华蔻定型喷雾"), "2"));
	}

	/** Waits until the channel lists the first goods above the second. */
	static boolean listed(Activity channel, String first, String second) {
		// `indexOf` returns -1 for a missing text. If the second goods is absent, its index is -1,
		// the first can never be below it, and the wait fails.
		return AppHost.waitFor(() -> AppHost.visibleTexts(channel).indexOf(first) >= 0 && AppHost.visibleTexts(channel).indexOf(first) < AppHost.visibleTexts(channel).indexOf(second), 4000);
	}

	/** Price sorts high first, a second tap low first; sales and newest sort high first too. */
	@Test
	public void goodsAreSortedByPriceSalesAndNewest() {
		Activity channel = AppHost.clickText(mall(), "洗护");
		String oreal = "欧莱雅修护洗发水", spray = "施华蔻定型喷雾"; // 99.0, 120 sold, older; 69.0, 80 sold, newer
		assertTrue(listed(channel, oreal, spray));
		// One tap on price lists the spray (69.0) above the shampoo (99.0).
		channel.findViewById(R.id.radio_goodsMoney).performClick();
		assertTrue(listed(channel, spray, oreal));
		// Sales lists 120 sold above 80 sold, putting the shampoo back on top.
		channel.findViewById(R.id.radio_goodsSales).performClick();
		assertTrue(listed(channel, oreal, spray));
		assertFalse(((RadioButton) channel.findViewById(R.id.radio_goodsMoney)).isChecked()); // one sort shows checked
		// Newest puts the newer spray above the older shampoo.
		channel.findViewById(R.id.radio_goodsNew).performClick();
		assertTrue(listed(channel, spray, oreal));
	}

	@Test
	public void j58CartCheckoutAndPayment() {
		Activity channel = AppHost.clickText(mall(), "洗护");
		assertEquals("添加成功", toastAfter(() -> row(channel, "欧莱雅修护洗发水").findViewById(R.id.img_shop_cart).performClick()));
		Activity cart = go(channel, R.id.img_cart);
		// Checkout with nothing ticked is refused, even though the cart holds goods.
		assertEquals("请至少选择一个商品进行结算", click(cart, R.id.btn_goCloseAnAccount));
		// Raises the quantity to 2 before ticking the row, so the total is 2 × 99.0 = 198.00.
		AppHost.find(row(cart, "欧莱雅修护洗发水"), "+").performClick();
		row(cart, "欧莱雅修护洗发水").findViewById(R.id.checkBox_shoppingcart).performClick();
		assertTrue(AppHost.shows(cart, "198.00"));
		Activity checkout = go(cart, R.id.btn_goCloseAnAccount);
		deliverTo(checkout, "上海市静安区南京西路1号");
		assertTrue(AppHost.shows(checkout, "上海市静安区南京西路1号"));
		assertTrue(AppHost.shows(usePoints(checkout, "100"), "2000"));
		// 198.00 less 100 points gives 188.00, matching the rate shown later: 100 points offset 10
		// yuan.
		assertTrue(AppHost.shows(checkout, "188.00"));
		// Submitting with the default payment lands on the failure screen; its order number is
		// read to find the order again.
		Activity failed = go(checkout, R.id.btn_submitOrders);
		assertEquals(PayFailureActivity.class, failed.getClass());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.shows(failed, "¥188"));
		String orderNo = ((TextView) failed.findViewById(R.id.txtOrderNo)).getText().toString();
		Activity orders = go(failed, R.id.btnOrder);
		row(orders, orderNo).findViewById(R.id.tv_goPay).performClick();
		Activity payNow = AppHost.follow(orders, 2000);
		assertTrue(AppHost.shows(payNow, "100积分 抵扣 10元"));
		// The request count is taken before the WeChat click, so index `sent` is exactly the
		// request this payment sends.
		int sent = WXAPIFactory.getSentRequests().size();
		payNow.findViewById(R.id.btn_payMode_weChat).performClick();
		Activity unpaid = AppHost.click(payNow, R.id.btn_submitOrders); // WeChat answers: cancelled by the user
		assertTrue(WXAPIFactory.getSentRequests().get(sent) instanceof PayReq);
		assertEquals(PayFailureActivity.class, unpaid.getClass());
		assertTrue(shows(row(go(unpaid, R.id.btnOrder), orderNo), "待支付"));
		// The order is marked paid on the server directly. The success screen is then opened with
		// the order number in the `orderNo` extra, the same extra the points test reads from it.
		assertTrue(fzone.server.Server.markPaid(orderNo));
		Activity paid = AppHost.open(new Intent(payNow, PaySucceedActivity.class).putExtra("orderNo", orderNo));
		Activity mine = go(paid, R.id.btnOrder);
		assertTrue(shows(row(mine, orderNo), "已付款"));
	}

	/**
	 * Returns the user's point balance as a bare integer, read with `HttpUtil` and parsed by
	 * `Integer.parseInt`.
	 */
	static final String BALANCE = "http://api.example:22009/F-ZoneService/user/point?userId=1";

	/** Points that cover the whole total pay the order at once; the points used leave the balance. */
	@Test
	public void pointsCoveringTheTotalPayTheOrder() throws Exception {
		Activity checkout = go(AppHost.clickText(AppHost.clickText(mall(), "工具"), "施华蔻造型发夹"), R.id.btn_justBuy);
		deliverTo(checkout, "上海市静安区南京西路2号");
		int before = Integer.parseInt(HttpUtil.get(BALANCE));
		usePoints(checkout, "50");
		// The 50 points bring the total to 0.00, so submitting goes straight to the success screen
		// without any payment mode.
		assertTrue(AppHost.shows(checkout, "0.00"));
		Activity paid = go(checkout, R.id.btn_submitOrders);
		assertEquals(PaySucceedActivity.class, paid.getClass());
		// Exactly the 50 points used leave the balance.
		assertEquals(before - 50, Integer.parseInt(HttpUtil.get(BALANCE)));
		assertTrue(shows(row(go(paid, R.id.btnOrder), paid.getIntent().getStringExtra("orderNo")), "已付款"));
	}

	@Test
	public void j59OrdersAndReviews() throws Exception {
		// an unpaid order made with points, cancelled: the points come back
		Activity checkout = go(AppHost.clickText(AppHost.clickText(mall(), "工具"), "施华蔻造型发夹"), R.id.btn_justBuy);
		deliverTo(checkout, "上海市静安区南京西路3号");
		// Kept as the server's raw text, so the check after cancelling compares the exact string
		// returned.
		String before = HttpUtil.get(BALANCE);
		usePoints(checkout, "20");
		Activity failed = go(checkout, R.id.btn_submitOrders);
		String orderNo = ((TextView) failed.findViewById(R.id.txtOrderNo)).getText().toString();
		Activity orders = go(failed, R.id.btnOrder);
		row(orders, orderNo).findViewById(R.id.tv_cancelPay).performClick();
		assertEquals("取消订单成功", confirm());
		assertEquals(before, HttpUtil.get(BALANCE));
		// S1001 is an unpaid order already on the server, cancelled here so that it later shows
		// under the cancelled tab.
		row(orders, "S1001").findViewById(R.id.tv_cancelPay).performClick();
		assertEquals("取消订单成功", confirm());
		assertTrue(shows(row(orders, "S1001"), "已取消"));
		orders.findViewById(R.id.layout_tab_waitReceipt).performClick();
		assertTrue(AppHost.shows(orders, "待收货(已发货)"));
		Activity details = AppHost.clickText(orders, "S1002");
		assertTrue(AppHost.shows(details, "待收货(已发货)"));
		details.findViewById(R.id.tv_confirmGoods).performClick();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // dismissed with back: the button works again
		// After the dialog is dismissed, the button must be enabled again within 2 s before it is
		// clicked a second time.
		assertTrue(AppHost.waitFor(() -> details.findViewById(R.id.tv_confirmGoods).isEnabled(), 2000));
		details.findViewById(R.id.tv_confirmGoods).performClick();
		assertEquals("确认收货成功", confirm());
		assertTrue(AppHost.shows(details, "交易完成"));
		Activity praise = go(details, R.id.tv_comment);
		View send = AppHost.find(praise.getWindow().getDecorView(), "提交评价");
		// Sending the review with no words is refused first.
		assertEquals("请至少添加一条评论", toastAfter(send::performClick));
		type(praise, R.id.edit_word, "洗后顺滑");
		assertEquals("评论成功", toastAfter(send::performClick));
		back(praise, details);
		// The details screen shows the order as reviewed once the review screen has finished.
		assertTrue(AppHost.shows(details, "已评价"));
		details.findViewById(R.id.btnBack).performClick();
		back(details, orders);
		orders.findViewById(R.id.layout_tab_dealComplete).performClick(); // the received order, without a pull
		assertTrue(AppHost.shows(orders, "S1002"));
		orders.findViewById(R.id.layout_tab_dealCancel).performClick();
		assertTrue(shows(row(orders, "S1001"), "已取消"));
	}

	/** Adds an address through the address book's own form. */
	static void addAddress(Activity manage, String name, String mobile, String address) {
		Activity add = go(manage, R.id.tv_newAddress);
		type(add, R.id.et_receiverName, name);
		type(add, R.id.et_receiverPhone, mobile);
		type(add, R.id.et_address, address);
		assertEquals("保存地址成功", click(add, R.id.btnSave));
		back(add, manage);
		assertTrue(AppHost.shows(manage, address));
	}

	/** Adds an address on the checkout's address book and picks it. */
	static void deliverTo(Activity checkout, String address) {
		// The address book is opened from checkout, so picking an entry returns the chosen address
		// to checkout.
		Activity manage = go(checkout, R.id.layout_receive);
		addAddress(manage, "李明", "13800000001", address);
		AppHost.clickText(manage, address);
		back(manage, checkout);
	}

	/** Uses that many points on the points screen; returns it. */
	static Activity usePoints(Activity checkout, String points) {
		// The points screen is returned even though it has finished, so callers can still read
		// what it showed.
		Activity score = go(checkout, R.id.tv_score);
		type(score, R.id.edit_useScore, points);
		score.findViewById(R.id.btn_useScore).performClick();
		back(score, checkout);
		return score;
	}

	@Test
	public void aPayOnDeliveryOrderLeavesThePayPage() {
		logIn();
		MallOrders order = new MallOrders();
		order.setOrderNo("S1009");
		// With this pay type the pay screen only has to close itself on submit, which the final
		// assertion waits for.
		order.setPayType(1); // pay on delivery: no online mode is offered
		order.setDevliveryName("李明");
		order.setDevliveryMobile("13800000001");
		order.setDevliveryAddress("上海市静安区南京西路3号");
		Activity pay = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), PayNowActivity.class).putExtra("mallOrder", order));
		pay.findViewById(R.id.btn_submitOrders).performClick();
		assertTrue(AppHost.waitFor(pay::isFinishing, 2000));
	}

	@Test
	public void aChainedCommitLeavesTheFragmentHelpersUsable() {
		logIn(); // the screen commits its list through add(...).show(...).commit()
		Activity attention = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HairExchangeMyAttentionActivity.class));
		Fragment more = new AttentionListFragment();
		// Calls the activity's private helper by reflection with a new fragment and the container
		// id. The test passes if the fragment becomes added within 2 s.
		ReflectionHelpers.callInstanceMethod(attention, "addFragmentCommit", ClassParameter.from(Fragment.class, more), ClassParameter.from(int.class, R.id.layout_fragment));
		assertTrue(AppHost.waitFor(more::isAdded, 2000));
	}

	@Test
	public void j60DeliveryAddresses() {
		Activity manage = AppHost.clickText(go(mall(), R.id.img_userCenter), "收货地址");
		Activity add = go(manage, R.id.tv_newAddress);
		// A blank form is saved first; the receiver's name is the first field reported.
		assertEquals("收货人姓名不能为空", click(add, R.id.btnSave));
		add.finish();
		back(add, manage);
		addAddress(manage, "赵敏", "13900000002", "上海市黄浦区人民路2号");
		addAddress(manage, "周宁", "13900000003", "上海市黄浦区人民路3号");
		// Ticking the row's box makes it the default receiver, shown at the top of the address
		// book.
		row(manage, "周宁").findViewById(R.id.cb_select).performClick();
		assertTrue(AppHost.waitFor(() -> ((TextView) manage.findViewById(R.id.tv_default_receiver)).getText().equals("周宁"), 4000));
		// The modify button found here is the first one in the layout, and the new address checked
		// below is the one saved through it.
		Activity modify = go(manage, R.id.ib_modify);
		type(modify, R.id.et_address, "上海市黄浦区人民路8号");
		assertEquals("修改地址成功", click(modify, R.id.btnSave));
		back(modify, manage);
		assertTrue(AppHost.shows(manage, "上海市黄浦区人民路8号"));
		row(manage, "赵敏").findViewById(R.id.ib_del).performClick();
		// Deleting asks first; the row is gone only after the positive button is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> AppHost.find(manage.getWindow().getDecorView(), "赵敏") == null, 4000));
	}

	@Test
	public void cartDeletesOnlySelectedGoods() {
		Activity channel = AppHost.clickText(mall(), "洗护");
		assertEquals("添加成功", toastAfter(() -> row(channel, "施华蔻定型喷雾").findViewById(R.id.img_shop_cart).performClick()));
		assertEquals("添加成功", toastAfter(() -> row(channel, "欧莱雅修护洗发水").findViewById(R.id.img_shop_cart).performClick()));
		Activity cart = go(channel, R.id.img_cart);
		// Waits for the cart to load before switching it to edit mode.
		row(cart, "施华蔻定型喷雾");
		cart.findViewById(R.id.tv_shoppingcartEdit).performClick();
		// Deleting with nothing ticked is refused with a toast.
		assertEquals("请选择商品进行删除!", click(cart, R.id.btn_deleteGoods));
		row(cart, "施华蔻定型喷雾").findViewById(R.id.checkBox_shoppingcart).performClick();
		assertEquals("删除成功", click(cart, R.id.btn_deleteGoods));
		// The shampoo stays and the spray is gone, so only the ticked goods were deleted.
		AppHost.back(cart); // reloads the cart from the server
		assertTrue(AppHost.shows(cart, "欧莱雅修护洗发水"));
		assertNull(AppHost.find(cart.getWindow().getDecorView(), "施华蔻定型喷雾"));
		// A long click on the row deletes it after confirmation. With no goods left, the
		// empty-cart layout shows.
		row(cart, "欧莱雅修护洗发水").performLongClick(); // the last one: the cart shows empty
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> cart.findViewById(R.id.layout_shoppingcart_noThing).getVisibility() == View.VISIBLE, 4000));
	}

	@Test
	public void pointsAreCappedByTheGoodsAndTheBalance() {
		logIn();
		MallGoods takesPoints = new MallGoods();
		// Only this goods takes points: 10000 per item × quantity 2 = 20000 usable. The second
		// goods has no `setUsePoint`, so its 500 is not counted.
		takesPoints.setUsePoint(1);
		takesPoints.setMaxPoint(10000);
		takesPoints.setQuantity(2);
		MallGoods noPoints = new MallGoods();
		noPoints.setMaxPoint(500);
		Activity score = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), UserScoreConvertActivity.class)
				.putParcelableArrayListExtra("selectGoodsList", new ArrayList<>(Arrays.asList(takesPoints, noPoints))));
		assertTrue(AppHost.shows(score, "20000"));
		// With nothing typed, the button reports that no points were entered.
		assertEquals("没有输入使用积分", click(score, R.id.btn_useScore));
		type(score, R.id.edit_useScore, "20001");
		assertEquals("使用积分不可超过可用积分", click(score, R.id.btn_useScore));
		// This number is larger than an `int` can hold, yet it must still get the over-limit
		// message and not another error.
		type(score, R.id.edit_useScore, "99999999999");
		assertEquals("使用积分不可超过可用积分", click(score, R.id.btn_useScore));
		// The user's own balance, read from the screen, may be below the 20000 cap; one point
		// above it must be refused with a different message.
		String balance = ((TextView) score.findViewById(R.id.txtPoint)).getText().toString(); // the user's points
		type(score, R.id.edit_useScore, String.valueOf(Integer.parseInt(balance) + 1));
		assertEquals("使用积分不可超过已有积分", click(score, R.id.btn_useScore));
		// Every rejected entry leaves the points screen open.
		assertFalse(score.isFinishing());
	}

	@Test
	public void addressFormsCheckTheirFields() {
		logIn();
		Activity add = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), AddDevliveryActivity.class));
		type(add, R.id.et_receiverName, "王芳");
		// A 7-digit phone number is rejected even with every other field filled.
		type(add, R.id.et_receiverPhone, "1390000");
		type(add, R.id.et_address, "上海市黄浦区人民路2号");
		assertEquals("收货人手机号不正确", click(add, R.id.btnSave));
		Activity modify = AppHost.open(new Intent(add, DevliveryModifyActivity.class)
				.putExtra("Devlivery", new Devlivery("王芳", "13900000002", "上海", 0, "1", "1")));
		// The form opens filled from the `Devlivery` extra, so the address is cleared to test the
		// empty check.
		type(modify, R.id.et_address, "");
		assertEquals("收货地址不得为空", click(modify, R.id.btnSave));
		type(modify, R.id.et_address, "上海市");
		// With the address now filled, the 3-digit phone number is the only remaining fault and
		// must be rejected.
		type(modify, R.id.et_receiverPhone, "139");
		assertEquals("请输入正确的手机号", click(modify, R.id.btnSave));
	}
}
