package com.swarmconnect;

import java.util.List;

class DashboardFriendsCallback extends SwarmActiveUser.GotFriendsCB {
	final SwarmDashboardScreen swarm;

	DashboardFriendsCallback(SwarmDashboardScreen swarm) {
		this.swarm = swarm;
	}

	@Override
	public void gotFriends(List<SwarmUser> friends, List<SwarmUser> requests) {
		// A null request list keeps the previous count and display.
		if (requests != null) {
			swarm.numFriendRequests = requests.size();
			swarm.adapter.notifyDataSetInvalidated();
		}
	}
}
