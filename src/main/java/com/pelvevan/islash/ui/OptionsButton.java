/*
 * Menu button active only while the menu panel is visible: a press shows the options highlight,
 * and a release hides it, plays the click sound and calls openOptions without calling hideMenu.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.core.Prefs;

import org.anddev.andengine.opengl.c.e.b;

class OptionsButton extends org.anddev.andengine.d.g.d
{
	// Owner
	final MenuScene owner;

	// Constructor
	OptionsButton(MenuScene owner, float x, float y, b region)
	{
		super(x, y, region);
		this.owner = owner;
	}

	// Handle touches
	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 event, float x, float y)
	{
		if (owner.menuPanel.isVisible())
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				owner.optionsHighlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				owner.optionsHighlight.setVisible(false);
				Prefs.playSound(Prefs.clickSound);
				owner.openOptions();
				break;
			}
			return true;
		}
		// Reached when the panel is hidden, so the touch stays unhandled.
		return false;
	}
}
