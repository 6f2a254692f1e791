package com.pelvevan.islash.scenes;

import com.pelvevan.islash.arcade.ArcadeScene;
import com.pelvevan.islash.core.SceneManager;

import org.anddev.andengine.c.b.d.a;
import org.anddev.andengine.c.b.d.b;

/**
 * Ends the pause before a round: touches come back and the round begins.
 */
class ThrottleTask implements a
{
	private final ThrottledScene scene;

	ThrottleTask(ThrottledScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void a(b timer)
	{
		SceneManager.touchEnabled = true;
		SceneManager.switchScene(new ArcadeScene(scene.gameEngine, scene.engine, scene.context));
	}
}
