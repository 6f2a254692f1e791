package com.pelvevan.islash.ui;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.c_2;

/**
 * The layer that takes the player's slicing input during a round.
 */
public class ControlLayer extends c_2
{
	public ControlLayer(GameEngine gameEngine, b_2 engine, Context context)
	{
		super("controls");
	}

	public ControlLayer(BaseScene owner, GameEngine gameEngine, b_2 engine, Context context)
	{
		this(gameEngine, engine, context);
	}
}
