package com.pelvevan.islash.scenes;

import android.content.Context;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.ui.MenuScene;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.c_2;

/**
 * The scores screen: the highscore of each round, rounds 1-100 in two sets of 50, with the menu over it.
 */
public class ScoreScene extends BaseScene
{
	public ScoreScene(GameEngine gameEngine, b_2 engine, Context ctx)
	{
		super(gameEngine, engine, ctx);
		c_2 highscores = new c_2("highscores");
		for (int set = 1; set <= 2; set++)
			for (int index = 1; index <= 50; index++)
				highscores.attachChild(new c_2("round " + ((set - 1) * 50 + index) + ": " + GameState.getHighscoreForSet(set, index)));
		layers.add(highscores);
		layers.add(new MenuScene(gameEngine, engine, context));
	}

	@Override
	public void onLoadScene()
	{
		// The menu's touches, turned off by the tap that opened this screen, come back once it shows
		scene.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(0.3f, timer -> SceneManager.touchEnabled = true));
	}
}
