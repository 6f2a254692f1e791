/*
 * Login request that sends id, auth, device, username and password, and gets back the user and a
 * new-message count as transient fields.
 */
package com.swarmconnect;

/** @ignore */
class LoginRequest extends BaseRequest {
	public int userId;
	public String auth;
	public String device;
	public String username, password;
	
	public transient SwarmUser user;
	public transient int newMessages;
}
