package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

class DashboardItemClickListener implements AdapterView.OnItemClickListener {
	final SwarmDashboardScreen swarm;

	DashboardItemClickListener(SwarmDashboardScreen swarm) {
		this.swarm = swarm;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position indexes the shared static row list. The row's screenType tells show which
		// screen to open.
		DashboardItem item = (DashboardItem) swarm.adapter.getItem(position);

		if (item != null) {
			swarm.show(item.screenType);
		}
	}
}
