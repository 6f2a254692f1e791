/*
 * Runnable that AsyncImage.getBlocking posts to a Handler, so gotImage gets the fetched or cached
 * Bitmap on that Handler's thread.
 */
package com.swarmconnect.utils;

import android.graphics.Bitmap;

class ImageSuccessNotifier implements Runnable {
	private Bitmap bitmap;
	private AsyncImage.AsyncImageCB callback;

	public ImageSuccessNotifier(Bitmap bitmap, AsyncImage.AsyncImageCB callback) {
		this.bitmap = bitmap;
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.gotImage(bitmap);
	}
}
