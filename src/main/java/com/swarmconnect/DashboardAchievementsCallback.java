package com.swarmconnect;

import java.util.List;

class DashboardAchievementsCallback extends SwarmAchievement.GotAchievementsListCB {
	final SwarmDashboardScreen swarm;

	DashboardAchievementsCallback(SwarmDashboardScreen swarm) {
		this.swarm = swarm;
	}

	@Override
	public void gotList(List<SwarmAchievement> list) {
		// A null or empty list leaves the flag false, but the reply is still counted.
		if (list != null && list.size() > 0) {
			// Turn the menu item on
			swarm.hasAchievements = true;
		}

		// Set up the dashboard items
		swarm.onLoadComplete();
	}
}
