package com.swarmconnect;

/** A challenge came in. */
class NotificationChallenge extends SwarmNotification {
	public NotificationChallenge() {
		type = NotificationType.CHALLENGE;
	}

	@Override
	public String getTitle() {
		return "Challenge";
	}

	@Override
	public String getMessage() {
		return "You have been challenged";
	}
}
