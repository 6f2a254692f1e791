package com.iap.exception;

/**
 * Pairs the message with a numeric code that is read back through getErrorCode.
 */
public class CodedException extends Exception {

    private static final long serialVersionUID = 8117499098632469159L;
    private int _errorCode;

    public CodedException(final String errorMessage, final int errorCode) {
	super(errorMessage);
	_errorCode = errorCode;
    }

    public int getErrorCode() {
	return _errorCode;
    }
}
