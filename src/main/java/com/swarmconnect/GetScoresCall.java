package com.swarmconnect;

import java.util.List;

/** A page of a leaderboard's scores for a period and scope; page -1 is the page holding the user. */
class GetScoresCall extends APICall {
	public int pageNum;
	public int leaderboardId;
	public String time;
	public String scope;

	public transient List<SwarmLeaderboardScore> scores;
}
