/*
 * Runnable that AsyncHttp.getBlocking posts to a Handler, so requestFailed gets the exception on
 * that Handler's thread.
 */
package com.swarmconnect.utils;

class FailureNotifier implements Runnable {
	private Exception error;
	private AsyncHttp.AsyncCB callback;

	public FailureNotifier(Exception error, AsyncHttp.AsyncCB callback) {
		this.error = error;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.requestFailed(error);
	}
}
