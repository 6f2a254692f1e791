/*
 * Handles taps in the store's category list: takes the tapped row's category from StoreActivity's
 * adapter, stores it statically, then calls show(13).
 */
package com.swarmconnect;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
	final StoreActivity activity;
	CategoryClickListener(StoreActivity a) {
		activity = a;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// open the selected category
		StoreCategoryActivity.category = activity.categoryAdapter.getItem(position);
		activity.show(13);
	}
}
