/*
 * A notification for a submitted score. Its message is empty when there is no score.
 */
package com.swarmconnect;

/** A score was submitted; the message gives its rank. */
class NotificationLeaderboard extends SwarmNotification {
	public NotificationLeaderboard() {
		type = NotificationType.LEADERBOARD;
	}

	SwarmLeaderboardScore score;

	public NotificationLeaderboard(SwarmLeaderboardScore s) {
		this();
		score = s;
	}

	@Override
	public String getTitle() {
		return "Score Submitted";
	}

	@Override
	public String getMessage() {
		// Rank 3 and score 1200 give "Rank #3 with 1200".
		return score == null ? "" : "Rank #" + score.rank + " with " + score.score;
	}
}
