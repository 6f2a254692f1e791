/*
 * Opens a tapped inbox thread. It marks the thread read, then starts the screen built by
 * createScreenIntent(14), passing the thread as the "thread" extra.
 */
package com.swarmconnect;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ThreadClickListener implements AdapterView.OnItemClickListener {
	final MessageInboxActivity owner;
	
	ThreadClickListener(final MessageInboxActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SwarmMessageThread thread = (SwarmMessageThread) owner.adapter.getItem(position);
		// getItem returns null for out-of-range positions, and in that case the tap is ignored.
		if (thread != null) {
			// Tell it we viewed it
			thread.markRead();
			
			// Take 'em into the thread details window
			Intent intent = owner.createScreenIntent(14);
			intent.putExtra("thread", thread);
			owner.context.startActivity(intent);
		}
	}
}
