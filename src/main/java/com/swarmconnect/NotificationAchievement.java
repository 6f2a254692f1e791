/*
 * A notification built from an achievement. Its data is the achievement's id, and its message
 * gives the title and points, or is empty without one.
 */
package com.swarmconnect;

/** An achievement was unlocked. */
class NotificationAchievement extends SwarmNotification {
	public NotificationAchievement() {
		type = NotificationType.ACHIEVEMENT;
	}

	SwarmAchievement achievement;

	public NotificationAchievement(SwarmAchievement a) {
		this();
		achievement = a;
		data = a.id;
	}

	@Override
	public String getTitle() {
		return "Achievement Unlocked";
	}

	@Override
	public String getMessage() {
		return achievement == null ? "" : achievement.title + " (" + achievement.points + " points)";
	}
}
