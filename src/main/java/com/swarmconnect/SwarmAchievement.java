/*
 * Holds one achievement's data and wraps the server calls that fetch all achievements or unlock
 * one. Both static fetchers run an AchievementListCall and give the caller either a list or an
 * id-keyed map, or null when the request fails. unlock marks the object unlocked before its
 * request goes out, then replaces that flag with the server's answer, or clears it if the request
 * fails.
 */
package com.swarmconnect;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwarmAchievement {
	public static abstract class GotAchievementsListCB { public abstract void gotList(List<SwarmAchievement> achvs); };
	public static abstract class GotAchievementsMapCB { public abstract void gotMap(Map<Integer, SwarmAchievement> achvs); };
	public static abstract class AchievementUnlockedCB { public abstract void achievementUnlocked(boolean neverUnlocked); };

	public int id;
	public String title, description;
	public int points, orderId;
	/**
	 * Kept in seconds: getUnlockDate multiplies by 1000 for Date's milliseconds, so 1000 becomes
	 * 1,000,000 ms.
	 */
	protected long unlockTimestamp;
	public boolean hidden, unlocked;

	public static void getAchievementsList(final GotAchievementsListCB cb) {
		AchievementListCall alc = new AchievementListCall();
		alc.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				AchievementListCall achvAPI = (AchievementListCall) api;
				if (cb != null) {
					cb.gotList(achvAPI.achievements);
				}
			}

			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotList(null);
				}
			}
		};
		alc.run();
	}

	public static void getAchievementsMap(final GotAchievementsMapCB cb) {
		AchievementListCall alc = new AchievementListCall();
		alc.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				AchievementListCall achvAPI = (AchievementListCall) api;
				if (cb != null) {
					Map<Integer, SwarmAchievement> achvs = new HashMap<Integer, SwarmAchievement>();
					// A successful reply with no achievement list still yields an empty map, so
					// null reaches the callback only on failure.
					if (achvAPI.achievements != null) {
						for (SwarmAchievement achievement : achvAPI.achievements) {
							// If two achievements share an id, the later one replaces the earlier
							// in the map.
							achvs.put(achievement.id, achievement);
						}
					}
					cb.gotMap(achvs);
				}
			}

			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.gotMap(null);
				}
			}
		};
		alc.run();
	}
	
	public Date getUnlockDate() {
		// A locked achievement, or an unlocked one with a zero or negative timestamp, gets null.
		if (unlocked && unlockTimestamp > 0) {
			return new Date(unlockTimestamp * 1000);
		}
		
		return null;
	}
	
	public void unlock() {
		unlock(null);
	}
	
	public void unlock(final AchievementUnlockedCB cb) {
		// When logged out or already unlocked, nothing is sent and cb is never called.
		if (!Swarm.isLoggedIn() || unlocked) {
			return;
		}
		
		// Set before the request so that a second unlock while this one is pending returns early
		// at the check above.
		unlocked = true;
		
		AchievementUnlockCall auc = new AchievementUnlockCall();
		auc.achievementId = id;
		auc.cb = new APICall.APICallback() {
			@Override
			public void gotAPI(APICall api) {
				AchievementUnlockCall achvAPI = (AchievementUnlockCall) api;
				
				if (cb != null) {
					cb.achievementUnlocked(achvAPI.unlocked);
				}
				
				if (achvAPI.unlocked) {
					Swarm.addNotification(new NotificationAchievement(SwarmAchievement.this));
				}
				
				// The server's answer overrides the early flag, but only after the callback and
				// notification have run.
				unlocked = achvAPI.unlocked;
			}
			
			@Override
			public void requestFailed() {
				if (cb != null) {
					cb.achievementUnlocked(false);
				}
				
				unlocked = false;
			}
		};
		
		auc.run();
	}
}
