/*
 * Handles the reply to a group sync: success zeroes SwarmIO.retryCount, and failure retries
 * through syncGroups up to five times.
 */
package com.swarmconnect;

import com.swarmconnect.utils.AsyncHttp;

class GroupsSyncCallback extends AsyncHttp.AsyncCB {
	final GroupsSyncTask task;
	
	GroupsSyncCallback(GroupsSyncTask task) {
		this.task = task;
	}
	
	@Override
	public void gotURL(String data) {
		SwarmIO.retryCount = 0;
	}
	
	@Override
	public void requestFailed(Exception e) {
		SwarmIO.retryCount++;
		if(SwarmIO.retryCount <= 5) {
			// syncGroups waits 1000 + 2^retryCount × 1000 ms, so retry 1 waits 3 s and retry 5
			// waits 33 s.
			SwarmIO.syncGroups();
		}
	}
}
