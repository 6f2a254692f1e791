/*
 * Reports the result of deleting a friend or denying a request, then reloads the friends list
 * whatever the outcome.
 */
package com.swarmconnect;

class RemoveFriendCallback extends SwarmActiveUser.FriendRequestCB {
    final FriendsActivity activity;

    RemoveFriendCallback(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void requestSuccess(boolean success) {
        // This hides the loading indicator that removeFriend turned on.
        activity.hideLoading();
        if (success) {
            Swarm.showMessage("Friend Deleted");
        } else {
            Swarm.showMessage("Request failed.");
        }
        activity.reload();
    }
}
