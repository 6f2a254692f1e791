package com.swarmconnect;

/** A friend request came in. */
class NotificationFriend extends SwarmNotification {
	public NotificationFriend() {
		type = NotificationType.FRIEND;
	}

	/** Pushed: shown as soon as it is made. */
	@Override
	protected void onInit() {
		Swarm.showNotification(this);
	}

	@Override
	public String getTitle() {
		return "Friend Request";
	}

	@Override
	public String getMessage() {
		return "You have a new friend request";
	}
}
