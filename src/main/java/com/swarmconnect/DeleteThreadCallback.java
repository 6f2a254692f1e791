/*
 * Once a thread delete gets its answer, hides the inbox's loading indicator and reloads the thread
 * list.
 */
package com.swarmconnect;

class DeleteThreadCallback extends APICall.APICallback {
	final DeleteThreadClickListener owner;
	
	DeleteThreadCallback(final DeleteThreadClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void gotAPI(APICall c) {
		owner.owner.owner.hideLoading();
		
		// Just reload everything
		owner.owner.owner.reload();
	}
}
