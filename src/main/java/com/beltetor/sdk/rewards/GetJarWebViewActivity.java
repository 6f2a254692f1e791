package com.beltetor.sdk.rewards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beltetor.sdk.GetJarManager;
import com.beltetor.sdk.Product;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.GetJarConfig;
import com.beltetor.sdk.response.CloseResponse;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the rewards page for a context (extra "getjarContextId") with the products of extra "productList", at
 * extra "webview.default_url" or else the config directive of that name. Closing it posts a CloseResponse.
 */
public class GetJarWebViewActivity extends Activity {
	private WebView mWebView;
	private GetJarJavaScriptInterface mJavaScriptInterface;
	private CommContext mCommContext;
	private ProgressDialog _pleaseWaitDialog;
	private AlertDialog _unableToDownloadDialog;
	private volatile String _url;
	private volatile boolean _isForeground = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String commContextId = getIntent().getStringExtra("getjarContextId");
		mCommContext = (commContextId == null) ? null : CommManager.retrieveContext(commContextId);
		if (mCommContext == null) {
			Log.e("GetJar SDK", "No context with id " + commContextId);
			finish();
			return;
		}
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				waitDialogShow();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				waitDialogHide();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				unableToDownloadDialogShow();
			}
		});
		mJavaScriptInterface = new GetJarJavaScriptInterface(this);
		mWebView.addJavascriptInterface(mJavaScriptInterface, "GetJarInterface");
		setContentView(mWebView);
		mJavaScriptInterface.reloadView(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		_isForeground = true;
	}

	@Override
	protected void onPause() {
		_isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mCommContext != null) {
			mCommContext.postResponse(new CloseResponse());
		}
		super.onDestroy();
	}

	/**
	 * Loads the page (worked out on the first call, off the UI thread), re-authorizing first if asked.
	 */
	void reload(boolean reauthorize) {
		try {
			if (reauthorize) {
				CommManager.reauthorizeContext(mCommContext);
			}
			if (_url == null) {
				String url = getIntent().getStringExtra("webview.default_url");
				url = (url != null) ? url : GetJarConfig.getInstance(mCommContext, false).getDirective("webview.default_url", null);
				if (url == null) {
					unableToDownloadDialogShow();
					return;
				}
				JSONArray products = new JSONArray();
				ArrayList<Product> productList = getIntent().getParcelableArrayListExtra("productList");
				for (Product product : (productList == null) ? new ArrayList<Product>() : productList) {
					products.put(new JSONObject().put("id", product.getProductId()).put("name", product.getProductName())
							.put("description", product.getProductDescription()).put("amount", product.getAmount()));
				}
				_url = url + (url.contains("?") ? "&" : "?") + "products=" + URLEncoder.encode(products.toString(), "UTF-8");
			}
			mCommContext.waitForAuthorization();
			loadUrlInWebView(mWebView, updateUrlWithAuthorization(_url, mCommContext));
		} catch (Exception e) {
			Log.e("GetJar SDK", "Loading the page failed", e);
			unableToDownloadDialogShow();
		}
	}

	private void loadUrlInWebView(final WebView webView, final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing() && !isDestroyed()) {
					webView.loadUrl(url);
				}
			}
		});
	}

	/**
	 * Replaces any override.header.Authorization parameter of the URL with the context's token; the rest of the
	 * URL stays as it is.
	 */
	private static String updateUrlWithAuthorization(String url, CommContext commContext) throws java.io.UnsupportedEncodingException {
		String result = url.replaceAll("([?&])override\\.header\\.Authorization=[^&]*(&|$)", "$1").replaceAll("[?&]$", "");
		String token = (commContext.getAuthToken() == null) ? "" : commContext.getAuthToken();
		return result + (result.contains("?") ? "&" : "?") + "override.header.Authorization=" + URLEncoder.encode(token, "UTF-8");
	}

	private void waitDialogShow() {
		waitDialogShow(null);
	}

	/**
	 * @param requestId A request that the dialog's Cancel button cancels, or null for no button
	 */
	private void waitDialogShow(final String requestId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_pleaseWaitDialog == null) {
					_pleaseWaitDialog = new ProgressDialog(GetJarWebViewActivity.this);
					_pleaseWaitDialog.setMessage("Loading...");
				}
				if (requestId != null) {
					_pleaseWaitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							GetJarManager.cancelRequest(requestId);
						}
					});
				}
				if (_isForeground) {
					_pleaseWaitDialog.show();
				}
			}
		});
	}

	private void waitDialogHide() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_pleaseWaitDialog != null) {
					_pleaseWaitDialog.dismiss();
				}
			}
		});
	}

	private void unableToDownloadDialogShow() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_unableToDownloadDialog == null) {
					_unableToDownloadDialog = new AlertDialog.Builder(GetJarWebViewActivity.this).setMessage("Unable to download the page.")
						.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mJavaScriptInterface.reloadView(false);
							}
						})
						.setNegativeButton("Close", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).create();
				}
				if (_isForeground && !isFinishing()) {
					_unableToDownloadDialog.show();
				}
			}
		});
	}

	private void unableToDownloadDialogHide() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (_unableToDownloadDialog != null) {
					_unableToDownloadDialog.dismiss();
				}
			}
		});
	}
}
