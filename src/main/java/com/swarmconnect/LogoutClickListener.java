/*
 * Logout button handler. It acts only for a signed-in user who is not an offline guest: it clears
 * the screen stack, closes the dashboard, then logs out.
 */
package com.swarmconnect;

import android.view.View;

class LogoutClickListener implements View.OnClickListener {
	final SettingsActivity owner;
	
	LogoutClickListener(final SettingsActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if ((Swarm.user != null) && !Swarm.user.isOfflineGuest()) {
			owner.clearStack();
			
			owner.closeDashboard();
			
			Swarm.logOut();
		}
	}
}
