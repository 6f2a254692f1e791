package com.swarmconnect;

import android.content.DialogInterface;

/**
 * The cancel button closes the dialog and leaves the friend in place.
 */
class FriendsAdapter$1$1 implements DialogInterface.OnClickListener {
    final FriendsAdapter$1 owner;

    FriendsAdapter$1$1(FriendsAdapter$1 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
