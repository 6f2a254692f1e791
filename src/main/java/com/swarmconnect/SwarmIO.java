package com.swarmconnect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Timer;
import java.util.UUID;

/**
 * Contains methods for managing push notification and grouping.
 */
public class SwarmIO {
	/**
	 * Set by init. Most methods here return early while it is null.
	 */
	static Context context;
	private static ArrayList<String> groups = new ArrayList<String>();
	static int retryCount = 0;
	
	private static Timer refreshTimer;
	private static boolean pushEnabled = false;
	/** The setting that points group syncs and notification fetches at the push host (a base URL). */
	static final String PUSH_URL = "swarm.push.url";

	/**
	 * A random UUID is made once and stored, so later calls return the same id until the app's
	 * data is cleared.
	 */
	protected static synchronized String getClientId(Context c) {
		if (c == null) {
			return null;
		}
		
		SharedPreferences prefs = c.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientId", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();

			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("clientId", clientId);
			editor.commit();
		}

		return clientId;
	}

	/**
	 * Subscribes to a group. These subscriptions are persistent.
	 *
	 * @param group The string name of your group.
	 */
	public synchronized static void addGroup(String group) {
		// Resetting the count makes the first sync wait 2 s.
		SwarmIO.retryCount = 0;
		if (group == null) {
			return;
		}

		// Anything other than letters, digits, underscore and hyphen is removed, e.g. "vip users!"
		// becomes "vipusers". This also keeps commas out of the stored list.
		group = group.replaceAll("[^a-zA-Z0-9_-]", "");

		// A group already present is ignored and no sync is scheduled.
		if (!groups.contains(group)) {
			groups.add(group);
			syncGroups();
		}
	}

	protected static synchronized int getAppId(Context c) {
		if (c == null) {
			return 0;
		}

		SharedPreferences prefs = c.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		// 0 when init has never stored an app ID.
		return prefs.getInt("appId", 0);
	}

	protected static synchronized String getAppAuth(Context c) {
		if (c == null) {
			return null;
		}

		SharedPreferences prefs = c.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		return prefs.getString("appAuth", null);
	}

	protected static synchronized String getPushReceiverClass(Context c) {
		if (c == null) {
			return null;
		}
		
		SharedPreferences prefs = c.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		return prefs.getString("push_receiver_class", null);
	}

	/** Stores the groups and schedules a server sync, backing off on retries. */
	static synchronized void syncGroups() {
		if (context == null) {
			return;
		}

		// Every name is followed by a comma, e.g. "users,vip,". init skips the empty piece after
		// the last comma.
		String str = "";
		for (String grp : groups) {
			str = str + grp + ",";
		}

		SharedPreferences prefs = context.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("groups", str);
		editor.commit();

		// Any pending sync is dropped, so only the newest list is sent.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}

		refreshTimer = new Timer();
		// Delay in ms is 1000 + 2^retryCount * 1000: 2 s at 0, 3 s at 1, 5 s at 2, up to 33 s at
		// 5.
		refreshTimer.schedule(new GroupsSyncTask(str), 1000 + (long) Math.pow(2, SwarmIO.retryCount) * 1000);
	}

	/**
	 * Disables push notifications.
	 */
	public synchronized static void disablePush() {
		if (context == null) {
			return;
		}
		
		pushEnabled = false;
		SwarmIO.stopService();
		
		SharedPreferences prefs = context.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pushEnabled", false);
		editor.commit();
	}

	/**
	 * Enables push notifications.
	 */
	public synchronized static void enablePush() {
		if (context == null) {
			return;
		}
		
		// Set before startService, which returns early while the flag is false.
		pushEnabled = true;
		SwarmIO.startService();
		
		SharedPreferences prefs = context.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("pushEnabled", true);
		editor.commit();
	}

	/**
	 * Returns the subscribed groups.
	 */
	public synchronized static String[] getGroups() {
		// Returns null, not an empty array, when there are no groups.
		if (groups.size() > 0) {
			final String[] str = new String[groups.size()];
			return groups.toArray(str);
		}

		return null;
	}
	
	public synchronized static boolean getPushEnabled(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		// Defaults to true when nothing has been stored.
		return prefs.getBoolean("pushEnabled", true);
	}

	/**
	 * Initiates connection, parameters are persistent for application.
	 *
	 * @param c Context
	 * @param appId App Id.
	 * @param authKey App Auth Key.
	 */
	public synchronized static void init(Context c, int appId, String authKey) {
		// Must come first: addGroup, syncGroups and enablePush return early without a context.
		SwarmIO.context = c;
		
		SharedPreferences prefs = c.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("appId", appId);
		editor.putString("appAuth", authKey);
		editor.commit();
		
		// Load persistent groups into class
		groups.clear();
		// Empty pieces, from an empty value or the trailing comma, are skipped below.
		String[] arr = prefs.getString("groups", "").split(",");
		if (arr != null && arr.length > 0) {
			for (String str : arr) {
				if (str != null && str.length() > 0) {
					groups.add(str);
				}
			}
		}
		
		// If no groups are stored, add the default 'users' group
		if (groups.size() == 0) {
			// This also schedules a server sync.
			SwarmIO.addGroup("users");
		}
		
		// By default, enable push
		pushEnabled = prefs.getBoolean("pushEnabled", true);
		if (pushEnabled) {
			enablePush();
		}
	}

	/**
	 * Unsubscribes from a group.
	 *
	 * @param group The string name of the group.
	 */
	public synchronized static void removeGroup(String group) {
		SwarmIO.retryCount = 0;
		
		if (group == null) {
			return;
		}

		group = group.replaceAll("[^a-zA-Z0-9_-]", "");

		if (groups.contains(group)) {
			groups.remove(group);
			syncGroups();
		}
	}

	/**
	 * Sets a derivative of PushReceiver to handle incoming push notifications.
	 *
	 * @param cls Your receiver.
	 */
	public synchronized static void setPushReciever(Class<? extends PushReceiver> cls) {
		if (context == null) {
			return;
		}
		
		SharedPreferences prefs = context.getSharedPreferences("SwarmIOClient", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Only the class name is stored.
		editor.putString("push_receiver_class", cls.getName());
		editor.commit();
	}

	
	/** Sets the start mode of the notification service */
	public synchronized static void setStartMode(int start) {
		NotificationService.setStartMode(start);
	}

	public synchronized static void startService() {
		// Does nothing before init or while push is disabled.
		if (context == null || !pushEnabled) {
			return;
		}
		
		Intent service = new Intent(context, NotificationService.class);
		context.startService(service);
	}

	public synchronized static void stopService() {
		// Exit if we've never initialized
		if (context == null) {
			return;
		}
		
		Intent service = new Intent(context, NotificationService.class);
		context.stopService(service);
	}
}
