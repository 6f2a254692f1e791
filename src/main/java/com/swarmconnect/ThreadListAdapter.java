/*
 * List adapter over the inbox activity's threads field. It reads that field on every call, so it
 * always reflects the list ThreadsCallback stored last.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class ThreadListAdapter extends BaseAdapter {
	final MessageInboxActivity owner;
	
	ThreadListAdapter(final MessageInboxActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return owner.threads == null ? 0 : owner.threads.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (position < 0)
			return null;
		
		// Negative and too-large positions both return null rather than throwing.
		if ((position >= 0) && (position < owner.threads.size()))
			return owner.threads.get(position);
		
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Recycled rows are reused, so the background, icon and texts are set again on each call.
		if (row == null)
			row = View.inflate(owner.getContext(), owner.getResourceId("@layout/swarm_inbox_row"), null);
		
		// Even rows are transparent and odd rows use altRowColor; for example, position 3 gets
		// altRowColor.
		row.setBackgroundColor(position % 2 == 0 ? 0x00ffffff : UiConf.altRowColor);
		
		SwarmMessageThread t = (SwarmMessageThread) getItem(position);
		if (t != null) {
			// A grey mail icon marks threads that have already been viewed.
			if (t.viewed)
				((ImageView) row.findViewById(owner.getResourceId("@id/mail"))).setImageResource(owner.getResourceId("@drawable/swarm_mail_grey"));
			else
				((ImageView) row.findViewById(owner.getResourceId("@id/mail"))).setImageResource(owner.getResourceId("@drawable/swarm_mail"));
			
			SwarmUser u = t.otherUser;
			
			((TextView) row.findViewById(owner.getResourceId("@id/username"))).setText(u.username);
			((TextView) row.findViewById(owner.getResourceId("@id/message"))).setText(t.lastMessage);
		}
		
		return row;
	}
}
