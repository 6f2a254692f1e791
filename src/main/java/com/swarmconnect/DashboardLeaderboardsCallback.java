package com.swarmconnect;

import java.util.List;

class DashboardLeaderboardsCallback extends SwarmLeaderboard.GotLeaderboardsListCB {
	final SwarmDashboardScreen dashboard;

	DashboardLeaderboardsCallback(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void gotList(List<SwarmLeaderboard> list) {
		// A null or empty list leaves the flag false, but the reply is still counted.
		if (list != null && list.size() > 0) {
			// Turn the menu item on
			dashboard.hasLeaderboards = true;
		}

		// Set up the dashboard items
		dashboard.onLoadComplete();
	}
}
