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
}
