/*
 * Runnable that AsyncHttp.getURL starts on a new Thread; it runs AsyncHttp.getBlocking there with
 * the caller's Handler, which may be null, for posting results.
 */
package com.swarmconnect.utils;

import android.os.Handler;

class GetUrlTask implements Runnable {

	private final String url;
	private final AsyncHttp.AsyncCB callback;
	private final Handler handler;

	GetUrlTask(final String url, final AsyncHttp.AsyncCB callback, final Handler handler) {
		this.url = url;
		this.callback = callback;

		this.handler = handler;
	}
	
	@Override
	public void run() {
		AsyncHttp.getBlocking(url, callback, handler);
	}
}
