package com.beltetor.sdk.utilities;

import android.util.Log;

/**
 * Logs under the SDK's tag, prefixed with the owner's class name.
 */
public class Logger {
	private final String _prefix;

	public Logger(Object owner) {
		_prefix = owner.getClass().getSimpleName() + ": ";
	}

	public void error(String message) {
		Log.e("GetJar SDK", _prefix + message);
	}
}
