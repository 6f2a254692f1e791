/*
 * Coin callback that writes the balance into the coins label as "Coins: N".
 */
package com.swarmconnect;

class InventoryCoinsCallback
	extends SwarmActiveUser.GotUserCoinsCB
{
	InventoryCoinsCallback(InventoryActivity activity)
	{
		this.activity = activity;
	}

	final InventoryActivity activity;

	public void gotCoins(int coins)
	{
		this.activity.coinsView.setText("Coins: " + coins);
	}
}
