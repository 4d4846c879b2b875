package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.Intent;

import com.rentelor.fzone.activity.ConversationGroupActivity;
import com.rentelor.fzone.activity.HairExchangeActivity;
import com.rentelor.fzone.activity.HairExchangeClassInfoActivity;
import com.rentelor.fzone.activity.HairExchangeCollegeClassActivity;
import com.rentelor.fzone.activity.HairExchangeTeachSampleActivity;
import com.rentelor.fzone.activity.HairExchangeTechClassActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J32-J40: the hair-exchange groups, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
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
}
