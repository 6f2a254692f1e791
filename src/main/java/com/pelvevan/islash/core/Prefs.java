package com.pelvevan.islash.core;

import android.content.Context;
import android.media.AudioManager;

import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.ui.common.AudioSettings;

/**
 * Sound preferences and the game's sound effects.
 */
public class Prefs
{
	public static final String soundMutedKey = "soundMuted";
	public static final int clickSound = AudioManager.FX_KEY_CLICK;
	public static boolean soundMuted;
	private static AudioManager audio;

	// Loads the saved sound setting
	public static void load(Context context)
	{
		audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		soundMuted = GameState.prefs.getBoolean(soundMutedKey, false);
	}

	// Plays an effect at the volume the audio settings give
	public static void playSound(int sound)
	{
		audio.playSoundEffect(sound, AudioSettings.volume);
	}
}
