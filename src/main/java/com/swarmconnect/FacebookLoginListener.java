/*
 * Forwards the outcome of a Facebook login to a FacebookLoginCB: cancel and both error kinds
 * become loginError messages, and completion becomes loginSuccess.
 */
package com.swarmconnect;

import android.app.Activity;
import android.os.Bundle;

class FacebookLoginListener implements com.c.a.h {
	private final Activity activity;
	private final SwarmFacebook.FacebookLoginCB callback;

	FacebookLoginListener(Activity activity, SwarmFacebook.FacebookLoginCB callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onCancel() {
		callback.loginError("Login Canceled");
	}

	@Override
	public void onComplete(Bundle values) {
		// Saving first stores the token and expiry, so restore can bring the session back on a
		// later initialize.
		SwarmFacebook.save(activity);
		callback.loginSuccess(SwarmFacebook.session);
	}

	@Override
	public void onError(com.c.a.e e) {
		callback.loginError("FB Login Error: " + e);
	}

	@Override
	public void onFacebookError(com.c.a.i e) {
		callback.loginError("FB Login FacebookError: " + e);
	}
}
