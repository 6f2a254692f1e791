package com.beltetor.sdk.response;

import java.io.Serializable;

/**
 * A result sent to the application through its ResultReceiver; one of higher precedence replaces one of lower.
 */
public abstract class Response implements Serializable {
	private final int _precedence;

	protected Response(int precedence) {
		_precedence = precedence;
	}

	public int getPrecedence() {
		return _precedence;
	}
}
