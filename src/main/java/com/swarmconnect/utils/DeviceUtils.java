package com.swarmconnect.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {
	private static String deviceId = null;

	/**
	 * Tries the hardware serial (SDK 9 and up), then the telephony device id, then ANDROID_ID.
	 * Returns "" if none yields a value.
	 */
	public static String getDeviceId(Context context) {
		// return a cached version if it exists
		if(deviceId != null && deviceId.length() > 0) {
			return deviceId;
		}

		try {
			// Gingerbread has a unique serial
			if(Integer.parseInt(Build.VERSION.SDK) >= 9) {
				try {
					SerialGetter serial = new SerialGetter();
					deviceId = serial.getSerial();

					if(deviceId != null && !Build.UNKNOWN.equals(deviceId)) {
						return deviceId;
					}
				} catch (Exception e) {

				} catch (Error e) {

				}
			}

			// Older devices it can be the IMEI; without the phone permission the lookup throws
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

				if(tm != null) {
					deviceId = tm.getDeviceId();

					// If it's not string of zeros, we've got a real value
					if(deviceId != null && deviceId.length() > 0 && !deviceId.replaceAll("0+", "0").equals("0")) {
						return deviceId;
					}
				}
			} catch (Exception e) {

			}

			// Otherwise fall back to the Android ID
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			if(deviceId != null) {
				return deviceId;
			}
		} catch (Exception e) {

		}

		return "";
	}

	public static class SerialGetter {
		public String getSerial() {
			String serial = null;

			try {
				serial = android.os.Build.SERIAL;
			} catch (Exception e) {

			}

			return serial;
		}
	}
}
