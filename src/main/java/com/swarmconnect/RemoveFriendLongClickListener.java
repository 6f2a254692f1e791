/*
 * Handles a long press on a friend row by showing a delete confirmation dialog, whose buttons go
 * to RemoveFriendConfirmListener and RemoveFriendCancelListener.
 */
package com.swarmconnect;

import android.app.AlertDialog;
import android.view.View;

class RemoveFriendLongClickListener implements View.OnLongClickListener {
    final FriendsAdapter owner;
    private final SwarmUser user;

    RemoveFriendLongClickListener(FriendsAdapter owner, SwarmUser user){
        this.owner = owner;
        this.user = user;
    }

    @Override
    public boolean onLongClick(View v) {
        // Any earlier dialog is closed first, so the activity's single dialog field never loses
        // track of an open one.
        owner.activity.dismissDialog();

        owner.activity.dialog = new AlertDialog.Builder(owner.activity.mainActivity)
        .setTitle("Delete Friend")
        .setMessage("Do you want to remove " + user.username + " from your friends list?")
        .setCancelable(true)
        .setPositiveButton("Remove", new RemoveFriendConfirmListener(this, user))
        .setNegativeButton("Cancel", new RemoveFriendCancelListener(this))
        .create();

        owner.activity.dialog.show();
        // Returning true consumes the long press, so the row's tap listener does not also fire.
        return true;
    }
}
