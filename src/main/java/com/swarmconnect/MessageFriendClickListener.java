/*
 * Handles a tap on a friend row by opening a new screen from mainActivity through
 * createScreenIntent(14), with that friend passed as the "otherUser" extra. Request rows have no
 * such listener.
 */
package com.swarmconnect;

import android.content.Intent;
import android.view.View;

class MessageFriendClickListener implements View.OnClickListener {
    final FriendsAdapter owner;
    private final SwarmUser user;

    MessageFriendClickListener(FriendsAdapter owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        Intent activityIntent = owner.activity.createScreenIntent(14);
        activityIntent.putExtra("otherUser", user);
        owner.activity.mainActivity.startActivity(activityIntent);
    }
}
