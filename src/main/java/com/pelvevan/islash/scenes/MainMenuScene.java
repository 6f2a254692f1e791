package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.ui.MenuScene;

import org.anddev.andengine.c.b_2;

/**
 * Title screen holding the menu.
 */
public class MainMenuScene extends BaseScene
{
	public MainMenuScene(GameEngine engine, b_2 e, Context ctx)
	{
		super(engine, e, ctx);
		layers.add(new MenuScene(engine, e, context));
	}
}
