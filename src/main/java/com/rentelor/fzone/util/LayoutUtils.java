/*
 * Static helpers that convert between dp, sp and pixels using the context's display metrics, read
 * screen and status bar sizes, size ListViews and TextViews through their layout params, and
 * compute a great-circle distance. The conversions round differently: dpToPixels truncates, dpToPx
 * and pxToDp add 0.5 before truncating, and spToPx uses Math.round. measureTextWidth and
 * limitTextWidth build on pxToDp and dpToPixels, and getContentHeight combines the screen and
 * status bar readers.
 */
package com.rentelor.fzone.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class LayoutUtils {

	/**
	 * 将dp值转为像素值
	 * */
	public static int dpToPixels(int u, float size, Context context) {
		// u is a TypedValue unit such as COMPLEX_UNIT_DIP, and the float result is truncated, e.g.
		// 10 dip at density 1.5 gives 15.
		int pixels = (int)TypedValue.applyDimension(u, size, context.getResources().getDisplayMetrics());
		return pixels;
	}

	/**
	 * 计算文本长度
	 * */
	public static float measureTextWidth(final String text, float textSize, Context context) {
		float textDpWidth = 0;

		// Null or empty text returns 0 without measuring; otherwise a new Paint sized to the pixel
		// textSize measures it and pxToDp converts the result, e.g. 90 px at density 3.0 gives 30.
		if (text != null && !"".equals(text)) {
			Paint p = new Paint();
			p.setTextSize(textSize);

			// 获取文本像素值
			float widthPx = p.measureText(text);
			textDpWidth = LayoutUtils.pxToDp(context, widthPx);
		}

		return textDpWidth;
	}
	
	/**
	 * 获取屏幕宽度（单位：像素）
	 * */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		int screenWidthPixels = dm.widthPixels; 
		return screenWidthPixels;
	}
	
	/**
	 * 获取屏幕高度（单位：像素）
	 * */
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		int screenHeightPixels = dm.heightPixels; 
		return screenHeightPixels;
	}
	
	/**
	 * 获取手机状态栏高度
	 * @param context
	 * @return 手机状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// getIdentifier returns 0 when the platform has no such dimen, which leaves the result at
		// 0.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
	
	/**
	 * 获取文本内容的高度，不包括状态栏
	 * @param context
	 * @return 内容的高度（屏幕高度 -  状态栏高度）
	 */
	public static int getContentHeight(Context context) {
		int sh = LayoutUtils.getScreenHeight(context);
		int statusH = LayoutUtils.getStatusBarHeight(context);
		// A zero reading of either height makes the whole result 0; otherwise, e.g., a 1920 px
		// screen and a 72 px status bar give 1848.
		if (sh > 0 && statusH > 0) {
			sh = sh - statusH;
		} else {
			sh = 0;
		}
		return sh;
	}
	
	/**
	 * 获取屏幕宽度（单位：dp）
	 * */
	public static int getScreenWidthDp(Context context) {
		int screenWidthDp = LayoutUtils.pxToDp(context, getScreenWidth(context));
		return screenWidthDp;
	}
	
	/**
	 * 将dp转为像素，主要用来显示图片，或者设置宽度
	 * */
	public static int dpToPx(Context context, float dpValue) { 
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Adding 0.5 before the int cast rounds non-negative values to nearest: 10.3 dp at density
		// 1.5 is 15.45, plus 0.5 is 15.95, giving 15.
		int pxValue = (int) (dpValue * scale + 0.5f); 
		return pxValue;
	}
	
	/**
	 * 将像素转为dp
	 * */
	public static int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density; 
		// Same rounding in reverse: 100 px at density 3.0 is 33.33, giving 33.
		int dpValue = (int) (pxValue / scale + 0.5f); 
		return dpValue;
	}
	
	/**
	 * 将sp值转换为px值，保证文字大小不变 
	 */
	public static int spToPx(Context context, float spValue) {
		// scaledDensity includes the user's font size setting, so the same sp value yields more
		// pixels when system text is larger.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity; 
		int pxValue = Math.round(spValue * fontScale);
		return pxValue;
	}
	
	/**
	 * 使ListView高度适应其所有项
	 */
	public static void fitListViewHeight(ListView lv) {
		ListAdapter adapter = lv.getAdapter();
		if (adapter != null) {
			int sumHeight = 0;
			// Each item is built fresh through getView with no recycled view and measured with 0
			// specs, which mean UNSPECIFIED, so it reports its natural height.
			for (int i = 0; i < adapter.getCount(); i++) {
				View itemView = adapter.getView(i, null, lv);
				itemView.measure(0, 0); 				// 计算子项的宽、高度
				sumHeight += itemView.getMeasuredHeight(); 
			}
			
			LayoutParams params = lv.getLayoutParams();
			// Dividers sit only between items: 3 items of 50 px with a 2 px divider give 150 + 2*2
			// = 154, and Math.max keeps an empty adapter at 0 dividers; the ListView must already
			// have layout params.
			params.height = sumHeight + lv.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
			lv.setLayoutParams(params);
		}
	}
	
	/**
	 * Like fitListViewHeight(ListView), but the height is capped at maxHeight pixels.
	 */
	public static void fitListViewHeight(ListView lv, int maxHeight) {
		fitListViewHeight(lv);
		LayoutParams params = lv.getLayoutParams();
		// The cap applies after the full fit, e.g. a fitted 154 with maxHeight 120 becomes 120,
		// while a smaller fit keeps its height.
		if (params.height > maxHeight) {
			params.height = maxHeight;
			lv.setLayoutParams(params);
		}
	}
	
	/**
	 * 限制文本宽度，使文本不能超过父容器
	 * */
	@SuppressLint("NewApi") 
	public static void limitTextWidth(TextView txt, float wrapContentMinWidth, Context context) {
		try {
			// 获取并设置文本宽度
			float dp = LayoutUtils.measureTextWidth(txt.getText().toString(), txt.getTextSize(), context) * txt.getScaleX();
			LayoutParams params = txt.getLayoutParams();
			// The measured dp width is multiplied by scaleX first; wrapContentMinWidth is in dp
			// and acts as a limit, so text up to it keeps WRAP_CONTENT and wider text gets exactly
			// that many dp in pixels, e.g. 120 dp of text with a limit of 100 gets a 100 dp width;
			// any exception is swallowed.
			if (dp <= wrapContentMinWidth) {
				params.width = LayoutParams.WRAP_CONTENT;
			} else {
				params.width = LayoutUtils.dpToPixels(TypedValue.COMPLEX_UNIT_DIP, wrapContentMinWidth, context);
			}
			txt.setLayoutParams(params);
		} catch (Exception ex) {

		}
	}
	
	 // 通过经纬度获取距离(单位：米)
	public static double distanceBetween(double longitudeFrom, double latitudeFrom, double longitudeTo, double latitudeTo) {
		// Haversine formula with longitude before latitude in each pair; e.g. from (0, 0) to (0,
		// 1), one degree of latitude, s is 2*asin(sin(0.0087266)) = 0.017453 rad, times this
		// radius about 111319.49 m.
		double earthRadius = 6378137.00;			// 地球半径（米）

		double lat1 = LayoutUtils.toRadians(latitudeFrom);		// 纬度
		double lat2 = LayoutUtils.toRadians(latitudeTo);
		
		double distance = 0.0;
		
		double DLat = lat1 - lat2;				// 两点纬度之差
		double DLng = LayoutUtils.toRadians(longitudeFrom) - LayoutUtils.toRadians(longitudeTo);			// 两点经度之差

		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(DLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(DLng / 2), 2)));
		s *= earthRadius;
		// Multiplying by 10000, rounding and dividing back keeps four decimal places of metres.
		s = Math.round(s * 10000);
		distance = s / 10000;

		return distance;
	}
	
	/*
	 将角度转换为弧度*/
	private static double toRadians(double degrees) {
		return (degrees * Math.PI) / 180.0;
	}

}
