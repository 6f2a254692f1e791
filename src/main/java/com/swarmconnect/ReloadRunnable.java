package com.swarmconnect;

class ReloadRunnable implements Runnable {
    final AchievementsScreen owner;

    ReloadRunnable(AchievementsScreen screen) {
        this.owner = screen;
    }

    @Override
    public void run() {
        // Runs on the UI thread after being posted by AchievementsScreen.reload.
        this.owner.loadAchievements();
    }
}
