package com.beltetor.sdk.comm;

/**
 * The server accepted a request (HTTP 202) but has not finished it; the request is to be repeated.
 */
public class Retry202Exception extends Exception {
	public Retry202Exception(String message) {
		super(message);
	}
}
