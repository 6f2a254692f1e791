package com.beltetor.sdk.comm.persistence;

/**
 * One stored transaction, as loaded from the transactions table.
 */
public abstract class TransactionBucket {
	private final String _clientTransactionId;
	private final String _relatedObject;
	private final long _timestampLastUpdated;

	TransactionBucket(String clientTransactionId, String relatedObject, long timestampLastUpdated) {
		_clientTransactionId = clientTransactionId;
		_relatedObject = relatedObject;
		_timestampLastUpdated = timestampLastUpdated;
	}

	public String getClientTransactionId() {
		return _clientTransactionId;
	}

	public String getRelatedObject() {
		return _relatedObject;
	}

	public long getTimestampLastUpdated() {
		return _timestampLastUpdated;
	}

	@Override
	public String toString() {
		return String.format("%1$s [clientTransactionId:%2$s] [timestampLastUpdated:%3$d]", getClass().getSimpleName(), _clientTransactionId, _timestampLastUpdated);
	}
}
