/*
 * Carries a serialized id; the transient user, app and online fields are left out of
 * serialization.
 */
package com.swarmconnect;

class OnlineStatusCall extends APICall
{
	public int id;

	public transient SwarmUser user;
	public transient SwarmApplication app;
	public transient boolean online;
}
