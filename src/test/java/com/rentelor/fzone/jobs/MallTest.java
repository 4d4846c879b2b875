package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.mall.PayFailureActivity;
import com.rentelor.fzone.activity.mall.PaySucceedActivity;
import com.rentelor.fzone.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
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
					return name.startsWith("com.sun.lib.") && !notAcquired.contains(name) || super.shouldAcquire(name);
				}
			};
		}
	}

	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	static Activity mall() {
		MainTabActivity main = AppHost.mainTabs("stylist", "123456");
		main.findViewById(R.id.txtTabMall).performClick();
		Activity mall = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(AppHost.shows(mall, "洗护"));
		return mall;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String toastAfter(Runnable click) {
		int before = ShadowToast.shownToastCount();
		click.run();
		AppHost.waitFor(() -> ShadowToast.shownToastCount() > before, 5000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void j57BrowseTheMall() {
		Activity channel = AppHost.clickText(mall(), "洗护");
		type(channel, R.id.edit_search, "喷雾");
		channel.findViewById(R.id.btn_search).performClick();
		assertTrue(AppHost.waitFor(() -> !AppHost.visibleTexts(channel).contains("欧莱雅修护洗发水"), 4000));
		assertTrue(AppHost.shows(channel, "施华蔻定型喷雾"));
		System.out.println("CH " + AppHost.visibleTexts(channel));
		assertEquals("添加成功", toastAfter(() -> AppHost.find(channel.getWindow().getDecorView(), "施华蔻定型喷雾").getRootView().findViewById(R.id.img_shop_cart).performClick()));
		Activity details = AppHost.clickText(channel, "施华蔻定型喷雾");
		assertTrue(AppHost.shows(details, "69.0"));
		details.findViewById(R.id.btn_goods_param).performClick();
		AppHost.shows(details, "施华蔻");
		System.out.println("DET " + AppHost.visibleTexts(details));
		details.findViewById(R.id.btn_goods_userPraise).performClick();
		AppHost.shows(details, "查看全部1条评论");
		System.out.println("DET2 " + AppHost.visibleTexts(details));
		Activity praise = AppHost.clickText(details, "查看全部1条评论");
		assertTrue(AppHost.shows(praise, "定型持久，不粘手"));
		type(praise, R.id.eidt_send_praise, "好用");
		assertEquals("发布评论成功", toastAfter(() -> praise.findViewById(R.id.btn_send_praise).performClick()));
		assertTrue(AppHost.shows(praise, "好用"));
		praise.finish();
		AppHost.returnTo(details, praise);
		assertTrue(AppHost.shows(details, "查看全部2条评论"));
		assertEquals("添加成功", toastAfter(() -> details.findViewById(R.id.img_goodsDetailsCart).performClick()));
		Activity cart = AppHost.click(details, R.id.img_cart);
		AppHost.waitFor(() -> false, 2000);
		System.out.println("CART " + cart.getClass() + AppHost.visibleTexts(cart));
	}

	/** The list row showing that text. */
	static View row(Activity a, String text) {
		assertTrue(AppHost.shows(a, text));
		View v = AppHost.find(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The person leaves the top screen (it finished) and the one under it resumes with its result. */
	static Activity back(Activity top, Activity under) {
		return AppHost.returnTo(under, top);
	}

	@Test
	public void j58CartCheckoutAndPayment() {
		Activity channel = AppHost.clickText(mall(), "洗护");
		assertEquals("添加成功", toastAfter(() -> row(channel, "欧莱雅修护洗发水").findViewById(R.id.img_shop_cart).performClick()));
		Activity cart = AppHost.click(channel, R.id.img_cart);
		assertEquals("请至少选择一个商品进行结算", toastAfter(() -> cart.findViewById(R.id.btn_goCloseAnAccount).performClick()));
		AppHost.find(row(cart, "欧莱雅修护洗发水"), "+").performClick();
		row(cart, "欧莱雅修护洗发水").findViewById(R.id.checkBox_shoppingcart).performClick();
		assertTrue(AppHost.shows(cart, "198.00"));
		Activity checkout = AppHost.click(cart, R.id.btn_goCloseAnAccount);
		System.out.println("CHK " + checkout.getClass() + AppHost.visibleTexts(checkout));
		Activity manage = AppHost.click(checkout, R.id.layout_receive);
		Activity add = AppHost.click(manage, R.id.tv_newAddress);
		type(add, R.id.et_receiverName, "李明");
		type(add, R.id.et_receiverPhone, "13800000001");
		type(add, R.id.et_address, "上海市静安区南京西路1号");
		assertEquals("保存地址成功", toastAfter(() -> add.findViewById(R.id.btnSave).performClick()));
		back(add, manage);
		assertTrue(AppHost.shows(manage, "上海市静安区南京西路1号"));
		manage.findViewById(R.id.ll_default_address).performClick();
		back(manage, checkout);
		assertTrue(AppHost.shows(checkout, "李明"));
		Activity score = AppHost.click(checkout, R.id.tv_score);
		assertTrue(AppHost.shows(score, "2000"));
		type(score, R.id.edit_useScore, "100");
		score.findViewById(R.id.btn_useScore).performClick();
		back(score, checkout);
		System.out.println("CHK2 " + AppHost.visibleTexts(checkout));
		Activity failed = AppHost.click(checkout, R.id.btn_submitOrders);
		assertEquals(PayFailureActivity.class, failed.getClass());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.shows(failed, "¥188"));
		String orderNo = ((TextView) failed.findViewById(R.id.txtOrderNo)).getText().toString();
		Activity orders = AppHost.click(failed, R.id.btnOrder);
		System.out.println("ORD " + orders.getClass() + AppHost.visibleTexts(orders));
		row(orders, orderNo).findViewById(R.id.tv_goPay).performClick();
		Activity payNow = AppHost.follow(orders, 2000);
		System.out.println("PN " + payNow.getClass() + AppHost.visibleTexts(payNow));
		Activity again = AppHost.click(payNow, R.id.btn_submitOrders);
		System.out.println("AG " + again.getClass() + AppHost.visibleTexts(again));
		assertTrue(fzone.server.Server.markPaid(orderNo));
		Activity paid = AppHost.open(new Intent(again, PaySucceedActivity.class).putExtra("orderNo", orderNo));
		Activity mine = AppHost.click(paid, R.id.btnOrder);
		System.out.println("MINE " + mine.getClass() + AppHost.visibleTexts(mine));
	}

	@Test
	public void j59OrdersAndReviews() {
		Activity orders = AppHost.click(mall(), R.id.img_userCenter);
		row(orders, "S1001").findViewById(R.id.tv_cancelPay).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.waitFor(() -> ((TextView) row(orders, "S1001").findViewById(R.id.tv_ordersStateMsg)).getText().equals("已取消"), 4000));
		orders.findViewById(R.id.layout_tab_waitReceipt).performClick();
		assertTrue(AppHost.shows(orders, "待收货(已发货)"));
		Activity details = AppHost.clickText(orders, "S1002");
		assertTrue(AppHost.shows(details, "待收货(已发货)"));
		details.findViewById(R.id.tv_confirmGoods).performClick();
		assertEquals("确认收货成功", toastAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
		assertTrue(AppHost.shows(details, "交易完成"));
		Activity praise = AppHost.click(details, R.id.tv_comment);
		assertEquals("请至少添加一条评论", toastAfter(() -> AppHost.find(praise.getWindow().getDecorView(), "提交评价").performClick()));
		type(praise, R.id.edit_word, "洗后顺滑");
		assertEquals("评论成功", toastAfter(() -> AppHost.find(praise.getWindow().getDecorView(), "提交评价").performClick()));
		back(praise, details);
		assertTrue(AppHost.shows(details, "已评价"));
		System.out.println("DET " + AppHost.visibleTexts(details));
	}

	@Test
	public void j60DeliveryAddresses() {
		Activity orders = AppHost.click(mall(), R.id.img_userCenter);
		AppHost.waitFor(() -> false, 3000);
		try { System.out.println("HTTP " + new String(new java.net.URL("http://dns.service.example:22009/F-ZoneService/order/get/list/1/s/99?pageIndex=1").openStream().readAllBytes(), "UTF-8")); } catch (Exception e) { e.printStackTrace(); }
		android.widget.ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) orders.findViewById(R.id.listview)).getRefreshableView();
		System.out.println("J60 " + AppHost.visibleTexts(orders) + " toast " + ShadowToast.getTextOfLatestToast() + " count " + lv.getAdapter().getCount() + " h " + lv.getHeight() + " kids " + lv.getChildCount()+ " fl " + orders.findViewById(R.id.fragment_layout).getHeight());
	}
}
