/*
 * Builds the title screen as a stack of layers added in order. The menu comes first, then a star
 * and a shape that each loop along a three-point path. A full-screen 480 by 320 loading layer is
 * added last and handed to a LoadTask registered on the scene.
 */
package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.iphoneEngine.CGPoint;
import com.pelvevan.islash.iphoneEngine.loading.LoadTask;
import com.pelvevan.islash.ui.MenuScene;
import com.pelvevan.islash.ui.anim.AnimationPlayer;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * Title screen holding the menu, a looping star and shape, and the loading screen that fades out over them.
 */
public class MainMenuScene extends BaseScene
{
	public MainMenuScene(GameEngine gameEngine, b_2 engine, Context ctx)
	{
		super(gameEngine, engine, ctx);
		layers.add(new MenuScene(gameEngine, engine, context));
		d star = new d(20, 260, new b("star", 32, 32));
		d shape = new d(60, 280, new b("shape", 32, 32));
		layers.add(star);
		layers.add(shape);
		AnimationPlayer player = new AnimationPlayer();
		// The star goes from alpha 1 down to 0.5 and back to 1, while the shape goes from 0 up to
		// 1 and back to 0; passing true makes both repeat.
		player.animate(star, "starAnim1", new CGPoint(20, 260), 1f, new CGPoint(60, 240), 0.5f, new CGPoint(100, 260), 1f, true);
		player.animate(shape, "shapeAnim1", new CGPoint(60, 280), 0f, new CGPoint(90, 270), 1f, new CGPoint(120, 280), 0f, true);
		d loading = new d(0, 0, new b("loading", 480, 320));
		layers.add(loading);
		scene.registerUpdateHandler(new LoadTask(loading));
	}
}
