/*
 * Shop button that starts a billing purchase of ProductIds.secondPack() on touch release. It first
 * checks, in order, the shop's touch-blocking check, ShopScene.locked and the inherited enabled
 * flag; failing any one returns false. On release it sets ShopScene.lastPressed to this button and
 * calls screen.prepareBuy() before the billing call.
 */
package com.pelvevan.islash.menu;

import android.view.MotionEvent;

import com.pelvevan.islash.GameConfig;
import com.pelvevan.islash.iap_android.ProductIds;

import org.anddev.andengine.f.a.a_2;

/**
 * Shop button that buys ProductIds.secondPack() through the shop's billing when a touch is
 * released.
 */
class BuyPowerupButtonB extends TouchButtonBase
{
    /**
     * Passed to the scene's touch-blocking check.
     */
    private final float threshold;
    final ShopScene screen;

    BuyPowerupButtonB (ShopScene shop, float x, float y, org.anddev.andengine.opengl.c.e.b texture, float threshold)
    {
        super(x, y, texture);
        this.screen = shop;
        this.threshold = threshold;
    }

    @Override
    public boolean onAreaTouched (a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (screen.isTouchBlocked(pSceneTouchEvent.c(), threshold))
        {
            return false;
        }
        if (ShopScene.locked)
            return false;
        if (!enabled)
            return false;
        // Presses and other actions that pass the gates do nothing but still return true, so the
        // button consumes them.
        switch (pSceneTouchEvent.e())
        {
            case MotionEvent.ACTION_UP:
                ShopScene.lastPressed = this;
                screen.prepareBuy();
                // The test-mode call sends the fixed test id rather than secondPack(), so the real
                // pack is put in ProductIds.pendingProduct before that call.
                if (GameConfig.testMode)
                {
                    ProductIds.pendingProduct = ProductIds.secondPack();
                    screen.billing.purchase("android.test.purchased");
                }
                else
                {
                    screen.billing.purchase(ProductIds.secondPack());
                }
                break;
        }
        return true;
    }

}
