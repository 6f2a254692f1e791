package com.swarmconnect.delegates;

import com.swarmconnect.SwarmNotification;

/** Gets each in-app notification first; true means it was handled and is not shown. */
public interface SwarmNotificationDelegate {
	boolean gotNotification(SwarmNotification notification);
}
