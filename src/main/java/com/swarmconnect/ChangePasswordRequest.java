package com.swarmconnect;

/** Changes the signed-in user's password; the reply says whether it was changed, or why not. */
class ChangePasswordRequest extends APICall {
	public String currentPass;
	public String newPass;

	public transient boolean ok;
	public transient String error;
}
