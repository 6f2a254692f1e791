/*
 * Request for one user's score on a leaderboard; the result is kept in the transient score field.
 */
package com.swarmconnect;

/** @ignore */
class GetLeaderboardScoreRequest extends APICall {
	public int leaderboardId;
	public int scoreUserId;
	
	public transient SwarmLeaderboardScore score;
}
