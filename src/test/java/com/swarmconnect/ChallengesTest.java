/*
 * Tests sending, receiving and answering challenges through the fake server's social calls. Two
 * challenges go to bob. The non-live one with 3600 seconds succeeds and is stored as PENDING, and
 * the live one with 0 reports false. Bob then sends two challenges whose push notifications are
 * sorted by challenge id. The first is accepted and the second declined, and the server's statuses
 * must follow.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;

import com.swarmconnect.server.SocialCalls;
import com.swarmconnect.server.SwarmServer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class ChallengesTest extends SocialTest {
	/**
	 * Wraps a list as a callback so each send's result can be awaited and compared.
	 */
	static SwarmChallenge.SentChallengeCB into(List<Boolean> sent) {
		return new SwarmChallenge.SentChallengeCB() {
			public void challengeSent(boolean s) { sent.add(s); }
		};
	}

	@Test
	public void sendAcceptAndDecline() {
		signInAsGuest();
		SwarmServer.User bob = user("bob");
		List<Boolean> sent = new ArrayList<>(), live = new ArrayList<>();
		SwarmChallenge.sendChallenge(bob.id, "beat 1200", false, 3600, into(sent));
		SwarmChallenge.sendChallenge(bob.id, "now", true, 0, into(live));
		await(() -> sent.size() == 1 && live.size() == 1);
		assertEquals("[true] [false]", sent + " " + live);
		SocialCalls.Challenge c = server.social.challenges.values().iterator().next();
		assertEquals(bob.username + " beat 1200 PENDING", c.to.username + " " + c.data + " " + c.status);

		SocialCalls.Challenge one = server.social.challenge(bob, Swarm.user.userId, 1, "a", false, 0, "SCORE_HIGHER");
		SocialCalls.Challenge two = server.social.challenge(bob, Swarm.user.userId, 1, "b", false, 0, "CUSTOM");
		List<SwarmNotification> got = push(2);
		// Sorted by challenge id so first pairs with one and second with two, whatever order push
		// returned them in.
		got.sort(Comparator.comparingInt(n -> ((NotificationChallenge) n).challenge.id));
		NotificationChallenge first = (NotificationChallenge) got.get(0), second = (NotificationChallenge) got.get(1);
		assertEquals("bob challenged you", first.getMessage());
		// A one-element array lets the anonymous callback count both replies.
		int[] changed = {0};
		SwarmChallenge.ModChallengeCB cb = new SwarmChallenge.ModChallengeCB() {
			public void challengeChanged() { changed[0]++; }
		};
		first.challenge.acceptChallenge(cb);
		second.challenge.declineChallenge(cb);
		await(() -> changed[0] == 2);
		assertEquals("ACCEPTED DECLINED", one.status + " " + two.status);
	}
}
