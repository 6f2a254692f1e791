package com.beltetor.sdk.response;

/**
 * The server refused the application, the user or the device.
 */
public class BlacklistedResponse extends Response {
	public enum BlacklistType { APP, USER, DEVICE }

	private final BlacklistType _type;

	public BlacklistedResponse(BlacklistType type) {
		super(2);
		_type = type;
	}
}
