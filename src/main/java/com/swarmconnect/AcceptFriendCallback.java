/*
 * Handles the server's answer to accepting a friend request. It hides the loading indicator, shows
 * a confirmation or failure message, and reloads the friends list in either case.
 */
package com.swarmconnect;

class AcceptFriendCallback extends SwarmActiveUser.FriendRequestCB {
    final FriendsActivity activity;

    AcceptFriendCallback(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void requestSuccess(boolean success) {
        activity.hideLoading();
        if (success) {
            Swarm.showMessage("Friend Confirmed");
        } else {
            Swarm.showMessage("Request failed.");
        }
        activity.reload();
    }
}
