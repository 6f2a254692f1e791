/*
 * Tells Swarm this activity is active when it is created or resumed, and inactive when paused,
 * each time after the superclass call.
 */
package com.swarmconnect;

import android.app.Activity;
import android.os.Bundle;

public class SwarmActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Swarm.setActive(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Swarm.setInactive(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Swarm.setActive(this);
	}
}
