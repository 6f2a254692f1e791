package com.swarmconnect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

abstract class FacebookLoginActivity extends SwarmBaseActivity {
	/**
	 * Static and shared by every login-flow screen, so the started and canceled events fire once
	 * per flow rather than once per screen.
	 */
	private static boolean loginActive = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is forwarded so that SwarmFacebook can finish its authorization
		// flow.
		SwarmFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	protected SwarmFacebook.FacebookLoginCB facebookCallback = new FacebookLoginHandler(this);
	/** The username and error views of a screen that has them (FacebookLoginCallback reads them). */
	EditText usernameField;
	TextView errorView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		SwarmFacebook.initialize(mainActivity, "YOUR_FACEBOOK_APP_ID");

		// Add click listener to fb login button.
		LinearLayout fbButton = (LinearLayout) findViewById(getResourceId("@id/facebook_login"));

		if (fbButton != null) {
			fbButton.setBackgroundDrawable(UiConf.facebookLoginButton());
			fbButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SwarmFacebook.login(mainActivity, facebookCallback);
				}
			});

			// LoginActivity hides the button, although the click listener stays attached.
			if (this instanceof LoginActivity) {
				fbButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// If there are no more activities in this login flow, notify the game
		// that it has been canceled if a user did not in fact end up logging
		// in.
		if (loginActive && persistentActivities.size() == 0) {
			// A flow that ends with the player logged in does not report a cancel.
			if (!Swarm.isLoggedIn()) {
				SwarmLoginManager.dispatchLoginCanceled();
			}

			loginActive = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only the first screen of a flow to resume dispatches the started event.
		if (!loginActive) {
			loginActive = true;

			SwarmLoginManager.dispatchLoginStarted();
		}
	}
}
