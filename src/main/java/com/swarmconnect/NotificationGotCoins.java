package com.swarmconnect;

/** Coins were added to the account; data is the amount. */
class NotificationGotCoins extends SwarmNotification {
	public NotificationGotCoins() {
		type = NotificationType.GOT_COINS;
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
