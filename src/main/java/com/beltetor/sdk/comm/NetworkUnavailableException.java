package com.beltetor.sdk.comm;

/**
 * No network is available for a request.
 */
public class NetworkUnavailableException extends Exception {
	public NetworkUnavailableException(String message) {
		super(message);
	}
}
