package com.swarmconnect;

/**
 * Posted by reload, so loading starts from the post queue.
 */
class FriendsActivity$5 implements Runnable {
    final FriendsActivity activity;

    FriendsActivity$5(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadFriends();
    }
}
