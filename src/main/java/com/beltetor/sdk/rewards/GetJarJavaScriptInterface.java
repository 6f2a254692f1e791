package com.beltetor.sdk.rewards;

import android.webkit.JavascriptInterface;

/**
 * What the rewards page's script may call.
 */
public class GetJarJavaScriptInterface {
	private final GetJarWebViewActivity _activity;

	public GetJarJavaScriptInterface(GetJarWebViewActivity activity) {
		_activity = activity;
	}

	/**
	 * Reloads the page with the current authorization, re-authorizing first if asked; returns at once.
	 */
	@JavascriptInterface
	public void reloadView(final boolean reauthorize) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				_activity.reload(reauthorize);
			}
		}, "reloadView").start();
	}
}
