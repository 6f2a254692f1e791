package com.swarmconnect;

/**
 * Stores the fetched count of new messages on the dashboard and invalidates its adapter so rows
 * redraw.
 */
class DashboardMessagesCallback extends SwarmMessageThread.GotNumMessages {
	final SwarmDashboardScreen dashboard;

	DashboardMessagesCallback(SwarmDashboardScreen dashboard) {
		this.dashboard = dashboard;
	}

	@Override
	public void gotNumMessages(int num) {
		dashboard.numNewMessages = num;
		dashboard.adapter.notifyDataSetInvalidated();
	}
}
