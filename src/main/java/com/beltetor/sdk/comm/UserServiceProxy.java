package com.beltetor.sdk.comm;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.beltetor.sdk.utilities.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The user service: device registration and application usage reports.
 */
public class UserServiceProxy extends AuthorizedServiceProxyBase {
	private static final UserServiceProxy _Instance = new UserServiceProxy();

	private UserServiceProxy() {
	}

	public static UserServiceProxy getInstance() {
		return _Instance;
	}

	/**
	 * Registers this device with the user of the context.
	 * @return The id of the asynchronous request
	 */
	public String ensureUserDevice(CommContext commContext, CallbackInterface callbacks) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("installation_id", Utility.getInstallationID(commContext.getApplicationContext()));
		postData.put("device.platform", "android");
		postData.put("device.platform_version", Build.VERSION.RELEASE);
		postData.put("device.model", Build.MODEL);
		postData.put("device.manufacturer", Build.MANUFACTURER);
		return startRequest(commContext, "user/user_device", postData, callbacks);
	}

	/**
	 * Reports the events, leaving out those of system applications that were not updated.
	 * @return The id of the asynchronous request
	 */
	public String reportApplicationUsage(CommContext commContext, List<AppUsageData> events, CallbackInterface callbacks) {
		JSONArray usage = new JSONArray();
		try {
			for (AppUsageData event : events) {
				if ((event.getFlags() & ApplicationInfo.FLAG_SYSTEM) == 0 || (event.getFlags() & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					usage.put(event.toJson());
				}
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("app_usage", usage.toString());
		return startRequest(commContext, "user/application_usage", postData, callbacks);
	}
}
