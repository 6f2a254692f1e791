/*
 * Runnable that AsyncImage.getImage hands to ThreadPool; it runs AsyncImage.getBlocking off the
 * caller's thread and passes the Handler for posting callbacks back.
 */
package com.swarmconnect.utils;

import android.os.Handler;

class GetImageTask implements Runnable {

	private final Handler handler;
	private final AsyncImage.AsyncImageCB callback;
	private final String url;

	GetImageTask(final String url, final AsyncImage.AsyncImageCB callback, final Handler handler) {
		this.url = url;
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void run() {
		AsyncImage.getBlocking(url, callback, handler);
	}
}
