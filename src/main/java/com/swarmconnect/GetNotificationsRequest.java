/*
 * Request with no parameters that returns a transient list of notifications.
 */
package com.swarmconnect;

import java.util.List;

/** @ignore */
class GetNotificationsRequest extends APICall {
	public transient List<SwarmNotification> notifications;
}
