package com.pelvevan.islash.online;

import com.pelvevan.islash.iSlash;
import com.swarmconnect.SwarmLeaderboardScore;
import com.swarmconnect.SwarmLeaderboard;

/** Submits a round's score to the best-round leaderboard when it beats the user's score there. */
class ScoreCallback extends SwarmLeaderboard.GotScoreCB {
	private final long score;

	ScoreCallback(long score) {
		this.score = score;
	}

	@Override
	public void gotScore(SwarmLeaderboardScore best) {
		if (best == null || best.score < score)
			iSlash.leaderboardOne.submitScore(score);
	}
}
