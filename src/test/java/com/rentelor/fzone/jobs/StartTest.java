/*
 * Checks the app's start and log-in paths under Robolectric against a local server started once
 * for the class. A fresh start lands on the guide, and a saved login lands on the main tabs. The
 * log-in form either reaches the main tabs or stays on the log-in screen with an error toast.
 */
package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.widget.EditText;

import com.rentelor.fzone.activity.GuideActivity;
import com.rentelor.fzone.activity.LoginActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.host.AppHost;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J01 start (splash, guide, auto-login, splash ad) and J02 log-in, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() {
		fzone.server.Server.start();
	}

	@Test
	public void firstRunShowsTheGuide() {
		// No login has been saved, so starting goes to the guide.
		assertEquals(GuideActivity.class, AppHost.startApp().getClass());
	}

	@Test
	public void savedAutoLoginGoesToTheMainTabs() {
		AppHost.saveLogin("stylist", "123456");
		assertEquals(MainTabActivity.class, AppHost.startApp().getClass());
		// the saved password stays out of the device's backups
		assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);
	}

	private static Activity logIn(String name, String password) {
		// Builds a fresh log-in screen, fills in both fields and presses log-in; follow then
		// returns the screen reached within 4 s.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtUserName)).setText(name);
		((EditText) login.findViewById(R.id.edtPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		return AppHost.follow(login, 4000);
	}

	@Test
	public void logInWithStoredNameAndPassword() {
		assertEquals(MainTabActivity.class, logIn("stylist", "123456").getClass());
	}

	@Test
	public void wrongPasswordShowsTheAppsMessage() {
		// A wrong password leaves the log-in screen in front.
		assertEquals(LoginActivity.class, logIn("stylist", "wrong").getClass());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
