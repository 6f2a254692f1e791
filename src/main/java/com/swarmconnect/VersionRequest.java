/*
 * Request that sends a version name, with BaseRequest's fixed user id and app key.
 */
package com.swarmconnect;

/** @ignore */
class VersionRequest extends BaseRequest {
	public String versionName;
}
