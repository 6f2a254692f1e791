package com.beltetor.sdk.rewards;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.beltetor.sdk.comm.AppUsageData;
import com.beltetor.sdk.comm.persistence.DBTransactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SQLite store of application events (appData) and launches (appUsage) not yet reported to the server.
 */
public class DBAdapterAppData {
	private static final String _DB_NAME = "sdk_appdata.db";
	/** At most this many launch rows are kept; the oldest go first. */
	private static final int _MAX_USAGE_ROWS = 500;

	private final SQLiteDatabase _db;

	public DBAdapterAppData(Context context) {
		_db = DBTransactions.open(context, _DB_NAME,
				"CREATE TABLE appData (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT UNIQUE, status TEXT, versionCode INTEGER, versionName TEXT, sdkVersion TEXT, flags INTEGER, appLabel TEXT, timestamp INTEGER, synced INTEGER DEFAULT 0)",
				"CREATE TABLE appUsage (_id INTEGER PRIMARY KEY AUTOINCREMENT, packageName TEXT, launchCount INTEGER, timestamp INTEGER, synced INTEGER DEFAULT 0)");
	}

	public void appDataUpsert(AppData app) {
		ContentValues values = new ContentValues();
		values.put("packageName", app._packageName);
		values.put("status", app._status.name());
		values.put("versionCode", app._versionCode);
		values.put("versionName", app._versionName);
		values.put("sdkVersion", app._sdkVersion);
		values.put("flags", app._flags);
		values.put("appLabel", app._appLabel);
		values.put("timestamp", System.currentTimeMillis());
		values.put("synced", 0);
		_db.insertWithOnConflict("appData", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Counts a launch on the package's unreported row, or starts one; then drops the oldest rows past the cap.
	 */
	public void usageIncrementLaunchCount(String packageName, long timestamp) {
		SQLiteStatement update = _db.compileStatement("UPDATE appUsage SET launchCount = launchCount + 1, timestamp = ? WHERE packageName = ? AND synced = 0");
		update.bindLong(1, timestamp);
		update.bindString(2, packageName);
		if (update.executeUpdateDelete() == 0) {
			ContentValues values = new ContentValues();
			values.put("packageName", packageName);
			values.put("launchCount", 1);
			values.put("timestamp", timestamp);
			_db.insert("appUsage", null, values);
		}
		while (DatabaseUtils.queryNumEntries(_db, "appUsage") > _MAX_USAGE_ROWS) {
			removeTask(getOldest("appUsage"), "appUsage");
		}
	}

	/**
	 * @return The id of the table's oldest row, or -1 when the table is empty
	 */
	public int getOldest(String table) {
		if (!Arrays.asList("appData", "appUsage").contains(table)) {
			throw new IllegalArgumentException("Unknown table " + table);
		}
		Cursor cursor = _db.rawQuery("SELECT _id FROM " + table + " ORDER BY timestamp, _id LIMIT 1", null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	public void removeTask(int id, String table) {
		if (!Arrays.asList("appData", "appUsage").contains(table)) {
			throw new IllegalArgumentException("Unknown table " + table);
		}
		_db.delete(table, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * @return The unreported install and removal events
	 */
	public List<AppUsageData> appDataLoadUnsynced() {
		List<AppUsageData> result = new ArrayList<AppUsageData>();
		Cursor cursor = _db.rawQuery("SELECT packageName, status, versionCode, versionName, sdkVersion, flags, appLabel, timestamp FROM appData WHERE synced = 0", null);
		try {
			while (cursor.moveToNext()) {
				AppUsageData event = new AppUsageData(cursor.getString(0), cursor.getInt(5));
				event.setType(AppUsageData.UsageType.valueOf(cursor.getString(1)));
				event.setEventTimestamp(cursor.getLong(7));
				event.getAppMetadata().put("android.package.name", cursor.getString(0));
				event.getAppMetadata().put("android.package.version_code", cursor.getString(2));
				event.getAppMetadata().put("android.package.version_name", cursor.getString(3));
				event.getAppMetadata().put("android.package.sdk_version", cursor.getString(4));
				event.getAppMetadata().put("android.package.label", cursor.getString(6));
				result.add(event);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * @return The unreported launches, one USED event per package with its launch count
	 */
	public List<AppUsageData> usageLoadNonSyncedLaunchEvents() {
		List<AppUsageData> result = new ArrayList<AppUsageData>();
		Cursor cursor = _db.rawQuery("SELECT packageName, launchCount, timestamp FROM appUsage WHERE synced = 0", null);
		try {
			while (cursor.moveToNext()) {
				AppUsageData event = new AppUsageData(cursor.getString(0), 0);
				event.setEventTimestamp(cursor.getLong(2));
				event.getAppMetadata().put("android.package.name", cursor.getString(0));
				event.getAppMetadata().put("launch_count", cursor.getString(1));
				result.add(event);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Marks the rows last changed at or before the given time as reported.
	 */
	public void markSynced(long upTo) {
		String[] args = { String.valueOf(upTo) };
		ContentValues synced = new ContentValues();
		synced.put("synced", 1);
		_db.update("appData", synced, "synced = 0 AND timestamp <= ?", args);
		_db.update("appUsage", synced, "synced = 0 AND timestamp <= ?", args);
	}

	/**
	 * The connection is shared by every instance for this file and stays open for them.
	 */
	public void close() {
	}
}
