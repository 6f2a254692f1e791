/*
 * Runnable that AsyncImage.getBlocking posts to a Handler, so requestFailed gets the download or
 * decode exception there.
 */
package com.swarmconnect.utils;

class ImageFailureNotifier implements Runnable {
	private Exception error;
	private AsyncImage.AsyncImageCB callback;

	public ImageFailureNotifier(Exception error, AsyncImage.AsyncImageCB callback) {
		this.error = error;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.requestFailed(error);
	}
}
