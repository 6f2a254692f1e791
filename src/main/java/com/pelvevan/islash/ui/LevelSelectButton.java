/*
 * Menu button that acts only while the owner's menu panel is visible: a press shows the
 * level-select highlight, and a release hides it, plays the click sound, opens level select and
 * then hides the menu.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.core.Prefs;

import org.anddev.andengine.opengl.c.e.b;

class LevelSelectButton extends org.anddev.andengine.d.g.d
{
	// Owner
	final MenuScene owner;

	// Constructor
	LevelSelectButton(MenuScene owner, float x, float y, b region)
	{
		super(x, y, region);
		this.owner = owner;
	}

	// Handle touch
	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 event, float x, float y)
	{
		if (owner.menuPanel.isVisible())
		{
			switch (event.e())
			{
			case MotionEvent.ACTION_DOWN:
				owner.levelSelectHighlight.setVisible(true);
				break;
			case MotionEvent.ACTION_UP:
				owner.levelSelectHighlight.setVisible(false);
				Prefs.playSound(Prefs.clickSound);
				owner.openLevelSelect();
				owner.hideMenu();
				break;
			}
			return true;
		}
		// With the panel hidden the touch is left unhandled.
		return false;
	}
}
