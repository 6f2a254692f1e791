package com.swarmconnect;

import android.content.DialogInterface;

/**
 * The remove button deletes the friend captured when the dialog was built.
 */
class FriendsAdapter$1$2 implements DialogInterface.OnClickListener {
    final FriendsAdapter$1 owner;
    private final SwarmUser user;

    FriendsAdapter$1$2(FriendsAdapter$1 owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.owner.activity.removeFriend(user.userId);
    }
}
