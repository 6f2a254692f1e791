/*
 * A purchase notification whose message is the bought listing's title, or empty when built without
 * a listing.
 */
package com.swarmconnect;

/** A store listing was bought. */
class NotificationPurchase extends SwarmNotification {
	public NotificationPurchase() {
		type = NotificationType.PURCHASE;
	}

	SwarmStoreListing listing;

	public NotificationPurchase(SwarmStoreListing l) {
		this();
		listing = l;
	}

	@Override
	public String getTitle() {
		return "Purchase Successful";
	}

	@Override
	public String getMessage() {
		return listing == null ? "" : listing.title;
	}
}
