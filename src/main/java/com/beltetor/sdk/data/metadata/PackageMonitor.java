package com.beltetor.sdk.data.metadata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.ResultReceiver;
import android.util.Log;

import com.beltetor.sdk.comm.AppUsageData;
import com.beltetor.sdk.comm.CallbackInterface;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.RequestResult;
import com.beltetor.sdk.comm.UserServiceProxy;
import com.beltetor.sdk.rewards.AppData;
import com.beltetor.sdk.rewards.DBAdapterAppData;
import com.beltetor.sdk.utilities.Utility;

import java.util.List;

/**
 * Records installs, updates and removals of packages, and reports them with the recorded launches.
 */
public class PackageMonitor extends BroadcastReceiver {
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context.getApplicationContext();
		String packageName = (intent.getData() == null) ? null : intent.getData().getSchemeSpecificPart();
		if (packageName == null) {
			return;
		}
		DBAdapterAppData appData = new DBAdapterAppData(mContext);
		try {
			if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				appData.appDataUpsert(new AppData(packageName, AppData.AppStatus.UNINSTALLED, 0, null, null, 0, null, null));
			} else {
				PackageManager packageManager = mContext.getPackageManager();
				PackageInfo info = packageManager.getPackageInfo(packageName, 0);
				ApplicationInfo app = info.applicationInfo;
				appData.appDataUpsert(new AppData(packageName, AppData.AppStatus.INSTALLED, info.versionCode, info.versionName,
						String.valueOf(app.targetSdkVersion), app.flags, String.valueOf(app.loadLabel(packageManager)), null));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GetJar SDK", "Package " + packageName + " not found", e);
			return;
		} finally {
			appData.close();
		}
		// the application's own context, or one rebuilt from the key it saved
		SharedPreferences prefs = Utility.getPrefs(mContext);
		String commContextId = prefs.getString("CommContextId", null);
		CommContext commContext = (commContextId == null) ? null : CommManager.retrieveContext(commContextId);
		if (commContext == null && prefs.getString("Token", null) != null) {
			commContext = CommManager.createContext(prefs.getString("Token", null), mContext, new ResultReceiver(null), false);
		}
		if (commContext != null) {
			sendEventAndUsageData(mContext, commContext);
		}
	}

	/**
	 * Reports the unreported events and launches; once the server took them they are marked reported.
	 */
	private void sendEventAndUsageData(final Context context, CommContext commContext) {
		final long loadedAt = System.currentTimeMillis();
		DBAdapterAppData appData = new DBAdapterAppData(context);
		List<AppUsageData> events;
		try {
			events = appData.appDataLoadUnsynced();
			events.addAll(appData.usageLoadNonSyncedLaunchEvents());
		} finally {
			appData.close();
		}
		if (events.isEmpty()) {
			return;
		}
		UserServiceProxy.getInstance().reportApplicationUsage(commContext, events, new CallbackInterface() {
			@Override
			public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
				new DBAdapterAppData(context).markSynced(loadedAt);
			}

			@Override
			public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
				Log.e("GetJar SDK", "Reporting application usage failed; it is sent again with the next report", exception);
			}

			@Override
			public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
			}
		});
	}
}
