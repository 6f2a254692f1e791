/*
 * Handles the accept button of a pending-request row. It sends addFriend for that requester's id
 * through the activity, which shows loading and reports back through AcceptFriendCallback.
 */
package com.swarmconnect;

import android.view.View;

class AcceptFriendClickListener implements View.OnClickListener {
    final FriendsAdapter owner;
    private final SwarmUser user;

    AcceptFriendClickListener(FriendsAdapter owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        owner.activity.addFriend(user.userId);
    }
}
