/*
 * Sends a tap on the store's get-coins button to Swarm.showGetCoins.
 */
package com.swarmconnect;

import android.view.View;

class GetCoinsClickListener implements View.OnClickListener {
	final StoreActivity activity;
	GetCoinsClickListener(StoreActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		Swarm.showGetCoins();
	}
}
