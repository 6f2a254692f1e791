package com.beltetor.sdk.response;

/**
 * The rewards page was closed.
 */
public class CloseResponse extends Response {
	public CloseResponse() {
		super(1);
	}
}
