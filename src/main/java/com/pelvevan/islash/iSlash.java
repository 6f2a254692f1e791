package com.pelvevan.islash;

import android.os.Bundle;

import com.flurry.android.MainController;
import com.pelvevan.islash.core.GameEngine;
import com.pelvevan.islash.core.Prefs;
import com.pelvevan.islash.core.SceneManager;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.online.LeaderboardHelper;
import com.pelvevan.islash.scenes.MainMenuScene;
import com.pelvevan.islash.ui.common.AudioSettings;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActivity;
import com.swarmconnect.SwarmLeaderboard;

import java.util.Map;

import org.anddev.andengine.c.b_2;
import org.anddev.andengine.opengl.view.RenderView;

/**
 * The launcher activity: loads the saved settings, creates the engine and shows the main menu.
 */
public class iSlash extends SwarmActivity
{
	/** The game's leaderboards and achievements at the online service, filled once it answers. */
	public static SwarmLeaderboard leaderboardOne, leaderboardTwo, leaderboardThree;
	public static Map<Integer, SwarmAchievement> achievements;

	private b_2 engine;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainController.onStartSession(this);
		GameState.init(this);
		LeaderboardHelper.initialize();
		Prefs.load(this);
		AudioSettings.apply();

		engine = new b_2(480, 320); // the camera the scenes lay out for
		GameEngine gameEngine = new GameEngine(this, engine);
		setContentView(new RenderView(this, engine));
		SceneManager.switchScene(new MainMenuScene(gameEngine, engine, this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		engine.start();
	}

	@Override
	protected void onPause()
	{
		engine.stop();
		super.onPause();
	}
}
