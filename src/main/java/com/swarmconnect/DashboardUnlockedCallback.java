/*
 * Recounts achievements for the dashboard: unlocked ones add to unlockedAchievements, which reload
 * zeroes first, and locked hidden ones are dropped before the total is taken.
 */
package com.swarmconnect;

import java.util.Iterator;
import java.util.List;

class DashboardUnlockedCallback extends SwarmAchievement.GotAchievementsListCB {
	final SwarmDashboardScreen dashboard;

	DashboardUnlockedCallback(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void gotList(List<SwarmAchievement> list) {
		if (list != null && list.size() > 0) {
			// Count the number unlocked, and remove the hidden achievements
			for (Iterator<SwarmAchievement> iter = list.iterator(); iter.hasNext();) {
				SwarmAchievement achievement = iter.next();

				if (achievement.unlocked) {
					dashboard.unlockedAchievements++;
				} else if (achievement.hidden) {
					iter.remove();
				}
			}

			// Example: 10 fetched, 3 unlocked, 2 locked and hidden gives 3 of 8.
			dashboard.totalAchievements = list.size();
			dashboard.adapter.notifyDataSetInvalidated();
		}
	}
}
