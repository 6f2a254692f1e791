package com.iap.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.iap.sdk.model.AssetInfo;
import com.iap.listener.PurchaseListener;

/**
 * Runs buyAsset off the UI thread. The result is null on success, or the exception's message on
 * failure.
 */
class BuyAssetTask extends AsyncTask {
    final CaptchaConfirmListener parentListener;
    private final Activity activity;
    private final AssetInfo asset;
    private final String captcha;
    private final PurchaseListener listener;
    ProgressDialog progressDialog;

    BuyAssetTask(CaptchaConfirmListener parentListener, Activity activity, AssetInfo asset, String captcha, PurchaseListener listener) {
        this.parentListener = parentListener;
        this.activity = activity;
        this.asset = asset;
        this.captcha = captcha;
        this.listener = listener;
    }

    protected String buyAsset(Object... params) {
        boolean gotException = false;
        String errorMessage = null;
        try {
            parentListener.task.manager.buyAsset(asset.getGuid(), captcha);
        } catch (Exception e) {
            gotException = true;
            errorMessage = e.getMessage();
        }
        if (!gotException) {
            return null;
        }
        return errorMessage;
    }

    protected void onBuyResult(String errorMessage) {
        // Dismissed before any callback runs, so the listener never runs under the progress
        // dialog.
        progressDialog.dismiss();
        progressDialog = null;
        if (errorMessage == null) {
            // onSuccess fires before activation. The activation request is sent only when the user
            // presses Tamam on this notice.
            listener.onSuccess();
            AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle("Bilgi");
            alertDialog.setMessage("İşleminiz başarılı");
            alertDialog.setCancelable(false);
            alertDialog.setButton("Tamam", new ConfirmPurchaseListener(this, asset, captcha));
            alertDialog.show();
        } else {
            listener.onError(errorMessage);
        }
        return;
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return this.buyAsset(objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.onBuyResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the dialog exists by the time
        // onBuyResult dismisses it.
        progressDialog = ProgressDialog.show(activity,"","Bekleyiniz...",true);
    }
}
