package com.beltetor.sdk.comm;

/**
 * A request was cancelled before it finished.
 */
public class RequestCancelledException extends Exception {
	public RequestCancelledException(String message) {
		super(message);
	}
}
