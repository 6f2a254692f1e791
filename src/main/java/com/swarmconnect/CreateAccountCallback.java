package com.swarmconnect;

class CreateAccountCallback extends APICall.APICallback {
	final CreateAccountActivity activity;
	CreateAccountCallback(CreateAccountActivity a) {
		activity = a;
	}
	@Override
	public void gotAPI(APICall call) {
		// The result is handled through runOnUi, not straight in this callback.
		activity.runOnUi(new CreateAccountResultRunnable(this, call));
	}
	@Override
	public void requestFailed() {
		// On failure registration ends after notifying Swarm, with no retry.
		activity.hideLoading();
		Swarm.onAccountRequestFailed();
		CreateAccountActivity.finishAll();
	}
}
