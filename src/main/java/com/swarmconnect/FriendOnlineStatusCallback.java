/*
 * Receives one friend's online status and keeps FriendsActivity.onlineApps holding only online
 * friends, each mapped to the application they are playing.
 */
package com.swarmconnect;

class FriendOnlineStatusCallback extends SwarmUser.GotUserStatusCB {
    final FriendsOnlineStatusRunnable owner;

    private final SwarmUser user;

    FriendOnlineStatusCallback(FriendsOnlineStatusRunnable owner, SwarmUser user){
        super();
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void gotUserStatus(
            SwarmApplication application, boolean online) {
        if (online) {
            owner.activity.onlineApps.put(user, application);
        } else {
            owner.activity.onlineApps.remove(user);
        }

        // Invalidating redraws every row, so the adapter picks up the new "Online: Playing" or
        // "Offline" text.
        owner.activity.adapter.notifyDataSetInvalidated();
    }
}
