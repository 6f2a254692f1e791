package com.pelvevan.islash;

import com.pelvevan.islash.iap_android.GamePurchaseService;

/**
 * The game's settings for buying packs.
 */
public class GameConfig
{
	// Test mode buys the market's test product in place of a pack (see ProductIds.pendingProduct)
	public static boolean testMode = false;

	// The game's purchase service, which the market's purchase service answers
	public static final Class<?> SERVICE_CLASS = GamePurchaseService.class;
}
