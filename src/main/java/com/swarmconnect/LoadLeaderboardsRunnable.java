/*
 * Wraps LeaderboardListActivity.loadLeaderboards so that reload can pass the load to the
 * activity's post method.
 */
package com.swarmconnect;

class LoadLeaderboardsRunnable implements Runnable {
    final LeaderboardListActivity activity;

    LoadLeaderboardsRunnable(LeaderboardListActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadLeaderboards();
    }
}
