package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

public class DashboardAdapter extends BaseAdapter {
	final SwarmDashboardScreen dashboard;

	public DashboardAdapter(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public int getCount() {
		return dashboard.dashboardItems.size();
	}

	@Override
	public Object getItem(int position) {
		return dashboard.dashboardItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row view.
		View v = View.inflate(dashboard.getContext(), dashboard.getResourceId("@layout/swarm_dashboard_row"), null);

		DashboardItem item = (DashboardItem) getItem(position);
		if (item != null) {
			// Rows alternate between fully transparent and half-transparent white (alpha 0x88) to
			// give stripes.
			v.setBackgroundColor(position % 2 == 0 ? 0x00ffffff : UiConf.altRowColor);

			((TextView) v.findViewById(dashboard.getResourceId("@id/name"))).setText(item.name);
			((ImageView) v.findViewById(dashboard.getResourceId("@id/icon"))).setImageResource(item.iconResId);

			((TextView) v.findViewById(dashboard.getResourceId("@id/extra"))).setVisibility(View.VISIBLE);
			// Only Messages (5), Achievements (1) and Friends (3) rows show extra text, and only
			// when their count is above zero. Every other row hides the field.
			if (item.screenType == 5 && dashboard.numNewMessages > 0) {
				((TextView) v.findViewById(dashboard.getResourceId("@id/extra"))).setText(dashboard.numNewMessages
						+ " new messages");
			} else if (item.screenType == 1 && dashboard.totalAchievements > 0) {
				((TextView) v.findViewById(dashboard.getResourceId("@id/extra")))
						.setText(dashboard.unlockedAchievements + " / "
								+ dashboard.totalAchievements + " completed");
			} else if (item.screenType == 3 && dashboard.numFriendRequests > 0) {
				((TextView) v.findViewById(dashboard.getResourceId("@id/extra"))).setText(dashboard.numFriendRequests
						+ " friend requests");
			} else {
				((TextView) v.findViewById(dashboard.getResourceId("@id/extra"))).setVisibility(View.GONE);
			}
		}

		return v;
	}
}
