/*
 * Tests the friends screen (screenType 3) against the fake server's social state. The first test
 * sets up bob as a friend both ways and places him in the store's game. Carol and erin send
 * requests. It then checks row order and status text, adding by username, accepting, denying and
 * deleting through a long-press dialog. The second test checks that a friend's row view rebound as
 * a request drops the friend's click handlers.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.swarmconnect.server.SwarmServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendsTest extends SocialTest {
	@Test
	public void listWithStatusAddAcceptDenyAndDelete() {
		signInAsGuest();
		// bob added both ways shows as a friend, while carol and erin only asked and show as
		// requests; the store app and bob's called entry make his row read as online in that game.
		SwarmServer.User bob = user("bob"), carol = user("carol"), erin = user("erin"), dave = user("dave");
		server.social.addFriend(bob, Swarm.user.userId);
		server.social.addFriend(me(), bob.id);
		server.store.apps.add(MoreGamesTest.app(1, "iSlash", "Us", "com.pelvevan.islash"));
		server.social.called(bob, "1");
		server.social.addFriend(carol, Swarm.user.userId);
		server.social.addFriend(erin, Swarm.user.userId);

		SwarmMainActivity host = open(3);
		FriendsActivity screen = (FriendsActivity) host.screen;
		await(() -> screen.adapter.getCount() == 3 && screen.onlineApps.size() == 1);
		// Requests are listed first, so carol's request is row 0, with both its accept button and
		// unfriended section visible, and bob is row 2.
		assertEquals("carol Wants to be your friend!", text(host, row(host, 0), "username") + " " + text(host, row(host, 0), "online_text"));
		assertEquals(View.VISIBLE, row(host, 0).findViewById(screen.getResourceId("@id/accept")).getVisibility() & row(host, 0)
				.findViewById(screen.getResourceId("@id/unfriended_section")).getVisibility());
		assertEquals("bob Online: Playing iSlash", text(host, row(host, 2), "username") + " " + text(host, row(host, 2), "online_text"));

		// An unknown name, here padded with spaces, yields the not-found toast; dave exists, so a
		// request is stored under his id on the server.
		type(host, "add_friend_username", " nobody ");
		click(host, "add");
		await(() -> "User not found.".equals(ShadowToast.getTextOfLatestToast()));
		type(host, "add_friend_username", "dave");
		click(host, "add");
		await(() -> "Friend Request Sent".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(server.social.requests.get(dave.id).contains(Swarm.user.userId));

		// Accepting carol keeps three rows and leaves erin as the only pending request; denying
		// row 0 then drops a row while the friends set stays bob and carol.
		row(host, 0).findViewById(screen.getResourceId("@id/accept")).performClick();
		await(() -> "Friend Confirmed".equals(ShadowToast.getTextOfLatestToast()) && screen.adapter.getCount() == 3
				&& screen.pendingRequests.size() == 1);
		assertEquals("erin", screen.pendingRequests.get(0).username);
		row(host, 0).findViewById(screen.getResourceId("@id/deny")).performClick();
		await(() -> "Friend Deleted".equals(ShadowToast.getTextOfLatestToast()) && screen.adapter.getCount() == 2);
		assertEquals("[" + bob.id + ", " + carol.id + "]", server.social.friends.get(Swarm.user.userId).toString());

		// Reset so the await below can't match the earlier "Friend Deleted" toast.
		ShadowToast.reset();
		// A long press opens a confirm dialog whose positive button deletes the row-0 friend,
		// leaving only carol.
		row(host, 0).performLongClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> "Friend Deleted".equals(ShadowToast.getTextOfLatestToast()) && screen.adapter.getCount() == 1);
		assertEquals("[" + carol.id + "]", server.social.friends.get(Swarm.user.userId).toString());
	}

	@Test
	public void aFriendRowReboundAsARequestNoLongerActsOnTheFriend() {
		signInAsGuest();
		SwarmServer.User bob = user("bob");
		server.social.addFriend(bob, Swarm.user.userId);
		server.social.addFriend(me(), bob.id);
		SwarmMainActivity host = open(3);
		FriendsActivity screen = (FriendsActivity) host.screen;
		await(() -> screen.adapter.getCount() == 1);
		ListView list = view(host, "list");
		// A row view built for bob is kept, then carol's request is added and the list reloaded,
		// so position 0 becomes the request and the same view is rebound there.
		View recycled = screen.adapter.getView(0, null, list);

		server.social.addFriend(user("carol"), Swarm.user.userId);
		screen.reload();
		await(() -> screen.adapter.getCount() == 2);
		screen.adapter.getView(0, recycled, list);
		// The rebound request row must carry neither a long-click nor a click listener, so it can
		// no longer act on bob.
		assertNull(shadowOf(recycled).getOnLongClickListener());
		assertNull(shadowOf(recycled).getOnClickListener());
	}
}
