/*
 * Request subtype whose only added field is the email string.
 */
package com.swarmconnect;

class ResetPasswordRequest extends BaseRequest
{
	public String email;
}
