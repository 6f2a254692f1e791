/*
 * Receives the result of a Facebook login started from a FacebookLoginActivity: an error is logged
 * and shown as a short toast, and success hands the user to Swarm.loginWithFacebook.
 */
package com.swarmconnect;

import android.widget.Toast;

class FacebookLoginHandler extends SwarmFacebook.FacebookLoginCB {
	final FacebookLoginActivity activity;
	FacebookLoginHandler(FacebookLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void loginError(String error) {
		FacebookLoginActivity.log("FB Callback error: " + error);
		Toast.makeText(activity.mainActivity, "Facebook Error: " + error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loginSuccess(com.c.a.f user) {
		Swarm.loginWithFacebook(activity.mainActivity, user);
	}
}
