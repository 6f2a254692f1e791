package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts a purchase of the tapped listing, using mainActivity. If getItem returns null, the tap
 * does nothing.
 */
class StoreActivity2$3 implements AdapterView.OnItemClickListener {
    final StoreActivity2 activity;

    StoreActivity2$3(StoreActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SwarmStoreListing item = activity.adapter.getItem(position);
        if (item != null) {
            item.purchase(activity.mainActivity, new StoreActivity2$3$1(this));
        }
    }
}
