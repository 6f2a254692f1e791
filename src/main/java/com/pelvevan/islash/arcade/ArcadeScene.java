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
	 * @param pCamera
	 */
	public ArcadeScene(GameEngine pGameEngine, b_2 pCamera, Context ctx) {
		super(pGameEngine, pCamera, ctx);
		// The context comes from the base constructor, which must run first. Layers are added as
		// HUD, controls, pause menu, then menu.
		layers.add(new HudLayer(pCamera, context));
		layers.add(new ControlLayer(this, pGameEngine, pCamera, context));
		layers.add(new PauseMenu(pGameEngine, pCamera, context));
		layers.add(new MenuScene(pGameEngine, pCamera, context));
	}
}
