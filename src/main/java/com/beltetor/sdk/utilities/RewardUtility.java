/*
 * Reads and writes a timestamp in the shared preferences that Utility.getPrefs returns, defaulting
 * to 0 when unset. Writes use apply(), so they are saved asynchronously. Sales records are loaded
 * through a new DBTransactions instance.
 */
package com.beltetor.sdk.utilities;

import android.content.Context;

import com.beltetor.sdk.comm.persistence.DBTransactions;
import com.beltetor.sdk.data.SalesRecord;

import java.util.List;

public class RewardUtility {
	public static long getGetJarTimestamp(Context context) {
		return Utility.getPrefs(context).getLong("GetJarTimestamp", 0L);
	}

	public static void setGetJarTimestamp(Context context, long timestamp) {
		Utility.getPrefs(context).edit().putLong("GetJarTimestamp", timestamp).apply();
	}

	public static List<SalesRecord> getSalesRecord(Context context) {
		return new DBTransactions(context).loadSalesRecords();
	}
}
