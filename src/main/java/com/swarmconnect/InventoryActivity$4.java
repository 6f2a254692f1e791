/*
 * Coin callback that writes the balance into the coins label as "Coins: N".
 */
package com.swarmconnect;

class InventoryActivity$4
	extends SwarmActiveUser.GotUserCoinsCB
{
	InventoryActivity$4(InventoryActivity this$0Val)
	{
		this.activity = this$0Val;
	}

	final InventoryActivity activity;

	public void gotCoins(int coins)
	{
		this.activity.coinsView.setText("Coins: " + coins);
	}
}
