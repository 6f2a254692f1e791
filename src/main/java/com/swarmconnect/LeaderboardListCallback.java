/*
 * Receives the result of the leaderboard list call and updates the picker screen. When exactly one
 * leaderboard exists, it skips the picker.
 */
package com.swarmconnect;

class LeaderboardListCallback extends APICall.APICallback {
    final LeaderboardListActivity activity;

    LeaderboardListCallback(LeaderboardListActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void gotAPI(APICall call) {
        activity.hideLoading();
        LeaderboardsResponse response = (LeaderboardsResponse)call;

        // A null list keeps whatever the activity already showed.
        if (response.leaderboards != null) {
            activity.leaderboards = response.leaderboards;
            activity.adapter.notifyDataSetChanged();
            activity.hideLoading();

            // A single leaderboard is opened directly
            if (activity.leaderboards != null && activity.leaderboards.size() == 1) {
                activity.openLeaderboard(activity.leaderboards.get(0));
                // The picker then finishes, so with only one board the user is not left on a
                // one-row list.
                activity.finish();
            }
        }
    }

    @Override
    public void requestFailed() {
        // On failure this only hides the loading indicator; the list keeps its previous contents.
        activity.hideLoading();
    }
}
