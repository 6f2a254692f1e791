/*
 * Notification delegate that refreshes the current screen when a notification concerns what that
 * screen shows. FRIEND refreshes the dashboard or friends screen, and ONLINE refreshes the friends
 * screen. MESSAGE refreshes the inbox, a thread or the dashboard, and GOT_COINS or PURCHASE
 * refresh the store or a store category. Any other pairing, or a null current activity, does
 * nothing; for example, a MESSAGE arriving while StoreActivity is showing triggers no refresh.
 */
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmNotificationDelegate;

class NotificationDispatcher implements SwarmNotificationDelegate {
    @Override
    public boolean gotNotification(SwarmNotification notification) {
        if (SwarmBaseActivity.currentActivity != null && ((notification.type == SwarmNotification.NotificationType.FRIEND && (SwarmBaseActivity.currentActivity instanceof SwarmDashboardScreen)) || ((notification.type == SwarmNotification.NotificationType.FRIEND && (SwarmBaseActivity.currentActivity instanceof FriendsActivity)) || ((notification.type == SwarmNotification.NotificationType.ONLINE && (SwarmBaseActivity.currentActivity instanceof FriendsActivity)) || ((notification.type == SwarmNotification.NotificationType.MESSAGE && (SwarmBaseActivity.currentActivity instanceof MessageInboxActivity)) || ((notification.type == SwarmNotification.NotificationType.MESSAGE && (SwarmBaseActivity.currentActivity instanceof MessageThreadScreen)) || ((notification.type == SwarmNotification.NotificationType.MESSAGE && (SwarmBaseActivity.currentActivity instanceof SwarmDashboardScreen)) || ((notification.type == SwarmNotification.NotificationType.GOT_COINS && (SwarmBaseActivity.currentActivity instanceof StoreActivity)) || ((notification.type == SwarmNotification.NotificationType.GOT_COINS && (SwarmBaseActivity.currentActivity instanceof StoreCategoryActivity)) || ((notification.type == SwarmNotification.NotificationType.PURCHASE && (SwarmBaseActivity.currentActivity instanceof StoreActivity)) || (notification.type == SwarmNotification.NotificationType.PURCHASE && (SwarmBaseActivity.currentActivity instanceof StoreCategoryActivity)))))))))))) {
            SwarmBaseActivity.currentActivity.refresh();
        }
        // Returns false in every case, whether or not a refresh happened.
        return false;
    }
}
