package com.swarmconnect.utils;

/**
 * Posted to the caller's handler. The url field holds the response body.
 */
class SuccessNotifier implements Runnable {
	private String url;
	private AsyncHttp.AsyncCB callback;

	public SuccessNotifier(String url, AsyncHttp.AsyncCB callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.gotURL(url);
	}
}
