/*
 * Shows one conversation, either from an existing thread or, when only a recipient user is known,
 * from that user's messages. In onCreate, extras from the host's intent fill thread or otherUser.
 * reload, called through the base class on resume, marks an unviewed thread read and fetches
 * messages, which replace the list the adapter reads. Sending goes through the thread when one
 * exists and otherwise straight to the user. Once the send callback reports back with no thread
 * set, it builds a local thread from the returned id, so later sends and reloads use it.
 */
package com.swarmconnect;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.swarmconnect.ui.UiConf;

import java.util.ArrayList;
import java.util.List;

class MessageThreadScreen extends SwarmBaseActivity
{
	SwarmMessageThread thread = null;
	SwarmUser otherUser = null;
	/**
	 * The adapter holds this screen and reads its messages field on every call.
	 */
	MessageAdapter adapter = new MessageAdapter(this);
	ListView messageList;

	/**
	 * Replaced wholesale by each fetch; it starts empty, so the list shows nothing before the
	 * first response.
	 */
	List<SwarmMessage> messages = new ArrayList<SwarmMessage>();

	public void getMessages()
	{
		SwarmMessageThread.GotMessagesCB messagesCallback = new SwarmMessageThread.GotMessagesCB()
		{
			public void gotMessages(List<SwarmMessage> messages)
			{
				// A null result keeps the old list on screen but still clears the loading
				// indicator.
				if (messages != null)
				{
					// Assigns the field, not the parameter that shadows it, because the adapter
					// reads the field.
					MessageThreadScreen.this.messages = messages;

					adapter.notifyDataSetChanged();

					// Scroll to the newest message once the list has been laid out
					messageList.postDelayed(new Runnable() { public void run() { messageList.setSelection(MessageThreadScreen.this.messages.size()); } }, 1);
				}

				hideLoading();
			}
		};

		// Do an API call if we have a thread ID
		if (thread != null)
		{
			showLoading();
			thread.getMessages(messagesCallback);
		}

		// Do an API call if we're messaging a user
		else if (otherUser != null)
		{
			// With no thread object yet, the conversation is looked up by the other user's id
			// instead.
			showLoading();
			SwarmMessageThread.getMessages(0, otherUser.userId, messagesCallback);
		}
	}

	public void onCreate(Bundle savedInstanceState)
	{
		setContentLayout(getResourceId("@layout/swarm_thread"));

		// Either key may be absent, leaving that field null; with both null, getMessages fetches
		// nothing.
		Bundle extras = mainActivity.getIntent().getExtras();
		if (extras != null)
		{
			thread = (SwarmMessageThread)extras.get("thread");
			otherUser = (SwarmUser)extras.get("otherUser");
		}

		messageList = (ListView)findViewById(getResourceId("@id/list"));
		messageList.setAdapter(adapter);

		((ImageButton)findViewById(getResourceId("@id/send"))).setBackgroundDrawable(UiConf.footerButtonBackground());
		((ImageButton)findViewById(getResourceId("@id/send"))).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				final EditText replyText = (EditText)findViewById(getResourceId("@id/reply"));

				String msg = replyText.getText().toString().trim();

				// Blank or whitespace-only input sends nothing, but the box is still cleared
				// below.
				if (msg.length() > 0)
				{
					showLoading();

					SwarmMessageThread.SentMessageCB sentCB = new SwarmMessageThread.SentMessageCB()
					{
						public void sentMessage(boolean success, int threadId)
						{
							// Only a send made without a thread builds one: otherUser comes from
							// the extras, and viewed is true so reload skips markRead.
							if (thread == null)
							{
								// Create an artificial thread object now that we know there's a thread
								thread = new SwarmMessageThread();
								thread.id = threadId;
								thread.otherUser = otherUser;
								thread.viewed = true;
							}

							// Refetches the conversation so the sent message appears in the list.
							reload();
							hideLoading();
						}

						public void sendFailed()
						{
							hideLoading();
							Swarm.showMessage("Unable to send message.");
						}
					};

					// Do an API call if we have a thread ID
					if (thread != null)
					{
						thread.reply(msg, sentCB);
					}

					// Do an API call if we're messaging a user
					else if (otherUser != null)
					{
						SwarmMessage.sendMessage(otherUser.userId, msg, sentCB);
					}
				}

				replyText.setText("");
			}
		});

		// The base onCreate runs after the layout is set so it can find the shared header, footer
		// and subheader views, which setSubHeader below needs.
		super.onCreate(savedInstanceState);

		setSubHeader(getResourceId("@drawable/swarm_messages"), "Messages");

		// A recipient passed directly takes priority over the thread's other user for the title.
		if (otherUser != null)
			setSubHeader(getResourceId("@drawable/swarm_messages"), "Conversation with " + otherUser.username);

		else if (thread != null && thread.otherUser != null)
			setSubHeader(getResourceId("@drawable/swarm_messages"), "Conversation with " + thread.otherUser.username);
	}

	public void reload()
	{
		// runOnUi makes the read mark and the fetch start on the UI thread, whatever thread calls
		// reload.
		runOnUi(new Runnable()
		{
			public void run()
			{
				if (thread != null)
				{
					if (!thread.viewed)
						thread.markRead();
				}

				getMessages();
			}
		});
	}
}
