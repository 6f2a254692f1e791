/*
 * Inventory callback: hides the loading state, stores a fresh copy of the item list and tells the
 * adapter to redraw.
 */
package com.swarmconnect;

class InventoryItemsCallback
	extends SwarmActiveUser.GotInventoryCB
{
	InventoryItemsCallback(InventoryActivity activity)
	{
		this.activity = activity;
	}

	final InventoryActivity activity;

	public void gotInventory(SwarmUserInventory inv)
	{
		this.activity.hideLoading();
		if (inv != null) this.activity.items = inv.getItemList();
		this.activity.adapter.notifyDataSetChanged();
	}
}
