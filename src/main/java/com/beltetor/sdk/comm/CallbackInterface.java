package com.beltetor.sdk.comm;

/**
 * Each callback carries the requestId and CommContext of the request it reports on, so one
 * implementation can serve several requests.
 */
public interface CallbackInterface {
	void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext);
	void serviceRequestFailed(Exception exception, String requestId, CommContext commContext);
	
	/**
	 * Indicates that a request is going to be retried due to a failure
	 * @param failure The failure which caused the retry
	 * @param requestId The id associated with the request
	 * @param commContext The CommContext object for the Comm Manager to make the request with
	 * @param attemptNumber The number of the attempt that is about to be retried
	 */
	void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber);
}
