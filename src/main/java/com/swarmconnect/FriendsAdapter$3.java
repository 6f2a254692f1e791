package com.swarmconnect;

import android.view.View;

/**
 * Deny button on a pending request. It removes the requesting user by id.
 */
class FriendsAdapter$3 implements View.OnClickListener {
    final FriendsAdapter owner;
    private final SwarmUser user;

    FriendsAdapter$3(FriendsAdapter owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.activity.removeFriend(user.userId);
    }
}
