package com.pelvevan.islash.ui.powerups;

/**
 * The kinds of power-up a player buys with coins.
 */
public enum PowerupType
{
	TIME, SKIP, POWERBLADE, BOMB
}
