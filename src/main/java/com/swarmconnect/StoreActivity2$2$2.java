package com.swarmconnect;

/**
 * Stores the inventory and redraws the rows, so owned non-consumable items drop their price.
 */
class StoreActivity2$2$2 extends SwarmActiveUser.GotInventoryCB {
    final StoreActivity2$2 owner;

    StoreActivity2$2$2(StoreActivity2$2 owner){
        super();
        this.owner = owner;
    }

    @Override
    public void gotInventory(SwarmUserInventory inventory_) {
        owner.activity.inventory = inventory_;
        owner.activity.adapter.notifyDataSetChanged();
    }
}
