package com.rentelor.fzone.sqlite.imUserSQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes chat users in the local database.
 */
public class IMUserDao {
	private final IMDatabase database;

	public IMUserDao() {
		database = IMDatabase.getInstance();
	}

	/** Inserts the user or replaces the stored one with the same id. */
	public void save(String userId, String userName, String levelId, String avatarThumb, String realName) {
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("userName", userName);
		values.put("levelId", levelId);
		values.put("avatarThumb", avatarThumb);
		values.put("realName", realName);
		database.getWritableDatabase().insertWithOnConflict(IMDatabase.TABLE_USER, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void saveUser(String userId, String userName, long levelId, String avatarThumb, String realName) {
		save(userId, userName, String.valueOf(levelId), avatarThumb, realName);
	}

	/** The stored user, or null when there is none with this id. */
	public IMUser getUser(String userId) {
		Cursor cursor = database.getReadableDatabase().query(IMDatabase.TABLE_USER,
				new String[] { "userId", "userName", "levelId", "avatarThumb", "realName" }, "userId = ?",
				new String[] { userId }, null, null, null);
		try {
			if (!cursor.moveToFirst())
				return null;
			IMUser user = new IMUser();
			user.userId = cursor.getString(0);
			user.userName = cursor.getString(1);
			user.levelId = cursor.getString(2);
			user.avatarThumb = cursor.getString(3);
			user.realName = cursor.getString(4);
			return user;
		} finally {
			cursor.close();
		}
	}

	public IMUser findUser(String userId) {
		return getUser(userId);
	}
}
