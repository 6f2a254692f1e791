/*
 * Handles a long press on an inbox row. It dismisses any earlier dialog, then builds a delete
 * confirmation naming the other user and stores it so onPause can close it.
 */
package com.swarmconnect;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ThreadLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageInboxActivity owner;
	
	ThreadLongClickListener(final MessageInboxActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Pop up a confirmation dialog to delete this thread
		SwarmMessageThread thread = (SwarmMessageThread) owner.adapter.getItem(position);
		if (thread != null) {
			owner.dismissDialog();
			owner.deleteDialog = new AlertDialog.Builder(owner.context)
					.setTitle("Delete Thread?")
					.setMessage("Delete messages from " + thread.otherUser.username + "?")
					.setPositiveButton("Delete", new DeleteThreadClickListener(this, thread))
					.setNegativeButton("Cancel", null)
					.create();
			owner.deleteDialog.show();
		}
		
		// Returns true even when the item is null, so the long press is always consumed and no
		// normal click follows.
		return true;
	}
}
