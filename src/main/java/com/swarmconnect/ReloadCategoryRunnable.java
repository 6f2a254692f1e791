/*
 * Refreshes the store screen by requesting coins and inventory, whose callbacks update the coin
 * label and the list. With no signed-in user it does nothing.
 */
package com.swarmconnect;

class ReloadCategoryRunnable implements Runnable {
    final StoreCategoryActivity activity;

    ReloadCategoryRunnable(StoreCategoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Swarm.user != null) {
            Swarm.user.getCoins(new CategoryCoinsCallback(this));

            Swarm.user.getInventory(new CategoryInventoryCallback(this));

            // This redraws with whatever inventory is already stored; CategoryInventoryCallback
            // redraws again once the new inventory is set.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
