package com.swarmconnect;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A trivial WebViewClient that reports the progress of our page load back to the activity.
 * @ignore
 */
class PurchaseWebViewClient extends WebViewClient {
	/**
	 * Every page start shows this activity's loading indicator, and every page finish hides it.
	 */
	final PurchaseCoinsActivity activity;
	
	PurchaseWebViewClient(final PurchaseCoinsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoading();
	}
}
