package com.pelvevan.islash.ui;

import android.content.Context;

import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.Prefs;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.d.c_2;
import org.anddev.andengine.d.g.d;
import org.anddev.andengine.opengl.c.e.b;

/**
 * Menu layer: the menu panel with its buttons, the sound toggle, and the level select and options panels
 * the buttons open.
 */
public class MenuScene extends c_2
{
	public final GameEngine gameEngine;
	public final b_2 camera;
	public final Context context;

	final c_2 menuPanel = new d(140, 40, new b("menuPanel", 200, 200));
	final c_2 levelSelectHighlight = new d(160, 60, new b("levelSelectHighlight", 160, 50));
	final c_2 optionsHighlight = new d(160, 130, new b("optionsHighlight", 160, 50));
	final c_2 soundOnIcon = new d(420, 260, new b("soundOnIcon", 48, 48));
	final c_2 soundOffIcon = new d(420, 260, new b("soundOffIcon", 48, 48));
	final c_2 levelSelect = new c_2("levelSelect");
	final c_2 options = new d(140, 40, new b("options", 200, 200));

	public MenuScene(GameEngine gameEngine, b_2 camera, Context context)
	{
		this.gameEngine = gameEngine;
		this.camera = camera;
		this.context = context;

		LevelSelectButton levelSelectButton = new LevelSelectButton(this, 160, 60, new b("levelSelectButton", 160, 50));
		OptionsButton optionsButton = new OptionsButton(this, 160, 130, new b("optionsButton", 160, 50));
		ToggleSoundButton soundButton = new ToggleSoundButton(this, 420, 260, 48, 48);
		add(menuPanel, levelSelectButton, levelSelectHighlight, optionsButton, optionsHighlight);
		add(this, soundButton, soundOnIcon, soundOffIcon, levelSelect, options);
		registerTouchArea(levelSelectButton);
		registerTouchArea(optionsButton);
		registerTouchArea(soundButton);
		attachChild(menuPanel);
		levelSelectHighlight.setVisible(false);
		optionsHighlight.setVisible(false);

		// Rounds 1-100, in two sets of 50
		for (int set = 0; set < 2; set++)
		{
			c_2 rounds = new c_2("set " + (set + 1));
			for (int round = 1; round <= 50; round++)
				rounds.attachChild(new c_2("round " + (set * 50 + round)));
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

	public void hideMenu()
	{
		menuPanel.setVisible(false);
	}
}
