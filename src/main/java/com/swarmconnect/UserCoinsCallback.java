/*
 * Writes the fetched coin count into StoreActivity's coin label as plain text.
 */
package com.swarmconnect;

class UserCoinsCallback extends SwarmActiveUser.GotUserCoinsCB {
	final StoreActivity activity;
	UserCoinsCallback(StoreActivity a) {
		activity = a;
	}
	public void gotCoins(int coins) {
		activity.coinsView.setText(coins + "");
	}
}
