/*
 * Callback pair over c_2 whose a method calls PowerupPanel.show with the delay, scene, minX and
 * maxX fixed at construction plus true. Its b method does nothing, and both ignore their modifier
 * and item.
 */
package com.pelvevan.islash.menu;

import com.pelvevan.islash.ui.GameScene;

import org.anddev.andengine.d.b.m;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.h.d.h;

class ToggleCallback implements m<c_2>
{
    private final float delay;
    private final float minX;
    private final float maxX;
    private final GameScene scene;

    ToggleCallback (float delay, GameScene scene, float minX, float maxX)
    {
        this.delay = delay;
        this.scene = scene;
        this.minX = minX;
        this.maxX = maxX;
    }

    @Override
    public void a (h<c_2> modifier, c_2 item)
    {
        PowerupPanel.show(delay, true, scene, minX, maxX);
    }

    @Override
    public void b (h<c_2> modifier, c_2 item)
    {
    }
}
