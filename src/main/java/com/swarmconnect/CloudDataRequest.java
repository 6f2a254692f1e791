/*
 * Request that asks for cloud data by key and gets back transient data and a timestamp.
 */
package com.swarmconnect;

/** @ignore */
class CloudDataRequest extends APICall {
	public String key;
	public transient String data;
	public transient long timestamp;
}
