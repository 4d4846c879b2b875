/*
 * Opens every activity declared in the app's manifest, one after another, after a test user logs
 * in against the local test server. Failures are collected rather than stopping at the first. For
 * each screen, extras() builds the Intent its starter would send, with fastjson turning short JSON
 * literals into the entity objects those screens read. picture() writes a real PNG for the screens
 * that expect a photo path. everyScreenOpens() builds each screen, sets it up, lets it load and
 * then destroys it, and appFrame() points each failure at the first app frame of its stack trace.
 * The test passes only if the failure list ends up empty.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.rentelor.fzone.activity.MyCustomerStatisticsMainActivity;
import com.rentelor.fzone.activity.PersonalActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.entity.Devlivery;
import com.rentelor.fzone.entity.MallGoods;
import com.rentelor.fzone.entity.OrderTO;
import com.rentelor.fzone.entity.PayOrderSubmitWebBean;
import com.rentelor.fzone.entity.ShopCartGoods;
import com.rentelor.fzone.entity.View_Group;
import com.rentelor.fzone.entity.View_GroupUser;
import com.rentelor.fzone.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every screen in the manifest opens after log-in, with the extras its starter passes. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * Unquoted keys and single quotes rely on fastjson's lenient parsing. The same group literal
	 * feeds the conversation screen and the class-info screen, so its groupId matches the targetId
	 * string "301" passed beside it.
	 */
	private static final String GROUP = "{groupId:301,imGroupId:'301',groupName:'发型交流群',groupType:1,userId:1}";
	/**
	 * A single goods row that goods() parses into MallGoods. Three screens read it, each under its
	 * own extra key.
	 */
	private static final String GOODS = "[{goodsId:'1001',goodsName:'欧莱雅修护洗发水',salePrice:99.0,quantity:1,providerId:'901'}]";
	/**
	 * Holds a single entry, so every itemIndex of 0 passed alongside it points at that one
	 * picture.
	 */
	private static final ArrayList<String> IMAGES = new ArrayList<String>(Arrays.asList("http://img.example/avatar/1.png"));

	/** The extras the screen's starter puts in (for the screens whose code reads them on opening). */
	private static Intent extras(String screen, Intent i) throws Exception {
		// Switches on the simple class name, so a screen that has no case falls to the default
		// branch and gets the bare Intent with only its class set.
		switch (screen) {
		case "ConfirmOrderActivity": // PointStoreDetailActivity
			// The comment after a case names the screen that starts it. Here payBean is parsed
			// into PayOrderSubmitWebBean from an exchange order of one product, with fee fields
			// given as strings.
			return i.putExtra("fromPage", "").putExtra("goBack", true).putExtra("payBean", JSON.parseObject("{ceremonialMoney:'0',mailingFee:'0.0',"
					+ "orderType:'Exchange',totalQuantity:1,totalListPrice:50,list:[{quantity:'1',product:{productId:1,productName:'欧莱雅专业洗发水'}}]}", PayOrderSubmitWebBean.class));
		case "ConversationGroupActivity": // RongCloudManager.openGroupConversation
			return i.putExtra("targetId", "301").putExtra("title", "发型交流群").putExtra("group", JSON.parseObject(GROUP, View_Group.class));
		case "HairExchangeClassInfoActivity":
			return i.putExtra("group", JSON.parseObject(GROUP, View_Group.class));
		case "HairExchangeGroupMemberInfoActivity":
			return i.putExtra("groupUser", JSON.parseObject("{groupId:301,userId:2,realName:'王芳'}", View_GroupUser.class)).putExtra("isGroupOwner", true);
		case "ImageViewWithSaveActivity":
			return i.putStringArrayListExtra("imgList", IMAGES).putExtra("itemIndex", 0);
		case "ImageViewWithTextActivity":
			return i.putStringArrayListExtra("imgList", IMAGES).putExtra("itemIndex", 0).putStringArrayListExtra("textList", new ArrayList<String>(Arrays.asList("风采")));
		case "MyPriceListActivity": // MoreActivity
			return i.putExtra("moreFlag", "0");
		case "PublishedWorks_AddStepActivity":
			return i.putStringArrayListExtra("multiImages", photos()).putExtra("works_title", "短发").putExtra("gender_label", "女").putExtra("hair_label", "短发")
					.putExtra("style_label", "清新").putExtra("color_label", "黑色").putExtra("face_label", "圆脸");
		case "PublishedWorks_EditActivity":
		// Falls through, so the edit screen and the preview screen both get only the one-photo
		// list.
		case "PublishedWorks_PreviewActivity": // nothing starts it; its code reads these
			return i.putStringArrayListExtra("multiImages", photos());
		case "LORealSettleCenterActivity": // LORealShoppingCartActivity
			return i.putExtra("selectGoodsList", new ArrayList<ShopCartGoods>(JSON.parseArray("[{id:'2001',goodsName:'欧莱雅沙龙洗发水',goodsPrice:138.0,quantity:1}]",
					ShopCartGoods.class))).putExtra("ordermoney", 138.0).putExtra("isfromCart", 1);
		case "LORealOrdersDetailsActivity": // the L'Oreal order list
			return i.putExtra("orderTo", JSON.parseObject("{id:'1',amount:138.0,shipment:0.0,cut:0.0,createDate:'2016-06-01 10:00:00',goodsList:[]}", OrderTO.class));
		case "CloseAnAccountCenterActivity": // GoodsDetailsActivity
			return i.putExtra("selectGoodsList", goods()).putExtra("ordermoney", 99.0).putExtra("isfromCart", 0);
		case "UserScoreConvertActivity":
			return i.putExtra("selectGoodsList", goods());
		case "OrderPraiseActivity":
			return i.putExtra("OrderPraiseActivity_orderNo", "1").putExtra("OrderPraiseActivity_goodsList", goods());
		case "WorkDetailActivity":
			return i.putExtra("workId", 101L).putExtra("shareWork", true);
		case "ProfessionalAdvisoryDetailActivity": // ProfessionalAdvisoryActivity's rows
			return i.putExtra("advisoryId", "1").putExtra("image", "").putExtra("avatar", IMAGES.get(0));
		case "StarWallDescActivity":
			return i.putExtra("zoneId", "201");
		case "GoodsDetailsActivity":
			return i.putExtra("goodsID", "1001");
		case "HairExchangeGroupInfoActivity":
		// The three group screens share this branch, and each receives only the group id.
		case "HairExchangeQRShareActivity":
		case "HairExchangeAdminListActivity":
			return i.putExtra("groupId", "301");
		case "HairExchangeAddGroupAdminActivity": // HairExchangeAdminListActivity
			return i.putExtra("groupId", "301").putExtra("adminCount", 1);
		case "CropImgActivity":
			return i.putExtra("url", picture());
		case "CropperActivity": // PersonalActivity keeps the picked photo's path in its photo_path
			// This screen gets nothing in its Intent. The path goes into a field by reflection
			// instead, and set(null, ...) works only because photo_path is static.
			Field path = PersonalActivity.class.getDeclaredField("photo_path");
			path.setAccessible(true);
			path.set(null, picture());
			return i;
		case "DevliveryModifyActivity":
			return i.putExtra("Devlivery", JSON.parseObject("{devliveryId:'1',userId:'1',devliveryName:'李明',devliveryMobile:'13800000001',devliveryAddress:'上海'}", Devlivery.class));
		default:
			return i;
		}
	}

	/**
	 * Parses anew on each call, so no two screens share one goods list object.
	 */
	private static ArrayList<MallGoods> goods() {
		return new ArrayList<MallGoods>(JSON.parseArray(GOODS, MallGoods.class));
	}

	private static ArrayList<String> photos() throws Exception {
		return new ArrayList<String>(Arrays.asList(picture()));
	}

	/** A picture file, as the camera or album gives one. */
	private static String picture() throws Exception {
		// Uses a fixed name under the app's cache dir, so every call overwrites the same file and
		// returns the same path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40x40 ARGB bitmap. PNG is lossless and ignores the quality of 100, but the bytes
		// still make a decodable image for screens that load the path.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getPath();
	}

	/** Tab pages of MyCustomerStatisticsMainActivity: they show their dialogs on getParent(). */
	private static final List<String> PAGES = Arrays.asList("MyCustomerStatisticsActivity", "MyCustomerFeatureActivity");

	@Test
	@SuppressWarnings("unchecked")
	public void everyScreenOpens() throws Exception {
		// Started here because this class has no @BeforeClass hook.
		fzone.server.Server.start();
		AppHost.click(AppHost.mainTabs("stylist", "123456"), R.id.txtTabMall); // the mall tab loads the providers checkout needs
		Context app = RuntimeEnvironment.getApplication();
		List<String> failures = new ArrayList<String>();
		// GET_ACTIVITIES fills the activities array from the manifest. Each entry is tried in turn
		// inside its own try, so one failing screen does not stop the rest.
		for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// Cuts off the package: for "a.b.FooActivity", lastIndexOf('.') is 3, which leaves
			// "FooActivity". A name with no dot gives -1 and stays whole.
			String screen = info.name.substring(info.name.lastIndexOf('.') + 1);
			try {
				Intent intent = extras(screen, new Intent().setClassName(app, info.name));
				// buildActivity only creates the controller. No lifecycle step runs before
				// setup(), which is why the parent below can still be attached first.
				ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.name), intent);
				if (PAGES.contains(screen)) { // Robolectric's getParent() is only what setParent gives
					// The parent is a main statistics screen that is fully set up, so dialogs
					// shown on getParent() have a live window.
					shadowOf(controller.get()).setParent(Robolectric.buildActivity(MyCustomerStatisticsMainActivity.class).setup().get());
				}
				// setup() runs create, start, post-create, resume and visible, so a crash in any
				// of them lands in the catch.
				Activity opened = controller.setup().get();
				if (opened.isFinishing() && !info.name.contains(".wxapi.")) { // setup() ran it through onResume: it must be showing then (WeChat's entry screens hand over and go)
					failures.add(screen + ": finished itself");
				}
				AppHost.waitFor(() -> false, 50); // what it loads on opening lands
				controller.pause().stop().destroy(); // closed: none of them lingers (say, still taking WeChat's answers) in later tests
			} catch (Throwable e) {
				// Catches Throwable, not just Exception, so errors such as a failed class load are
				// also recorded under the screen's name.
				failures.add(screen + ": " + e + " at " + appFrame(e));
			}
		}
		// Comparing against an empty list makes a failing run print every recorded failure at
		// once.
		assertEquals(new ArrayList<String>(), failures);
	}

	/**
	 * Walks the stack from the top for the first frame in the app's packages. If none is found, it
	 * recurses into the cause chain, and it returns null once the chain ends without a match.
	 */
	private static StackTraceElement appFrame(Throwable e) {
		for (StackTraceElement frame : e.getStackTrace()) {
			// Frames from the .jobs. test package are skipped, so test helpers are never reported
			// as the failing app code.
			if (frame.getClassName().startsWith("com.rentelor.fzone") && !frame.getClassName().contains(".jobs.")) {
				return frame;
			}
		}
		return e.getCause() == null ? null : appFrame(e.getCause());
	}
}
