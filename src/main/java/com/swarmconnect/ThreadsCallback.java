/*
 * Receives the thread list. It shows the empty text for a null or empty result, stores the list on
 * the inbox, refreshes the adapter and hides loading.
 */
package com.swarmconnect;

import android.view.View;

import java.util.List;

class ThreadsCallback extends SwarmMessageThread.GotThreadsCB {
	final MessageInboxActivity owner;
	
	ThreadsCallback(final MessageInboxActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void gotThreads(List<SwarmMessageThread> threads) {
		if (threads == null || threads.size() == 0)
			owner.emptyView.setVisibility(View.VISIBLE);
		else
			owner.emptyView.setVisibility(View.GONE);
		
		// Null is stored as is; the adapter's getCount treats it as zero rows.
		owner.threads = threads;
		owner.adapter.notifyDataSetChanged();
		
		owner.hideLoading();
	}
}
