/*
 * After boot, starts NotificationService when the app holds the boot-completed permission and push
 * is enabled in stored settings.
 */
package com.swarmconnect;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Starts the notification service after boot when push is enabled.
 */
public class SwarmIOBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			boolean permissionGranted = true;

			// If the permission check throws, the default of true stands.
			try {
				permissionGranted = (context.getPackageManager()
						.checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
			} catch (Exception e) {
			}

			// Reads the stored flag, which defaults to enabled, and starts the service directly,
			// since SwarmIO.startService returns early until init sets its context.
			if (permissionGranted && SwarmIO.getPushEnabled(context)) {
				Intent service = new Intent(context, NotificationService.class);
				context.startService(service);
			}
		}
	}
}
