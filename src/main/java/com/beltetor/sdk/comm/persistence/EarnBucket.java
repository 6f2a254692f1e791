package com.beltetor.sdk.comm.persistence;

import com.beltetor.sdk.comm.persistence.DBTransactions.EarnState;

public class EarnBucket extends TransactionBucket {
	private final EarnState _state;

	EarnBucket(String clientTransactionId, EarnState state, String relatedObject, long timestampLastUpdated) {
		super(clientTransactionId, relatedObject, timestampLastUpdated);
		_state = state;
	}

	public EarnState getState() {
		return _state;
	}
}
