/*
 * Stops a ListView's fling at once by reflectively calling endFling on AbsListView's private
 * mFlingRunnable field. The field and method are looked up once, in a static block.
 */
package com.rentelor.fzone.widget;

import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class FlingStopper {
	
	private static Field flingRunnableField = null;;
	private static Method endFlingMethod = null;

	static {

		try {
			flingRunnableField = AbsListView.class
					.getDeclaredField("mFlingRunnable");
			flingRunnableField.setAccessible(true);
			endFlingMethod = flingRunnableField.getType().getDeclaredMethod(
					"endFling");
			endFlingMethod.setAccessible(true);

		} catch (Exception e) {
			endFlingMethod = null;
		}
	}

	public static void stopFling(ListView listView) {

		// endFlingMethod is null when the lookup failed, which makes this a no-op. Exceptions
		// during the call are also ignored.
		if (endFlingMethod != null) {
			try {
				endFlingMethod.invoke(flingRunnableField.get(listView));
			} catch (Exception e) {
			}
		}

	}
}
