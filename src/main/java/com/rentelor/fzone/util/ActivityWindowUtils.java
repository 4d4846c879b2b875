/*
 * Removes an activity's title bar; requestWindowFeature must run before the activity sets its
 * content view.
 */
package com.rentelor.fzone.util;

import android.app.Activity;
import android.view.Window;

public class ActivityWindowUtils {
	/** 
	 * 隐藏标题栏
	 */  
	public static void removeTitleBar(Activity activity){  
	   activity.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题  
	}
}
