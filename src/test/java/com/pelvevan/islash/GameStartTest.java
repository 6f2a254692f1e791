/*
 * Starts the iSlash activity for each test and checks the main menu, the level select and options
 * panels, and the sound toggle through real touches. It also holds helpers that GameRoundsTest
 * uses. find walks the current scene's entity tree depth first by name. tap turns a point of the
 * 480x320 camera into window coordinates and sends a down and then an up event through the
 * window's decor view, so touches go through the same path a player's would.
 */
package com.pelvevan.islash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvevan.islash.core.Prefs;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.scenes.MainMenuScene;
import com.pelvevan.islash.ui.common.AudioSettings;

import org.anddev.andengine.d.c_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest
{
	/**
	 * Reassigned in the sound test to start a second activity after the first is destroyed.
	 */
	private ActivityController<iSlash> controller = Robolectric.buildActivity(iSlash.class).setup();

	/** Finds a visible or hidden entity of the current scene by name. */
	static c_2 find(String name)
	{
		return find(SceneManager.current.scene, name);
	}

	/**
	 * Searches depth first: each child is checked before its own children, the first match is
	 * returned, and null is returned when nothing matches.
	 */
	private static c_2 find(c_2 entity, String name)
	{
		for (c_2 child : entity.getChildren())
		{
			if (child.getName().equals(name))
				return child;
			c_2 found = find(child, name);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Taps the screen as a player does: down, then up, through the activity's window, where the point (x, y) of the
	 * game's 480x320 camera shows on the game's view.
	 */
	static void tap(iSlash activity, float x, float y)
	{
		// The game's view is the first child of the content view.
		View screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		int[] origin = new int[2];
		screen.getLocationInWindow(origin);
		// Scales from camera to view pixels and adds the view's origin in the window; for example,
		// on a 960x640 view at (0, 0), the point (200, 80) becomes (400, 160).
		x = origin[0] + x * screen.getWidth() / 480;
		y = origin[1] + y * screen.getHeight() / 320;
		View window = activity.getWindow().getDecorView();
		// Both events carry time 0 and the same point, which the game treats as one tap.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void startShowsTheMainMenu()
	{
		assertTrue(SceneManager.current instanceof MainMenuScene);
		assertTrue(find("menuPanel").isShown());
		assertTrue(find("levelSelectButton").isShown());
		assertTrue(find("soundOnIcon").isShown());
		assertFalse(find("levelSelect").isShown());
	}

	@Test
	public void levelSelectOpensAndHidesTheMenuThenTheHiddenPanelIgnoresTouches()
	{
		tap(controller.get(), 200, 80);
		c_2 levelSelect = find("levelSelect");
		assertTrue(levelSelect.isShown());
		assertFalse(find("menuPanel").isVisible());
		assertFalse(find("levelSelectHighlight").isVisible());
		// The level select is expected to hold two children, the second of which lists the rounds.
		assertEquals(2, levelSelect.getChildren().size());
		assertEquals("round 100", levelSelect.getChildren().get(1).getChildren().get(49).getName());

		// The options button lies on the hidden panel now: its touch is not taken
		tap(controller.get(), 200, 150);
		// The options panel does not open, because the hidden panel refuses the touch.
		assertFalse(find("options").isVisible());
	}

	@Test
	public void optionsOpenOverTheMenu()
	{
		tap(controller.get(), 200, 150);
		assertTrue(find("options").isShown());
		// The menu stays visible under the options.
		assertTrue(find("menuPanel").isVisible());
	}

	@Test
	public void soundToggleIsSavedAppliedAndSurvivesARestart()
	{
		tap(controller.get(), 440, 280);
		assertTrue(Prefs.soundMuted);
		assertTrue(find("soundOffIcon").isVisible());
		assertFalse(find("soundOnIcon").isVisible());
		assertEquals(0f, AudioSettings.volume, 0f);
		// The muted state is written to the preferences as well as the static flag.
		assertTrue(GameState.prefs.getBoolean(Prefs.soundMutedKey, false));

		controller.pause().stop().destroy();
		// Clearing the static flag first proves that the new activity restores the muted state
		// from the saved preference rather than from memory.
		Prefs.soundMuted = false;
		controller = Robolectric.buildActivity(iSlash.class).setup();
		assertTrue(Prefs.soundMuted);
		assertTrue(find("soundOffIcon").isVisible());
		assertEquals(0f, AudioSettings.volume, 0f);

		tap(controller.get(), 440, 280);
		assertFalse(GameState.prefs.getBoolean(Prefs.soundMutedKey, true));
		// Tapping again unmutes, saves false and brings the volume back to 1.
		assertEquals(1f, AudioSettings.volume, 0f);
	}
}
