/*
 * Toggles the muted flag on each release. The on icon's visibility picks the new state, and the
 * two setters swap the icons and set Prefs.soundMuted. The value is then written, committed and
 * applied before the click sound plays.
 */
package com.pelvevan.islash.ui;

import android.view.MotionEvent;

import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.core.Prefs;
import com.pelvevan.islash.ui.common.AudioSettings;

class ToggleSoundButton extends org.anddev.andengine.d.d.c
{
	// Owner
	final MenuScene owner;

	// Constructor
	ToggleSoundButton(MenuScene owner, float x, float y, float width, float height)
	{
		super(x, y, width, height);
		this.owner = owner;
	}

	// Set sound off
	public void setSoundOff()
	{
		owner.soundOnIcon.setVisible(false);
		owner.soundOffIcon.setVisible(true);
		Prefs.soundMuted = true;
	}

	// Set sound on
	public void setSoundOn()
	{
		owner.soundOnIcon.setVisible(true);
		owner.soundOffIcon.setVisible(false);
		Prefs.soundMuted = false;
	}

	// Handle touches
	@Override
	public boolean onAreaTouched(org.anddev.andengine.f.a.a_2 event, float x, float y)
	{
		switch (event.e())
		{
		case MotionEvent.ACTION_UP:
			// The direction comes from the icon rather than the flag, so the icons must match
			// Prefs.soundMuted for the toggle to flip it correctly.
			if (owner.soundOnIcon.isVisible())
				setSoundOff();
			else
				setSoundOn();

			GameState.mPrefsEditor.putBoolean(Prefs.soundMutedKey, Prefs.soundMuted);
			GameState.NSDefaultCommit();
			AudioSettings.apply();
			Prefs.playSound(Prefs.clickSound);
			break;
		}
		// Every action is reported as handled, but only a release changes anything.
		return true;
	}
}
