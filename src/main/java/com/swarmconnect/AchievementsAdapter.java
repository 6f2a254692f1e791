/*
 * Feeds the achievements held by AchievementsScreen into a ListView, reading the owner's list
 * afresh on every call, so whatever list the screen holds at that moment is what gets drawn. Rows
 * are inflated from a layout resource, or reused when the list passes one back. Each row is filled
 * with title, description and points, plus a gold or grey trophy depending on whether the
 * achievement is unlocked.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class AchievementsAdapter extends BaseAdapter {
    final AchievementsScreen owner;

    AchievementsAdapter(AchievementsScreen screen) {
        this.owner = screen;
    }

    @Override
    public int getCount() {
        return this.owner.achievements.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a position past the end instead of throwing, and getView then leaves
        // that row unfilled.
        return this.owner.achievements.size() > position ? this.owner.achievements.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = View.inflate(this.owner.getContext(), this.owner.getResourceId("@layout/swarm_achievement_row"), null);
        }
        SwarmAchievement ach = (SwarmAchievement) getItem(position);
        if (ach != null) {
            // Even rows get a fully transparent background (alpha byte 0) and odd rows the
            // configured alternate colour, so rows 0, 2, 4 show the list behind them and rows 1, 3
            // are tinted.
            v.setBackgroundColor(position % 2 == 0 ? 0x00FFFFFF : UiConf.altRowColor);
            ((TextView) v.findViewById(this.owner.getResourceId("@id/title"))).setText(ach.title);
            ((TextView) v.findViewById(this.owner.getResourceId("@id/description"))).setText(ach.description);
            ((TextView) v.findViewById(this.owner.getResourceId("@id/points"))).setText(ach.points + "");
            ((TextView) v.findViewById(this.owner.getResourceId("@id/points"))).setTextColor(UiConf.blackTextColor);
            if (ach.unlocked) {
                ((ImageView) v.findViewById(this.owner.getResourceId("@id/achievement_icon"))).setImageResource(this.owner.getResourceId("@drawable/swarm_trophy_gold"));
            } else {
                ((ImageView) v.findViewById(this.owner.getResourceId("@id/achievement_icon"))).setImageResource(this.owner.getResourceId("@drawable/swarm_trophy_grey"));
            }
        }
        return v;
    }
}
