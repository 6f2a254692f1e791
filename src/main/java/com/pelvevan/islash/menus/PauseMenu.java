package com.pelvevan.islash.menus;

import android.content.Context;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.ui.GameScene;

import org.anddev.andengine.c.b_2;

/**
 * The round's pause menu layer: the in-round overlay with its pause panel.
 */
public class PauseMenu extends GameScene
{
	public PauseMenu(GameEngine gameEngine, b_2 engine, Context context)
	{
		super(gameEngine, engine, context);
	}
}
