/*
 * Scene that, on entering, switches to the main menu scene and registers with the engine an update
 * handler built from 0.3f and a ResultUpdateHandler bound to this scene.
 */
package com.pelvevan.islash.result;

import android.content.Context;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.scenes.MainMenuScene;
import com.pelvevan.islash.abstracts.BaseScene;

import org.anddev.andengine.c.b_2;

public class ResultScene extends BaseScene {

	public ResultScene(GameEngine pGameEngine, b_2 pEngine, Context ctx) {
		super(pGameEngine, pEngine, ctx);
		
	}

	@Override
	public void onEnter() {
		SceneManager.switchScene(new MainMenuScene(gameEngine, engine, context));
		
		engine.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(0.3f, new ResultUpdateHandler(this)));	
		
	}

}
