/*
 * Receives the fetched achievements, stores them as the screen's list, drops hidden achievements
 * that are still locked, and tells the adapter to redraw.
 */
package com.swarmconnect;

import java.util.Iterator;
import java.util.List;

class AchievementsListCallback extends SwarmAchievement.GotAchievementsListCB {
    final AchievementsScreen owner;

    AchievementsListCallback(AchievementsScreen screen) {
        this.owner = screen;
    }

    @Override
    public void gotList(List<SwarmAchievement> list) {
        this.owner.hideLoading();
        // A null list keeps the previous achievements on screen; the loading indicator is hidden
        // either way.
        if (list != null) {
            this.owner.achievements = list;
            // Hidden achievements are only shown once unlocked
            Iterator<SwarmAchievement> iterator = this.owner.achievements.iterator();
            while (iterator.hasNext()) {
                SwarmAchievement achievement = iterator.next();
                if (achievement.hidden && !achievement.unlocked) {
                    // Removing through the iterator avoids a ConcurrentModificationException; this
                    // edits the very list passed in, since that reference is stored as is.
                    iterator.remove();
                }
            }
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
