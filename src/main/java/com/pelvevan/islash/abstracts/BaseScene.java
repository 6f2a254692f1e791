/*
 * Base of the game's scenes: it holds the engine and context, a Scene named after the concrete
 * subclass, and layers that switchScene attaches before calling onLoadScene and then onEnter.
 */
package com.pelvevan.islash.abstracts;

import android.content.Context;

import com.pelvevan.islash.core.GameEngine;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.Scene;
import org.anddev.andengine.d.c_2;

/**
 * Base of the game's scenes: the engine scene and the layers shown on it.
 */
public abstract class BaseScene
{
	public final GameEngine gameEngine;
	public final b_2 engine;
	public final Context context;
	public final Scene scene = new Scene(getClass().getSimpleName());
	/**
	 * switchScene attaches only the layers present when it runs.
	 */
	public final List<c_2> layers = new ArrayList<c_2>();

	public BaseScene(GameEngine gameEngine, b_2 engine, Context context)
	{
		this.gameEngine = gameEngine;
		this.engine = engine;
		this.context = context;
	}

	public void onLoadScene()
	{
	}

	public void onEnter()
	{
	}
}
