package com.iap.purchase;

import android.content.DialogInterface;

import com.iap.listener.PurchaseListener;

class CancelPurchaseListener implements DialogInterface.OnClickListener {
    final PurchaseDialogTask task;
    private final PurchaseListener listener;

    CancelPurchaseListener(PurchaseDialogTask task,PurchaseListener listener) {
        this.task = task;
        this.listener = listener;
    }

    /**
     * Cancelling before Tamam sends no purchase request; the listener just gets onCancel.
     */
    public void onClick(DialogInterface dialog, int which) {
        listener.onCancel();
    }
}
