/*
 * Collects a new account's password, confirmation and email, and sends them with the static
 * username in a RegistrationCall. A tap on the create button calls submit, which clears old
 * errors, shows the loading state and runs the call. CreateAccountCallback receives the reply, and
 * the outcome is later applied to the three error labels.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class CreateAccountActivity extends FacebookLoginActivity {
	/**
	 * Static, so it must be set before submit runs; nothing in this class fills it from a field.
	 */
	public static String username;

	private EditText passwordField;
	private EditText confirmField;
	private EditText emailField;

	TextView passwordError;
	TextView confirmError;
	TextView emailError;

	private void clearErrors() {
		passwordError.setVisibility(View.INVISIBLE);
		passwordError.setText("");
		confirmError.setVisibility(View.INVISIBLE);
		confirmError.setText("");
		emailError.setVisibility(View.INVISIBLE);
		emailError.setText("");
	}

	final void submit() {

		// Clearing first keeps labels from an earlier attempt from staying visible while the new
		// request is pending.
		clearErrors();

		String password = passwordField.getText().toString();
		String confirm = confirmField.getText().toString();
		String email = emailField.getText().toString();

		showLoading();

		RegistrationCall call = new RegistrationCall();
		call.username = username;
		call.password = password;
		call.confirm = confirm;
		call.email = email;
		call.cb = new CreateAccountCallback(this);
		call.run();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentLayout(getResourceId("@layout/swarm_create_account"));

		passwordField = (EditText) findViewById(getResourceId("@id/password"));
		confirmField = (EditText) findViewById(getResourceId("@id/confirm"));
		emailField = (EditText) findViewById(getResourceId("@id/email"));

		passwordError = (TextView) findViewById(getResourceId("@id/password_error"));
		passwordError.setTextColor(UiConf.errorTextColor);
		confirmError = (TextView) findViewById(getResourceId("@id/confirm_error"));
		confirmError.setTextColor(UiConf.errorTextColor);
		emailError = (TextView) findViewById(getResourceId("@id/email_error"));
		emailError.setTextColor(UiConf.errorTextColor);

		((Button) findViewById(getResourceId("@id/create"))).setBackgroundDrawable(UiConf.blueButtonBackground());
		((Button) findViewById(getResourceId("@id/create"))).setOnClickListener(new CreateClickListener(this));

		// super.onCreate runs only after the layout, fields, error labels and button listener are
		// in place.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void reload() {
	}
}
