package com.beltetor.sdk.comm.persistence;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What a purchase row keeps (Base64-serialized) so that the purchase can be resent after a restart.
 */
public class RelatedPurchaseData implements Serializable {
	private final String _productId;
	private final String _productName;
	private final String _productDescription;
	private final Integer _amount;
	private final HashMap<String, String> _trackingMetadata;

	public RelatedPurchaseData(String productId, String productName, String productDescription, Integer amount, Map<String, String> trackingMetadata) {
		_productId = productId;
		_productName = productName;
		_productDescription = productDescription;
		_amount = amount;
		_trackingMetadata = (trackingMetadata == null) ? new HashMap<String, String>() : new HashMap<String, String>(trackingMetadata);
	}

	public String getProductId() {
		return _productId;
	}

	public String getProductName() {
		return _productName;
	}

	public String getProductDescription() {
		return _productDescription;
	}

	public Integer getAmount() {
		return _amount;
	}

	public Map<String, String> getTrackingMetadata() {
		return _trackingMetadata;
	}
}
