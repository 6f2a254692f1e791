/*
 * Turns on the dashboard's Store row when any store category has at least one listing, then
 * reports one of the three loads the dashboard waits for.
 */
package com.swarmconnect;

class DashboardStoreCallback extends SwarmStore.GotSwarmStoreCB {
	final SwarmDashboardScreen dashboard;

	DashboardStoreCallback(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void gotStore(SwarmStore swarmStore) {
		if (swarmStore != null && swarmStore.categories != null) {
			for (SwarmStoreCategory category : swarmStore.categories) {
				if (category.listings != null && category.listings.size() > 0) {
					// Turn the menu item on
					dashboard.hasStore = true;
					// One non-empty category is enough.
					break;
				}
			}
		}

		// Set up the dashboard items
		dashboard.onLoadComplete();
	}
}
