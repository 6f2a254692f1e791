package com.pelvevan.islash.menu;

import org.anddev.andengine.d.b.m;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.h.d.h;

/**
 * Callback whose a method restarts the menu; b does nothing.
 */
class RestartCallback implements m<c_2>
{
    final GameMenu scene;

    RestartCallback (GameMenu menu)
    {
        this.scene = menu;
    }

    @Override
    public void a (h<c_2> modifier, c_2 item)
    {
        scene.restart();
    }

    @Override
    public void b (h<c_2> modifier, c_2 item)
    {
    }
}
