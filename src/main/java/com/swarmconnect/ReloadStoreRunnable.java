package com.swarmconnect;

/**
 * Runs refreshStore when posted through runWhenReady.
 */
class ReloadStoreRunnable implements Runnable {
	final StoreActivity activity;
	ReloadStoreRunnable(StoreActivity a) {
		activity = a;
	}
	@Override
	public void run() {
		activity.refreshStore();
	}
}
