/*
 * Builds one fixed element at position 140, 100 by handing its superclass a "bonus" resource sized
 * 200 by 80; it sets up nothing else.
 */
package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.core.GameEngine;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The bonus shown when a round ends.
 */
class BonusLayer extends d
{
	BonusLayer(GameEngine gameEngine, b_2 engine, Context context)
	{
		super(140, 100, new b("bonus", 200, 80));
	}
}
