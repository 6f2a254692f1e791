package com.swarmconnect;

/**
 * Callback for the result of a Facebook login.
 */
public abstract class SwarmFacebook$FacebookLoginCB
{
	/**
	 * Something has gone wrong with the facebook login process
	 * @param message Text message of error
	 */
	public abstract void loginError(String message);

	/**
	 * Everything went smooth and you are logged in
	 * @param session Your Facebook session that can be used again
	 */
    public abstract void loginSuccess(com.c.a.f session);
}
