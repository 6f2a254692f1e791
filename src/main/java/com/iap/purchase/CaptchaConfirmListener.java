package com.iap.purchase;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.iap.sdk.model.AssetInfo;
import com.iap.listener.PurchaseListener;

/**
 * Handles Tamam: reads the typed code from field 1008 of the purchase view and starts the purchase
 * in the background.
 */
class CaptchaConfirmListener implements DialogInterface.OnClickListener {
    final PurchaseDialogTask task;
    private final View view;
    private final Activity activity;
    private final AssetInfo asset;
    private final PurchaseListener listener;

    CaptchaConfirmListener(PurchaseDialogTask task,View view, Activity activity, AssetInfo asset, PurchaseListener listener) {
        this.task = task;
        this.view = view;
        this.activity = activity;
        this.asset = asset;
        this.listener = listener;

    }

    public void onClick(DialogInterface dialog, int which) {
        EditText captchaET = (EditText) view.findViewById(1008);
        // An empty field is sent as an empty code rather than rejected here.
        String codeText = "";
        if (captchaET.getText().toString() != null) {
            codeText = captchaET.getText().toString();
        }
        new BuyAssetTask(this, activity, asset, codeText, listener).execute();
    }

}
