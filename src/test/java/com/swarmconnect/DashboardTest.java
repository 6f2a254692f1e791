/*
 * Tests the dashboard (screenType 0): its row labels and counts, the screens opened by items and
 * header buttons, and the Leaderboards link after the signed-in account changes while the
 * dashboard is paused. rows joins each row's name and extra text with a space, so a row without
 * extra text ends in a space.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.swarmconnect.server.SwarmServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DashboardTest extends SocialTest {
	/**
	 * Reads every adapter position anew, so the await loops below see counts as they arrive.
	 */
	static List<String> rows(Activity a) {
		List<String> rows = new ArrayList<>();
		ListView list = view(a, "list");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(a, row(a, i), "name") + " " + text(a, row(a, i), "extra"));
		}
		return rows;
	}

	@Test
	public void rowsCountsLinksAndHeaderButtons() {
		server.addLeaderboard(1, "Best Round", "INTEGER");
		server.addAchievement(1, "First", "a", 10, false);
		server.addAchievement(2, "Second", "b", 10, false);
		server.addAchievement(3, "Hidden", "c", 10, true);
		signInAsGuest();
		server.social.send(user("bob"), Swarm.user.userId, "hi");
		server.social.addFriend(user("carol"), Swarm.user.userId);
		server.achievements.get(1).unlocks.put(Swarm.user.userId, 1L);

		SwarmMainActivity host = open(0);
		// The counts can arrive after the rows, so the await waits for all three; the hidden
		// achievement is left out of the "1 / 2" total.
		await(() -> rows(host).size() == 6 && rows(host).get(3).endsWith("messages") && rows(host).get(4).endsWith("requests")
				&& rows(host).get(2).endsWith("completed"));
		assertEquals("[Get More Games! , Leaderboards , Achievements 1 / 2 completed, Messages 1 new messages, "
				+ "Friends 1 friend requests, Settings ]", rows(host).toString());

		ListView list = view(host, "list");
		// Position 4 opens Friends (screenType 3); home on the dashboard starts nothing and keeps
		// it open, while messages finishes it and opens screenType 5, whose home returns to 0.
		list.performItemClick(null, 4, 0);
		assertEquals(3, nextIntent().getIntExtra("screenType", -1));

		click(host, "home");
		assertTrue(nextIntent() == null && !host.isFinishing());
		click(host, "messages");
		assertTrue(host.isFinishing());
		SwarmMainActivity inbox = next();
		assertEquals(5, inbox.getIntent().getIntExtra("screenType", -1));
		click(inbox, "home");
		assertEquals(0, nextIntent().getIntExtra("screenType", -1));
		SwarmMainActivity friends = open(3);
		click(friends, "close");
		assertTrue(friends.isFinishing() && nextIntent() == null);
	}

	@Test
	public void theDashboardResumedAfterAnotherSignInHasItsLinksAgain() {
		server.addLeaderboard(1, "Best Round", "INTEGER");
		signInAsGuest();
		ActivityController<SwarmMainActivity> dashboard = Robolectric.buildActivity(SwarmMainActivity.class,
				new Intent(app, SwarmMainActivity.class).putExtra("screenType", 0)).setup();
		await(() -> rows(dashboard.get()).size() == 5);
		dashboard.pause();
		user("bob");
		Swarm.logOut();
		Swarm.showLogin();
		SwarmMainActivity login = next();
		type(login, "username", "bob");
		type(login, "password", "secret");
		click(login, "login");
		await(() -> Swarm.user != null);

		dashboard.resume();
		await(() -> rows(dashboard.get()).size() == 5);
		assertEquals("Leaderboards ", rows(dashboard.get()).get(1));
	}

	@Test
	public void anOfflineGuestsDashboardGetsItsLinksWhenAnAccountSignsIn() {
		server.addLeaderboard(1, "Best Round", "INTEGER");
		// A stored user id and auth value, with the service URL pointed at a local port where the
		// service can't be reached, make init sign in an offline guest whose dashboard has four
		// rows.
		app.getSharedPreferences("SwarmPrefs", 0).edit().putInt("userId", 4).putString("auth", "t").commit();
		String url = System.getProperty(SwarmServer.URL_PROPERTY);
		System.setProperty(SwarmServer.URL_PROPERTY, "http://127.0.0.1:1");
		Swarm.init(app, 1, "key", listener);
		await(() -> Swarm.user != null);
		ActivityController<SwarmMainActivity> dashboard = Robolectric.buildActivity(SwarmMainActivity.class,
				new Intent(app, SwarmMainActivity.class).putExtra("screenType", 0)).setup();
		assertEquals(4, rows(dashboard.get()).size());
		dashboard.pause();
		// The saved URL is restored before bob signs in so the login reaches the fake server.
		System.setProperty(SwarmServer.URL_PROPERTY, url);
		user("bob");
		Swarm.showLogin();
		SwarmMainActivity login = next();
		type(login, "username", "bob");
		type(login, "password", "secret");
		click(login, "login");
		await(() -> !Swarm.user.isOfflineGuest());

		dashboard.resume();
		await(() -> rows(dashboard.get()).size() == 5);
		assertEquals("Leaderboards ", rows(dashboard.get()).get(1));
	}
}
