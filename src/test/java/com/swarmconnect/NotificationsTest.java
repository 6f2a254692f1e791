/*
 * Checks that each kind of event shows its notification text and that an open inbox or friends
 * screen reloads on a push. Score and achievement notices come from the game's own calls.
 * Messages, friend requests and coins are set up on the server and delivered with push(1), which
 * waits for one notification.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.pelvevan.islash.iSlash;
import com.pelvevan.islash.online.LeaderboardHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NotificationsTest extends SocialTest {
	/** The title and message of the notification shown last. */
	static String shown() {
		// Returns an empty string while no toast with a custom view exists, so await can poll
		// before the first notification. Otherwise it joins the two text views found by their
		// fixed ids.
		if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) return "";
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(0x0187E67D)).getText() + ": "
				+ ((TextView) ShadowToast.getLatestToast().getView().findViewById(0x001A5811)).getText();
	}

	@Test
	public void eachEventShowsItsNotificationAndRefreshesTheVisibleScreen() {
		server.addLeaderboard(1, "Best Round", "INTEGER");
		server.addAchievement(1, "First Slash", "Slash once", 10, false);
		startGameAsGuest();
		await(() -> iSlash.leaderboardOne != null && iSlash.achievements != null);
		iSlash.leaderboardOne.submitScore(42);
		// The rank comes from the server, and the score is shown as a float, so 42 reads 42.0.
		await(() -> shown().equals("Score Submitted: Rank #1 with 42.0"));
		LeaderboardHelper.unlockAchievement(1);
		await(() -> shown().equals("Achievement Unlocked: First Slash (10 points)"));

		MessageInboxActivity inbox = (MessageInboxActivity) open(5).screen;
		// Waiting for an empty list first ensures the initial load has finished, so the later size
		// of 1 comes from the push refresh.
		await(() -> inbox.threads != null && inbox.threads.isEmpty());
		server.social.send(user("bob"), Swarm.user.userId, "hi");
		push(1);
		assertEquals("New Message: You have a new message", shown());
		await(() -> inbox.threads.size() == 1);

		FriendsActivity friends = (FriendsActivity) open(3).screen;
		await(() -> friends.pendingRequests != null && friends.pendingRequests.isEmpty());
		server.social.addFriend(user("carol"), Swarm.user.userId);
		push(1);
		assertEquals("Friend Request: You have a new friend request", shown());
		await(() -> friends.pendingRequests.size() == 1);

		server.social.notify(Swarm.user.userId, "GOT_COINS", 50);
		push(1);
		assertEquals("Coins Received: 50 coins received", shown());
	}
}
