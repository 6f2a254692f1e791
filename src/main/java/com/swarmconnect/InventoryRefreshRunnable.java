/*
 * Task that reloads the inventory screen by calling refreshInventory.
 */
package com.swarmconnect;

class InventoryRefreshRunnable
	implements Runnable
{
	InventoryRefreshRunnable(InventoryActivity activity)
	{
		this.activity = activity;
	}

	final InventoryActivity activity;

	public void run()
	{
		this.activity.refreshInventory();
	}
}
