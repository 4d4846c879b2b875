package com.rentelor.fzone.host;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rentelor.fzone.activity.MainTabActivity;
import com.rentelor.fzone.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: runs the app's screens under Robolectric against the backend replacement. */
public final class AppHost {
	private AppHost() {
	}

	/**
	 * Runs the main looper, its clock keeping pace with real time (for delayed posts and the app's
	 * own threads), until the condition holds (true) or the time is up (false). The time given is
	 * tripled: on a loaded machine the app's threads and the backend replacement can lag for seconds.
	 */
	public static boolean waitFor(Callable<Boolean> condition, long millis) {
		long end = System.currentTimeMillis() + 3 * millis;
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

	/** Started activities not yet handed out, in the order the app started them. */
	private static final List<Intent> started = new ArrayList<Intent>();

	/** The next activity the app started, or null when it starts none within the time. */
	public static Intent nextStarted(long millis) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Robolectric hands out the latest first: take all, oldest first
				List<Intent> latest = new ArrayList<Intent>();
				Intent next;
				while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
					latest.add(0, next);
				}
				started.addAll(latest);
				return !started.isEmpty();
			}
		}, millis);
		return started.isEmpty() ? null : started.remove(0);
	}

	/** Starts the screen an Intent names, as the system would: the screen gets its own copy (through a Parcel). */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) {
		reap(); // finished screens are gone by then (they answer no more WeChat results on EventBus)
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Parcel parcel = Parcel.obtain();
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			Intent copy = Intent.CREATOR.createFromParcel(parcel);
			parcel.recycle();
			copy.setExtrasClassLoader(cls.getClassLoader());
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, copy).setup();
			opened.add(screen);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();

	/** Destroys the opened screens that have finished, as the system does. */
	static void reap() {
		for (Iterator<ActivityController<? extends Activity>> i = opened.iterator(); i.hasNext();) {
			ActivityController<? extends Activity> screen = i.next();
			if (screen.get().isFinishing()) {
				i.remove();
				if (screen.get().getApplication() == RuntimeEnvironment.getApplication()) {
					screen.pause().stop().destroy();
				} else { // a screen of an earlier test: its window went with that test; its own onDestroy still runs
					org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen.get());
				}
			}
		}
	}

	/** Follows the screens the app itself starts, from the given one, until none starts within quietMillis. */
	public static Activity follow(Activity current, long quietMillis) {
		Intent next;
		while ((next = nextStarted(quietMillis)) != null) {
			if (next.getComponent() == null) {
				external = next;
				break;
			}
			current = open(next);
		}
		return current;
	}

	/** The last intent the app sent outside itself (camera, gallery...): follow leaves it to the test. */
	public static Intent external;

	/** Acts as the camera the screen asked for: writes a picture where it asked, and hands back OK. */
	public static void takePhoto(Activity activity) throws Exception {
		Uri uri = external.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(uri.getPath());
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		resume(activity, external, Activity.RESULT_OK, null);
	}

	/** Acts as the gallery the screen asked for a picture: hands back that picture (its Uri names the file). */
	public static void pickPicture(Activity activity, final File picture) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1")
				.appendQueryParameter("path", picture.getAbsolutePath()).build();
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
			public InputStream get() {
				try {
					return new FileInputStream(picture);
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		});
		resume(activity, external, Activity.RESULT_OK, new Intent().setData(uri));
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
		started.clear();
		opened.clear();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// the app's task is the one in front
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app.getPackageName(), SplashActivity.class.getName());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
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
		return follow(activity, 2000);
	}

	/**
	 * Clicks what a person sees showing that text: a list row (as an item click of its list), else the
	 * nearest clickable view holding it; follows what it opens and returns the screen that shows then.
	 */
	public static Activity clickText(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		if (v == null) {
			throw new AssertionError("no visible \"" + text + "\" in " + visibleTexts(activity));
		}
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				int pos = list.getPositionForView(c);
				if (list.getOnItemClickListener() != null) {
					list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
					return follow(activity, 2000);
				}
			}
			if (c.isClickable()) {
				c.performClick();
				return follow(activity, 2000);
			}
		}
		throw new AssertionError("\"" + text + "\" is not clickable");
	}

	/** The visible view showing that text, or null. */
	public static View find(View view, String text) {
		return find(view, text, false);
	}

	/** The visible view showing that text (or, when part, a text holding it), or null. */
	public static View find(View view, String text, boolean part) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && (part ? ((TextView) view).getText().toString().contains(text)
				: text.equals(((TextView) view).getText().toString()))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View f = find(((ViewGroup) view).getChildAt(i), text, part);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** Waits until the screen shows that text. */
	public static boolean shows(Activity activity, String text) {
		return shows(activity, text, false);
	}

	/** Waits until the screen shows that text (or, when part, a text holding it). */
	public static boolean shows(final Activity activity, final String text, final boolean part) {
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(activity.getWindow().getDecorView(), text, part) != null;
			}
		}, 5000);
	}

	/**
	 * Comes back to a screen from those it opened, as a person does with the back key: it pauses (as when
	 * they opened) and resumes. Returns it.
	 */
	public static Activity back(Activity activity) {
		return returnTo(activity, null);
	}

	/** Comes back to a screen from one it opened and that has finished, handing it that one's result. */
	public static Activity returnTo(Activity activity, Activity done) {
		if (done != null && (shadowOf(done).getResultIntent() != null || shadowOf(done).getResultCode() != 0)) {
			return resume(activity, done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		}
		return resume(activity, null, 0, null);
	}

	private static Activity resume(Activity activity, Intent request, int resultCode, Intent result) {
		reap();
		Instrumentation in = ReflectionHelpers.getField(activity, "mInstrumentation");
		in.callActivityOnPause(activity);
		if (request != null) {
			shadowOf(activity).receiveResult(request, resultCode, result);
		}
		in.callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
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

	/**
	 * The device's media store as the host gives it: the pictures taken by galleryPhoto, newest first, or
	 * the one picked picture a Uri names; and the scan of a file the camera is to write.
	 */
	public static class Gallery extends android.content.ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
			String picked = uri.getQueryParameter("path");
			for (String path : picked != null ? Collections.singletonList(picked) : PHOTOS) {
				cursor.addRow(new Object[] {path});
			}
			return cursor;
		}

		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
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
