package com.pelvevan.islash.ui;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.scenes.ThrottledBonusScene;

/**
 * Carries out a confirmed end of the round on the engine: the dialog closes and the round's bonus follows.
 */
class ConfirmTask implements Runnable
{
	private final ConfirmButton button;
	private final GameEngine gameEngine;

	ConfirmTask(ConfirmButton button, GameEngine gameEngine)
	{
		this.button = button;
		this.gameEngine = gameEngine;
	}

	@Override
	public void run()
	{
		button.owner.panel.setVisible(false);
		SceneManager.switchScene(new ThrottledBonusScene(gameEngine, gameEngine.engine, gameEngine.context));
	}
}
