package com.swarmconnect.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.net.URI;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class for getting images
 * asynchronously and caching them for later reuse
 */
public class AsyncImage {
	/**
	 * 1000 * 60 * 60 = 3,600,000 ms, one hour.
	 */
	public static final long CACHE_EXPIRE = 1000 * 60 * 60; // Cache images for an hour
	private static LinkedHashMap<String, CachedImage> imageCache = new LinkedHashMap<String, CachedImage>();
	/**
	 * Estimated bytes held by cached bitmaps, at 4 bytes per pixel. It and the cache are used
	 * under AsyncImage's lock, since pool threads fill the cache while the main thread reads it.
	 */
	private static int cacheSize = 0;

	/**
	 * Erase the in memory image cache
	 */
	public static synchronized void clearCachedImages() {
		imageCache.clear();
		cacheSize = 0;
	}

	/**
	 * Grab an image on the current thread
	 * 
	 * @param imageUrl - url to the image
	 * @param callback - callback on image download success or failure
	 * @param handler - Optional handler param to post callback to when it's been called from another thread
	 */
	public static void getBlocking(String imageUrl, AsyncImageCB callback, Handler handler) {
		try {
			// Pull from cache if it exists
			Bitmap img = null;

			synchronized(AsyncImage.class) {
				if(imageCache.containsKey(imageUrl)) {
					CachedImage imgObj = imageCache.get(imageUrl);

					if(imgObj != null) {
						// Check if it has expired.
						if(imgObj.timestamp > System.currentTimeMillis() - CACHE_EXPIRE) {
							img = imgObj.image;
						} else {
							imageCache.remove(imageUrl);
							cacheSize -= imgObj.image.getWidth() * imgObj.image.getHeight() * 4;
						}
					}
				}
			}

			// Not in cache, download it
			if(img == null) {
				HttpUriRequest request = new HttpGet(URI.create(imageUrl));
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(request);
				HttpEntity respEntity = response.getEntity();
				// Buffers the whole body in memory before decoding.
				HttpEntity entity = new BufferedHttpEntity(respEntity);
				// decodeStream returns null for data it cannot decode. img.getWidth() below then
				// throws before anything is cached, and the failure callback runs instead.
				img = BitmapFactory.decodeStream(entity.getContent());

				synchronized(AsyncImage.class) {
					// For example, a 100x100 image adds 40,000 to cacheSize.
					cacheSize += img.getWidth() * img.getHeight() * 4;
					// Cache it
					imageCache.put(imageUrl, new CachedImage(img, imageUrl));

					// Past 4,000,000 bytes, entries with the oldest timestamp are evicted until at
					// most 2,500,000 remain.
					if(cacheSize > 4000000) {
						while(cacheSize > 2500000) {
							Iterator<String> keys = imageCache.keySet().iterator();
							CachedImage oldest = null;

							while(keys.hasNext()) {
								String k = keys.next();
								CachedImage entry = imageCache.get(k);

								// Each round scans every entry to find the smallest timestamp.
								if(oldest == null || (entry != null && entry.timestamp < oldest.timestamp)) {
									oldest = entry;
								}
							}

							if(oldest != null) {
								imageCache.remove(oldest.url);
								cacheSize -= oldest.image.getWidth() * oldest.image.getHeight() * 4;
							} else {
								// Nothing left to evict, so the cache is empty
								cacheSize = 0;
							}
						}
					}
				}
			}

			if(callback != null) {
				// Handler is passed if the http request is called on a separate thread.
				// Post isn't needed for that case
				if(handler != null) {
					handler.post(new ImageSuccessNotifier(img, callback));
				} else {
					callback.gotImage(img);
				}
			}
		} catch(Exception e) {
			if(callback != null) {
				if(handler != null) {
					handler.post(new ImageFailureNotifier(e, callback));
				} else {
					callback.requestFailed(e);
				}
			}
		}
	}

	/**
	 * Grab and reutrn an image
	 * 
	 * @param imageUrl - the url to the image
	 * @param callback - Callback methods for different stages of the URL getting process
	 */
	public static synchronized void getImage(final String imageUrl, final AsyncImageCB callback) {
		Handler handler = null;

		try {
			handler = new Handler();
		} catch (Exception e) {}

		// check if the image exists in the cache
		// if it does, get immediately and return it
		if(imageCache.containsKey(imageUrl)) {
			CachedImage img = imageCache.get(imageUrl);
			// Cache hits call back at once on the caller's thread, without the expiry check that
			// getBlocking does. Refreshing the timestamp extends the entry's life and delays its
			// eviction.
			img.timestamp = System.currentTimeMillis();
			callback.gotImage(img.image);
		} else {
			// if not, fetch it on the thread pool and return it
			ThreadPool.execute(new GetImageTask(imageUrl, callback, handler));
		}
	}

	public static synchronized void removeImage(final String imageUrl) {
		if(imageCache.containsKey(imageUrl)) {
			Bitmap image = imageCache.remove(imageUrl).image;
			cacheSize -= image.getWidth() * image.getHeight() * 4;
		}
	}

	/**
	 * Main callback for the async image api
	 */
	public static abstract class AsyncImageCB {
		public abstract void gotImage(Bitmap image);
		public void requestFailed(Exception e) {

		}
	}

	/**
	 * The url is kept so that eviction can remove the entry's map key.
	 */
	public static class CachedImage {
		public Bitmap image;
		public long timestamp;
		public String url;

		public CachedImage(Bitmap image, String url) {
			this.image = image;
			this.url = url;

			timestamp = System.currentTimeMillis();
		}
	}
}
