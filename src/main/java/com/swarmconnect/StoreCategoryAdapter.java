/*
 * Feeds StoreActivity's store categories to the list, one row per category. It reads the store
 * field live, so calling notifyDataSetChanged after a load is enough to refresh the list.
 */
package com.swarmconnect;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.swarmconnect.ui.UiConf;

class StoreCategoryAdapter extends BaseAdapter {
	final StoreActivity activity;
	StoreCategoryAdapter(StoreActivity a) {
		activity = a;
	}
	public int getCount() {
		// Before a store loads, or if it has no category list, the list is empty.
		if (activity.store == null || activity.store.categories == null)
			return 0;
		return activity.store.categories.size();
	}
	
	public SwarmStoreCategory getItem(int position) {
		if (activity.store == null || activity.store.categories == null || position > activity.store.categories.size())
			return null;
		return activity.store.categories.get(position);
	}
	
	/**
	 * Every row reports id 0, so ids can't tell rows apart.
	 */
	public long getItemId(int position) {
		return 0;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity.getActivityContext(), activity.getResourceId("@layout/swarm_store_row"), null);
		}
		
		SwarmStoreCategory category = getItem(position);
		
		// Even rows get a fully transparent background and odd rows the configured alternate
		// color; for example, position 3 gets altRowColor.
		if (category != null) {
			// alternate row shading
			convertView.setBackgroundColor(position % 2 == 0 ? 0x00FFFFFF : UiConf.altRowColor);
			
			((TextView) convertView.findViewById(activity.getResourceId("@id/name"))).setText(category.name);
			((TextView) convertView.findViewById(activity.getResourceId("@id/num_items"))).setText("(" + category.listings.size() + " items)");
		}
		
		return convertView;
	}
}
