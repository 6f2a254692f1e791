/*
 * Task that reloads the inventory screen by calling refreshInventory.
 */
package com.swarmconnect;

class InventoryActivity$2
	implements Runnable
{
	InventoryActivity$2(InventoryActivity this$0Val)
	{
		this.activity = this$0Val;
	}

	final InventoryActivity activity;

	public void run()
	{
		this.activity.refreshInventory();
	}
}
