package com.pelvevan.islash.scenes;

import com.pelvevan.islash.arcade.ArcadeScene;
import com.pelvevan.islash.core.SceneManager;

import org.anddev.andengine.c.b.d.a;
import org.anddev.andengine.c.b.d.b;

/**
 * Finishes a restart: touches come back and a fresh round begins.
 */
class ResetTask implements a
{
	private final ResetScene scene;

	ResetTask(ResetScene scene)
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
