package com.pelvevan.islash.menu;

import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.ui.GameScene;
import com.pelvevan.islash.ui.powerups.PowerupType;

import org.anddev.andengine.d.b.EntityModifier;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * The power-up panel of a round: it slides in from the right edge once the round has begun, and sells
 * power-ups for coins. Coins and the stock of each power-up are saved in the game's preferences.
 */
public class PowerupPanel extends d
{
	static final float MIN_X = 340, MAX_X = 480, Y = 40, INTRO = 0.5f, DELAY = 0.2f, SLIDE = 0.3f;

	public PowerupPanel(GameScene scene)
	{
		super(MAX_X, Y, new b("powerupPanel", 140, 210));
		add(new TimeOneButton(this, MIN_X + 5, Y + 5, new b("timeOne", 63, 45), 5, 5));
		add(new TimeFiveButton(this, MIN_X + 72, Y + 5, new b("timeFive", 63, 45), 72, 5));
		add(new SkipOneButton(this, MIN_X + 5, Y + 55, new b("skipOne", 63, 45), 5, 55));
		add(new SkipFiveButton(this, MIN_X + 72, Y + 55, new b("skipFive", 63, 45), 72, 55));
		add(new PowerBladeOneButton(this, MIN_X + 5, Y + 105, new b("powerBladeOne", 63, 45), 5, 105));
		add(new PowerBladeFiveButton(this, MIN_X + 72, Y + 105, new b("powerBladeFive", 63, 45), 72, 105));
		add(new BombFiveButton(this, MIN_X + 5, Y + 155, new b("bombFive", 63, 45), 5, 155));
		setVisible(false);
		// Off screen through the round's intro, then shown
		registerEntityModifier(new EntityModifier(INTRO, MAX_X, Y, MAX_X, Y, 1f, 1f, new ToggleCallback(DELAY, scene, MIN_X, MAX_X)));
	}

	private void add(TouchButtonBase button)
	{
		attachChild(button);
		registerTouchArea(button);
	}

	// Hidden, or not yet slid in as far as the button that lies startX into the panel
	boolean isTouchBlocked(float touch, float startX, float startY)
	{
		return !isShown() || touch < getX() + startX;
	}

	// Takes the price from the coins and adds count to the power-up's stock; with too few coins nothing changes
	public void purchase(PowerupType type, int count, int price)
	{
		int coins = GameState.prefs.getInt(GameState.coinsKey, 0);
		if (coins < price)
			return;
		String stock = GameState.stockKey + type;
		GameState.mPrefsEditor.putInt(GameState.coinsKey, coins - price);
		GameState.mPrefsEditor.putInt(stock, GameState.prefs.getInt(stock, 0) + count);
		GameState.NSDefaultCommit();
	}

	// After delay, shows the scene's panel sliding in from maxX to minX, or hides it
	static void show(float delay, final boolean visible, GameScene scene, final float minX, final float maxX)
	{
		final PowerupPanel panel = scene.powerups;
		panel.registerUpdateHandler(new org.anddev.andengine.c.b.d.b(delay, timer -> {
			panel.setVisible(visible);
			if (visible)
				panel.registerEntityModifier(new EntityModifier(SLIDE, maxX, Y, minX, Y, 1f, 1f, null));
		}));
	}
}
