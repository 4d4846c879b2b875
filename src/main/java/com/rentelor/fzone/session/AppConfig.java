/*
 * Holds settings and session state as mutable static fields that any code in the process reads and
 * writes directly, with no synchronization. Object fields without an initializer stay null until
 * assigned.
 */
package com.rentelor.fzone.session;

import android.graphics.Bitmap;

import com.rentelor.fzone.entity.BokaClient;
import com.rentelor.fzone.entity.F_User;
import com.rentelor.fzone.entity.StaticUrl;

import java.util.List;

public class AppConfig {
	public static  String serverUrl ="";

	public static  Boolean isFirstRun = true ;

	public static  String imageSuffix =  "?imageView2/" ;
	/**
	 * This is built once from imageSuffix when the class loads, so changing imageSuffix later
	 * updates neither this nor defaultImageUrl.
	 */
	public static  String imageSizeSuffix = imageSuffix  + "0/w/160/h/160" ;

	/**
	 * The size suffix is appended here, so the default image is requested at 160 by 160.
	 */
	public static final String defaultImageUrl = "http://img2.cdn.example/1704303a-f453-476f-8699-045e66009127.png" + imageSizeSuffix;

	public static String appVersion ="1.0";

	public  static  String searchKeyword = "" ;
	public  static  String lastSearch ="";

	public static int shortTimeout = 1000;

	public static int  debounceDelay = 500;
	public static String lastMessage = "";

	public static boolean isLogEnabled = true;

	public static Bitmap logoBitmap;

	public static Bitmap defaultBitmap;

	public static Bitmap placeholderBitmap;

	public static int pageCount = 20;

	public static String orderSort = "";

	public static  int longTimeout = 3000;

	public static List<StaticUrl> staticUrls;
	public static F_User currentUser;

	public static List<BokaClient> clients;

	public static double latitude;
	public static double longitude;
	public static String  cityName ;
	public static String  districtName ;
	public static String  addressName  ;

	 public  static  String sessionToken ;

	/** Image loader caching used by the list screens. */
	public static boolean cacheInMemory = true;
	public static boolean cacheOnDisc = true;

	/** Province of the current location (set with cityName). */
	public static String provinceName;

	/** Screen that started the current share (e.g. "ranklisthotwork"). */
	public static String userShareReason;

}
