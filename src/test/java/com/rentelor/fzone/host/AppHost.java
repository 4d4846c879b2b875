package com.rentelor.fzone.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: runs the app's screens under Robolectric against the backend replacement. */
public final class AppHost {
	private AppHost() {
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time (for delayed posts and the app's
	 * own threads), until the condition holds (true) or the time is up (false).
	 */
	public static boolean waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The next activity the app started, or null when it starts none within the time. */
	public static Intent nextStarted(long millis) {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return next[0] != null;
			}
		}, millis);
		return next[0];
	}

	/** Starts the screen an Intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Follows the screens the app itself starts, from the given one, until none starts within quietMillis. */
	public static Activity follow(Activity current, long quietMillis) {
		Intent next;
		while ((next = nextStarted(quietMillis)) != null) {
			current = open(next);
		}
		return current;
	}

	/** The texts a person sees on the screen. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Starts the launcher and follows the screens the app opens by itself. */
	public static Activity startApp() {
		return follow(Robolectric.buildActivity(SplashActivity.class).setup().get(), 4000);
	}

	/** Saves an auto-login as LoginActivity does, so the next start logs in by itself. */
	public static void saveLogin(String userName, String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("FZone", Context.MODE_PRIVATE).edit()
				.putString("version_code", "1").putBoolean("autoLogin", true)
				.putString("userName", userName).putString("password", password).commit();
	}

	/** Starts the app logged in as that user: the main tabs. */
	public static MainTabActivity mainTabs(String userName, String password) {
		saveLogin(userName, password);
		return (MainTabActivity) startApp();
	}

	/** Clicks a view of the screen and follows what it opens; returns the screen that shows then. */
	public static Activity click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		return follow(activity, 3000);
	}

	/** Writes a PNG picture of the screen (needs the NATIVE graphics mode). */
	public static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
