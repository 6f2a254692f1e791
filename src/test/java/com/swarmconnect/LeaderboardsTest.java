/*
 * Tests score submission to three leaderboards and the leaderboard screens. gameBoards adds a
 * best-round board and boards for rounds 1-50 and 51-100, and best reads a board's top all-time
 * score. The first test checks that each set's board gets the sum of that set's recorded rounds,
 * and that the best-round board gets a better single round. The second fills board two with 30 old
 * scores and walks the list screen, periods, sections and More row.
 */
package com.swarmconnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvevan.islash.iSlash;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.pelvevan.islash.online.LeaderboardHelper;
import com.swarmconnect.server.SwarmServer;
import com.swarmconnect.ui.UiConf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LeaderboardsTest extends SwarmTest {
	SwarmServer.Leaderboard one, two, three;

	void gameBoards() {
		one = server.addLeaderboard(1, "Best Round", "INTEGER");
		two = server.addLeaderboard(2, "Rounds 1-50", "INTEGER");
		three = server.addLeaderboard(3, "Rounds 51-100", "INTEGER");
	}

	static float best(SwarmServer.Leaderboard l) {
		return SwarmServer.ranking(l, "all").get(0).score;
	}

	@Test
	public void roundsSubmitTheSumOfTheirSetAndABetterBestRound() {
		gameBoards();
		startGameAsGuest();
		await(() -> iSlash.leaderboardThree != null);
		// Two scores for round 3 keep the higher, 500; submitting at round 50 sends 500 + 200 =
		// 700 to the 1-50 board and 500 to best round, and at round 51 board three gets 700 and
		// best round rises to 700.
		LeaderboardHelper.recordRound(500, 3);
		LeaderboardHelper.recordRound(400, 3);
		LeaderboardHelper.recordRound(200, 50);
		LeaderboardHelper.recordRound(700, 51);
		assertEquals(500, GameState.getHighscoreForSet(1, 3));

		LeaderboardHelper.submitHighscore(500, 50);
		await(() -> two.scores.size() == 1 && one.scores.size() == 1);
		assertEquals(700f, best(two), 0);
		assertEquals(500f, best(one), 0);

		LeaderboardHelper.submitHighscore(700, 51);
		await(() -> three.scores.size() == 1 && one.scores.size() == 2);
		assertEquals(700f, best(three), 0);
		assertEquals(700f, best(one), 0);
	}

	/**
	 * Depth-first search from v itself for the first TextView whose text equals the given string;
	 * returns null if none.
	 */
	static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = withText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void screensListBoardsAndShowPeriodsSectionsAndMore() {
		gameBoards();
		// 30 scores of 1000-1029 by p0-p29 dated ten days back, so the default period leaves them
		// out while All Time counts them; the user's 5 then ranks 31st.
		long tenDaysAgo = System.currentTimeMillis() / 1000 - 10 * 86400;
		for (int i = 0; i < 30; i++) {
			SwarmServer.User u = new SwarmServer.User();
			u.id = 100 + i;
			u.username = "p" + i;
			SwarmServer.Score s = new SwarmServer.Score();
			s.user = u;
			s.score = 1000 + i;
			s.timestamp = tenDaysAgo;
			two.scores.add(s);
		}
		startGameAsGuest();
		await(() -> iSlash.leaderboardTwo != null);
		iSlash.leaderboardTwo.submitScore(5);
		// Making user 129, p29, a friend fills the friends section once All Time is chosen.
		server.social.friends.put(Swarm.user.userId, java.util.Collections.singleton(129));

		SwarmMainActivity list = open(8);
		ListView rows = view(list, "list");
		// Screen 8 lists the three boards; clicking position 1 opens screenType 7 for board 2.
		await(() -> rows.getAdapter().getCount() == 3);
		rows.performItemClick(null, 1, 0);
		Intent opened = nextIntent();
		assertEquals(7, opened.getIntExtra("screenType", -1));
		assertEquals(2, ((SwarmLeaderboard) opened.getSerializableExtra("leaderboard")).id);

		// showLeaderboard(50) opens the 1-50 board; in its default period only the user's own
		// score is there, so it ranks 1 and More stays hidden.
		LeaderboardHelper.showLeaderboard(50);
		LeaderboardActivity board = (LeaderboardActivity) next().screen;
		assertEquals("Rounds 1-50", board.leaderboard.name);
		await(() -> board.myScores.size() == 1 && board.topScores.size() == 1);
		assertEquals(1, board.topScores.get(0).rank);
		assertEquals(View.GONE, board.moreView.getVisibility());
		// the period button shows its own arrow, and sizes follow the screen's density
		assertEquals(View.VISIBLE, board.mainActivity.findViewById(board.getResourceId("@id/sheader_btn2_dropdown")).getVisibility());
		assertTrue(UiConf.dips(3) > 0);

		board.mainActivity.findViewById(board.getResourceId("@id/sheader_btn2")).performClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "All Time").performClick();
		// All Time loads the top 25 of 31 scores and shows More, with My Scores at adapter item 0
		// and Top Scores at item 4.
		await(() -> board.topScores.size() == 25 && board.friendScores.size() == 1);
		assertEquals(31, board.myScores.get(0).rank);
		assertEquals(View.VISIBLE, board.moreView.getVisibility());
		assertEquals("My Scores", board.adapter.getItem(0));
		assertEquals("p29", board.friendScores.get(0).user.username);
		assertEquals("Top Scores", board.adapter.getItem(4));
		((View) board.moreView.getParent()).performClick();
		await(() -> board.topScores.size() == 31);
		assertEquals("p29", board.topScores.get(0).user.username);
		assertFalse(board.moreView.getVisibility() == View.VISIBLE);
	}
}
