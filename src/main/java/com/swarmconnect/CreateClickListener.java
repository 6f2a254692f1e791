/*
 * Forwards a tap on the create button to CreateAccountActivity.submit, which starts registration.
 */
package com.swarmconnect;

import android.view.View;

class CreateClickListener implements View.OnClickListener {
	final CreateAccountActivity activity;
	CreateClickListener(CreateAccountActivity a) {
		activity = a;
	}
	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
