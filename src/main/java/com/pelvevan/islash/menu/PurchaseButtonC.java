/*
 * Shop button that calls screen.billing.purchase(ProductIds.thirdPack()) when a touch is released.
 * It declines the touch while ShopScene.locked is true or enabled is false. It has no
 * touch-blocking check, prepareBuy call or test-mode branch, and it toggles the inherited overlay
 * on press and release.
 */
package com.pelvevan.islash.menu;

import android.view.MotionEvent;

import com.pelvevan.islash.iap_android.ProductIds;

import org.anddev.andengine.f.a.a_2;

class PurchaseButtonC extends TouchButtonBase
{

    final ShopScene screen;

    PurchaseButtonC (ShopScene shop, float x, float y, org.anddev.andengine.opengl.c.e.b texture)
    {
        super(x, y, texture);
        this.screen = shop;
    }

    @Override
    public boolean onAreaTouched (a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (ShopScene.locked)
            return false;
        if (!enabled)
            return false;
        switch (pSceneTouchEvent.e())
        {
            case MotionEvent.ACTION_DOWN:
                // A null overlay is allowed, so every visibility change is guarded.
                if (overlay != null)
                {
                    overlay.setVisible(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (overlay != null)
                {
                    overlay.setVisible(false);
                }
                ShopScene.lastPressed = this;
                screen.billing.purchase(ProductIds.thirdPack());
                break;
        }
        return true;
    }

}
