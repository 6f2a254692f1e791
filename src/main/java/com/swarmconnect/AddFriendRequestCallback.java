/*
 * Last step of adding a friend by name: it hides the loading indicator that AddFriendClickListener
 * turned on and reports the outcome. Unlike accepting a request, it does not reload the list.
 */
package com.swarmconnect;

class AddFriendRequestCallback extends SwarmActiveUser.FriendRequestCB {
    final AddFriendUserCallback owner;

    AddFriendRequestCallback(AddFriendUserCallback owner){
        super();
        this.owner = owner;
    }

    @Override
    public void requestSuccess(boolean success) {
        owner.owner.activity.hideLoading();
        if (success) {
            Swarm.showMessage("Friend Request Sent");
        } else {
            Swarm.showMessage("Error when adding friend!");
        }
    }
}
