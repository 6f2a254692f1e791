/*
 * Builds the end-of-round confirm layer with everything hidden at first. The button and its
 * highlight are attached to the panel, and only the button is registered as a touch area.
 * GameScene's end-round button later makes the panel visible.
 */
package com.pelvevan.islash.ui;

import com.pelvevan.islash.core.GameEngine;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The dialog that asks the player to confirm the end of the round.
 */
class ConfirmScene extends c_2
{
	final c_2 panel = new d(140, 250, new b("confirmPanel", 200, 70));
	final c_2 confirmHighlight = new d(160, 260, new b("confirmHighlight", 160, 50));

	ConfirmScene(GameEngine gameEngine, b_2 engine)
	{
		super("confirm");
		ConfirmButton button = new ConfirmButton(this, 160, 260, new b("confirmButton", 160, 50), engine, gameEngine);
		panel.attachChild(button);
		panel.attachChild(confirmHighlight);
		registerTouchArea(button);
		attachChild(panel);
		panel.setVisible(false);
		confirmHighlight.setVisible(false);
	}
}
