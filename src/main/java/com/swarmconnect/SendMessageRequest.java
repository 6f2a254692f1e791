package com.swarmconnect;

/**
 * Passed from the Android client to the server.
 */
class SendMessageRequest extends APICall {
	// To threads
	public transient int threadId;

	// To new threads
	public transient boolean newThread = false;
	/**
	 * Unlike threadId and newThread, which are transient, this field and message are serialized.
	 */
	public int toUserId;

	public String message;
}
