package com.swarmconnect;

import com.swarmconnect.delegates.SwarmNotificationDelegate;

class NotificationDispatcher implements SwarmNotificationDelegate {
    @Override
    public boolean gotNotification(SwarmNotification notification) {
        // The visible screen is refreshed only when the type matches it: FRIEND on the dashboard
        // or friends, ONLINE on friends, MESSAGE on the inbox, a thread or the dashboard, and
        // GOT_COINS or PURCHASE on either store.
        if (SwarmActivity2.current != null && ((notification.type == SwarmNotification.NotificationType.FRIEND && (SwarmActivity2.current instanceof SwarmDashboardScreen)) || ((notification.type == SwarmNotification.NotificationType.FRIEND && (SwarmActivity2.current instanceof FriendsActivity)) || ((notification.type == SwarmNotification.NotificationType.ONLINE && (SwarmActivity2.current instanceof FriendsActivity)) || ((notification.type == SwarmNotification.NotificationType.MESSAGE && (SwarmActivity2.current instanceof MessageInboxActivity)) || ((notification.type == SwarmNotification.NotificationType.MESSAGE && (SwarmActivity2.current instanceof MessageThreadScreen)) || ((notification.type == SwarmNotification.NotificationType.MESSAGE && (SwarmActivity2.current instanceof SwarmDashboardScreen)) || ((notification.type == SwarmNotification.NotificationType.GOT_COINS && (SwarmActivity2.current instanceof StoreActivity)) || ((notification.type == SwarmNotification.NotificationType.GOT_COINS && (SwarmActivity2.current instanceof StoreActivity2)) || ((notification.type == SwarmNotification.NotificationType.PURCHASE && (SwarmActivity2.current instanceof StoreActivity)) || (notification.type == SwarmNotification.NotificationType.PURCHASE && (SwarmActivity2.current instanceof StoreActivity2)))))))))))) {
            SwarmActivity2.current.refresh();
        }
        // The method always returns false, whether or not a refresh happened.
        return false;
    }
}
