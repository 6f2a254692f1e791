package com.swarmconnect;

/** The data stored with one score. */
class GetScoreDataCall extends APICall {
	public int scoreId;
	public int scoreUserId;

	public transient String data;
}
