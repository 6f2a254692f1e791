/*
 * Handles the cancel button of the delete-friend dialog; it only cancels the dialog and leaves the
 * friend and the list unchanged.
 */
package com.swarmconnect;

import android.content.DialogInterface;

class RemoveFriendCancelListener implements DialogInterface.OnClickListener {
    final RemoveFriendLongClickListener owner;

    RemoveFriendCancelListener(RemoveFriendLongClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
