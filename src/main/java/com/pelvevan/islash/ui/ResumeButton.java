/*
 * Button on the game scene's panel: while the panel is visible, a press shows the resume
 * highlight, and a release hides it, plays the click sound, then calls close and resume on the
 * scene in that order.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.core.Prefs;

import org.anddev.andengine.opengl.c.e.b;

class ResumeButton extends org.anddev.andengine.d.g.d
{
	// Owner
	final GameScene owner;

	// Constructor
	ResumeButton(GameScene owner, float x, float y, b region)
	{
		super(x, y, region);
		this.owner = owner;
	}

	// Handle touch
	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 event, float x, float y)
	{
		if (owner.panel.isVisible())
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				owner.resumeHighlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				owner.resumeHighlight.setVisible(false);
				Prefs.playSound(Prefs.clickSound);
				owner.close();
				owner.resume();
				break;
			}
			return true;
		}
		return false;
	}
}
