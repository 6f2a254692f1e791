/*
 * Runnable that starts an achievements load on its screen; AchievementsScreen.reload posts it to
 * the UI thread.
 */
package com.swarmconnect;

class ReloadAchievementsRunnable implements Runnable {
    final AchievementsScreen owner;

    ReloadAchievementsRunnable(AchievementsScreen screen) {
        this.owner = screen;
    }

    @Override
    public void run() {
        this.owner.loadAchievements();
    }
}
