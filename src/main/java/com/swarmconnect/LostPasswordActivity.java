package com.swarmconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

/**
 * Basic screen which asks for an email address, and sends it to our backend, pending
 * a real password reset therefrom.
 * @ignore 
 */
class LostPasswordActivity extends FacebookLoginActivity {
	EditText emailField;
	Button submitButton;
	TextView successText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Build the view, hook up the fields/event code
		setContentLayout(getResourceId("@layout/swarm_lost_password"));
		// These fields are package-visible so the click listener and the success runnable can
		// reach them.
		emailField = (EditText) findViewById(getResourceId("@id/email"));
		successText = (TextView) findViewById(getResourceId("@id/success"));
		submitButton = (Button) findViewById(getResourceId("@id/submit"));
		submitButton.setBackgroundDrawable(UiConf.blueButtonBackground());
		submitButton.setOnClickListener(new LostPasswordClickListener(this));
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void reload() {
		// Nothing to reload on this page
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Always reset the show/hide state
		submitButton.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the text's space in the layout. The success runnable later removes the
		// button with GONE and shows this text.
		successText.setVisibility(View.INVISIBLE);
	}
	
	final void submitEmail() {
		// Loading stays shown until the callback answers, whether the request succeeds or fails.
		showLoading();
		
		String email = emailField.getText().toString();
		
		ResetPasswordRequest req = new ResetPasswordRequest();
		req.email = email;
		req.cb = new LostPasswordCallback(this);
		req.run();
	}
}
