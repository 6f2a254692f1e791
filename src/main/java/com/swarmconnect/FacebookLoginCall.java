/*
 * Request carrying Facebook login fields; transient fields, kept out of serialization, hold the
 * user, username prompt, error and new-message count.
 */
package com.swarmconnect;

class FacebookLoginCall extends BaseRequest
{
	public String authKey;
	public String auth;
	public String username;
	public String device;

	public transient SwarmUser user;
	public transient boolean needsUsername;
	public transient String usernameError;
	public transient int newMessages;
}
