/*
 * Static bridge between the game and the online score service. Round scores go into local per-set
 * highscore tables. Submitting a score asks leaderboard one for the user's entry, then submits the
 * 50-round sum of the matching set to leaderboard two or three. initialize signs in and fills the
 * shared leaderboard and achievement fields that the other methods read. A null field there ends
 * in a caught exception, reported with a truncated stack trace.
 */
package com.pelvevan.islash.online;

import android.util.Log;

import com.pelvevan.islash.iSlash;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.flurry.android.MainController;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.List;
import java.util.Map;

public class LeaderboardHelper {
	/** The game's id and key at the online service. */
	static final int APP_ID = 1;
	static final String APP_KEY = "iSlash";
	/** One: the best single round; two: rounds 1 to 50; three: rounds 51 to 100. */
	static final int LEADERBOARD_ONE = 1, LEADERBOARD_TWO = 2, LEADERBOARD_THREE = 3;

	public static void trackEvent(String name) {
		MainController.logEvent(name, null, false);
	}
	
	public static void unlockAchievement(int id) {
		try
		{
			// A null map or a null entry for id skips the unlock, and any Throwable is logged
			// instead of propagating.
			if(iSlash.achievements != null && iSlash.achievements.get(id) != null)
				iSlash.achievements.get(id).unlock();
		}
		catch(Throwable e) {
			Log.d("**************************", String.valueOf(e.getMessage()));
		}
	}
	
	public static void recordRound(long pScore, Integer pRoundIndex) {
		// Rounds 1 to 50 map to set 1, and later rounds map to set 2 with the index shifted down
		// by 50; round 57 gives set 2, index 7. A null round index throws on unboxing.
		int set = pRoundIndex < 51 ? 1 : 2;
		int index = set == 1 ? pRoundIndex : pRoundIndex - 50;
		// Only a strictly higher score replaces the stored one, and the long is narrowed to int.
		if (pScore > GameState.getHighscoreForSet(set, index))
			GameState.setHighscoreForSet(set, index, (int) pScore);
	}
	
	public static void loadUserScore(long pScore) {
		try{
			// Asks leaderboard one for the user's score, passing this score to the callback; a
			// null leaderboard throws and is reported below.
			if (Swarm.user  != null)
				iSlash.leaderboardOne.getScoreForUser(Swarm.user, new ScoreCallback(pScore));
		}
		catch (Exception e) {
			String trace = Log.getStackTraceString(e);
			// Up to 250 characters of the trace are sent; Math.min keeps substring in range for
			// short traces.
			MainController.a("OF_ENDOFHAND", trace.substring(0, Math.min(250, trace.length())), "Okey");
		}
		
	}
	
	public static void submitHighscore(long pScore, Integer pRoundIndex) {
		try
		{
			if (Swarm.user  != null) {
				int set = pRoundIndex < 51 ? 1 : 2;
				// The sum reads the stored highscores, so recordRound must run first for this
				// score to count.
				loadUserScore(pScore);
				int setScore = sumHighscores(set);
				
				Log.d("Feint", "set"+set+",setScore:" + setScore);
				
				if(set==1)
					iSlash.leaderboardTwo.submitScore(setScore);
				else
					iSlash.leaderboardThree.submitScore(setScore);
			}
		}
		catch (Exception e) {
			String trace = Log.getStackTraceString(e);
			MainController.a("OF_HS_SUBMIT", trace.substring(0, Math.min(250, trace.length())), "iSlash");
		}
	}
	
	/**
	 * Adds the stored highscores of rounds 1 to 50 for one set.
	 */
	private static int sumHighscores(int set) {
		int setScore = 0;
		for(int i=1; i<=50; ++i) {
			setScore += GameState.getHighscoreForSet(set, i);
		}
		
		return setScore;
	}
	
	public static void showLeaderboard(Integer pRoundIndex) {
		try {
			if (pRoundIndex < 51)
				iSlash.leaderboardTwo.showLeaderboard();
			else
				iSlash.leaderboardThree.showLeaderboard();
		}catch (Exception e) {
			String trace = Log.getStackTraceString(e);
			MainController.a("OF_SHOW_LB", trace.substring(0, Math.min(250, trace.length())), "iSlash");

		}
	}
	
	public static void initialize() {
		// The achievements carry the signed-in user's unlocks, so they are fetched on each sign-in.
		Swarm.init(Swarm.activity, APP_ID, APP_KEY, new SwarmLoginListener() {
			public void loginStarted() {}
			public void loginCanceled() {}
			public void userLoggedOut() {}

			public void userLoggedIn(SwarmActiveUser user) {
				SwarmAchievement.getAchievementsMap(new SwarmAchievement.GotAchievementsMapCB() {
					@Override
					public void gotMap(Map<Integer, SwarmAchievement> achvs) {
						iSlash.achievements = achvs;
					}
				});
			}
		});
		// Asked once the service knows the game's id, which each call sends.
		SwarmLeaderboard.getLeaderboardsList(new SwarmLeaderboard.GotLeaderboardsListCB() {
			@Override
			public void gotList(List<SwarmLeaderboard> leaderboards) {
				// A null list is skipped; boards with other ids are ignored, and a repeated id
				// keeps the last match.
				for (int i = 0; leaderboards != null && i < leaderboards.size(); i++) {
					SwarmLeaderboard l = leaderboards.get(i);
					if (l.id == LEADERBOARD_ONE) iSlash.leaderboardOne = l;
					if (l.id == LEADERBOARD_TWO) iSlash.leaderboardTwo = l;
					if (l.id == LEADERBOARD_THREE) iSlash.leaderboardThree = l;
				}
			}
		});
	}
}
