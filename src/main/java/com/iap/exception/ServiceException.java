package com.iap.exception;

public class ServiceException extends Exception {

    private static final long serialVersionUID = 7789772433505242019L;
    private int _errorCode;

    public ServiceException(final int errorCode, final String message) {
	super(message);
	this._errorCode = errorCode;
    }

    /**
     * Wraps a local failure. The message falls back to toString when getMessage is null, and code
     * -1 marks it as a wrapped failure.
     */
    public ServiceException(final Exception e) {
	super((e.getMessage() != null) ? e.getMessage() : e.toString());
	_errorCode = -1;
    }

    public int getErrorCode() {
	return _errorCode;
    }

}
