/*
 * A login screen built on FacebookLoginActivity. onCreate binds the fields and four buttons before
 * it calls super.onCreate. The login and guest buttons both go through login, which sends a
 * LoginRequest tagged with this device's id. The reply either marks the user logged in and closes
 * the login screens, or shows the reason in the error view.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;
import com.swarmconnect.utils.DeviceUtils;

/**
 * Sign in with username and password, or as a guest of this device; the username typed here is
 * also the one a new account is created with.
 */
class LoginActivity extends FacebookLoginActivity {
	private EditText passwordField;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(getResourceId("@layout/swarm_login"));
		usernameField = (EditText) findViewById(getResourceId("@id/username"));
		passwordField = (EditText) findViewById(getResourceId("@id/password"));
		errorView = (TextView) findViewById(getResourceId("@id/error"));
		errorView.setTextColor(UiConf.errorTextColor);

		Button login = (Button) findViewById(getResourceId("@id/login"));
		login.setBackgroundDrawable(UiConf.blueButtonBackground());
		login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The username is trimmed but the password is taken as typed, so a username of
				// only spaces counts as empty and a password of spaces does not.
				String username = usernameField.getText().toString().trim(), password = passwordField.getText().toString();
				if (username.length() == 0 || password.length() == 0) {
					showError("Please enter your username and password");
				} else {
					login(username, password);
				}
			}
		});
		findViewById(getResourceId("@id/guest")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				login(null, null);
			}
		});
		findViewById(getResourceId("@id/create")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String username = usernameField.getText().toString().trim();
				if (username.length() == 0) {
					showError("Please choose a username");
				} else {
					// The chosen username reaches the account-creation screen through a static
					// field, so it must be set before screen 4 is shown.
					CreateAccountActivity.username = username;
					show(4);
				}
			}
		});
		findViewById(getResourceId("@id/lost_password")).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show(6);
			}
		});

		super.onCreate(savedInstanceState);
	}

	private void showError(String error) {
		errorView.setText(error);
		errorView.setVisibility(View.VISIBLE);
	}

	/** With no username the service signs this device's guest account in. */
	final void login(String username, String password) {
		// INVISIBLE rather than GONE hides an earlier error while keeping its space, so the layout
		// does not shift.
		errorView.setVisibility(View.INVISIBLE);
		showLoading();
		LoginRequest req = new LoginRequest();
		req.username = username;
		req.password = password;
		req.device = DeviceUtils.getDeviceId(context);
		req.cb = new APICall.APICallback() {
			public void gotAPI(APICall call) {
				hideLoading();
				LoginRequest l = (LoginRequest) call;
				// Success is decided only by a non-null user. Otherwise the service's status
				// message is shown, or the fixed "Login failed" text when that message is null.
				if (l.user != null) {
					Swarm.setUserLoggedIn(l.user, l.auth);
					Swarm.user.numNewMessages = l.newMessages;
					finishAll();
				} else {
					showError(l.statusMessage != null ? l.statusMessage : "Login failed");
				}
			}

			public void requestFailed() {
				hideLoading();
				Swarm.onRequestFailed();
				showError("Unable to reach the server");
			}
		};
		req.run();
	}

	/**
	 * Empty, so a reload leaves the typed form as it is.
	 */
	@Override
	protected void reload() {
	}
}
