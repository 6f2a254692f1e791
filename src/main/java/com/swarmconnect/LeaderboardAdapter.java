/*
 * Backs the leaderboard list with activity.leaderboards and draws each entry as a store-style row
 * that shows only its name. A null list counts as zero rows, so an unloaded list shows as empty.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class LeaderboardAdapter extends BaseAdapter {
    final LeaderboardListActivity activity;

    LeaderboardAdapter(LeaderboardListActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The list stays null until LeaderboardListCallback stores a non-null response.
        if (activity.leaderboards == null) {
            return 0;
        }

        return activity.leaderboards.size();
    }

    @Override
    public SwarmLeaderboard getItem(int position) {
        if (activity.leaderboards == null || position > activity.leaderboards.size()) {
            // A null return makes getView leave the row untouched and LeaderboardClickListener
            // ignore the tap.
            return null;
        }

        return activity.leaderboards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // This reuses the store row layout; only its name field is set here.
            convertView = View.inflate(activity.getContext(), activity.getResourceId("@layout/swarm_store_row"), null);
        }

        SwarmLeaderboard item = getItem(position);
        if (item != null) {
            convertView.setBackgroundColor((position % 2 == 0) ? 0xffffff : UiConf.altRowColor);
            ((TextView)convertView.findViewById(activity.getResourceId("@id/name"))).setText(item.name);
        }

        return convertView;
    }
}
