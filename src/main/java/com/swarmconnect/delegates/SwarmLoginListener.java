package com.swarmconnect.delegates;

import com.swarmconnect.SwarmActiveUser;

/** Told of each change of the sign-in state. */
public interface SwarmLoginListener {
	void loginStarted();

	void loginCanceled();

	void userLoggedIn(SwarmActiveUser user);

	void userLoggedOut();
}
