/*
 * Inbox screen that lists message threads. reload posts a runnable that calls getThreads, which
 * shows loading and fetches all threads. ThreadsCallback then stores the result in threads and
 * refreshes the adapter, which reads that field directly. A long press opens a delete dialog, kept
 * in deleteDialog so it can be replaced or dismissed on pause.
 */
package com.swarmconnect;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main activity for the message inbox.
 * Basically just lists the message threads you have active, and allows navigation and deletion.
 * @ignore 
 */
class MessageInboxActivity extends SwarmBaseActivity {
	ThreadListAdapter adapter = new ThreadListAdapter(this);
	/**
	 * ThreadsCallback replaces this list outright, possibly with null, and the adapter reads it on
	 * every call, so notifyDataSetChanged must follow each replacement.
	 */
	List<SwarmMessageThread> threads = new ArrayList<SwarmMessageThread>();
	TextView emptyView;
	AlertDialog deleteDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Build the view, set this whole business up
		setContentLayout(getResourceId("@layout/swarm_list"));
		emptyView = (TextView) findViewById(getResourceId("@id/empty_list"));
		emptyView.setText("\n\n\nYou don't have any Swarm messages yet!  Make some friends and start chatting.");
		
		ListView list = (ListView) findViewById(getResourceId("@id/list"));
		list.setAdapter(adapter);
		list.setOnItemClickListener(new ThreadClickListener(this));
		list.setOnItemLongClickListener(new ThreadLongClickListener(this));
		
		super.onCreate(savedInstanceState);
		
		setSubHeader(getResourceId("@drawable/swarm_messages"), "Message Inbox");
	}
	
	@Override
	public void reload() {
		runOnUi(new ReloadInboxRunnable(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Closes any open delete confirmation so it is not left showing once the screen is paused.
		dismissDialog();
	}
	
	/**
	 * Safe to call repeatedly; clearing the field afterwards means a second call does nothing.
	 */
	final void dismissDialog() {
		if (deleteDialog != null) {
			deleteDialog.dismiss();
			deleteDialog = null;
		}
	}
	
	public void getThreads() {
		showLoading();
		SwarmMessageThread.getAllThreads(new ThreadsCallback(this));
	}
}
