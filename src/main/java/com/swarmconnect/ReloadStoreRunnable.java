package com.swarmconnect;

/**
 * Runs refreshStore when posted through runOnUi.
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
