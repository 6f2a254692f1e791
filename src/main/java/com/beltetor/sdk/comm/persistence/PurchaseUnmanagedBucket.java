package com.beltetor.sdk.comm.persistence;

import com.beltetor.sdk.comm.persistence.DBTransactions.PurchaseState;

public class PurchaseUnmanagedBucket extends TransactionBucket {
	private final PurchaseState _state;

	PurchaseUnmanagedBucket(String clientTransactionId, PurchaseState state, String relatedObject, long timestampLastUpdated) {
		super(clientTransactionId, relatedObject, timestampLastUpdated);
		_state = state;
	}

	public PurchaseState getState() {
		return _state;
	}
}
