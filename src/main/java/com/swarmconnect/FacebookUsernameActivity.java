package com.swarmconnect;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

/**
 * The username step of a first external login: the login goes to the service again with the
 * username typed here.
 */
class FacebookUsernameActivity extends FacebookLoginActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		facebookCallback = new FacebookLoginCallback(this);
		setContentLayout(getResourceId("@layout/swarm_facebook_username"));
		usernameField = (EditText) findViewById(getResourceId("@id/username"));
		errorView = (TextView) findViewById(getResourceId("@id/error"));
		errorView.setTextColor(UiConf.errorTextColor);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void reload() {
	}
}
