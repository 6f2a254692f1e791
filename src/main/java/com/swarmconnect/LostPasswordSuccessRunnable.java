/*
 * Runs after a successful reset request: hides loading, removes the submit button and shows the
 * success text. LostPasswordActivity.onResume undoes this.
 */
package com.swarmconnect;

import android.view.View;

class LostPasswordSuccessRunnable implements Runnable {
	final LostPasswordCallback owner;
	
	LostPasswordSuccessRunnable(final LostPasswordCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.owner.hideLoading();
		
		owner.owner.submitButton.setVisibility(View.GONE);
		owner.owner.successText.setVisibility(View.VISIBLE);
	}
}
