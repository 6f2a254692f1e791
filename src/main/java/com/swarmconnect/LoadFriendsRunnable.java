/*
 * Wraps FriendsActivity.loadFriends so that FriendsActivity.reload can pass the load to post.
 */
package com.swarmconnect;

class LoadFriendsRunnable implements Runnable {
    final FriendsActivity activity;

    LoadFriendsRunnable(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadFriends();
    }
}
