package com.swarmconnect;

/** A friend came online. */
class NotificationOnline extends SwarmNotification {
	public NotificationOnline() {
		type = NotificationType.ONLINE;
	}

	/** Pushed: shown as soon as it is made. */
	@Override
	protected void onInit() {
		Swarm.showNotification(this);
	}

	@Override
	public String getTitle() {
		return "Friend Online";
	}

	@Override
	public String getMessage() {
		return "A friend is online";
	}
}
