package com.swarmconnect;

/**
 * With no Swarm.user, nothing is fetched and the list keeps its current state.
 */
class StoreActivity2$2 implements Runnable {
    final StoreActivity2 activity;

    StoreActivity2$2(StoreActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (Swarm.user != null) {
            Swarm.user.getCoins(new StoreActivity2$2$1(this));

            Swarm.user.getInventory(new StoreActivity2$2$2(this));

            // Redraws at once with the current data. The inventory callback redraws again when its
            // reply arrives.
            activity.adapter.notifyDataSetChanged();
        }
    }
}
