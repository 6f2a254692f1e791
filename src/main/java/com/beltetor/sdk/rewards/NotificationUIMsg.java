/*
 * Closes itself at once in onCreate, showing no window.
 */
package com.beltetor.sdk.rewards;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * Activity that closes immediately without displaying anything.
 */
public class NotificationUIMsg extends Activity {
	@Override
	public void onCreate(Bundle i_savedInstanceState) {
		super.onCreate(i_savedInstanceState);
		try {
			// The no-display theme requires finishing before onResume, which finish() here does;
			// errors are only logged.
			setTheme(android.R.style.Theme_NoDisplay);
			finish();
		} catch (Throwable th) {
			Log.e("GetJar SDK", "Error in NotificationUIMsg.onCreate()", th);
		}
	}
}
