package com.swarmconnect.utils;

/**
 * Posted to the caller's handler so that gotURL runs on that thread.
 */
class SuccessNotifier implements Runnable {
	private String response;
	private AsyncHttp.AsyncCB callback;

	public SuccessNotifier(String response, AsyncHttp.AsyncCB callback) {
		this.response = response;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.gotURL(response);
	}
}
