package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped leaderboard. If getItem returns null, the tap does nothing.
 */
class LeaderboardActivity2$2 implements AdapterView.OnItemClickListener {
    final LeaderboardActivity2 activity;

    LeaderboardActivity2$2(LeaderboardActivity2 activity){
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
