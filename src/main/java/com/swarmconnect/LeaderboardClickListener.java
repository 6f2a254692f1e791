/*
 * Opens the tapped leaderboard through LeaderboardListActivity.openLeaderboard, looking it up by
 * position in the adapter. A null entry makes the tap do nothing.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

class LeaderboardClickListener implements AdapterView.OnItemClickListener {
    final LeaderboardListActivity activity;

    LeaderboardClickListener(LeaderboardListActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SwarmLeaderboard item = activity.adapter.getItem(position);
        if (item != null) {
            activity.openLeaderboard(item);
        }
    }
}
