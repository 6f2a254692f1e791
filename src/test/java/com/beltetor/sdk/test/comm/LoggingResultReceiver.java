/*
 * Prints the class of each value the SDK sends back, key by key.
 */
package com.beltetor.sdk.test.comm;

import android.os.Bundle;
import android.os.ResultReceiver;

public class LoggingResultReceiver extends ResultReceiver {
	public LoggingResultReceiver() {
		// A null handler makes onReceiveResult run on whichever thread sends the result.
		super(null);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		for (String key : resultData.keySet()) {
			System.out.println("Result from the SDK: " + resultData.get(key).getClass().getName());
		}
	}
}
