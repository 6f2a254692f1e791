/*
 * Posted through runOnUi by the inbox's reload; running it fetches the thread list again.
 */
package com.swarmconnect;

class ReloadInboxRunnable implements Runnable {
	final MessageInboxActivity owner;
	
	ReloadInboxRunnable(final MessageInboxActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.getThreads();
	}
}
