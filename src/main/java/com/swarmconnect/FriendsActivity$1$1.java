package com.swarmconnect;

/**
 * When the user is found, the friend request is sent, and the indicator stays up until that
 * request answers.
 */
class FriendsActivity$1$1 extends SwarmUser.GotUserCB {
    final FriendsActivity$1 owner;

    FriendsActivity$1$1(FriendsActivity$1 owner){
        super();
        this.owner = owner;
    }

    @Override
    public void gotUser(SwarmUser user) {
        if (user != null) {
            Swarm.user.addFriend(user.userId, new FriendsActivity$1$1$1(this));
        } else {
            // No second request follows, so the indicator is hidden here.
            owner.activity.hideLoading();
            Swarm.showMessage("User not found.");
        }
    }
}
