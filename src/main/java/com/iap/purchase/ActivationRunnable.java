package com.iap.purchase;

import com.iap.sdk.model.AssetInfo;

class ActivationRunnable implements Runnable {
    final ConfirmPurchaseListener parent;
    private final AssetInfo asset;
    private final String captcha;

    ActivationRunnable(ConfirmPurchaseListener parent, AssetInfo asset, String captcha) {
        this.parent = parent;
        this.asset = asset;
        this.captcha = captcha;
    }


    public void run() {
        try {
            // Failures are ignored, so the listener has already been told of success even if
            // activation fails.
            parent.task.parentListener.task.manager.logAssetActivation(asset.getGuid(), captcha);
        } catch (Exception e) {
        }
    }
}
