package com.swarmconnect;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

class AchievementsScreen extends SwarmActivity2 {
    /**
     * The adapter reads this screen's achievements field, so replacing the list and notifying the
     * adapter is enough to update the view.
     */
    AchievementsAdapter adapter = new AchievementsAdapter(this);
    List<SwarmAchievement> achievements = new ArrayList<>();
    private ListView list;

    final void loadAchievements() {
        showProgress();
        SwarmAchievement.getAchievementsList(new AchievementsListCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(lookupId("@layout/swarm_list"));
        this.list = (ListView) findView(lookupId("@id/list"));
        this.list.setAdapter(this.adapter);
        super.onCreate(savedInstanceState);
        setHeader(lookupId("@drawable/swarm_trophy"), "Achievements");
    }

    @Override
    protected void reload() {
        // Loading is posted to the UI thread because it shows progress.
        runOnUiThread(new ReloadRunnable(this));
    }
}
