package com.pelvevan.islash.arcade;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.ui.MenuScene;
import com.pelvevan.islash.menus.PauseMenu;
import com.pelvevan.islash.hud.HudLayer;
import com.pelvevan.islash.ui.ControlLayer;

import org.anddev.andengine.c.b_2;

public class ArcadeScene extends BaseScene {
	/**
	 * Creates a new instance of the class and adds its layers
	 * @param pGameEngine
	 * @param pEngine
	 */
	public ArcadeScene(GameEngine pGameEngine, b_2 pEngine, Context ctx) {
		super(pGameEngine, pEngine, ctx);
		// The context comes from the base constructor, which must run first. Layers are added as
		// HUD, controls, pause menu, then menu.
		layers.add(new HudLayer(pEngine, context));
		layers.add(new ControlLayer(this, pGameEngine, pEngine, context));
		layers.add(new PauseMenu(pGameEngine, pEngine, context));
		layers.add(new MenuScene(pGameEngine, pEngine, context));
	}
}
