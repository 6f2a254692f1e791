/*
 * Turns touches into a queued task: while the owner's panel is visible, a press shows the owner's
 * confirm highlight, and a release hides it, passes the engine a new ConfirmTask built from this
 * button and the game engine, and plays the click sound.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.Prefs;

import org.anddev.andengine.opengl.c.e.b;

/**
 * Confirm button; on release it hands the engine a ConfirmTask, which ends the round.
 */
class ConfirmButton extends org.anddev.andengine.d.g.d
{
	// Owner
	final ConfirmScene owner;

	// Data
	private final org.anddev.andengine.c.b_2 engine;
	private final GameEngine gameEngine;

	// Constructor
	ConfirmButton(ConfirmScene owner, float x, float y, b region, org.anddev.andengine.c.b_2 engine, GameEngine gameEngine)
	{
		super(x, y, region);
		this.owner = owner;
		this.engine = engine;
		this.gameEngine = gameEngine;
	}

	// Handle touches
	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 event, float x, float y)
	{
		// True is returned whether or not the panel is visible, so the touch counts as handled
		// even when the button does nothing.
		if (owner.panel.isVisible())
		{
			if (event.e() == MotionEvent.ACTION_UP)
			{
				engine.a(new ConfirmTask(this, gameEngine));
				owner.confirmHighlight.setVisible(false);
				Prefs.playSound(Prefs.clickSound);
			}
			else if (event.e() == MotionEvent.ACTION_DOWN)
			{
				owner.confirmHighlight.setVisible(true);
			}
		}
		return true;
	}
}
