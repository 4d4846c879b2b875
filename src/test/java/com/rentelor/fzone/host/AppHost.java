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

	/** Waits for the list to show row pos (header rows count) and clicks it. */
	public static void row(final Activity activity, int listId, final int pos) {
		View view = activity.findViewById(listId);
		if (view instanceof com.handmark.pulltorefresh.library.PullToRefreshBase) {
			view = ((com.handmark.pulltorefresh.library.PullToRefreshBase<?>) view).getRefreshableView();
		}
		final android.widget.AbsListView list = (android.widget.AbsListView) view;
		final int footers = list instanceof android.widget.ListView ? ((android.widget.ListView) list).getFooterViewsCount() : 0;
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() - footers > pos;
			}
		}, 4000);
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
	}

	/** The screen the app opens next within the time (opened), else the current one. */
	public static Activity next(Activity current, long millis) {
		Intent next = nextStarted(millis);
		return next == null ? current : open(next);
	}

	/** Hands a finished screen's result back to the screen that started it, which resumes, as the system does. */
	public static void result(Activity child, Activity parent) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		resume(parent);
	}

	/** The screen shows again (a screen it started has closed). */
	public static void resume(Activity activity) {
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	/** Clicks a view and waits for the toast the app shows then: its text, or null when none shows. */
	public static String toast(Activity activity, int viewId) {
		final int before = org.robolectric.shadows.ShadowToast.shownToastCount();
		activity.findViewById(viewId).performClick();
		boolean shown = waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return org.robolectric.shadows.ShadowToast.shownToastCount() > before;
			}
		}, 5000);
		return shown ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : null;
	}

	/** Takes a picture into the device's gallery (the media store the album screens read); returns its path. */
	public static String galleryPhoto() throws Exception {
		java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/photo" + System.nanoTime() + ".png");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3366cc);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		PHOTOS.add(0, file.getPath());
		Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
		return file.getPath();
	}

	static final List<String> PHOTOS = new ArrayList<String>();

	/** The device's media store as the host gives it: the pictures taken by galleryPhoto, newest first. */
	public static class Gallery extends android.content.ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
			for (String path : PHOTOS) {
				cursor.addRow(new Object[] {path});
			}
			return cursor;
		}

		public String getType(android.net.Uri uri) {
			return "image/png";
		}

		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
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
