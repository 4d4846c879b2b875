package com.rentelor.fzone.host;

import android.app.Activity;

import com.rentelor.fzone.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the launcher with the backend replacement running,
 * follows the screens the app itself opens, prints the one that shows and writes target/start.png.
 * With -Dlogin=name/password it starts as after a log-in with auto-login on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		fzone.server.Server.start();
		String login = System.getProperty("login", "");
		if (login.contains("/")) {
			AppHost.saveLogin(login.substring(0, login.indexOf('/')), login.substring(login.indexOf('/') + 1));
		}
		Activity shown = AppHost.follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000);
		System.out.println("Screen: " + shown.getClass().getName());
		for (String text : AppHost.visibleTexts(shown)) {
			System.out.println("  " + text);
		}
		AppHost.screenshot(shown, "target/start.png");
		System.out.println("Picture: target/start.png");
	}
}
