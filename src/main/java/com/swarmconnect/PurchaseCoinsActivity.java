package com.swarmconnect;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

/**
 * An embedded WebView for purchasing coins through our Paypal page.
 * @ignore 
 */
class PurchaseCoinsActivity extends SwarmBaseActivity {
	/**
	 * Stays null until onCreate binds it; every later callback checks for null before using it.
	 */
	private WebView webView = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Build the view, hook up the WebView
		setContentLayout(getResourceId("@layout/swarm_webview"));
		webView = (WebView) findViewById(getResourceId("@id/webview"));
		// The client shows this activity's loading indicator when each page starts and hides it
		// when the page finishes.
		webView.setWebViewClient(new PurchaseWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		
		// Draw the scrollbars over the content
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		super.onCreate(savedInstanceState);
		
		// Setup the action bar
		setSubHeader(getResourceId("@drawable/swarm_coin_small"), "Purchase Securely with Paypal");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (webView != null) {
			// Passing true clears cached files on disk as well as those in memory.
			webView.clearCache(true);
			webView.destroyDrawingCache();
			webView.destroy();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Let the back button navigate back within the WebView, except from the
		// Paypal processing page
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (webView != null) && webView.canGoBack()
				&& !webView.getUrl().contains("process_paypal.php")) {
			
			webView.goBack();
			
			// Consuming the key keeps the activity open; otherwise back falls through to the
			// default handling.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void reload() {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The coins page is loaded again on every resume, so any navigation inside the WebView
		// starts over. Without a user nothing is loaded.
		if ((Swarm.user != null) && (webView != null)) {
			// Send them to the coins page, to make their purchase
			log("Loading: " + System.getProperty("swarm.coinshop.url", "") + "/coins/getcoins.php?userId=" + Swarm.user.userId + "&app_id=" + Swarm.appId);
			webView.loadUrl(System.getProperty("swarm.coinshop.url", "") + "/coins/getcoins.php?userId=" + Swarm.user.userId + "&app_id=" + Swarm.appId);
			// 0x000000 has zero alpha, so the WebView background is fully transparent.
			webView.setBackgroundColor(0x000000);
		}
	}
}
