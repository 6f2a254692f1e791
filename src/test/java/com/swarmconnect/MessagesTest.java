/*
 * Drives the messaging screens against the test server. Another user's message raises the unread
 * count, and the inbox lists that message and opens it. A reply then reaches the server's copy of
 * the conversation, a friend's row starts a new thread, and a long-press delete drops a thread.
 * The unread helper reads the count through its asynchronous callback. Steps that wait on the
 * network go through await, so the main looper runs the callbacks.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.server.SocialCalls;
import com.swarmconnect.server.SwarmServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MessagesTest extends SocialTest {
	int unread() {
		// A one-element array lets the anonymous callback write the count back. The value -2 means
		// "no answer yet", and await spins until the callback replaces it.
		int[] n = {-2};
		SwarmMessageThread.getNumNewMessages(new SwarmMessageThread.GotNumMessages() {
			public void gotNumMessages(int num) { n[0] = num; }
		});
		await(() -> n[0] != -2);
		return n[0];
	}

	static String title(SwarmMainActivity a) {
		return ((TextView) view(a, "sheader_title")).getText().toString();
	}

	@Test
	public void inboxThreadReplyNewConversationDeleteAndUnreadCount() {
		signInAsGuest();
		SwarmServer.User bob = user("bob"), carol = user("carol");
		// The returned conversation is kept so that the reply can later be read from the server's
		// side.
		SocialCalls.Conversation withBob = server.social.send(bob, Swarm.user.userId, "hello");
		assertEquals(1, unread());

		SwarmMainActivity host = open(5);
		MessageInboxActivity inbox = (MessageInboxActivity) host.screen;
		await(() -> inbox.threads != null && inbox.threads.size() == 1);
		assertEquals("bob hello", text(host, row(host, 0), "username") + " " + text(host, row(host, 0), "message"));
		ImageView mail = row(host, 0).findViewById(inbox.getResourceId("@id/mail"));
		assertEquals(inbox.getResourceId("@drawable/swarm_mail"), shadowOf(mail.getDrawable()).getCreatedFromResId());

		ListView list = view(host, "list");
		// Tapping row 0 starts the thread in a new host activity, which next() builds. Once it is
		// open, the unread count has dropped to 0.
		list.performItemClick(null, 0, 0);
		SwarmMainActivity threadHost = next();
		MessageThreadScreen thread = (MessageThreadScreen) threadHost.screen;
		await(() -> thread.messages.size() == 1);
		assertEquals("Conversation with bob", title(threadHost));
		assertEquals(0, unread());

		// A whitespace-only reply is sent first. The later checks find two messages and no toast,
		// so that reply was neither posted nor reported.
		type(threadHost, "reply", "   ");
		click(threadHost, "send");
		type(threadHost, "reply", "hi bob");
		click(threadHost, "send");
		await(() -> thread.messages.size() == 2);
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(2, withBob.messages.size());
		assertEquals("hi bob", withBob.messages.get(1).text);

		// Friendship is added in both directions, so the friends screen lists carol as its one
		// row.
		server.social.addFriend(carol, Swarm.user.userId);
		server.social.addFriend(me(), carol.id);
		SwarmMainActivity friends = open(3);
		await(() -> ((FriendsActivity) friends.screen).adapter.getCount() == 1);
		row(friends, 0).performClick();
		SwarmMainActivity newHost = next();
		MessageThreadScreen fresh = (MessageThreadScreen) newHost.screen;
		assertEquals("Conversation with carol", title(newHost));
		type(newHost, "reply", "yo");
		click(newHost, "send");
		// The wait covers both the local message and the thread that the send creates. Its id is
		// then used to look up the server's copy.
		await(() -> fresh.messages.size() == 1 && fresh.thread != null);
		assertEquals("yo", server.social.threads.get(fresh.thread.id).messages.get(0).text);

		// The inbox is refreshed by hand so that it picks up the thread created from the friends
		// screen.
		inbox.refresh();
		await(() -> inbox.threads.size() == 2);
		// Long-pressing row 1 and confirming with the positive button deletes that thread. Carol's
		// thread is the one left, so row 1 was bob's.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> inbox.threads.size() == 1);
		assertEquals("carol", inbox.threads.get(0).otherUser.username);
	}
}
