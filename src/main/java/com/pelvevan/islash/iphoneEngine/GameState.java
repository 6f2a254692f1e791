package com.pelvevan.islash.iphoneEngine;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's saved state, kept in the app's preferences.
 */
public class GameState
{
	public static SharedPreferences prefs;
	public static SharedPreferences.Editor mPrefsEditor;
	public static final String coinsKey = "coins";
	// Followed by the power-up's name: that power-up's stock
	public static final String stockKey = "stock";

	public static void init(Context context)
	{
		prefs = context.getSharedPreferences("iSlash", Context.MODE_PRIVATE);
		mPrefsEditor = prefs.edit();
	}

	// Saves the pending changes
	public static void NSDefaultCommit()
	{
		mPrefsEditor.commit();
	}

	// The highscore of round index (1-50) of set (1 for rounds 1-50, 2 for rounds 51-100)
	public static int getHighscoreForSet(int set, int index)
	{
		return prefs.getInt("highscore" + set + "_" + index, 0);
	}

	public static void setHighscoreForSet(int set, int index, int score)
	{
		mPrefsEditor.putInt("highscore" + set + "_" + index, score);
		NSDefaultCommit();
	}
}
