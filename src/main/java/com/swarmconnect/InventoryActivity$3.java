/*
 * Inventory callback: hides the loading state, stores a fresh copy of the item list and tells the
 * adapter to redraw.
 */
package com.swarmconnect;

class InventoryActivity$3
	extends SwarmActiveUser.GotInventoryCB
{
	InventoryActivity$3(InventoryActivity this$0Val)
	{
		this.activity = this$0Val;
	}

	final InventoryActivity activity;

	public void gotInventory(SwarmUserInventory inv)
	{
		this.activity.hideLoading();
		if (inv != null) this.activity.items = inv.getItemList();
		this.activity.adapter.notifyDataSetChanged();
	}
}
