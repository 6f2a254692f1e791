package com.swarmconnect;

import java.util.List;

/**
 * Passed from the Android client to the server.
 */
class StorePurchaseRequest extends APICall {
	public int listingId;
	/**
	 * purchaseStatus and inventory are transient, so only listingId is a serialized field.
	 */
	public transient int purchaseStatus;

	public transient List<SwarmStoreItem> inventory;
}
