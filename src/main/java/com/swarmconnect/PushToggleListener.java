package com.swarmconnect;

import android.widget.CompoundButton;

class PushToggleListener implements CompoundButton.OnCheckedChangeListener {
	final SettingsActivity owner;
	
	PushToggleListener(final SettingsActivity owner) {
		this.owner = owner;
	}
	
	/**
	 * The device setting changes first; the cloud copy stores the flag as "true" or "false".
	 */
	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		// Toggle push on the device
		if (isChecked)
			SwarmIO.enablePush();
		else
			SwarmIO.disablePush();
		
		// Save a copy to cloud
		Swarm.user.saveCloudData("pushEnabled", ""+isChecked, null);
	}
}
