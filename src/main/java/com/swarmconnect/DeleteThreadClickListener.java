/*
 * Positive-button handler of the delete confirmation dialog. It shows loading and sends a delete
 * request for the chosen thread, and its callback then reloads the inbox.
 */
package com.swarmconnect;

import android.content.DialogInterface;

class DeleteThreadClickListener implements android.content.DialogInterface.OnClickListener {
	final ThreadLongClickListener owner;
	private final SwarmMessageThread thread;
	
	DeleteThreadClickListener(final ThreadLongClickListener owner, final SwarmMessageThread thread) {
		this.owner = owner;
		this.thread = thread;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Tell the server to delete; the inbox reloads once it answers
		owner.owner.showLoading();
		
		DeleteThreadRequest req = new DeleteThreadRequest();
		// The thread was captured when the dialog was built, so this id is the one for the
		// long-pressed row.
		req.threadId = thread.id;
		req.cb = new DeleteThreadCallback(this);
		req.run();
	}
}
