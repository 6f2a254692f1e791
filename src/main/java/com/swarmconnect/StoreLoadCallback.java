/*
 * Stores the loaded store in StoreActivity and refreshes its list; a store with exactly one
 * category jumps to that category through show(13) and closes the list.
 */
package com.swarmconnect;

class StoreLoadCallback extends SwarmStore.GotSwarmStoreCB {
	final StoreActivity activity;
	StoreLoadCallback(StoreActivity a) {
		activity = a;
	}
	public void gotStore(SwarmStore store) {
		activity.store = store;
		activity.categoryAdapter.notifyDataSetChanged();

		activity.hideLoading();

		/** If there is only one category, skip the category view. */
		if (store != null && store.categories.size() == 1) {
			StoreCategoryActivity.category = store.categories.get(0);
			activity.show(13);
			activity.finish();
		}
	}
}
