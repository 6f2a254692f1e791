/*
 * Middle step of adding a friend by name: a user that is found gets a friend request, while an
 * unknown name ends the flow here.
 */
package com.swarmconnect;

class AddFriendUserCallback extends SwarmUser.GotUserCB {
    final AddFriendClickListener owner;

    AddFriendUserCallback(AddFriendClickListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public void gotUser(SwarmUser user) {
        if (user != null) {
            Swarm.user.addFriend(user.userId, new AddFriendRequestCallback(this));
        } else {
            // Loading is hidden here only on this path; on the other path AddFriendRequestCallback
            // hides it.
            owner.activity.hideLoading();
            Swarm.showMessage("User not found.");
        }
    }
}
