package com.pelvevan.islash.menu;

import org.anddev.andengine.d.b.m;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.h.d.h;

/**
 * Callback whose a method restarts the round through the menu; b does nothing.
 */
class RestartCallback implements m<c_2>
{
    final GameMenu menu;

    RestartCallback (GameMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public void a (h<c_2> modifier, c_2 item)
    {
        menu.restart();
    }

    @Override
    public void b (h<c_2> modifier, c_2 item)
    {
    }
}
