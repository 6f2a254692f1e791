package com.swarmconnect;

import java.util.List;

class DashboardAchievementsCallback extends SwarmAchievement.GotAchievementsListCB {
	final SwarmDashboardScreen dashboard;

	DashboardAchievementsCallback(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void gotList(List<SwarmAchievement> list) {
		// A null or empty list leaves the flag false, but the reply is still counted.
		if (list != null && list.size() > 0) {
			// Turn the menu item on
			dashboard.hasAchievements = true;
		}

		// Set up the dashboard items
		dashboard.onLoadComplete();
	}
}
