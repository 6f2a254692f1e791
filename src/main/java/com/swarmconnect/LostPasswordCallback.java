/*
 * Handles the answer to a reset-password request. Success posts a runnable to update the screen.
 * Failure hides loading, reports the failure to Swarm and closes the dashboard.
 */
package com.swarmconnect;

class LostPasswordCallback extends APICall.APICallback {
	final LostPasswordActivity owner;
	
	LostPasswordCallback(final LostPasswordActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void gotAPI(APICall req) {
		owner.runOnUi(new LostPasswordSuccessRunnable(this));
	}
	
	@Override
	public void requestFailed() {
		owner.hideLoading();
		
		Swarm.onRequestFailed();
		owner.closeDashboard();
	}
}
