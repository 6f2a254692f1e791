/*
 * Checks the three password fields on the settings screen. If all are filled and the two new
 * entries match, it shows loading and sends a change-password request, whose answer goes to
 * ChangePasswordCallback.
 */
package com.swarmconnect;

import android.view.View;

class ChangePasswordClickListener implements View.OnClickListener {
	final SettingsActivity owner;
	
	ChangePasswordClickListener(final SettingsActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		String currentPass = owner.currentPasswordField.getText().toString();
		String newPass1 = owner.newPasswordField.getText().toString();
		String newPass2 = owner.confirmPasswordField.getText().toString();
		
		// Each failed check writes to the error view and returns before loading is shown, so no
		// request is sent.
		if ((currentPass == null) || (currentPass.length() <= 0)
			|| (newPass1 == null) || (newPass1.length() <= 0)
			|| (newPass2 == null) || (newPass2.length() <= 0)) {
			// All fields are required
			owner.passwordErrorView.setText("All fields are required.");
			return;
		}
		
		if (!newPass1.equals(newPass2)) {
			// Should match confirmation
			owner.passwordErrorView.setText("New passwords do not match.");
			return;
		}
		
		owner.showLoading();
		
		ChangePasswordRequest req = new ChangePasswordRequest();
		req.currentPass = currentPass;
		// Only newPass1 is sent; the match check above guarantees it equals newPass2.
		req.newPass = newPass1;
		req.cb = new ChangePasswordCallback(this);
		req.run();
	}
}
