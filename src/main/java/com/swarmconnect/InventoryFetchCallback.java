/*
 * Callback for an inventory fetch: on success it merges the returned transports into the waiting
 * inventory and passes it on, and on failure it passes null.
 */
package com.swarmconnect;

class InventoryFetchCallback
	extends APICall.APICallback
{
	InventoryFetchCallback(SwarmUserInventory inventory, SwarmActiveUser.GotInventoryCB callback)
	{
		this.inventory = inventory;

		this.callback = callback;
	}

	final SwarmUserInventory inventory;

	private final SwarmActiveUser.GotInventoryCB callback;

	public void gotAPI(APICall rawApi)
	{
		GetInventoryAPI api = (GetInventoryAPI)rawApi;

		// With a null callback the response is dropped and the inventory stays unchanged.
		if (this.callback != null)
		{
			this.inventory.addTransports(api.inventory);

			this.callback.gotInventory(this.inventory);
		}
	}

	public void requestFailed()
	{
		if (this.callback != null)
		{
			this.callback.gotInventory(null);
		}
	}
}
