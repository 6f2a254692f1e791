package com.swarmconnect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the custom pushes NotificationHelper broadcasts for this app and hands on their data.
 */
public abstract class PushReceiver extends BroadcastReceiver {
	public abstract void pushReceived(Context context, String data);

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.swarmconnect.CUSTOM_PUSH_RECEIVED".equals(intent.getAction())
				&& context.getPackageName().equals(intent.getStringExtra("package"))) {
			pushReceived(context, intent.getStringExtra("data"));
		}
	}
}
