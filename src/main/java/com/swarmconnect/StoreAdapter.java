/*
 * Draws store listings from the shared StoreCategoryActivity.category, each with an image, a
 * title, an optional description and a price cell that depends on the activity's inventory. The
 * inventory arrives later through CategoryInventoryCallback, which calls notifyDataSetChanged so
 * each visible price cell is recomputed.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.swarmconnect.ui.AsyncImageView;
import com.swarmconnect.ui.UiConf;

/**
 * Rows come from the static StoreCategoryActivity.category rather than from the activity. Every store
 * screen therefore shows the same listings.
 */
class StoreAdapter extends BaseAdapter {

    final StoreCategoryActivity activity;

    StoreAdapter(StoreCategoryActivity activity){
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is zero until a category with a listings list has been assigned.
        return (StoreCategoryActivity.category != null && StoreCategoryActivity.category.listings != null) ? StoreCategoryActivity.category.listings.size() : 0;
    }

    @Override
    public SwarmStoreListing getItem(int position) {
        // getItem returns null when no category or listings are set, which makes getView leave the
        // row as it is and ListingClickListener ignore the tap.
        return (StoreCategoryActivity.category != null && StoreCategoryActivity.category.listings != null && position <= StoreCategoryActivity.category.listings.size()) ? StoreCategoryActivity.category.listings.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row arrives showing another listing, and the code below overwrites it
            // only when getItem returns a listing.
            convertView = View.inflate(activity.getContext(), activity.getResourceId("@layout/swarm_store_category_row"), null);
        }

        SwarmStoreListing item = getItem(position);
        if (item != null) {
            convertView.setBackgroundColor((position % 2 == 0) ? 0xffffff : UiConf.altRowColor);

            ((AsyncImageView)convertView.findViewById(activity.getResourceId("@id/pic"))).setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((AsyncImageView)convertView.findViewById(activity.getResourceId("@id/pic"))).getUrl(item.imageUrl);
            ((TextView)convertView.findViewById(activity.getResourceId("@id/name"))).setText(item.title);
            // Visibility is reset on each bind, since a recycled row may have shown another
            // listing's description.
            if (item.item != null && item.item.description != null && item.item.description.length() > 0) {
                ((TextView)convertView.findViewById(activity.getResourceId("@id/description"))).setVisibility(View.VISIBLE);
                ((TextView)convertView.findViewById(activity.getResourceId("@id/description"))).setText(item.item.description);
            } else {
                ((TextView)convertView.findViewById(activity.getResourceId("@id/description"))).setVisibility(View.GONE);
            }

            // An owned non-consumable item shows no coin icon and a blank price. A consumable
            // stays purchasable, so an owned one priced 50 still shows "50", and while the
            // inventory is null every price shows.
            if (activity.inventory != null && activity.inventory.containsItem(item.item) && !item.item.consumable) {
                ((ImageView)convertView.findViewById(activity.getResourceId("@id/coins"))).setVisibility(View.GONE);
                ((TextView)convertView.findViewById(activity.getResourceId("@id/price"))).setText("");
            }
            else {
                ((ImageView)convertView.findViewById(activity.getResourceId("@id/coins"))).setVisibility(View.VISIBLE);
                ((TextView)convertView.findViewById(activity.getResourceId("@id/price"))).setText(item.price + "");
            }
        }

        return convertView;
    }

}
