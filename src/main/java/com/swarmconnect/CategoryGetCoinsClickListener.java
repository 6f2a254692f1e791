/*
 * Handles the get-coins button on the store screen by calling Swarm.showGetCoins.
 */
package com.swarmconnect;

import android.view.View;

class CategoryGetCoinsClickListener implements View.OnClickListener {
    final StoreCategoryActivity activity;

    CategoryGetCoinsClickListener(StoreCategoryActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Swarm.showGetCoins();
    }
}
