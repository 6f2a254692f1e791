package com.iap.purchase;

import android.content.DialogInterface;

import com.iap.sdk.model.AssetInfo;

class ConfirmPurchaseListener implements DialogInterface.OnClickListener {
    final BuyAssetTask task;
    private final AssetInfo asset;
    private final String captcha;

    ConfirmPurchaseListener(BuyAssetTask buyAssetTask, AssetInfo asset, String captcha) {
        task = buyAssetTask;
        this.asset = asset;
        this.captcha = captcha;
    }

    public void onClick(DialogInterface dialog, int which) {
        // A plain thread keeps the activation request off the UI thread. Its outcome is not
        // reported to any listener.
        ActivationRunnable runnable = new ActivationRunnable(this, asset, captcha);
        new Thread(runnable).start();
    }
}
