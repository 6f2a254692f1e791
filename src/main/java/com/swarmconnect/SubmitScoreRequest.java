/*
 * Score submission carrying leaderboard id, float score and extra data, plus a rank field.
 */
package com.swarmconnect;

/** @ignore */
class SubmitScoreRequest extends APICall {
	public int leaderboardId;
	public float score;
	public String data;
	
	public int rank;
}
