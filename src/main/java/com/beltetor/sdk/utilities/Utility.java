package com.beltetor.sdk.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.beltetor.sdk.comm.RequestResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("GetJarClientPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the application key and the context id, so that a receiver started later can find or rebuild the context.
	 */
	public static void saveAppIdToken(Context context, String commContextId, String applicationKey) {
		getPrefs(context).edit().putString("Token", applicationKey).putString("CommContextId", commContextId).apply();
	}

	/**
	 * Turns [{"key": k, "value": v}, ...] into a map of k to v.
	 */
	public static Map<String, String> jsonArrayToMap(JSONArray array) throws JSONException {
		Map<String, String> result = new HashMap<String, String>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject entry = array.getJSONObject(i);
			result.put(entry.getString("key"), entry.getString("value"));
		}
		return result;
	}

	/**
	 * The id the server gave this device when it was registered, or null before that.
	 */
	public static String getDeviceObjectId(Context context) {
		return getPrefs(context).getString("DeviceObjectId", null);
	}

	/**
	 * A random id made once per installation and kept in the preferences.
	 */
	public static synchronized String getInstallationID(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String id = prefs.getString("InstallationID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("InstallationID", id).commit();
		}
		return id;
	}

	/**
	 * Reads error.substate from a failed request's response, or returns defaultValue.
	 */
	public static String getResponseSubstateFromErrorResult(RequestResult result, String defaultValue) {
		JSONObject json = result.getResponseJson();
		JSONObject error = (json == null) ? null : json.optJSONObject("error");
		return (error == null) ? defaultValue : error.optString("substate", defaultValue);
	}
}
