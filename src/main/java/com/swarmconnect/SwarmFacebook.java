package com.swarmconnect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Contains methods used to communicate with Facebook for logins.  If
 * you intend to use your own Facebook App ID, use the {@link #initialize initialize}
 * method.<br><br>
 * <b>NOTE</b>: <i>You must call the {@link #authorizeCallback authorizeCallback}
 * method from the <code>onActivityResult</code> method in your
 * activity in order for it to work properly.</i>
 */
public class SwarmFacebook {
	/**
	 * Set only by initialize. Comparing it with the built-in default in isDefaultAppId decides
	 * whether sessions are saved, restored or handed out.
	 */
	private static String appId = "";
	/**
	 * Created only by initialize. While it is null, login reports an error and most other methods
	 * return early.
	 */
	static com.c.a.f session = null;
	private static boolean singleSignOnEnabled = false;

	/**
	 * Used to capture the returned login data from the
	 * {@link #login login method}'s authorize call.
	 * Call the method like so from your activity.
	 * <code>
	 * SwarmFacebook.authorizeCallback(requestCode, resultCode, data);
	 * </code>
	 *
	 * @param requestCode The request code of the returned result
	 * @param resultCode The result of the local activity that handled the
	 *       request code
	 * @param data Will contain the returned data if appropriate
	 */
	public static void authorizeCallback(int requestCode, int resultCode,
			Intent data) {
		// Does nothing until initialize has created a session.
		if (session != null) {
			session.a(requestCode, resultCode, data);
		}
	}

	// True when the current app ID is the built-in default one
	private static boolean isDefaultAppId()
	{
		return "FACEBOOK_APP_ID_PLACEHOLDER".equals(appId);
	}

	/**
	 * Clear the stored facebook connect settings.
	 *
	 * @param c Context used to access the stored settings
	 */
	public static void clear(Context c) {
		// save writes this same file and restore reads it.
		SharedPreferences.Editor editor = c.getSharedPreferences(
				"facebook-session", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}

	public static void enableSingleSignOn() {
		// When set, login uses the overload without the -1 argument.
		singleSignOnEnabled = true;
	}

	public static com.c.a.f getSession() {
		// No session is handed out for the default app ID
		//
		return !isDefaultAppId() ? session : null;
	}

	/**
	 * Initializes the facebook session with the given App ID and quietly
	 * restores any saved session.
	 *
	 * @param c Application context for storing data
	 * @param id Your Facebook Application ID
	 */
	public static void initialize(Context c, String id) {
		// Need a valid id, context, and we don't want to override a preset session
		//
		if (id == null || c == null || session != null) return;

		// Skip if this app ID is already set
		//
		if (id.equals(appId)) return;

		// Only the first accepted id takes effect: once a session exists, later calls return at
		// once, even with a different id.
		appId = id;

		session = new com.c.a.f(appId);

		// Quietly try to restore from an existing session.
		//
		restore(c);
	}

	/**
	 * Check to see if you have a valid facebook session.
	 *
	 * @return boolean - True if you have valid facebook connect data
	 */
	public static boolean isValid() {
		// False whenever initialize has not created a session.
		return session != null && session.a();
	}

	public static void log(String s) {
		Swarm.log("Facebook: " + s);
	}

	/**
	 * Basic login interface, this will show the screen, process the activity
	 * results, and set your local Facebook connect session.
	 *
	 * @param activity Activity that is going to call the Facebook library from
	 * @param cb Event callback class.
	 */
	public static void login(final Activity activity, SwarmFacebook.FacebookLoginCB cb) {
		login(activity, null, cb);
	}

	/**
	 * Advanced Login interface, this will show the screen, process the activity
	 * results, and set your local Facebook Connect session.  The "email"
	 * permission is always requested.
	 *
	 * @param activity Activity that is going to call the Facebook library from
	 * @param permissions List of Facebook permissions to request
	 * @param cb Event callback class.
	 */
	public static void login(final Activity activity, String[] permissions,
			SwarmFacebook.FacebookLoginCB cb) {
		log("call to login... " + isDefaultAppId() + " && " + !(activity instanceof SwarmMainActivity));

		// With the default app ID, login is allowed only from SwarmMainActivity.
		if (isDefaultAppId() && !(activity instanceof SwarmMainActivity)) {
			if (cb != null) cb.loginError("Invalid Application Context");
		} else if (session != null && cb != null) {
			if (!session.a()) {
				if (permissions == null) {
					// With no permissions given, only "email" is requested.
					permissions = new String[] { "email" };
				}

				// If we didn't ask for email, we're going to need it.

				boolean got_email = false;
				for (String x : permissions) {
					if (x.equals("email")) {
						got_email = true;
						break;
					}
				}

				// "email" is appended at the end. Example: {"user_likes"} becomes {"user_likes",
				// "email"}.
				if (!got_email) {
					String[] n = new String[permissions.length + 1];

					System.arraycopy(permissions, 0, n, 0, permissions.length);

					n[n.length - 1] = "email";

					permissions = n;
				}

				FacebookLoginListener listener = new FacebookLoginListener(activity, cb);
				if (singleSignOnEnabled) {
					session.a(activity, permissions, listener);
				} else {
					session.a(activity, permissions, -1, listener);
				}
			} else {
				// Reached when session.a() returns true: success is reported straight away, with
				// no login call.
				cb.loginSuccess(session);
			}
		} else if (cb != null) {
			// Reached when there is no session; with no callback there is no one to tell.
			cb.loginError("Missing parameters");
		}
	}

	/**
	 * Restore your saved session for Facebook.
	 * @param c Application context for storing data
	 */
	public static boolean restore(Context c)
	{
		// Need a session to work with
		//
		if (session == null) return false;

		// Nothing is read for the default app ID, so restore always returns false for it.
		if (!isDefaultAppId()) {
			SharedPreferences saved_session = c.getSharedPreferences(
					"facebook-session", Context.MODE_PRIVATE);

			// Missing keys give a null token and 0 for expires_in.
			session.b(saved_session.getString("access_token", null));
			session.a(saved_session.getLong("expires_in", 0));
			return session.a();
		}

		return false;
	}

	/**
	 * Store your session information to be used when you need it.
	 * @param c Application context for storing data
	 */
	public static boolean save(Context c)
	{
		// Need a session to work with
		//
		if (session == null) return false;

		if (!isDefaultAppId())
		{
			// Store the access token and expiration
			//
			SharedPreferences.Editor editor = c.getSharedPreferences("facebook-session", Context.MODE_PRIVATE).edit();
			// These keys must match the ones restore reads.
			editor.putString("access_token", session.b());
			editor.putLong("expires_in", session.c());
			// Returns false if the write fails.
			return editor.commit();
		}

		return false;
	}

	/**
	 * Callback for the result of a Facebook login.
	 */
	public static abstract class FacebookLoginCB
	{
		/**
		 * Something has gone wrong with the facebook login process
		 * @param message Text message of error
		 */
		public abstract void loginError(String message);

		/**
		 * Everything went smooth and you are logged in
		 * @param session Your Facebook session that can be used again
		 */
	    public abstract void loginSuccess(com.c.a.f session);
	}
}
