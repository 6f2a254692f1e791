/*
 * Requests the online status of each current friend, with one FriendOnlineStatusCallback per
 * friend carrying that friend's user.
 */
package com.swarmconnect;

class FriendsOnlineStatusRunnable implements Runnable {
    final FriendsActivity activity;

    FriendsOnlineStatusRunnable(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // Any exception, such as one from a null friends list, ends the loop silently; friends
        // already queried still get answers.
        try {
            for (SwarmUser user : activity.friends) {
                user.getOnlineStatus(new FriendOnlineStatusCallback(this, user));
            }
        } catch (Exception e) {
        }
    }
}
