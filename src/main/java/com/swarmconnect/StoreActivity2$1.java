package com.swarmconnect;

import android.view.View;

/**
 * The get-coins button hands off to Swarm.showGetCoins and keeps no state here.
 */
class StoreActivity2$1 implements View.OnClickListener {
    final StoreActivity2 activity;

    StoreActivity2$1(StoreActivity2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Swarm.showGetCoins();
    }
}
