package com.iap.sdk.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import com.iap.listener.AuthListener;
import com.iap.sdk.network.ProxyClient;

/**
 * Shows an account page (login, sign-up, password reset or change) in a WebView. The server ends
 * each flow by sending the page to ".../result?data=" with a URL-encoded JSON: errorCode 0 is a
 * success, whose data is kept in the preferences that AuthLauncher.clearStoredData clears. Back
 * cancels; a page that fails to load is a failure.
 */
public class AuthWebDialog extends Dialog {
    private final AuthListener listener;

    public AuthWebDialog(Activity activity, String url, AuthListener listener) {
        super(activity);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                AuthWebDialog.this.listener.onCancel();
            }
        });
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String page) {
                Uri uri = Uri.parse(page);
                if (uri.getPath() == null || !uri.getPath().endsWith("/result")) {
                    return false;
                }
                finish(uri.getQueryParameter("data"));
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dismiss();
                AuthWebDialog.this.listener.onFailure();
            }
        });
        setContentView(webView);
        webView.loadUrl(ProxyClient.route(url));
    }

    private void finish(String data) {
        dismiss();
        try {
            JSONObject result = new JSONObject(data != null ? data : "");
            if (result.getInt("errorCode") == 0) {
                getContext().getSharedPreferences("turkcellsdk-secure-area", Context.MODE_PRIVATE)
                        .edit().putString("account", data).commit();
                listener.onSuccess(result);
                return;
            }
        } catch (JSONException e) {
        }
        listener.onFailure();
    }
}
