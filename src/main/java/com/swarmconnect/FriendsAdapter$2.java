package com.swarmconnect;

import android.view.View;

/**
 * Accept button on a pending request. It adds the requesting user by id.
 */
class FriendsAdapter$2 implements View.OnClickListener {
    final FriendsAdapter owner;
    private final SwarmUser user;

    FriendsAdapter$2(FriendsAdapter owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.activity.addFriend(user.userId);
    }
}
