/*
 * Applies the server's friends and pending lists to the friends screen, then starts the
 * online-status lookups for the new friends.
 */
package com.swarmconnect;

import android.view.View;

import java.util.List;

class FriendsListCallback extends SwarmActiveUser.GotFriendsCB {
    final FriendsActivity activity;

    FriendsListCallback(FriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void gotFriends(List<SwarmUser> friends, List<SwarmUser> pending) {
        // Either list being null, or both being empty (0 + 0), shows the empty-list message.
        if (friends == null || pending == null || friends.size() + pending.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }
        else {
            activity.emptyView.setVisibility(View.GONE);
        }

        // The lists are stored even when null; FriendsAdapter counts a null list as empty.
        activity.friends = friends;
        activity.pendingRequests = pending;
        activity.adapter.notifyDataSetChanged();
        activity.hideLoading();

        // This call comes after the lists are stored, because FriendsOnlineStatusRunnable iterates
        // activity.friends.
        activity.getOnlineStatus();
    }
}
