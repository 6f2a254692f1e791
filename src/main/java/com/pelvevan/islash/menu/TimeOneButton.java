/*
 * Power-up panel button for one time power-up. It shows the highlight on a press that the panel
 * does not block. On release it hides the highlight and calls owner.purchase with
 * PowerupType.TIME, 1 and 100.
 */
package com.pelvevan.islash.menu;

import android.view.MotionEvent;

import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.f.a.a_2;

/**
 * Requests one time power-up from the panel.
 */
class TimeOneButton extends TouchButtonBase
{
    /**
     * Stored with startY and passed to owner.isTouchBlocked on every touch, along with the event's
     * c() value.
     */
    private final float startX;
    private final float startY;
    final PowerupPanel owner;

    TimeOneButton (PowerupPanel owner, float x, float y, org.anddev.andengine.opengl.c.e.b texture, float startX, float startY)
    {
        super(x, y, texture);
        this.owner = owner;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public boolean onAreaTouched (a_2 pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        // A blocked touch returns false immediately, so neither the highlight nor the purchase is
        // reached.
        if (owner.isTouchBlocked(pSceneTouchEvent.c(), startX, startY))
        {
            return false;
        }
        switch (pSceneTouchEvent.e())
        {
            case MotionEvent.ACTION_DOWN:
                // The highlight shows while pressed and hides again on release.
                highlight.setVisible(true);
                break;

            case MotionEvent.ACTION_UP:
                highlight.setVisible(false);
                // Compared with TimeFiveButton's 5 and 300, this call passes 1 and 100.
                owner.purchase(PowerupType.TIME, 1, 100);
                break;
        }
        return true;
    }
}
