package com.pelvevan.islash.hud;

import android.content.Context;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The round's heads-up display, a strip along the top of the screen.
 */
public class HudLayer extends d
{
	public HudLayer(b_2 engine, Context context)
	{
		super(0, 0, new b("hud", 480, 32));
	}
}
