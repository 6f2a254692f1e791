/*
 * Holds one leaderboard entry, made Serializable like SwarmLeaderboard. getData fetches the data
 * string stored with the score, and compareTo orders entries by rank.
 */
package com.swarmconnect;

import java.io.Serializable;

public class SwarmLeaderboardScore implements Serializable, Comparable<SwarmLeaderboardScore> {
	public int id;
	
	public SwarmUser user;
	public int rank;
	public int timestamp;
	public float score;
	
	/**
	 * A null cb sends nothing. The method reads user.userId, so user must be set. A failed request
	 * reports null data.
	 */
	public void getData(final GotDataCB cb) {
		if (cb != null) {
			GetScoreDataCall req = new GetScoreDataCall();
			req.scoreId = id;
			req.scoreUserId = user.userId;
			req.cb = new APICall.APICallback() {
				@Override
				public void gotAPI(APICall call) {
					GetScoreDataCall t = (GetScoreDataCall)call;
					cb.gotData(t.data);
				}
				
				@Override
				public void requestFailed() {
					cb.gotData(null);
				}
			};
			req.run();
		}
	}

	@Override
	public int compareTo(SwarmLeaderboardScore another) {
		// Sorts in ascending rank order: rank 1 against rank 3 gives -1, so rank 1 comes first.
		return (rank < another.rank ? -1 : (rank == another.rank ? 0 : 1));
	}

	public static abstract class GotDataCB {
		public abstract void gotData(String data);
	}
}
