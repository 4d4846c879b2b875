package com.rentelor.fzone.jobs;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.rentelor.fzone.activity.GuideActivity;
import com.rentelor.fzone.activity.LoginActivity;
import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.R;
import com.rentelor.fzone.activity.SplashActivity;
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

	private static Activity startApp() {
		return AppHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4000);
	}

	@Test
	public void firstRunShowsTheGuide() {
		assertEquals(GuideActivity.class, startApp().getClass());
	}

	@Test
	public void savedAutoLoginGoesToTheMainTabs() {
		RuntimeEnvironment.getApplication().getSharedPreferences("FZone", Context.MODE_PRIVATE).edit()
				.putString("version_code", "1").putBoolean("autoLogin", true)
				.putString("userName", "stylist").putString("password", "123456").commit();
		assertEquals(MainTabActivity.class, startApp().getClass());
	}

	private static Activity logIn(String name, String password) {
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
		assertEquals(LoginActivity.class, logIn("stylist", "wrong").getClass());
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
	}
}
