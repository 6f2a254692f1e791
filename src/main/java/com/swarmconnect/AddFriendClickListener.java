/*
 * Handles the add-friend button. It reads the typed username and looks that user up by name, then
 * passes the result to AddFriendUserCallback, which sends the friend request.
 */
package com.swarmconnect;

import android.view.View;
import android.widget.EditText;

class AddFriendClickListener implements View.OnClickListener {
    final FriendsActivity activity;

    AddFriendClickListener(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        EditText addView = ((EditText)activity.findViewById(activity.getResourceId("@id/add_friend_username")));
        // The text is trimmed, so input made only of spaces counts as empty and sends nothing; the
        // field is cleared in either case.
        String username = addView.getText().toString().trim();
        if (username.length() > 0) {
            activity.showLoading();

            SwarmUser.getUser(username, new AddFriendUserCallback(this));
        }

        addView.setText("");
    }
}
