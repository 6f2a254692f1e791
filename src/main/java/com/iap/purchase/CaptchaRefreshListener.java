package com.iap.purchase;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iap.exception.ServiceException;
import com.iap.listener.PurchaseListener;

class CaptchaRefreshListener implements android.view.View.OnClickListener {
    final PurchaseManager purchaseManager;
    private final PurchaseListener listener;

    CaptchaRefreshListener(PurchaseManager purchaseManager,PurchaseListener listener) {
        this.purchaseManager = purchaseManager;
        this.listener = listener;
    }

    public void onClick(View view) {
        try {
            // Assumes the button's parent is the layout built in buildPurchaseView, which holds
            // the security code image under id 1005. A failed fetch leaves the old image in place.
            RelativeLayout root = (RelativeLayout) view.getParent();
            ImageView captchaImage = (ImageView) root.findViewById(1005);
            captchaImage.setImageBitmap(purchaseManager.fetchCaptcha());
        } catch (ServiceException e) {
            listener.onError(e.getMessage());
        }
    }
}
