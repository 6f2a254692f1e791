/*
 * Handles the remove button of the delete-friend dialog. It reaches FriendsActivity through the
 * long-click listener and its adapter, then deletes the friend by id.
 */
package com.swarmconnect;

import android.content.DialogInterface;

class RemoveFriendConfirmListener implements DialogInterface.OnClickListener {
    final RemoveFriendLongClickListener owner;
    private final SwarmUser user;

    RemoveFriendConfirmListener(RemoveFriendLongClickListener owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.owner.activity.removeFriend(user.userId);
    }
}
