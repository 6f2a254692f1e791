package com.iap.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ScrollView;

import com.iap.sdk.model.AssetInfo;
import com.iap.exception.ServiceException;
import com.iap.listener.PurchaseListener;

/**
 * Loads the asset image and a security code in the background, then builds the purchase dialog on
 * the UI thread.
 */
class PurchaseDialogTask extends AsyncTask<Object,Void,Bitmap[]> {
    final PurchaseManager manager;
    private final AssetInfo asset;
    private final Activity activity;
    private final PurchaseListener listener;
    private final ProgressDialog progressDialog;

    PurchaseDialogTask(PurchaseManager purchaseManager, AssetInfo assetInfo, Activity activity, PurchaseListener listener, ProgressDialog progressDialog) {
        this.manager = purchaseManager;
        this.asset = assetInfo;
        this.activity = activity;
        this.listener = listener;
        this.progressDialog = progressDialog;
    }


    protected void showResult(Bitmap[] result) {
        try {
            // A null result from a failed load throws here and is reported through onError after
            // the progress dialog closes.
            View purchaseView = manager.buildPurchaseView(asset, activity, listener, result[0], result[1]);
            // The views now hold the bitmaps, so the array no longer needs to.
            result[0] = null;
            result[1] = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            ScrollView scrollView = new ScrollView(activity);
            scrollView.addView(purchaseView);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setVerticalScrollBarEnabled(false);
            builder.setView(scrollView);
            builder.setTitle("Satın Alma İşlemi");
            // Not cancelable, so the dialog ends only through Tamam or İptal.
            builder.setCancelable(false);
            builder.setNeutralButton("Tamam", new CaptchaConfirmListener(this,purchaseView, activity, asset, listener));
            builder.setNegativeButton("İptal", new CancelPurchaseListener(this,listener));
            progressDialog.dismiss();
            builder.show();
        } catch (Exception exc) {
            progressDialog.dismiss();
            listener.onError(exc.getMessage());
        }
    }

    protected Bitmap[] loadPurchaseData(Object... params) {
        boolean gotException = false;
        Bitmap assetBitmap = null;
        Bitmap captchaBitmap = null;
        Bitmap[] bitmaps = new Bitmap[2];
        try {
            // Only a security code failure aborts the load, because downloadBitmap returns null
            // instead of throwing.
            if (asset.getImageUrl() != null) {
                assetBitmap = manager.downloadBitmap(asset.getImageUrl());
            }
            captchaBitmap = manager.fetchCaptcha();
            bitmaps[0] = assetBitmap;
            bitmaps[1] = captchaBitmap;
        } catch (ServiceException e) {
            gotException = true;
        }
        if (gotException) {
            return null;
        }
        return bitmaps;
    }

    @Override
    protected Bitmap[] doInBackground(Object... objects) {
        return this.loadPurchaseData(objects);
    }

    @Override
    protected void onPostExecute(Bitmap[] result) {
        this.showResult(result);
    }
}
