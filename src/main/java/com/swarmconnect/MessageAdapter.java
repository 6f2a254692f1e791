/*
 * Feeds a message thread's list view from the owning screen's messages field, which the screen
 * replaces when new data arrives. Each row is inflated fresh, with the layout chosen by whether
 * the sender is the logged-in user. The row then gets a bubble background, text prefixed with the
 * sender's name, and a formatted send date.
 */
package com.swarmconnect;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

import java.text.SimpleDateFormat;
import java.util.Date;

class MessageAdapter extends BaseAdapter
{
	final MessageThreadScreen owner;

	MessageAdapter(MessageThreadScreen owner)
	{
		this.owner = owner;
	}

	public int getCount()
	{
		// A null list counts as empty, so the ListView shows no rows.
		return owner.messages != null ? owner.messages.size() : 0;
	}

	public Object getItem(int position)
	{
		return (position >= 0 && position < owner.messages.size()) ? owner.messages.get(position) : null;
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View row = null;

		SwarmMessage message = (SwarmMessage)getItem(position);
		if (message != null)
		{
			// The sender decides the layout: the self row for the logged-in user, the other row
			// for everyone else.
			if (message.from.userId == Swarm.user.userId)
				row = View.inflate(owner.getContext(), owner.getResourceId("@layout/swarm_thread_row_self"), null);
			else
				row = View.inflate(owner.getContext(), owner.getResourceId("@layout/swarm_thread_row_other"), null);

			row.findViewById(owner.getResourceId("@id/speech_bubble")).setBackgroundDrawable(UiConf.messageBackground());

			TextView messageText = (TextView)row.findViewById(owner.getResourceId("@id/message"));
			messageText.setText(message.from.username + ": " + message.message, TextView.BufferType.SPANNABLE);

			Spannable spannable = (Spannable)messageText.getText();
			StyleSpan bold = new StyleSpan(Typeface.BOLD);
			// Bolds the sender name and the colon after it: for username "amy" the text is "amy:
			// hi", and the span runs from 0 to 4 with the end exclusive, covering "amy:".
			spannable.setSpan(bold, 0, message.from.username.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			Date date = message.getSentDate();
			// Gives an abbreviated month, a two-digit day and 12-hour time with an AM/PM marker,
			// in the default locale.
			SimpleDateFormat format = new SimpleDateFormat("MMM dd, h:mma");

			((TextView)row.findViewById(owner.getResourceId("@id/date"))).setText(format.format(date));
		}

		// Null when the position has no message.
		return row;
	}

}
