package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.rentelor.fzone.activity.ConversationGroupActivity;
import com.rentelor.fzone.activity.HairExchangeActivity;
import com.rentelor.fzone.activity.HairExchangeClassInfoActivity;
import com.rentelor.fzone.activity.HairExchangeCollegeClassActivity;
import com.rentelor.fzone.activity.HairExchangeSetupTechInfoActivity;
import com.rentelor.fzone.activity.HairExchangeTeachSampleActivity;
import com.rentelor.fzone.activity.HairExchangeTechClassActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.rentelor.fzone.host.AppRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32-J40: the hair-exchange groups, against the backend replacement. */
@RunWith(AppRunner.class)
public class GroupTest {
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
		org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	/** The hub tab of the main tabs, logged in as that user. */
	static HairExchangeActivity hub(String user) {
		MainTabActivity main = AppHost.mainTabs(user, "123456");
		main.findViewById(R.id.txtTabHairExchange).performClick();
		return (HairExchangeActivity) main.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void j32Hub() {
		HairExchangeActivity hub = hub("stylist");
		assertTrue(AppHost.shows(hub, "发界学院"));
		Activity college = AppHost.clickText(hub, "发界学院");
		assertEquals(HairExchangeCollegeClassActivity.class, college.getClass());
		assertTrue(AppHost.shows(college, "剪发技术班"));
		assertEquals(HairExchangeClassInfoActivity.class, AppHost.clickText(college, "剪发技术班").getClass());

		AppHost.back(hub).findViewById(R.id.llTechGroup).performClick();
		Activity tech = AppHost.click(hub, R.id.llTech01);
		assertEquals(HairExchangeTechClassActivity.class, tech.getClass());
		assertTrue(AppHost.shows(tech, "剪发交流群"));

		AppHost.back(hub).findViewById(R.id.llTopicGroup).performClick();
		assertTrue(AppHost.shows(hub, "发型交流群"));
		assertEquals(ConversationGroupActivity.class, AppHost.clickText(hub, "发型交流群").getClass());

		Activity sample = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HairExchangeTeachSampleActivity.class));
		sample.findViewById(R.id.btnBack).performClick();
		assertTrue(sample.isFinishing());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void j33CreateGroup() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HairExchangeActivity hub = hub("stylist");
		Activity category = AppHost.click(AppHost.click(hub, R.id.llCreateGroup), R.id.llTechGroup);
		category.findViewById(R.id.btnNext).performClick();
		assertEquals("请先选择一个群分类", ShadowToast.getTextOfLatestToast());
		category.findViewById(R.id.llTech02).performClick();
		Activity setup = AppHost.click(category, R.id.btnNext);
		setup.findViewById(R.id.imgUpload).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AppHost.follow(setup, 500);
		AppHost.takePhoto(setup);
		Activity city = AppHost.click(setup, R.id.rlCity);
		city.findViewById(R.id.hangzhou).performClick();
		AppHost.returnTo(setup, city);
		type(setup, R.id.et_LessonName, "烫发研究社");
		type(setup, R.id.et_LessonDesc, "烫发心得");
		type(setup, R.id.et_EnterToken, "12345");
		setup.findViewById(R.id.btnSubmit).performClick();
		assertEquals("入群口令中请输入6位字符或数字", ShadowToast.getTextOfLatestToast());
		type(setup, R.id.et_EnterToken, "123456");
		assertEquals(ConversationGroupActivity.class, AppHost.click(setup, R.id.btnSubmit).getClass());

		AppHost.back(hub).findViewById(R.id.llTechGroup).performClick();
		assertTrue(AppHost.shows(AppHost.click(hub, R.id.llTech02), "烫发研究社"));
		Activity techInfo = AppHost.click(AppHost.back(hub), R.id.llTech03);
		assertEquals(HairExchangeSetupTechInfoActivity.class, techInfo.getClass());
		Activity setup2 = AppHost.click(techInfo, R.id.btnCreateTech);
		assertEquals("染发", setup2.getIntent().getStringExtra("groupcategory"));
	}
}
