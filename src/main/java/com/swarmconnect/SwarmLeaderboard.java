/*
 * Describes a leaderboard and wraps the requests that act on it: listing all leaderboards, looking
 * one up by id, fetching a page of scores or one user's score, submitting a score, and opening the
 * leaderboard screen. Each request method fills the fields of a request object, attaches an
 * APICall.APICallback that passes the result to the caller's callback, and then calls run.
 * Failures reach the caller as null, or as -1 where an int is reported. getLeaderboardById is
 * built on getLeaderboardsList. Score submission is skipped entirely unless Swarm.isLoggedIn() is
 * true.
 */
package com.swarmconnect;

import android.content.Intent;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is needed because showLeaderboard puts this object itself into an Intent extra.
 */
public class SwarmLeaderboard implements Serializable {

	/**
	 * Values for the date argument of the score methods; getPageOfScores copies them into the
	 * request's time field.
	 */
	public static final String LEADERBOARD_DATE_TODAY = "today";
	public static final String LEADERBOARD_DATE_WEEK = "week";
	public static final String LEADERBOARD_DATE_MONTH = "month";
	public static final String LEADERBOARD_DATE_ALL_TIME = "all";
	
	/**
	 * Values for the scope argument; getTopScores and getPageOfScoresForCurrentUser both pass
	 * LEADERBOARD_SCOPE_ALL.
	 */
	public static final String LEADERBOARD_SCOPE_ALL = "all";
	public static final String LEADERBOARD_SCOPE_FRIENDS = "friends";
	public static final String LEADERBOARD_SCOPE_SELF = "self";

	public int id;
	public String name;
	public LeaderboardFormat format;
	public int min_version;
	public int max_version;
		
	/**
	 * With a null cb no request is made at all. Otherwise it fetches the full list and returns the
	 * first entry with a matching id, for example id 5 from ids [3, 5]. It returns null when the
	 * list failed or when nothing matches, such as id 7 against [3, 5].
	 */
	public static void getLeaderboardById(final int leaderboardId, final GotLeaderboardCB cb) {
		if (cb != null) {
			getLeaderboardsList(new GotLeaderboardsListCB() {
				@Override
				public void gotList(List<SwarmLeaderboard> leaderboards) {
					if (leaderboards != null) {
						for (SwarmLeaderboard l : leaderboards) {
							if (l.id == leaderboardId) {
								cb.gotLeaderboard(l);
								return;
							}
						}
					}
					
					cb.gotLeaderboard(null);
				}
			});
		}
	}
	
	/**
	 * Does nothing when Swarm.activity is null. Otherwise it passes this leaderboard under the
	 * "leaderboard" extra, together with the screenType extra.
	 */
	public void showLeaderboard() {
		if (Swarm.activity != null) {
			Intent intent = new Intent(Swarm.activity, SwarmMainActivity.class);
			intent.putExtra("screenType", 7);
			
			intent.putExtra("leaderboard", this);
			Swarm.activity.startActivity(intent);
		}
	}
	
	/**
	 * The request runs even when cb is null. A failed request reports null, the same value the
	 * caller sees if the response carries no list.
	 */
	public static void getLeaderboardsList(final GotLeaderboardsListCB cb) {
		final LeaderboardsResponse req = new LeaderboardsResponse();
		req.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall call) {
				LeaderboardsResponse l = (LeaderboardsResponse)call;
				if (cb != null) {
					cb.gotList(l.leaderboards);
				}
			}
			
			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotList(null);
				}
			}
		};
		req.run();
	}
	
	/**
	 * Always asks for page 0.
	 */
	public void getTopScores(String date, GotScoresCB cb) {
		getPageOfScores(0, date, LEADERBOARD_SCOPE_ALL, cb);
	}
	
	public void getPageOfScoresForCurrentUser(String date, GotScoresCB cb) {
		// Passes -1 in place of a page number.
		getPageOfScores(-1, date, LEADERBOARD_SCOPE_ALL, cb);
	}
	
	
	/**
	 * The page reported on success is s.pageNum, read back from the request after the call, not
	 * the page argument. Failure reports page -1 with a null list, so a page of -1 together with
	 * null scores marks a failed request.
	 */
	public void getPageOfScores(int page, String date, String scope, final GotScoresCB cb) {
		GetScoresCall req = new GetScoresCall();
		req.pageNum = page;
		req.leaderboardId = id;
		req.time = date;
		req.scope = scope;
		req.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall call) {
				GetScoresCall s = (GetScoresCall)call;
				if (cb != null) {
					cb.gotScores(s.pageNum, s.scores);
				}
			}
			
			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotScores(-1, null);
				}
			}
		};
		req.run();
	}
	
	/**
	 * A null user makes no request and reports null straight away.
	 */
	public void getScoreForUser(SwarmUser user, GotScoreCB cb) {
		if (user != null) {
			getScoreForUser(user.userId, cb);
		} else {
			if (cb != null) {
				cb.gotScore(null);
			}
		}
	}
	
	/**
	 * Uses this leaderboard's id. A failed request reports null, the same as a missing score.
	 */
	public void getScoreForUser(int scoreUserId, final GotScoreCB cb) {
		GetLeaderboardScoreRequest req = new GetLeaderboardScoreRequest();
		req.scoreUserId = scoreUserId;
		req.leaderboardId = id;
		req.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall call) {
				GetLeaderboardScoreRequest l = (GetLeaderboardScoreRequest)call;
				if (cb != null) {
					cb.gotScore(l.score);
				}
			}
			
			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotScore(null);
				}
			}
		};
		req.run();
	}
	
	
	
	
	
	/**
	 * Submits with empty data and no callback.
	 */
	public void submitScore(float score) {
		submitScore(score, "", null);
	}
	
	public void submitScore(float score, String data) {
		submitScore(score, data, null);
	}
	
	/**
	 * When the user is not logged in, nothing is sent and cb is never called. On success, cb gets
	 * the rank first, and then a notification is shown. That notification is built from
	 * Swarm.user, the returned rank and the local score argument. On failure, cb gets rank -1 and
	 * no notification is shown.
	 */
	public void submitScore(final float score, String data, final SubmitScoreCB cb) {
		if (Swarm.isLoggedIn()) {
			SubmitScoreRequest req = new SubmitScoreRequest();
			req.leaderboardId = id;
			req.score = score;
			req.data = data;
			req.cb = new APICall.APICallback() {
				@Override
				public void gotAPI(APICall call) {
					final SubmitScoreRequest s = (SubmitScoreRequest)call;
					if (cb != null) {
						cb.scoreSubmitted(s.rank);
					}
					
					SwarmLeaderboardScore submitted = new SwarmLeaderboardScore();
					submitted.user = Swarm.user;
					submitted.rank = s.rank;
					submitted.score = score;
					
					Swarm.showNotification(new NotificationLeaderboard(submitted));
				}
				@Override
				public void requestFailed() {
					if (cb != null) {
						cb.scoreSubmitted(-1);
					}
				}
			};
			req.run();
		}
	}

	public static abstract class GotLeaderboardCB {
		public abstract void gotLeaderboard(SwarmLeaderboard leaderboard);
	}

	public static abstract class GotLeaderboardsListCB {
		public abstract void gotList(List<SwarmLeaderboard> leaderboards);
	}

	public static abstract class GotScoreCB {
		public abstract void gotScore(SwarmLeaderboardScore score);
	}

	public static abstract class GotScoresCB {
		public abstract void gotScores(int pageNum, List<SwarmLeaderboardScore> scores);
	}

	public enum LeaderboardFormat {
		INTEGER, FLOAT, TIME;
	}

	public static abstract class SubmitScoreCB {
		public abstract void scoreSubmitted(int rank);
	}
}
