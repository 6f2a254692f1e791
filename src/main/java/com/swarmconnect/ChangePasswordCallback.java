/*
 * Handles the server's answer to a password change on the settings screen. On success it shows a
 * toast and swaps the set-password form back to the plain password box. Otherwise it shows the
 * server's error text, or a generic message when that text is null or empty. Every path ends by
 * hiding the loading indicator.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.Toast;

class ChangePasswordCallback extends APICall.APICallback {
	final ChangePasswordClickListener owner;
	
	ChangePasswordCallback(final ChangePasswordClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void gotAPI(APICall c) {
		ChangePasswordRequest req = (ChangePasswordRequest) c;
		if (req.ok) {
			Toast.makeText(owner.owner.context, "Password changed", Toast.LENGTH_SHORT).show();
			owner.owner.setPasswordBox.setVisibility(View.GONE);
			owner.owner.passwordBox.setVisibility(View.VISIBLE);
		} else if (req.error != null && req.error.length() > 0) {
			owner.owner.passwordErrorView.setText(req.error);
		} else {
			owner.owner.passwordErrorView.setText("Error saving new password.");
		}
		
		owner.owner.hideLoading();
	}
	
	@Override
	public void requestFailed() {
		owner.owner.passwordErrorView.setText("Error saving new password.");
		owner.owner.hideLoading();
	}
}
