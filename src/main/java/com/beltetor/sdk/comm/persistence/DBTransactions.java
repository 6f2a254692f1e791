package com.beltetor.sdk.comm.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.beltetor.sdk.data.SalesRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SQLite store of transactions in progress, and of confirmed purchases.
 */
public class DBTransactions {
	public enum EarnState { CREATED, DONE }

	public enum PurchaseState { CREATED, RESERVING, RESERVED, CONFIRMING, CANCELING, DONE }

	private static final String _DB_NAME = "sdk_transactions.db";
	/** One helper per database file, shared by all instances, so every thread writes through one connection. */
	private static final Map<String, SQLiteOpenHelper> _Helpers = new HashMap<String, SQLiteOpenHelper>();

	private final SQLiteDatabase _db;

	public DBTransactions(Context context) {
		_db = open(context, _DB_NAME,
				"CREATE TABLE transactions (clientTransactionId TEXT PRIMARY KEY, type TEXT NOT NULL, state TEXT NOT NULL, relatedObject TEXT, timestampLastUpdated INTEGER)",
				"CREATE TABLE salesRecords (clientTransactionId TEXT PRIMARY KEY, productId TEXT, productName TEXT, amount INTEGER, timestamp INTEGER)");
	}

	/** Opens the SDK database of that name, made with the given tables on first use, through one helper per file. */
	public static synchronized SQLiteDatabase open(Context context, String name, final String... tables) {
		String path = context.getDatabasePath(name).getAbsolutePath();
		SQLiteOpenHelper helper = _Helpers.get(path);
		if (helper == null) {
			helper = new SQLiteOpenHelper(context, name, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					for (String table : tables) db.execSQL(table);
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			_Helpers.put(path, helper);
		}
		return helper.getWritableDatabase();
	}

	private boolean insert(String clientTransactionId, String type, String relatedObject) {
		ContentValues values = new ContentValues();
		values.put("clientTransactionId", clientTransactionId);
		values.put("type", type);
		values.put("state", "CREATED");
		values.put("relatedObject", relatedObject);
		values.put("timestampLastUpdated", System.currentTimeMillis());
		return _db.insert("transactions", null, values) != -1;
	}

	public boolean insertEarnTransaction(String clientTransactionId, String relatedObject) {
		return insert(clientTransactionId, "EARN", relatedObject);
	}

	public boolean insertPurchaseTransaction(String clientTransactionId, String relatedObject) {
		return insert(clientTransactionId, "PURCHASE_UNMANAGED", relatedObject);
	}

	/**
	 * Sets the state; the last-updated time always moves forward, even within one clock tick.
	 */
	private boolean update(String clientTransactionId, Enum<?> state) {
		SQLiteStatement statement = _db.compileStatement("UPDATE transactions SET state = ?, timestampLastUpdated = MAX(?, timestampLastUpdated + 1) WHERE clientTransactionId = ?");
		statement.bindString(1, state.name());
		statement.bindLong(2, System.currentTimeMillis());
		statement.bindString(3, clientTransactionId);
		return statement.executeUpdateDelete() > 0;
	}

	public boolean updateEarnTransaction(String clientTransactionId, EarnState state) {
		return update(clientTransactionId, state);
	}

	public boolean updatePurchaseTransaction(String clientTransactionId, PurchaseState state) {
		return update(clientTransactionId, state);
	}

	public boolean deleteTransaction(String clientTransactionId) {
		return _db.delete("transactions", "clientTransactionId = ?", new String[] { clientTransactionId }) > 0;
	}

	public boolean checkForRecord(String clientTransactionId) {
		return DatabaseUtils.queryNumEntries(_db, "transactions", "clientTransactionId = ?", new String[] { clientTransactionId }) > 0;
	}

	public long getRecordCount() {
		return DatabaseUtils.queryNumEntries(_db, "transactions");
	}

	public List<TransactionBucket> loadAllTransactions() {
		List<TransactionBucket> result = new ArrayList<TransactionBucket>();
		Cursor cursor = _db.query("transactions", new String[] { "clientTransactionId", "type", "state", "relatedObject", "timestampLastUpdated" }, null, null, null, null, "timestampLastUpdated");
		try {
			while (cursor.moveToNext()) {
				if ("EARN".equals(cursor.getString(1))) {
					result.add(new EarnBucket(cursor.getString(0), EarnState.valueOf(cursor.getString(2)), cursor.getString(3), cursor.getLong(4)));
				} else {
					result.add(new PurchaseUnmanagedBucket(cursor.getString(0), PurchaseState.valueOf(cursor.getString(2)), cursor.getString(3), cursor.getLong(4)));
				}
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	public void insertSalesRecord(SalesRecord record) {
		ContentValues values = new ContentValues();
		values.put("clientTransactionId", record.getClientTransactionId());
		values.put("productId", record.getProductId());
		values.put("productName", record.getProductName());
		values.put("amount", record.getAmount());
		values.put("timestamp", record.getTimestamp());
		_db.insertWithOnConflict("salesRecords", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<SalesRecord> loadSalesRecords() {
		List<SalesRecord> result = new ArrayList<SalesRecord>();
		Cursor cursor = _db.query("salesRecords", new String[] { "clientTransactionId", "productId", "productName", "amount", "timestamp" }, null, null, null, null, "timestamp");
		try {
			while (cursor.moveToNext()) {
				result.add(new SalesRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getLong(4)));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * The connection is shared by every instance for this file and stays open for them.
	 */
	public void close() {
	}
}
