/*
 * Applies a registration reply once it is posted through runOnUi: a returned user logs in and
 * closes all account screens, and otherwise the errors are shown.
 */
package com.swarmconnect;

import android.view.View;

class CreateAccountResultRunnable implements Runnable {
	final CreateAccountCallback callback;
	private final APICall call;
	CreateAccountResultRunnable(CreateAccountCallback c, APICall ca) {
		callback = c;
		call = ca;
	}
	
	@Override
	public void run() {
		callback.activity.hideLoading();

		RegistrationCall caCall = (RegistrationCall)call;
		if (caCall.user != null) {
			Swarm.setUserLoggedIn(caCall.user, caCall.auth);
			
			CreateAccountActivity.finishAll();
		} else {
			// A username error takes precedence: it is shown as a message and the login screen
			// opens, and the field labels are left as they were.
			if (caCall.usernameError.length() > 0) {
				Swarm.showMessage("Username: " + caCall.usernameError);
				callback.activity.show(Swarm.SCREEN_LOGIN);
			} else {

				// Each of the three labels is set on its own, shown with its text when non-empty
				// and hidden and cleared otherwise, so the error strings must be non-null here.
				if (caCall.passwordError.length() > 0) {
					callback.activity.passwordError.setVisibility(View.VISIBLE);
					callback.activity.passwordError.setText(caCall.passwordError);
				}
				else {
					callback.activity.passwordError.setVisibility(View.INVISIBLE);
					callback.activity.passwordError.setText("");
				}
				
				if (caCall.confirmError.length() > 0) {
					callback.activity.confirmError.setVisibility(View.VISIBLE);
					callback.activity.confirmError.setText(caCall.confirmError);
				}
				else {
					callback.activity.confirmError.setVisibility(View.INVISIBLE);
					callback.activity.confirmError.setText("");
				}
				
				if (caCall.emailError.length() > 0) {
					callback.activity.emailError.setVisibility(View.VISIBLE);
					callback.activity.emailError.setText(caCall.emailError);
				}
				else {
					callback.activity.emailError.setVisibility(View.INVISIBLE);
					callback.activity.emailError.setText("");
				}
			}
		}
	}
}
