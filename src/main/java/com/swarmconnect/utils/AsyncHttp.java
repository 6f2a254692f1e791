package com.swarmconnect.utils;

import android.os.Handler;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Offload retrieving a url to a seperate thread.
 * Passes the result back to the main thread when done
 */
public class AsyncHttp {

	public static void getBlocking(final String url, final AsyncCB callback) {
		getBlocking(url, callback, null);
	}

	/**
	 * Runs the GET on the calling thread. With a handler, the callback is posted to the handler's
	 * thread; otherwise it is called directly.
	 */
	public static void getBlocking(final String url, final AsyncCB callback, final Handler handler) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		// Set the buffer size
		HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);

		// Prepare a request object
		HttpGet httpget = new HttpGet(url);

		// Create a response handler
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String responseBody;
		try {
			// BasicResponseHandler throws for status codes of 300 and above, so those responses
			// reach requestFailed rather than gotURL.
			responseBody = httpclient.execute(httpget, responseHandler);
			if(callback != null) {
				// Handler is passed if the http request is called on a separate thread.
				// Post isn't needed for that case
				if(handler != null) {
					handler.post(new SuccessNotifier(responseBody, callback));
				} else {
					callback.gotURL(responseBody);
				}
			}
		} catch(Exception e) {
			if(callback != null) {
				if(handler != null) {
					handler.post(new FailureNotifier(e, callback));
				} else {
					callback.requestFailed(e);
				}
			}
		}
	}

	public static void getURL(final String url) {
		getURL(url, null);
	}

	public static void getURL(final String url, final AsyncCB callback) {
		Handler handler = null;

		// new Handler() throws on a thread without a Looper. The handler then stays null, and the
		// callback runs on the worker thread.
		try {
			handler = new Handler();
		} catch (Exception e) {}

		// Each request gets a new thread.
		new Thread(new GetUrlTask(url, callback, handler)).start();
	}

	/**
	 * Callback for the result of a url request
	 */
	public static abstract class AsyncCB {
		public abstract void gotURL(String response);
		public void requestFailed(Exception e) {

		}
	}
}
