package com.rentelor.fzone.sqlite.imGroupSQL;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentelor.fzone.sqlite.imUserSQL.IMDatabase;

/**
 * Reads and writes chat groups in the local database.
 */
public class GroupDao {
	private final IMDatabase database;

	public GroupDao() {
		database = IMDatabase.getInstance();
	}

	/** Inserts the group or replaces the stored one with the same id. */
	public void saveGroup(String groupId, String groupName, String groupImageUrl) {
		ContentValues values = new ContentValues();
		values.put("groupId", groupId);
		values.put("groupName", groupName);
		values.put("groupImageUrl", groupImageUrl);
		database.getWritableDatabase().insertWithOnConflict(IMDatabase.TABLE_GROUP, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void save(String groupId, String groupName, String groupImageUrl) {
		saveGroup(groupId, groupName, groupImageUrl);
	}

	/** The stored group, or null when there is none with this id. */
	public IMGroup find(String groupId) {
		Cursor cursor = database.getReadableDatabase().query(IMDatabase.TABLE_GROUP,
				new String[] { "groupId", "groupName", "groupImageUrl" }, "groupId = ?", new String[] { groupId },
				null, null, null);
		try {
			if (!cursor.moveToFirst())
				return null;
			IMGroup group = new IMGroup();
			group.groupId = cursor.getString(0);
			group.groupName = cursor.getString(1);
			group.groupImageUrl = cursor.getString(2);
			return group;
		} finally {
			cursor.close();
		}
	}
}
