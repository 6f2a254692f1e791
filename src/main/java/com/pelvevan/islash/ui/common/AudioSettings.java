package com.pelvevan.islash.ui.common;

import com.pelvevan.islash.core.Prefs;

/**
 * The volume the game's sounds play at, following the sound setting.
 */
public class AudioSettings
{
	public static float volume = 1f;

	public static void apply()
	{
		volume = Prefs.soundMuted ? 0f : 1f;
	}
}
