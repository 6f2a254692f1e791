/*
 * Holds the user's owned store items as two maps keyed by item ID, one for the item records and
 * one for counts. The two maps are kept in step, so an item leaves both when its count reaches
 * zero. A server fetch fills them through refresh, whose callback merges the response with
 * addTransports before handing this object to the caller. addListing adds purchased quantities and
 * consumeItem spends one unit. Lookups return 0, false or null for IDs not held.
 */
package com.swarmconnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class containing the information available to a user about their inventory on the Swarm Servers.
 */
public class SwarmUserInventory {

	/**
	 * Internal HashMap with key Item IDs and values of SwarmStoreItems.
	 */
	private HashMap<Integer, SwarmStoreItem> items = new HashMap<Integer, SwarmStoreItem>();

	/**
	 * Internal HashMap with key Item IDs and values of quantities.
	 */
	private HashMap<Integer, Integer> quantities = new HashMap<Integer, Integer>();

	/**
	 * Private constructor. Create one of these by getting it back in a callback.
	 */
	private SwarmUserInventory() {}

	/**
	 * Fetch a SwarmUserInventory.
	 * 
	 * @param cb Callback indicating if the fetch was a success or not.
	 */
	protected static SwarmUserInventory fetch(SwarmActiveUser.GotInventoryCB cb) {
		// The object is returned empty; its maps are filled only when the asynchronous refresh
		// callback runs.
		SwarmUserInventory inv = new SwarmUserInventory();
		inv.refresh(cb);
		return inv;
	}

	/**
	 * Add a list of inventory items to this SwarmUserInventory.
	 * 
	 * @param transports List of SwarmInventoryItemTransport transports.
	 * @return This object.
	 */
	protected SwarmUserInventory addTransports(List<GetInventoryAPI.SwarmInventoryItemTransport> transports) {
		if (transports != null) {
			for (GetInventoryAPI.SwarmInventoryItemTransport transport : transports) {
				// A repeated ID keeps the last transport, and quantities are set rather than
				// added, so a refresh overwrites counts already held.
				items.put(transport.item.id, transport.item);
				quantities.put(transport.item.id, transport.quantity);
			}
		}

		return this;
	}

	/**
	 * Add a store listing to this SwarmUserInventory.
	 * 
	 * @param list SwarmStoreListing indicating the quantity of an item to add to this SwarmUserInventory.
	 */
	protected void addListing(SwarmStoreListing list) {
		if (list != null && list.item != null) {
			// Unlike addTransports this adds to the held count, e.g. holding 2 and adding a
			// listing of 3 stores 5.
			int new_qty = getItemQuantity(list.item) + list.quantity;

			// The first item record for an ID is kept; later listings only change the count.
			if (!items.containsKey(list.item.id)) {
				items.put(list.item.id, list.item);
			}

			quantities.put(list.item.id, new_qty);
		}
	}

	/**
	 * Consume a consumable item.
	 * 
	 * @param item_id ID of the item to consume.
	 */
	public void consumeItem(int item_id) {
		// An ID not held maps to null, which the overload below ignores.
		this.consumeItem(items.get(item_id));
	}

	/**
	 * Consume a consumable item.
	 * 
	 * @param item SwarmStoreItem indicating the item to consume.
	 */
	public void consumeItem(SwarmStoreItem item) {
		if (item != null && item.consumable) {
			int qty = getItemQuantity(item);
			if (qty > 0) {
				// The server request is sent before the local count drops, and the local change
				// does not depend on its result.
				ItemRequest request = new ItemRequest();
				request.itemId = item.id;
				request.run();
				qty--;

				if (qty > 0) {
					quantities.put(item.id, qty);
				} else {
					// At one remaining unit both entries are removed, so getItem and getItemList
					// no longer return the item.
					quantities.remove(item.id);
					items.remove(item.id);
				}
			}
		}
	}

	/**
	 * Check if this SwarmUserInventory contains an item.
	 * 
	 * @param item_id ID of the item to check for.
	 * @return Boolean indicating if the user has this item.
	 */
	public boolean containsItem(int item_id) {
		// The key check comes first, so a missing ID yields false instead of unboxing null.
		return quantities.containsKey(item_id) && quantities.get(item_id) > 0;
	}

	/**
	 * Check if this SwarmUserInventory contains an item.
	 * 
	 * @param item SwarmStoreItem indicating the item to check for.
	 * @return Boolean indicating if the user has this item.
	 */
	public boolean containsItem(SwarmStoreItem item) {
		if (item == null) return false;
		return containsItem(item.id);
	}

	/**
	 * Get a SwarmStoreItem contained in this inventory.
	 * 
	 * @param item_id ID of the item to return.
	 * @return SwarmStoreItem, or null.
	 */
	public SwarmStoreItem getItem(int item_id) {
		return items.get(item_id);
	}

	/**
	 * Get a List of SwarmStoreItems contained in this inventory.
	 * 
	 * @return List of all SwarmStoreItem contained in this inventory.
	 */
	public List<SwarmStoreItem> getItemList() {
		List<SwarmStoreItem> list = new ArrayList<SwarmStoreItem>();
		// Changes to the returned list do not touch the inventory; its order follows the HashMap
		// and is not fixed.
		list.addAll(items.values());
		return list;
	}

	/**
	 * Get the quantity of an item owned by the user.
	 * 
	 * @param item_id ID of the item to return.
	 * @return Integer indicating the quanity.
	 */
	public int getItemQuantity(int item_id) {
		return quantities.containsKey(item_id) ? quantities.get(item_id) : 0;
	}

	/**
	 * Get the quantity of an item owned by the user.
	 * 
	 * @param item SwarmStoreItem indicating the item to return.
	 * @return Integer indicating the quanity.
	 */
	public int getItemQuantity(SwarmStoreItem item) {
		if (item == null) return 0;
		return getItemQuantity(item.id);
	}

	/**
	 * Mechanism to refresh the inventory.
	 * 
	 * @param cb Callback indicating if the request was successful or not.
	 */
	public void refresh(SwarmActiveUser.GotInventoryCB cb) {
		GetInventoryAPI api = new GetInventoryAPI();
		// The response goes to InventoryFetchCallback, which merges it into this same object.
		api.cb = new InventoryFetchCallback(this, cb);
		api.run();
	}

}
