/*
 * Opens the screen for a tapped dashboard row by looking up that row's item in the adapter and
 * passing its screen type to the dashboard's show.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

class DashboardItemClickListener implements AdapterView.OnItemClickListener {
	final SwarmDashboardScreen dashboard;

	DashboardItemClickListener(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		DashboardItem item = (DashboardItem) dashboard.adapter.getItem(position);

		if (item != null) {
			dashboard.show(item.screenType);
		}
	}
}
