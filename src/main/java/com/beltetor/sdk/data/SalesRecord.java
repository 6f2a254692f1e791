package com.beltetor.sdk.data;

/**
 * A purchase that the server confirmed.
 */
public class SalesRecord {
	private final String _clientTransactionId;
	private final String _productId;
	private final String _productName;
	private final long _amount;
	private final long _timestamp;

	public SalesRecord(String clientTransactionId, String productId, String productName, long amount, long timestamp) {
		_clientTransactionId = clientTransactionId;
		_productId = productId;
		_productName = productName;
		_amount = amount;
		_timestamp = timestamp;
	}

	public String getClientTransactionId() {
		return _clientTransactionId;
	}

	public String getProductId() {
		return _productId;
	}

	public String getProductName() {
		return _productName;
	}

	public long getAmount() {
		return _amount;
	}

	public long getTimestamp() {
		return _timestamp;
	}
}
