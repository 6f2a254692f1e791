/*
 * Handles the deny button of a pending-request row. It deletes that requester through
 * removeFriend, whose RemoveFriendCallback reports the result and reloads the list.
 */
package com.swarmconnect;

import android.view.View;

class DenyFriendClickListener implements View.OnClickListener {
    final FriendsAdapter owner;
    private final SwarmUser user;

    DenyFriendClickListener(FriendsAdapter owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.activity.removeFriend(user.userId);
    }
}
