/*
 * Tracks login state in the static loginState field and tells registered listeners about state
 * changes. Each dispatch method first checks the current state, so repeated or out-of-order events
 * are dropped instead of re-notifying. Add and remove lock the listener set. Dispatch loops run
 * over a copy, so a listener may add or remove listeners while it is being notified.
 */
package com.swarmconnect;

import com.swarmconnect.delegates.SwarmLoginListener;

import java.util.LinkedHashSet;

/**
 * Helper used to get notifications about login state.<br>
 **/
public class SwarmLoginManager {

	// 0 = logged out, 1 = login in progress, 2 = logged in
	protected static int loginState = 0;
	
	/**
	 * The linked set notifies listeners in the order they were registered, and adding the same
	 * listener twice has no effect.
	 */
	private static LinkedHashSet<SwarmLoginListener> loginListeners = new LinkedHashSet<SwarmLoginListener>();

	/** A copy taken under the lock that add and remove hold. */
	private static LinkedHashSet<SwarmLoginListener> listeners() {
		synchronized (loginListeners) {
			return (LinkedHashSet<SwarmLoginListener>)loginListeners.clone();
		}
	}
	
	/**
	 * Fires from state 1 or 2, so a cancel while logged in also resets the state to 0.
	 */
	protected static void dispatchLoginCanceled() {
		if (loginState > 0) {
			loginState = 0;
			Swarm.log("login canceled");
			
			for (SwarmLoginListener l : listeners()) {
				l.loginCanceled();
			}
		}
	}
	
	/**
	 * Fires from state 0 or 1, so a login without a prior start still notifies listeners. A second
	 * login while in state 2 is ignored.
	 */
	protected static void dispatchUserLoggedIn(SwarmActiveUser user) {
		if (loginState < 2) {
			Swarm.log("Logged in");
			loginState = 2;
			
			for (SwarmLoginListener l : listeners()) {
				l.userLoggedIn(user);
			}
		}
	}
	
	
	/**
	 * Null listeners are ignored.
	 */
	public static void addLoginListener(SwarmLoginListener l) {
		if (l != null) {
			synchronized (loginListeners) {
				loginListeners.add(l);
			}
		}
	}

	/**
	 * Fires only from state 0; while in state 1 or 2 the call is ignored.
	 */
	protected static void dispatchLoginStarted() {
		if (loginState == 0) {
			Swarm.log("login started");
			loginState = 1;
			
			for (SwarmLoginListener l : listeners()) {
				l.loginStarted();
			}
		}
	}

	/**
	 * Same state check as dispatchLoginCanceled, but it calls userLoggedOut instead.
	 */
	protected static void dispatchLoggedOut() {
		if (loginState > 0) {
			Swarm.log("Logged out");
			loginState = 0;
			
			for (SwarmLoginListener l : listeners()) {
				l.userLoggedOut();
			}
		}
	}

	public static void removeLoginListener(SwarmLoginListener l) {
		if (l != null) {
			synchronized (loginListeners) {
				loginListeners.remove(l);
			}
		}
	}
	
	
	
}
