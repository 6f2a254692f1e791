/*
 * Starts the game with a saved sign-in while server calls fail, and checks that it falls back to
 * an offline guest. In that state no sign-in screen opens, no leaderboards load and the offline
 * banner is visible. Leaderboard calls are logged with their error ids. The logged helper matches
 * log lines that start with an error id followed by the game name.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelvevan.islash.iSlash;
import com.pelvevan.islash.online.LeaderboardHelper;
import com.swarmconnect.server.SwarmServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class OfflineTest extends SwarmTest {
	static boolean logged(String errorId) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith(errorId + " (iSlash)"));
	}

	@Test
	public void serverDownGivesOfflineGuestBannerAndErrorReports() {
		// A saved user id and auth token make the start try the saved sign-in instead of opening
		// the sign-in screen.
		app.getSharedPreferences("SwarmPrefs", 0).edit().putInt("userId", 4).putString("auth", "t").commit();
		System.setProperty(SwarmServer.URL_PROPERTY, "http://127.0.0.1:1");
		Robolectric.buildActivity(iSlash.class).setup();
		await(() -> Swarm.user != null);
		assertTrue(Swarm.user.isOfflineGuest());
		assertFalse(Swarm.isOnline());
		assertNull(nextIntent());
		assertNull(iSlash.leaderboardTwo);

		SwarmMainActivity list = open(8);
		assertEquals(View.VISIBLE, view(list, "offline_error").getVisibility());

		// Logs are cleared so that only the two calls below can match.
		ShadowLog.clear();
		LeaderboardHelper.showLeaderboard(3);
		LeaderboardHelper.submitHighscore(10, 3);
		assertTrue(logged("OF_SHOW_LB"));
		assertTrue(logged("OF_HS_SUBMIT"));
	}
}
