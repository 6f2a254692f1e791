/*
 * Opens the password form: shows setPasswordBox, hides passwordBox, and clears all three fields
 * and the error text so nothing from an earlier attempt remains.
 */
package com.swarmconnect;

import android.view.View;

class ShowSetPasswordClickListener implements View.OnClickListener {
	final SettingsActivity owner;
	
	ShowSetPasswordClickListener(final SettingsActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Switch the boxes
		owner.setPasswordBox.setVisibility(View.VISIBLE);
		owner.passwordBox.setVisibility(View.GONE);
		
		// Make sure the password fields are empty
		owner.currentPasswordField.setText("");
		owner.newPasswordField.setText("");
		owner.confirmPasswordField.setText("");
		owner.passwordErrorView.setText("");
	}
}
