package com.rentelor.fzone.activity.mall.base.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * Stack of the app's live activities: base activities push themselves in onCreate and pop in
 * onDestroy; the top is the one most recently created and still alive.
 */
public class WActivityManager {

    private static WActivityManager instance;

    private final Stack<Activity> activityStack = new Stack<Activity>();

    private WActivityManager() {
    }

    public static synchronized WActivityManager getInstance() {
        if (instance == null) {
            instance = new WActivityManager();
        }
        return instance;
    }

    public void addActivity2Stack(Activity activity) {
        activityStack.remove(activity);
        activityStack.push(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The most recently added activity still on the stack, or null when there is none. */
    public Activity topActivity() {
        return activityStack.isEmpty() ? null : activityStack.peek();
    }

    /** The topmost tracked activity of this class, or null. */
    public <T extends Activity> T findActivity(Class<T> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    /** Finishes and untracks every activity of this class. */
    public <T extends Activity> void finishActivity(Class<T> cls) {
        Iterator<Activity> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass().equals(cls)) {
                it.remove();
                activity.finish();
            }
        }
    }

    public void finishAllActivity() {
        ArrayList<Activity> all = new ArrayList<Activity>(activityStack);
        activityStack.clear();
        for (int i = all.size() - 1; i >= 0; i--) {
            all.get(i).finish();
        }
    }
}
