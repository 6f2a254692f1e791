/*
 * Stores the size of the fetched friend-request list on the dashboard and invalidates the adapter
 * so its rows redraw with the count.
 */
package com.swarmconnect;

import java.util.List;

class DashboardFriendsCallback extends SwarmActiveUser.GotFriendsCB {
	final SwarmDashboardScreen dashboard;

	DashboardFriendsCallback(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void gotFriends(List<SwarmUser> friends, List<SwarmUser> requests) {
		if (requests != null) {
			dashboard.numFriendRequests = requests.size();
			dashboard.adapter.notifyDataSetInvalidated();
		}
	}
}
