/*
 * Runs the friends screen. reload posts LoadFriendsRunnable, which calls loadFriends;
 * FriendsListCallback then fills friends and pendingRequests and calls getOnlineStatus, whose
 * per-friend callbacks fill onlineApps. FriendsAdapter reads all three collections to draw rows,
 * and the row buttons call back into addFriend and removeFriend. The dialog field holds the one
 * confirmation dialog that may be open.
 */
package com.swarmconnect;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class FriendsActivity extends SwarmBaseActivity {

    TextView emptyView;
    FriendsAdapter adapter = new FriendsAdapter(this);
    List<SwarmUser> friends = new ArrayList<SwarmUser>();
    List<SwarmUser> pendingRequests = new ArrayList<SwarmUser>();
    AlertDialog dialog;
    /**
     * Only friends reported online appear as keys; the adapter treats a missing key as offline.
     */
    HashMap<SwarmUser, SwarmApplication> onlineApps = new HashMap<SwarmUser, SwarmApplication>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentLayout(getResourceId("@layout/swarm_friends"));

        emptyView = (TextView)findViewById(getResourceId("@id/empty_list"));
        ListView listView = (ListView)findViewById(getResourceId("@id/list"));

        listView.setAdapter(adapter);
        
        ((ImageButton)findViewById(getResourceId("@id/add"))).setBackgroundDrawable(UiConf.footerButtonBackground());
        ((ImageButton)findViewById(getResourceId("@id/add"))).setOnClickListener(new AddFriendClickListener(this));

        super.onCreate(savedInstanceState);
        setSubHeader(getResourceId("@drawable/swarm_friends"), "Friends");
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
    }

    public void getOnlineStatus() {
        post(new FriendsOnlineStatusRunnable(this));
    }

    @Override
    public void reload() {
        post(new LoadFriendsRunnable(this));
    }

    final void loadFriends() {
        // With no signed-in user nothing is requested and the loading indicator is not shown.
        if (Swarm.user != null) {
            showLoading();
            Swarm.user.getFriends(new FriendsListCallback(this));
        }
    }

    final void addFriend(int userId) {
        showLoading();
        // Unlike loadFriends, this method and removeFriend dereference Swarm.user without a null
        // check, so a signed-in user is a precondition.
        Swarm.user.addFriend(userId, new AcceptFriendCallback(this));
    }

    final void removeFriend(int userId) {
        showLoading();
        Swarm.user.deleteFriend(userId, new RemoveFriendCallback(this));
    }

    final void dismissDialog() {
        if (dialog != null) {
            // Clearing the field makes a repeated call do nothing, for example onPause after the
            // dialog was already dismissed here.
            dialog.dismiss();
            dialog = null;
        }
    }
}
