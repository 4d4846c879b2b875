package com.rentelor.fzone.sqlite.imUserSQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentelor.fzone.activity.FZoneApplication;

/**
 * Local chat database: the users and groups seen in conversations, so names and pictures can be
 * shown without asking the server each time.
 */
public class IMDatabase extends SQLiteOpenHelper {
	private static final String NAME = "fzone_im.db";
	private static final int VERSION = 1;

	public static final String TABLE_USER = "im_user";
	public static final String TABLE_GROUP = "im_group";

	private static IMDatabase instance;

	private IMDatabase(Context context) {
		super(context, NAME, null, VERSION);
	}

	/** The database of the running application. */
	public static synchronized IMDatabase getInstance() {
		if (instance == null) {
			instance = new IMDatabase(FZoneApplication.getInstance().getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_USER + " (userId TEXT PRIMARY KEY, userName TEXT, "
				+ "levelId TEXT, avatarThumb TEXT, realName TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_GROUP + " (groupId TEXT PRIMARY KEY, groupName TEXT, "
				+ "groupImageUrl TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUP);
		onCreate(db);
	}
}
