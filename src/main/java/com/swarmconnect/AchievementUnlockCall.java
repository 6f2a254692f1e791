/*
 * API call carrying an achievement id; the transient unlocked flag holds the result.
 */
package com.swarmconnect;

class AchievementUnlockCall extends APICall
{
	public int achievementId;

	public transient boolean unlocked;
}
