package com.swarmconnect;

/** A message came in. */
class NotificationMessage extends SwarmNotification {
	public NotificationMessage() {
		type = NotificationType.MESSAGE;
	}

	@Override
	public String getTitle() {
		return "New Message";
	}

	@Override
	public String getMessage() {
		return "You have a new message";
	}
}
