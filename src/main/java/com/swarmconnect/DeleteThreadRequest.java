/*
 * An API call that adds one request field, the id of a thread.
 */
package com.swarmconnect;

class DeleteThreadRequest extends APICall {
	public int threadId;
}
