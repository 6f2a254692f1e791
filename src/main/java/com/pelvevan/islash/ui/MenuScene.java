/*
 * Builds the whole menu layer once, in its constructor, and the open methods only reveal or add
 * parts later. Buttons and their highlights go into the menu panel. The sound icons and the level
 * select and options panels sit directly on this layer, hidden until openLevelSelect or
 * openOptions shows them. The level select holds 100 round cells, and a tap on any of them
 * switches to a ThrottledScene built from the three stored references.
 */
package com.pelvevan.islash.ui;

import android.content.Context;
import android.view.MotionEvent;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.Prefs;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.menu.ShopScene;
import com.pelvevan.islash.menus.ButtonSprite;
import com.pelvevan.islash.scenes.ThrottledScene;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.f.a.a_2;
import org.anddev.andengine.opengl.c.e.b;

/**
 * Menu layer: the menu panel with its buttons, the sound toggle, and the level select, options and shop panels
 * the buttons open. A tap on a round of the level select starts that round.
 */
public class MenuScene extends c_2
{
	/**
	 * Kept so the round cells can build the ThrottledScene long after the constructor has
	 * returned.
	 */
	public final GameEngine gameEngine;
	public final b_2 engine;
	public final Context context;

	final c_2 menuPanel = new d(140, 40, new b("menuPanel", 200, 200));
	final c_2 levelSelectHighlight = new d(160, 60, new b("levelSelectHighlight", 160, 50));
	final c_2 optionsHighlight = new d(160, 130, new b("optionsHighlight", 160, 50));
	public final c_2 scoresHighlight = new d(160, 190, new b("scoresHighlight", 160, 50));
	final c_2 shopHighlight = new d(350, 260, new b("shopHighlight", 64, 48));
	final c_2 soundOnIcon = new d(420, 260, new b("soundOnIcon", 48, 48));
	final c_2 soundOffIcon = new d(420, 260, new b("soundOffIcon", 48, 48));
	final c_2 levelSelect = new c_2("levelSelect");
	final c_2 options = new d(140, 40, new b("options", 200, 200));

	public MenuScene(GameEngine gameEngine, b_2 engine, Context context)
	{
		this.gameEngine = gameEngine;
		this.engine = engine;
		this.context = context;

		LevelSelectButton levelSelectButton = new LevelSelectButton(this, 160, 60, new b("levelSelectButton", 160, 50));
		OptionsButton optionsButton = new OptionsButton(this, 160, 130, new b("optionsButton", 160, 50));
		ToggleSoundButton soundButton = new ToggleSoundButton(this, 420, 260, 48, 48);
		ButtonSprite scoresButton = new ButtonSprite(this, 160, 190, new b("scoresButton", 160, 50));
		ShopButton shopButton = new ShopButton(this, 350, 260, new b("shopButton", 64, 48));
		add(menuPanel, levelSelectButton, levelSelectHighlight, optionsButton, optionsHighlight, scoresButton, scoresHighlight, shopButton, shopHighlight);
		add(this, soundButton, soundOnIcon, soundOffIcon, levelSelect, options);
		// These five buttons are the only touch areas registered on this layer; the highlights and
		// icons are attached but never registered.
		registerTouchArea(levelSelectButton);
		registerTouchArea(optionsButton);
		registerTouchArea(soundButton);
		registerTouchArea(scoresButton);
		registerTouchArea(shopButton);
		attachChild(menuPanel);
		levelSelectHighlight.setVisible(false);
		optionsHighlight.setVisible(false);
		scoresHighlight.setVisible(false);
		shopHighlight.setVisible(false);

		// Rounds 1-100, in two sets of 50, each set a grid of 10 by 5
		for (int set = 0; set < 2; set++)
		{
			c_2 rounds = new c_2("set " + (set + 1));
			for (int round = 1; round <= 50; round++)
			{
				// Each cell is 20 by 20, with x = set*200 + column*20 and y = row*20; round 23 of
				// the second set (round 73) lands at x = 200 + 2*20 = 240, y = 2*20 = 40.
				d cell = new d(set * 200 + (round - 1) % 10 * 20, (round - 1) / 10 * 20, new b("round " + (set * 50 + round), 20, 20))
				{
					@Override
					public boolean onAreaTouched(a_2 event, float x, float y)
					{
						// Cells stay registered while the level select is hidden, so this check
						// makes a hidden grid ignore taps.
						if (!levelSelect.isVisible())
							return false;
						// Only the release of a tap switches scenes; other actions on a visible
						// cell are still claimed by returning true.
						if (event.e() == MotionEvent.ACTION_UP)
							SceneManager.switchScene(new ThrottledScene(MenuScene.this.gameEngine, MenuScene.this.engine, MenuScene.this.context));
						return true;
					}
				};
				rounds.attachChild(cell);
				// Cells are registered on levelSelect rather than on this layer.
				levelSelect.registerTouchArea(cell);
			}
			levelSelect.attachChild(rounds);
		}
		levelSelect.setVisible(false);
		options.setVisible(false);

		// The icons show the saved setting
		if (Prefs.soundMuted)
			soundButton.setSoundOff();
		else
			soundButton.setSoundOn();
	}

	/**
	 * This only attaches the children, unlike GameScene.add, which also registers them; that is
	 * why the buttons are registered one by one in the constructor.
	 */
	private static void add(c_2 parent, c_2... children)
	{
		for (c_2 child : children)
			parent.attachChild(child);
	}

	public void openLevelSelect()
	{
		levelSelect.setVisible(true);
	}

	public void openOptions()
	{
		options.setVisible(true);
	}

	public void openShop()
	{
		// Each call attaches a new ShopScene, so opening the shop twice adds two of them.
		attachChild(new ShopScene(context));
	}

	public void hideMenu()
	{
		menuPanel.setVisible(false);
	}
}
