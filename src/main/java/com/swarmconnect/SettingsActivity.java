/*
 * Settings screen showing the username, either a guest upgrade box or a password box depending on
 * the account type, a push-notification checkbox and a logout button. onCreate finds the views and
 * gives each control its own listener class. Those listeners read and change the package-visible
 * fields here directly. onResume reads Swarm.user again each time, so the boxes match the current
 * account and the set-password form starts hidden.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

/**
 * Basic settings panel.
 * Handles password changes, logout, push notifications and a simple profile display.
 * @ignore 
 */
class SettingsActivity extends SwarmBaseActivity {
	private Button upgradeButton;
	private TextView usernameView;
	/**
	 * ShowSetPasswordClickListener shows setPasswordBox and hides passwordBox; a successful
	 * ChangePasswordCallback reverses that swap.
	 */
	LinearLayout passwordBox, setPasswordBox;
	private CheckBox notificationsCheckBox;
	private LinearLayout upgradeBox;
	private Button changePasswordButton, setPasswordButton;
	/**
	 * Package-visible so ChangePasswordClickListener can read these fields and
	 * ShowSetPasswordClickListener can clear them.
	 */
	EditText currentPasswordField, newPasswordField, confirmPasswordField;
	TextView passwordErrorView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Build the view, hook up fields/events
		setContentLayout(getResourceId("@layout/swarm_settings"));
		usernameView = (TextView) findViewById(getResourceId("@id/username"));
		upgradeBox = (LinearLayout) findViewById(getResourceId("@id/upgrade_box"));
		passwordBox = (LinearLayout) findViewById(getResourceId("@id/password_box"));
		setPasswordBox = (LinearLayout) findViewById(getResourceId("@id/set_password_box"));
		upgradeButton = (Button) findViewById(getResourceId("@id/upgrade"));
		changePasswordButton = (Button) findViewById(getResourceId("@id/change_pass"));
		setPasswordButton = (Button) findViewById(getResourceId("@id/set_pass"));
		passwordErrorView = (TextView) findViewById(getResourceId("@id/password_error"));
		currentPasswordField = (EditText) findViewById(getResourceId("@id/current_password"));
		newPasswordField = (EditText) findViewById(getResourceId("@id/new_password"));
		confirmPasswordField = (EditText) findViewById(getResourceId("@id/confirm_password"));
		passwordErrorView.setTextColor(UiConf.errorTextColor);
		
		notificationsCheckBox = (CheckBox) findViewById(getResourceId("@id/notifications"));
		notificationsCheckBox.setOnCheckedChangeListener(new PushToggleListener(this));
		
		upgradeButton.setBackgroundDrawable(UiConf.greyButtonBackground());
		upgradeButton.setOnClickListener(new UpgradeGuestClickListener(this));
		
		changePasswordButton.setBackgroundDrawable(UiConf.greyButtonBackground());
		// The change-password button only reveals the form; setPasswordButton is the one that
		// validates and submits.
		changePasswordButton.setOnClickListener(new ShowSetPasswordClickListener(this));
		setPasswordButton.setBackgroundDrawable(UiConf.greyButtonBackground());
		setPasswordButton.setOnClickListener(new ChangePasswordClickListener(this));
		
		((Button) findViewById(getResourceId("@id/logout"))).setBackgroundDrawable(UiConf.greyButtonBackground());
		((Button) findViewById(getResourceId("@id/logout"))).setOnClickListener(new LogoutClickListener(this));
		
		super.onCreate(savedInstanceState);
		
		setSubHeader(getResourceId("@drawable/swarm_settings"), "Settings");
	}
	
	@Override
	protected void reload() {}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// With no user, the views keep whatever they showed before.
		if (Swarm.user != null)  {
			// Set the profile bits, show/hide the password interface based on the account type
			usernameView.setText(Swarm.user.username);
			upgradeBox.setVisibility(Swarm.user.isGuestAccount() ? View.VISIBLE : View.GONE);
			passwordBox.setVisibility(Swarm.user.isGuestAccount() ? View.GONE : View.VISIBLE);
			// Hidden on every resume, so a form left open is closed when the screen returns.
			// Setting the checkbox next triggers PushToggleListener whenever its state changes.
			setPasswordBox.setVisibility(View.GONE);
			
			// Set the notification toggle status
			notificationsCheckBox.setChecked(SwarmIO.getPushEnabled(context));
		}
	}
}
