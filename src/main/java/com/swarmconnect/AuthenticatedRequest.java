/*
 * Request base that adds the signed-in user and an auth string as transient fields.
 */
package com.swarmconnect;

/** @ignore */
class AuthenticatedRequest extends BaseRequest {
	public transient SwarmUser user;
	public transient String auth;
}
