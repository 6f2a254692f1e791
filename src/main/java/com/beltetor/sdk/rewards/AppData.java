package com.beltetor.sdk.rewards;

import java.util.Map;

/**
 * An installed or removed application, as kept in the appData table until it is reported.
 */
public class AppData {
	public enum AppStatus { INSTALLED, UNINSTALLED }

	final String _packageName;
	final AppStatus _status;
	final int _versionCode;
	final String _versionName;
	final String _sdkVersion;
	final int _flags;
	final String _appLabel;

	/**
	 * @param sdkVersion The Android SDK level the application targets
	 * @param flags The application's ApplicationInfo flags
	 * @param metadata Not kept
	 */
	public AppData(String packageName, AppStatus status, int versionCode, String versionName, String sdkVersion, int flags, String appLabel, Map<String, String> metadata) {
		_packageName = packageName;
		_status = status;
		_versionCode = versionCode;
		_versionName = versionName;
		_sdkVersion = sdkVersion;
		_flags = flags;
		_appLabel = appLabel;
	}

	public String getPackageName() {
		return _packageName;
	}
}
