/*
 * Checked exception that carries the RequestResult of a failed services call, which
 * ServiceRequestRunnable passes on without retrying.
 */
package com.beltetor.sdk.comm;

/**
 * Thrown when a services call fails.
 */
public class ServicesException extends Exception {
	private RequestResult _requestResult = null;

	public ServicesException(String message, RequestResult requestResult) {
		super(message);
		
		_requestResult = requestResult;
	}
	
	public RequestResult getRequestResult() {
		return _requestResult;
	}
}
