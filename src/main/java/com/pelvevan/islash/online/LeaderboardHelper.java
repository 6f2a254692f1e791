package com.pelvevan.islash.online;

import android.util.Log;

import com.pelvevan.islash.iSlash;
import com.pelvevan.islash.iphoneEngine.GameState;
import com.flurry.android.f;
import com.swarmconnect.Swarm;

public class LeaderboardHelper {
	public static void trackEvent(String name) {
	}
	
	public static void unlockAchievement(int a) {
		try
		{
			// A null list or a null entry at index a skips the unlock, and any Throwable is logged
			// instead of propagating.
			if(iSlash.achievements != null && iSlash.achievements.get(a) != null)
				iSlash.achievements.get(a).unlock();
		}
		catch(Throwable e) {
			Log.d("**************************", e.getMessage());
		}
	}
	
	public static void recordRound(long pScore, Integer pRoundIndex) {
	}
	
	public static void loadUserScore(long pScore) {
		try{
			if (Swarm.user  != null)
				iSlash.leaderboardOne.getScoreForUser(Swarm.user, new ScoreCallback(pScore));
		}
		catch (Exception e) {
			String trace = Log.getStackTraceString(e);
			// Only the first 250 characters of the stack trace are sent; shorter traces go through
			// whole.
			f.a("OF_ENDOFHAND", trace.substring(0, Math.min(250, trace.length())), "Okey");
		}
		
	}
	
	public static void submitHighscore(long pScore, Integer pRoundIndex) {
		try
		{
			if (Swarm.user  != null) {
				// Rounds up to 50 are set 1 and 51 or higher are set 2. A null pRoundIndex throws
				// on unboxing and ends in the catch.
				int set = pRoundIndex < 51 ? 1 : 2;
				loadUserScore(pScore);
				// The submitted score is the sum of that set's 50 stored highscores, not pScore.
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
			f.a("OF_HS_SUBMIT", trace.substring(0, Math.min(250, trace.length())), "iSlash");
		}
	}
	
	private static int sumHighscores(int set) {
		int setScore = 0;
		// Indices run from 1 to 50 inclusive.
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
			f.a("OF_SHOW_LB", trace.substring(0, Math.min(250, trace.length())), "iSlash");

		}
	}
	
	public static void initialize() {
	}
}
