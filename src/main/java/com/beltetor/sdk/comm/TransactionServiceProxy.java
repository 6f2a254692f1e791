/*
 * Turns transaction operations into asynchronous POSTs through startRequest. Each POST carries
 * client_transaction_id, and each method returns the request id that startRequest generates. One
 * shared instance serves all callers. TransactionManager drives it: it calls reserve, then
 * confirm, and cancel when the server refuses a confirm.
 */
package com.beltetor.sdk.comm;

import com.beltetor.sdk.comm.persistence.RelatedPurchaseData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The transaction service: earn, and reserve, confirm or cancel of an unmanaged purchase.
 */
public class TransactionServiceProxy extends AuthorizedServiceProxyBase {
	private static final TransactionServiceProxy _Instance = new TransactionServiceProxy();

	private TransactionServiceProxy() {
	}

	public static TransactionServiceProxy getInstance() {
		return _Instance;
	}

	/**
	 * A new map on each call, because the callers add their own fields to it.
	 */
	private static Map<String, String> transaction(String clientTransactionId) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("client_transaction_id", clientTransactionId);
		return postData;
	}

	/**
	 * @param earn The stored earn: app_id, package_name, app_metadata and tracking_metadata
	 */
	String earn(CommContext commContext, String clientTransactionId, JSONObject earn, CallbackInterface callbacks) {
		Map<String, String> postData = transaction(clientTransactionId);
		postData.put("app_id", earn.optString("app_id"));
		postData.put("package_name", earn.optString("package_name"));
		// Both metadata objects are sent as JSON strings inside the form body. The stored earn
		// must contain both keys, because optJSONObject returns null for a missing key.
		postData.put("app_metadata", earn.optJSONObject("app_metadata").toString());
		postData.put("tracking_metadata", earn.optJSONObject("tracking_metadata").toString());
		return startRequest(commContext, "transaction/earn", postData, callbacks);
	}

	String reserveUnmanagedPurchase(CommContext commContext, String clientTransactionId, RelatedPurchaseData purchase, CallbackInterface callbacks) {
		Map<String, String> postData = transaction(clientTransactionId);
		postData.put("product_id", purchase.getProductId());
		postData.put("product_name", purchase.getProductName());
		postData.put("product_description", purchase.getProductDescription());
		// The amount is sent as a decimal string; for example 150 gives "150".
		postData.put("amount", String.valueOf(purchase.getAmount()));
		postData.put("tracking_metadata", new JSONObject(purchase.getTrackingMetadata()).toString());
		return startRequest(commContext, "transaction/purchase_unmanaged/reserve", postData, callbacks);
	}

	String confirmUnmanagedPurchase(CommContext commContext, String clientTransactionId, CallbackInterface callbacks) {
		// Confirm and cancel identify the purchase by the client transaction id alone; no product
		// fields are sent.
		return startRequest(commContext, "transaction/purchase_unmanaged/confirm", transaction(clientTransactionId), callbacks);
	}

	String cancelUnmanagedPurchase(CommContext commContext, String clientTransactionId, CallbackInterface callbacks) {
		return startRequest(commContext, "transaction/purchase_unmanaged/cancel", transaction(clientTransactionId), callbacks);
	}
}
