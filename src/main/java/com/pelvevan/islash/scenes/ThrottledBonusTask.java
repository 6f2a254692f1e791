package com.pelvevan.islash.scenes;

import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.result.ResultScene;

import org.anddev.andengine.c.b.d.a;
import org.anddev.andengine.c.b.d.b;

/**
 * Ends the bonus after a round: touches come back and the result follows.
 */
class ThrottledBonusTask implements a
{
	private final ThrottledBonusScene scene;

	ThrottledBonusTask(ThrottledBonusScene scene)
	{
		this.scene = scene;
	}

	@Override
	public void a(b timer)
	{
		SceneManager.touchEnabled = true;
		SceneManager.switchScene(new ResultScene(scene.gameEngine, scene.engine, scene.context));
	}
}
