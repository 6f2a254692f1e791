package com.beltetor.sdk.comm;

import android.util.Log;

import org.json.JSONObject;

/**
 * The server's config directives for the application, fetched once and kept.
 */
public class GetJarConfig {
	private static GetJarConfig _Instance = null;

	private final JSONObject _directives;

	private GetJarConfig(JSONObject directives) {
		_directives = directives;
	}

	/**
	 * @param forceReload Fetch the directives again even when they are already kept
	 * @return The kept directives; empty ones while none could be fetched
	 */
	public static synchronized GetJarConfig getInstance(CommContext commContext, boolean forceReload) {
		if (_Instance == null || forceReload) {
			try {
				JSONObject directives = ConfigServiceProxy.getInstance().getConfigDirectives(commContext);
				if (directives != null) {
					_Instance = new GetJarConfig(directives);
				}
			} catch (Exception e) {
				Log.e("GetJar SDK", "Reading the config directives failed", e);
			}
		}
		return (_Instance == null) ? new GetJarConfig(new JSONObject()) : _Instance;
	}

	public String getDirective(String key, String defaultValue) {
		return _directives.optString(key, defaultValue);
	}
}
