/*
 * Request base that overrides the user id and app key lookups, returning zero and an empty string.
 */
package com.swarmconnect;

/** @ignore */
class BaseRequest extends APICall {
	@Override
	protected int getUserId() { return 0; }
	
	@Override
	protected String getAppKey() { return ""; }	
}
