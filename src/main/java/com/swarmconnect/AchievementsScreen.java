/*
 * Activity listing the player's achievements. onCreate binds the list view to the adapter. reload
 * posts a runnable to the UI thread that shows loading and requests the list, and the callback
 * then replaces the achievements field that the adapter reads.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class AchievementsScreen extends SwarmBaseActivity {
    AchievementsAdapter adapter = new AchievementsAdapter(this);
    List<SwarmAchievement> achievements = new ArrayList<>();
    private ListView list;

    final void loadAchievements() {
        showLoading();
        SwarmAchievement.getAchievementsList(new AchievementsListCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout, list view and adapter are all set before the superclass onCreate runs.
        setContentLayout(getResourceId("@layout/swarm_list"));
        this.list = (ListView) findViewById(getResourceId("@id/list"));
        this.list.setAdapter(this.adapter);
        super.onCreate(savedInstanceState);
        setSubHeader(getResourceId("@drawable/swarm_trophy"), "Achievements");
    }

    @Override
    protected void reload() {
        runOnUi(new ReloadAchievementsRunnable(this));
    }
}
