/*
 * Flattens the activity's pending requests and friends into one list, with requests first, and
 * draws each row with its online status and the actions that fit it. Friend rows open a message
 * screen on tap and a delete confirmation on long press; request rows offer accept and deny
 * buttons. Listeners are rebuilt on every getView call because rows are recycled.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

/** Simple adapter to display entries in a friends list */
class FriendsAdapter extends BaseAdapter {

    final FriendsActivity activity;

    FriendsAdapter(FriendsActivity activity){
        this.activity = activity;
    }

    private int friendCount() {
        // A null list counts as empty; FriendsListCallback stores null when the server sends null.
        return (activity.friends != null) ? activity.friends.size() : 0;
    }

    private int pendingCount() {
        return (activity.pendingRequests != null) ? activity.pendingRequests.size() : 0;
    }

    private boolean isPendingRequest(int which) {
        // This holds because getItem places all pending requests at the lowest positions.
        return (which < pendingCount());
    }

    @Override
    public int getCount() {
        // For example, 2 pending requests and 3 friends give 5 rows.
        return friendCount() + pendingCount();
    }

    @Override
    public Object getItem(int position) {
        // With 2 pending requests and 3 friends, positions 0 and 1 are requests, and position 3
        // maps to friends index 1.
        if (position < pendingCount()) {
            return activity.pendingRequests.get(position);
        }

        // Pending requests come first, friends after them
        int realIndex = position - pendingCount();

        // A position at or past the combined count gets null, which getView skips.
        return (realIndex < friendCount()) ? activity.friends.get(realIndex) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must use the position to find the row's user.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when there is no recycled row; otherwise the fields below
            // overwrite the old contents.
            convertView = View.inflate(activity.getContext(), activity.getResourceId("@layout/swarm_friends_row"), null);
        }

        SwarmUser item = (SwarmUser)getItem(position);
        // A null item returns the recycled view unchanged.
        if (item != null) {
            // Colors alternate by absolute position across both sections: positions 0, 2 and 4 get
            // 0xffffff, and 1, 3 and 5 get UiConf.altRowColor.
            convertView.setBackgroundColor((position % 2 == 0) ? 0xffffff : UiConf.altRowColor);

            ((TextView)convertView.findViewById(activity.getResourceId("@id/username"))).setText(item.username);
            ((TextView)convertView.findViewById(activity.getResourceId("@id/points"))).setText(item.points + "");
            ((TextView)convertView.findViewById(activity.getResourceId("@id/points"))).setTextColor(UiConf.blueTextColor);
            // The HashMap lookup uses the SwarmUser as its key, so the online display depends on
            // that user matching a key stored by FriendOnlineStatusCallback.
            SwarmApplication application = activity.onlineApps.get(item);
            if (application != null) {
                ((TextView)convertView.findViewById(activity.getResourceId("@id/online_text"))).setText("Online: Playing " + application.name);
                ((ImageView)convertView.findViewById(activity.getResourceId("@id/profile_pic"))).setImageResource(activity.getResourceId("@drawable/swarm_friend_online"));
            } else {
                ((TextView)convertView.findViewById(activity.getResourceId("@id/online_text"))).setText("Offline");
                ((ImageView)convertView.findViewById(activity.getResourceId("@id/profile_pic"))).setImageResource(activity.getResourceId("@drawable/swarm_friend_offline"));
            }

            // Request rows keep the online picture chosen above, but their status text is
            // replaced.
            if (isPendingRequest(position)) {
                // The request row as a whole drops a recycled friend row's listeners and is made
                // non-clickable, so only the accept and deny buttons act.
                convertView.setOnClickListener(null);
                convertView.setOnLongClickListener(null);
                convertView.setClickable(false);
                ((TextView)convertView.findViewById(activity.getResourceId("@id/online_text"))).setText("Wants to be your friend!");
                ((LinearLayout)convertView.findViewById(activity.getResourceId("@id/friended_section"))).setVisibility(View.GONE);
                ((LinearLayout)convertView.findViewById(activity.getResourceId("@id/unfriended_section"))).setVisibility(View.VISIBLE);
                ((ImageButton)convertView.findViewById(activity.getResourceId("@id/accept"))).setBackgroundDrawable(UiConf.footerButtonBackground());
                ((ImageButton)convertView.findViewById(activity.getResourceId("@id/accept"))).setOnClickListener(new AcceptFriendClickListener(this, item));
                ((ImageButton)convertView.findViewById(activity.getResourceId("@id/deny"))).setBackgroundDrawable(UiConf.footerButtonBackground());
                ((ImageButton)convertView.findViewById(activity.getResourceId("@id/deny"))).setOnClickListener(new DenyFriendClickListener(this, item));
            } else {
                ((LinearLayout)convertView.findViewById(activity.getResourceId("@id/friended_section"))).setVisibility(View.VISIBLE);
                ((LinearLayout)convertView.findViewById(activity.getResourceId("@id/unfriended_section"))).setVisibility(View.GONE);
                // New listeners are set on each bind, since a recycled view may carry another
                // user's listeners or the null ones of a request row.
                convertView.setOnClickListener(new MessageFriendClickListener(this, item));
                convertView.setOnLongClickListener(new RemoveFriendLongClickListener(this, item));
            }
        }

        return convertView;
    }

}
