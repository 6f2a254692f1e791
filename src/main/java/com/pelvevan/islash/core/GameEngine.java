package com.pelvevan.islash.core;

import android.content.Context;

import org.anddev.andengine.c.b_2;

/**
 * The game-wide holder of the activity's context and the engine, created once at start.
 */
public class GameEngine
{
	public final Context context;
	public final b_2 engine;

	public GameEngine(Context context, b_2 engine)
	{
		this.context = context;
		this.engine = engine;
	}
}
