package com.swarmconnect;

/** Coins were added to the account; data is the amount. */
class NotificationGotCoins extends SwarmNotification {
	public NotificationGotCoins() {
		type = NotificationType.GOT_COINS;
	}

	/** Pushed: shown as soon as it is made. */
	@Override
	protected void onInit() {
		Swarm.showNotification(this);
	}

	@Override
	public String getTitle() {
		return "Coins Received";
	}

	@Override
	public String getMessage() {
		return data + " coins received";
	}
}
