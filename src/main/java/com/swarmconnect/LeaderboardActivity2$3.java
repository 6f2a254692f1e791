package com.swarmconnect;

/**
 * Posted by reload, so the fetch starts from the post queue.
 */
class LeaderboardActivity2$3 implements Runnable {
    final LeaderboardActivity2 activity;

    LeaderboardActivity2$3(LeaderboardActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadLeaderboards();
    }
}
