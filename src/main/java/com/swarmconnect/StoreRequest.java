/*
 * Request whose result, the store contents, is kept in a transient field.
 */
package com.swarmconnect;

/** @ignore */
class StoreRequest extends BaseRequest {
	public transient SwarmStore store;
}
