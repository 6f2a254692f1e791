/*
 * Checks the lost-password email field before submitting. An empty field, or an address that fails
 * Text.isEmailValid, shows a toast instead of sending a request.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.Toast;

import com.swarmconnect.utils.Text;

class LostPasswordClickListener implements View.OnClickListener {
	final LostPasswordActivity owner;
	
	LostPasswordClickListener(final LostPasswordActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The empty check comes first, so a blank field gets its own message rather than the
		// invalid-address one.
		if (owner.emailField.getText().length() > 0) {
			if (Text.isEmailValid(owner.emailField.getText().toString())) {
				owner.submitEmail();
			} else {
				Toast.makeText(owner.context, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(owner.context, "Please enter your email address", Toast.LENGTH_SHORT).show();
		}
	}
}
