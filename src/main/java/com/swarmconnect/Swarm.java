/*
 * Holds the SDK's process-wide state in static fields and drives sign-in. init stores the
 * application context and key, registers login listeners, then either opens the login screen or
 * checks the id and token saved in shared preferences with the service. Each sign-in path shown
 * here ends in setUserLoggedIn, which saves the pair and tells the login manager; logOut clears
 * the same fields. Screens open by starting SwarmMainActivity with a screen number, and toasts,
 * the loading dialog and notifications run on the main thread through onMain. The online flag goes
 * false when a request fails and back to true on the next completed one, which refreshes the
 * visible screen and replays buffered calls.
 */
package com.swarmconnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.swarmconnect.delegates.SwarmLoginListener;
import com.swarmconnect.delegates.SwarmNotificationDelegate;
import com.swarmconnect.utils.DeviceUtils;

import java.util.ArrayList;

/**
 * The service's entry point: start-up and sign-in, the screens, messages, loading and notifications.
 */
public class Swarm {
	/**
	 * Set by setUserLoggedIn or by the offline guest fallback in init, and cleared by logOut;
	 * isLoggedIn only tests it for null.
	 */
	public static SwarmActiveUser user;
	/**
	 * Set by init to the application context, so it outlives any single Activity and is null until
	 * init runs.
	 */
	public static Context context;
	/**
	 * The Activity in the foreground, kept by setActive and setInactive; dialogs and toasts use it
	 * when present, else the application context.
	 */
	public static Activity activity;
	public static int appId;

	/**
	 * Empty until init stores the key passed by the caller.
	 */
	static String appAuth = "";
	/** The signed-in user's token, sent with every call. */
	static String auth;

	private static boolean initialized = false;
	/**
	 * Volatile, so a change made on one thread is seen by isOnline on another.
	 */
	private static volatile boolean online = true;
	/**
	 * The one progress dialog being tracked, or null; showLoading dismisses the old one before
	 * creating a new one.
	 */
	private static ProgressDialog loading;
	/**
	 * Consulted in insertion order by showNotification; addNotificationDelegate keeps out null and
	 * duplicates.
	 */
	private static final ArrayList<SwarmNotificationDelegate> notificationDelegates = new ArrayList<SwarmNotificationDelegate>();

	/** Screens opened by the facade: the login screen also takes the username of a new account. */
	static final int SCREEN_LOGIN = 11;
	static final int SCREEN_INVENTORY = 10;
	/** A new external login picks its username here. */
	static final int SCREEN_FACEBOOK_USERNAME = 2;

	/**
	 * Must run before any method that uses prefs(), since that reads the static context. A saved
	 * id must be positive and the token non-null, otherwise the login screen opens and no request
	 * is made.
	 */
	public static void init(Context c, int id, String authKey, SwarmLoginListener listener) {
		context = c.getApplicationContext();
		appId = id;
		appAuth = authKey;
		initialized = true;
		SwarmLoginManager.addLoginListener(listener);
		SwarmLoginManager.addLoginListener(new DashboardLoginListener(null));
		SwarmIO.init(context, id, authKey);
		SwarmIO.setPushReciever(SwarmPushListener.class);

		SharedPreferences prefs = prefs();
		final int savedId = prefs.getInt("userId", 0);
		final String savedAuth = prefs.getString("auth", null);
		// Example: on a first run getInt returns its default 0, so the code goes straight to
		// showLogin.
		if (savedId <= 0 || savedAuth == null) {
			showLogin();
			return;
		}
		LoginRequest req = new LoginRequest();
		req.userId = savedId;
		req.auth = savedAuth;
		req.device = DeviceUtils.getDeviceId(context);
		req.cb = new APICall.APICallback() {
			public void gotAPI(APICall call) {
				LoginRequest l = (LoginRequest) call;
				if (l.user != null) {
					// The saved token is kept when the response carries none, so this path never
					// stores a null token.
					setUserLoggedIn(l.user, l.auth != null ? l.auth : savedAuth);
					user.numNewMessages = l.newMessages;
				} else {
					// The service returned no user for the saved pair, so the stale id and token
					// are wiped before asking for a new sign-in.
					prefs().edit().clear().commit();
					showLogin();
				}
			}

			// With no answer, the app continues as a local guest with id -1. Nothing is written to
			// prefs and auth stays unset, so the next start tries the saved pair again.
			public void requestFailed() {
				SwarmUser guest = new SwarmUser(-1);
				guest.username = "OfflineGuest";
				user = new SwarmActiveUser(guest);
				SwarmLoginManager.dispatchUserLoggedIn(user);
			}
		};
		req.run();
	}

	/**
	 * Needs the context set by init; before that, context is null.
	 */
	private static SharedPreferences prefs() {
		return context.getSharedPreferences("SwarmPrefs", Context.MODE_PRIVATE);
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isLoggedIn() {
		return user != null;
	}

	public static boolean isOnline() {
		return online;
	}

	public static void log(String s) {
		Log.d(SwarmConstants.TAG, s);
	}

	public static void reportError(String s) {
		Log.e(SwarmConstants.TAG, s);
	}

	/**
	 * Runs r at once when already on the main thread, else posts it there, so callers cannot
	 * assume it has run when onMain returns.
	 */
	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/**
	 * Does nothing before init when no Activity is active. Starting an Activity from the
	 * application context needs the new-task flag, which Android requires outside an Activity.
	 */
	public static void show(int screenType) {
		Context from = activity != null ? activity : context;
		if (from == null) {
			return;
		}
		Intent intent = new Intent(from, SwarmMainActivity.class);
		intent.putExtra("screenType", screenType);
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	public static void showDashboard() {
		show(0);
	}

	public static void showLogin() {
		show(SCREEN_LOGIN);
	}

	/**
	 * 9 maps to the coin purchase screen in SwarmMainActivity.createScreen.
	 */
	public static void showGetCoins() {
		show(9);
	}

	public static void showInventory() {
		show(SCREEN_INVENTORY);
	}

	public static void showMessage(final String message) {
		// Null messages and calls made before init are dropped silently.
		if (message == null || context == null) {
			return;
		}
		onMain(new Runnable() {
			public void run() {
				Toast.makeText(activity != null ? activity : context, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showLoading() {
		showLoading("Loading...");
	}

	public static void showLoading(final String message) {
		onMain(new Runnable() {
			public void run() {
				// Dismisses any dialog still shown first, so only one is ever tracked in loading.
				hideLoadingNow();
				// A finishing Activity gets no dialog, and with no Activity at all nothing is
				// shown even though the old dialog was hidden.
				if (activity != null && !activity.isFinishing()) {
					loading = ProgressDialog.show(activity, "", message, true);
				}
			}
		});
	}

	public static void hideLoading() {
		onMain(new Runnable() {
			public void run() {
				hideLoadingNow();
			}
		});
	}

	private static void hideLoadingNow() {
		if (loading != null) {
			// Dismiss errors are swallowed, and loading is cleared either way, so the next
			// showLoading starts fresh.
			try {
				loading.dismiss();
			} catch (Exception e) {
			}
			loading = null;
		}
	}

	public static void showNotification(final SwarmNotification n) {
		onMain(new Runnable() {
			public void run() {
				// Iterates over a copy, so a delegate may add or remove delegates during the loop.
				// The first delegate returning true ends the walk and the toast is skipped.
				for (SwarmNotificationDelegate d : new ArrayList<SwarmNotificationDelegate>(notificationDelegates)) {
					if (d.gotNotification(n)) {
						return;
					}
				}
				// A notification with no view, or a call made before init, shows nothing.
				View v = context == null ? null : n.getView(context);
				if (v != null) {
					Toast t = new Toast(context);
					t.setView(v);
					t.setDuration(Toast.LENGTH_SHORT);
					t.show();
				}
			}
		});
	}

	public static void addNotification(SwarmNotification n) {
		showNotification(n);
	}

	public static void addNotificationDelegate(SwarmNotificationDelegate d) {
		if (d != null && !notificationDelegates.contains(d)) {
			notificationDelegates.add(d);
		}
	}

	public static void removeNotificationDelegate(SwarmNotificationDelegate d) {
		notificationDelegates.remove(d);
	}

	public static void removeLoginListener(SwarmLoginListener l) {
		SwarmLoginManager.removeLoginListener(l);
	}

	public static void setActive(Activity a) {
		activity = a;
	}

	public static void setInactive(Activity a) {
		// Clears only when the leaving Activity is the stored one, so a pause that arrives after
		// the next Activity's resume does not wipe the newer value.
		if (activity == a) {
			activity = null;
		}
	}

	/** A user and token came back from the service: they become the signed-in user, kept for the next start. */
	static void setUserLoggedIn(SwarmUser u, String token) {
		user = new SwarmActiveUser(u);
		auth = token;
		// commit writes synchronously, so the pair is stored before the cache is cleared and
		// listeners are told.
		prefs().edit().putInt("userId", u.userId).putString("auth", token).commit();
		// The cache is cleared before dispatch, so listeners run against an empty cache for the
		// new user.
		ApiResponseCache.clearAll();
		SwarmLoginManager.dispatchUserLoggedIn(user);
	}

	static void setUserLoggedInWithMode(SwarmUser u, String token, int mode) {
		setUserLoggedIn(u, token);
	}

	static void loginUser(SwarmUser u, String token) {
		setUserLoggedIn(u, token);
	}

	public static void logOut() {
		if (context != null) {
			// Skipped before init, because prefs() needs context; the in-memory state below is
			// cleared regardless.
			prefs().edit().remove("userId").remove("auth").commit();
		}
		user = null;
		auth = null;
		ApiResponseCache.clearAll();
		SwarmLoginManager.dispatchLoggedOut();
	}

	static void loginWithFacebook(Activity a, com.c.a.f fb) {
		FacebookLoginCall call = new FacebookLoginCall();
		call.authKey = fb.b();
		call.device = DeviceUtils.getDeviceId(a);
		call.cb = new APICall.APICallback() {
			public void gotAPI(APICall api) {
				FacebookLoginCall c = (FacebookLoginCall) api;
				// Three outcomes: a positive user id signs in and closes the SDK screens;
				// needsUsername opens the username screen; anything else shows usernameError when
				// it is non-empty, else statusMessage.
				if (c.user != null && c.user.userId > 0) {
					setUserLoggedIn(c.user, c.auth);
					SwarmBaseActivity.finishAll();
				} else if (c.needsUsername) {
					show(SCREEN_FACEBOOK_USERNAME);
				} else {
					showMessage(c.usernameError != null && c.usernameError.length() > 0 ? c.usernameError : c.statusMessage);
				}
			}

			public void requestFailed() {
				onAccountRequestFailed();
			}
		};
		call.run();
	}

	static void onRequestComplete() {
		// Only the first success after a failure does work: it sets online back to true, refreshes
		// the visible screen and replays buffered calls.
		if (!online) {
			online = true;
			refreshCurrent();
			APICall.replayBuffered();
		}
	}

	static void onRequestFailed() {
		online = false;
	}

	static void onAccountRequestFailed() {
		onRequestFailed();
		showMessage("Account creation failed");
	}

	private static void refreshCurrent() {
		onMain(new Runnable() {
			public void run() {
				// The refresh is skipped when no SDK screen is current.
				if (SwarmBaseActivity.currentActivity != null) {
					SwarmBaseActivity.currentActivity.refresh();
				}
			}
		});
	}
}
