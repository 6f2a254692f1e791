package com.swarmconnect;

/** A message came in. */
class NotificationMessage extends SwarmNotification {
	public NotificationMessage() {
		type = NotificationType.MESSAGE;
	}

	/** Pushed: shown as soon as it is made. */
	@Override
	protected void onInit() {
		Swarm.showNotification(this);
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
