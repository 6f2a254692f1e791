package com.swarmconnect;

import java.util.List;

/** The items the user holds, each with its quantity. */
class GetInventoryAPI extends APICall {
	static class SwarmInventoryItemTransport {
		SwarmStoreItem item;
		int quantity;
	}

	public transient List<SwarmInventoryItemTransport> inventory;
}
