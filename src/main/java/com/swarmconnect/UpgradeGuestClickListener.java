/*
 * Upgrade button handler that asks the current Swarm.user to upgrade its guest account.
 */
package com.swarmconnect;

import android.view.View;

class UpgradeGuestClickListener implements View.OnClickListener {
	final SettingsActivity owner;
	
	UpgradeGuestClickListener(final SettingsActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Swarm.user.upgradeGuest();
	}
}
