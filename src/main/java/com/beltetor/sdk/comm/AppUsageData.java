/*
 * Holds one application event and turns it into JSON for the server with toJson. The type stays
 * USED and the timestamp stays the construction time until the setters change them.
 */
package com.beltetor.sdk.comm;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One application event (used, installed or uninstalled) as reported to the server.
 */
public class AppUsageData {
	public enum UsageType { USED, INSTALLED, UNINSTALLED }

	private final String _packageName;
	private final int _flags;
	private UsageType _type = UsageType.USED;
	/**
	 * Milliseconds since the epoch; toJson formats it as UTC ISO 8601 through
	 * ServiceProxyBase.epochToISO8601.
	 */
	private long _eventTimestamp = System.currentTimeMillis();
	private Map<String, String> _appMetadata = new HashMap<String, String>();

	/**
	 * @param flags The package's ApplicationInfo flags
	 */
	public AppUsageData(String packageName, int flags) {
		_packageName = packageName;
		_flags = flags;
	}

	public void setType(UsageType type) {
		_type = type;
	}

	public void setEventTimestamp(long eventTimestamp) {
		_eventTimestamp = eventTimestamp;
	}

	/**
	 * Returns the live map, so callers can add entries in place; setAppMetadata replaces the whole
	 * map.
	 */
	public Map<String, String> getAppMetadata() {
		return _appMetadata;
	}

	public void setAppMetadata(Map<String, String> appMetadata) {
		_appMetadata = appMetadata;
	}

	int getFlags() {
		return _flags;
	}

	JSONObject toJson() throws JSONException {
		// The type goes out as the enum name, for example "INSTALLED", and the metadata as a
		// nested JSON object.
		return new JSONObject().put("package_name", _packageName).put("type", _type.name())
			.put("timestamp", ServiceProxyBase.epochToISO8601(_eventTimestamp)).put("flags", _flags)
			.put("metadata", new JSONObject(_appMetadata));
	}
}
