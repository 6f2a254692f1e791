package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

/**
 * Starts a purchase of the tapped listing, using mainActivity. If getItem returns null, the tap
 * does nothing.
 */
class ListingClickListener implements AdapterView.OnItemClickListener {
    final StoreCategoryActivity activity;

    ListingClickListener(StoreCategoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SwarmStoreListing item = activity.adapter.getItem(position);
        if (item != null) {
            item.purchase(activity.mainActivity, new ListingPurchaseCallback(this));
        }
    }
}
