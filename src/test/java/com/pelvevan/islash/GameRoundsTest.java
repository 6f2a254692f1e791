/*
 * Plays the game through the iSlash activity using GameStartTest's tap and find helpers, and moves
 * the main looper forward in time so that scene changes, fades, panel slides and engine ticks can
 * finish. The tests check which scene SceneManager.current holds, which named entities are shown
 * or visible, and what GameState.prefs has saved for coins, power-up stock and highscores. Tap
 * points are in the game's 480x320 camera coordinates. startRound taps into level select and round
 * 1 and then waits out the hold before the round.
 */
package com.pelvevan.islash;

import static com.pelvevan.islash.GameStartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvevan.islash.abstracts.BaseScene;
import com.pelvevan.islash.arcade.ArcadeScene;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.menus.PauseMenu;
import com.pelvevan.islash.scenes.MainMenuScene;
import com.pelvevan.islash.scenes.ResetScene;
import com.pelvevan.islash.scenes.ScoreScene;
import com.pelvevan.islash.scenes.ThrottledBonusScene;
import com.pelvevan.islash.scenes.ThrottledScene;
import com.pelvevan.islash.ui.GameScene;
import com.pelvevan.islash.ui.powerups.PowerupType;

import java.time.Duration;

import org.anddev.andengine.d.c_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rounds, menus and power-ups, from the start by taps and engine ticks. */
@RunWith(RobolectricTestRunner.class)
public class GameRoundsTest
{
	/**
	 * JUnit creates a new instance for each test, so each test starts a fresh activity at the main
	 * menu.
	 */
	private final iSlash activity = Robolectric.buildActivity(iSlash.class).setup().get();

	private static void idle(long millis)
	{
		// Advances the clock and runs every main-looper task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private void tap(float x, float y)
	{
		GameStartTest.tap(activity, x, y);
	}

	/** Level select, round 1, then the short hold before the round. */
	private void startRound()
	{
		tap(200, 80);
		tap(10, 10);
		idle(400);
	}

	private static int saved(String key)
	{
		// Gives 0 for a key that was never saved.
		return GameState.prefs.getInt(key, 0);
	}

	@Test
	public void aRoundRunsFromTheLevelSelectThroughItsBonusAndResultToTheMainMenu()
	{
		tap(200, 80);
		tap(10, 10);
		// Right after choosing the round, the hold scene is shown with its controls.
		assertTrue(SceneManager.current instanceof ThrottledScene);
		assertNotNull(find("controls"));
		idle(400);
		assertTrue(SceneManager.current instanceof ArcadeScene);
		// After the hold the round runs with four layers, and the pause menu is the third of them.
		assertEquals(4, SceneManager.current.layers.size());
		assertTrue(find("hud").isShown());
		assertTrue(SceneManager.current.layers.get(2) instanceof PauseMenu);

		// Pause, end the round, confirm: the bonus, then the result, which hands over to the main menu
		tap(450, 10);
		tap(70, 145);
		tap(240, 285);
		idle(100);
		assertTrue(SceneManager.current instanceof ThrottledBonusScene);
		assertTrue(find("bonus").isShown());
		idle(300);
		// The bonus scene shows after 100 ms and hands over to the main menu 300 ms later.
		assertTrue(SceneManager.current instanceof MainMenuScene);
	}

	@Test
	public void scoresShowTheStoredHighscoresAndTheMenuTakesTouchesAgainOnceTheyShow()
	{
		GameState.mPrefsEditor.putInt("highscore2_3", 1234).commit();
		tap(200, 215);
		BaseScene scores = SceneManager.current;
		assertTrue(scores instanceof ScoreScene);
		// The stored key is expected to show as "round 53: 1234", and a round with nothing saved
		// shows 0.
		assertNotNull(find("round 53: 1234"));
		assertNotNull(find("round 1: 0"));

		// Touches are off until the screen has shown
		tap(200, 215);
		assertSame(scores, SceneManager.current);
		idle(400);
		// Once 400 ms have passed the same tap is taken and leaves the scores.
		tap(200, 215);
		assertNotSame(scores, SceneManager.current);
		idle(400);
		// After the next screen has shown, touches are enabled again.
		assertTrue(SceneManager.touchEnabled);
	}

	@Test
	public void pauseAndResume()
	{
		startRound();
		// The game scene is the third layer of the round.
		GameScene game = (GameScene) SceneManager.current.layers.get(2);
		tap(450, 10);
		assertTrue(game.paused);
		assertTrue(find("pausePanel").isVisible());
		// The tap at (70, 65) on the pause panel resumes the game.
		tap(70, 65);
		assertFalse(game.paused);
		assertFalse(find("pausePanel").isVisible());
	}

	@Test
	public void powerupsAreBoughtWithCoinsOnThePanelAndThePausePanelAndSaved()
	{
		GameState.mPrefsEditor.putInt(GameState.coinsKey, 500).commit();
		startRound();
		// The power-up panel needs 1100 ms to come in.
		idle(1100);
		assertTrue(find("powerupPanel").isShown());
		tap(370, 65);
		tap(450, 10);
		tap(100, 185);
		// refusedTouches shows that a panel tap costs 100, so the pause panel tap accounts for the
		// other 300: 500 - 100 - 300 = 100.
		assertEquals(100, saved(GameState.coinsKey));
		assertEquals(6, saved(GameState.stockKey + PowerupType.TIME));

		// Five skips cost 600: with too few coins nothing changes
		tap(100, 220);
		assertEquals(100, saved(GameState.coinsKey));
		assertEquals(0, saved(GameState.stockKey + PowerupType.SKIP));
	}

	@Test
	public void confirmIsCarriedOutByTheEngineAndClosesTheDialog()
	{
		startRound();
		BaseScene round = SceneManager.current;
		c_2 dialog = find("confirmPanel");
		// Hidden: the touch is taken but does nothing
		tap(240, 285);
		// The idle gives any wrongly carried-out confirm time to run, so the check below would
		// catch it.
		idle(100);
		assertSame(round, SceneManager.current);

		tap(450, 10);
		tap(70, 145);
		assertTrue(dialog.isShown());
		tap(240, 285);
		// The confirm is not carried out at the tap itself.
		assertSame(round, SceneManager.current);
		// An engine tick within 30 ms carries the confirm out and hides the dialog.
		idle(30);
		assertFalse(dialog.isVisible());
		assertNotSame(round, SceneManager.current);
	}

	@Test
	public void restartFadesThePauseMenuThenResetsToAFreshRound()
	{
		startRound();
		BaseScene round = SceneManager.current;
		tap(450, 10);
		tap(70, 105);
		// Nothing changes until the pause menu's fade has run.
		assertSame(round, SceneManager.current);
		idle(260);
		// The reset scene follows the first 260 ms, and a new ArcadeScene follows 260 ms after
		// that.
		assertTrue(SceneManager.current instanceof ResetScene);
		idle(260);
		assertTrue(SceneManager.current instanceof ArcadeScene);
		assertNotSame(round, SceneManager.current);
	}

	@Test
	public void loadingScreenIsTakenAwayOnceItsFadeHasEnded()
	{
		c_2 loading = find("loading");
		idle(300);
		assertTrue(loading.isVisible());
		// At 300 ms the loading screen is still visible but partly faded.
		assertTrue(loading.getAlpha() < 1f);
		idle(300);
		// At 600 ms the fade is over and the screen is hidden.
		assertFalse(loading.isVisible());
	}

	@Test
	public void starAndShapeAnimationsLoop()
	{
		c_2 star = find("star");
		c_2 shape = find("shape");
		// One pass start -> mid -> end takes a second; a quarter second later both are on their first leg again
		idle(1250);
		// Each x range lies within the first leg of that entity's loop.
		assertTrue(star.getX() > 20 && star.getX() < 60);
		assertTrue(shape.getX() > 60 && shape.getX() < 90);
	}

	@Test
	public void refusedTouches()
	{
		GameState.mPrefsEditor.putInt(GameState.coinsKey, 500).commit();
		startRound();
		// Items of the hidden pause panel
		tap(100, 185);
		// The power-up panel, hidden, then still sliding in under the touch
		tap(370, 65);
		idle(750);
		assertTrue(find("powerupPanel").isShown());
		tap(370, 65);
		// Neither the hidden pause panel nor the panel still sliding in took coins.
		assertEquals(500, saved(GameState.coinsKey));
		idle(300);
		tap(370, 65);
		// After another 300 ms the panel has settled, and the same tap spends 100.
		assertEquals(400, saved(GameState.coinsKey));
	}
}
