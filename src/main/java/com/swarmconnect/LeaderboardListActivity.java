/*
 * Runs the leaderboard picker. reload posts LoadLeaderboardsRunnable, which fetches the list
 * through a LeaderboardsResponse call; LeaderboardListCallback stores the result and refreshes the
 * adapter, or opens the only leaderboard directly. Tapping a row opens that leaderboard.
 */
package com.swarmconnect;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.List;

class LeaderboardListActivity extends SwarmBaseActivity {
    /**
     * The list stays null until the first non-null response, and LeaderboardAdapter counts null as
     * zero rows.
     */
    List<SwarmLeaderboard> leaderboards;
    LeaderboardAdapter adapter = new LeaderboardAdapter(this);

    /**
     * Opens a new screen through mainActivity, with the chosen leaderboard passed as the
     * "leaderboard" extra.
     */
    protected void openLeaderboard(SwarmLeaderboard leaderboard) {
        Intent activityIntent = createScreenIntent(7);
        activityIntent.putExtra("leaderboard", leaderboard);
        mainActivity.startActivity(activityIntent);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(getResourceId("@layout/swarm_list"));
        ListView listView = (ListView)findViewById(getResourceId("@id/list"));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LeaderboardClickListener(this));
        super.onCreate(savedInstanceState);
        setSubHeader(getResourceId("@drawable/swarm_leaderboards"), "Leaderboards");
    }
    final void loadLeaderboards() {
        // LeaderboardListCallback hides the loading indicator on both success and failure.
        showLoading();
        LeaderboardsResponse api = new LeaderboardsResponse();
        // The callback is attached before run, since the result is delivered through it.
        api.cb = new LeaderboardListCallback(this);
        api.run();
    }
    @Override
    public void reload() {
        post(new LoadLeaderboardsRunnable(this));
    }
}
