/*
 * Stores the user's inventory on the store screen, then redraws the list so StoreAdapter can hide
 * the prices of owned non-consumable items.
 */
package com.swarmconnect;

class CategoryInventoryCallback extends SwarmActiveUser.GotInventoryCB {
    final ReloadCategoryRunnable owner;

    CategoryInventoryCallback(ReloadCategoryRunnable owner){
        super();
        this.owner = owner;
    }

    @Override
    public void gotInventory(SwarmUserInventory inventory_) {
        owner.activity.inventory = inventory_;
        owner.activity.adapter.notifyDataSetChanged();
    }
}
