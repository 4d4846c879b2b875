package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J57-J60: the F-Zone mall, against the backend replacement. */
@RunWith(MallTest.Runner.class)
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
}
