package com.swarmconnect;

class DashboardMessagesCallback extends SwarmMessageThread.GotNumMessages {
	final SwarmDashboardScreen swarm;

	DashboardMessagesCallback(SwarmDashboardScreen swarm) {
		this.swarm = swarm;
	}

	@Override
	public void gotNumMessages(int num) {
		// Any count, including 0, is stored; the adapter shows text only when it is above 0.
		swarm.numNewMessages = num;
		swarm.adapter.notifyDataSetInvalidated();
	}
}
