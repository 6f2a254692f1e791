package com.beltetor.sdk.comm;

import android.content.Context;
import android.util.Log;

import com.beltetor.sdk.comm.persistence.DBTransactions;
import com.beltetor.sdk.comm.persistence.DBTransactions.EarnState;
import com.beltetor.sdk.comm.persistence.DBTransactions.PurchaseState;
import com.beltetor.sdk.comm.persistence.EarnBucket;
import com.beltetor.sdk.comm.persistence.PurchaseUnmanagedBucket;
import com.beltetor.sdk.comm.persistence.RelatedPurchaseData;
import com.beltetor.sdk.comm.persistence.TransactionBucket;
import com.beltetor.sdk.data.SalesRecord;
import com.beltetor.sdk.response.PurchaseSucceededResponse;
import com.beltetor.sdk.utilities.Base64;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs earn and purchase transactions. Each is stored before it starts and moves through its states
 * (earn: CREATED, DONE; purchase: CREATED, RESERVING, RESERVED, CONFIRMING, CANCELING or DONE), so that a run
 * after a failure or a restart goes on from the stored state. The caller hears the final outcome once; the row
 * is removed only when the outcome is final and the caller's callback returned normally.
 */
public class TransactionManager {
	/** Transactions being driven now, by any manager; a later run leaves them alone. */
	private static final Set<String> _InFlight = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	private static final CallbackInterface _LoggingCallbacks = new CallbackInterface() {
		@Override
		public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
			Log.d("GetJar SDK", String.format("Recovered transaction %1$s succeeded", requestId));
		}

		@Override
		public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
			Log.d("GetJar SDK", String.format("Recovered transaction %1$s failed: %2$s", requestId, exception));
		}

		@Override
		public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
		}
	};

	private final DBTransactions _transactions;

	public TransactionManager(Context context) {
		_transactions = new DBTransactions(context);
	}

	public void recoverOrphanedTransactions(CommContext commContext) {
		runTransactions(commContext, _LoggingCallbacks);
	}

	public void startEarnTransaction(String clientTransactionId, CommContext commContext, CallbackInterface callbacks, String appId, String packageName, Map<String, String> appMetadata, Map<String, String> trackingData) {
		JSONObject earn = new JSONObject();
		try {
			earn.put("app_id", appId).put("package_name", packageName).put("app_metadata", new JSONObject(appMetadata)).put("tracking_metadata", new JSONObject(trackingData));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		start(clientTransactionId, commContext, callbacks, true, earn.toString());
	}

	public void startPurchaseTransaction(String clientTransactionId, CommContext commContext, CallbackInterface callbacks, String productId, String productName, String productDescription, Integer amount, Map<String, String> trackingData) {
		String purchase = Base64.encodeObject(new RelatedPurchaseData(productId, productName, productDescription, amount, trackingData));
		start(clientTransactionId, commContext, callbacks, false, purchase);
	}

	/**
	 * Stores a new transaction and runs it with its caller's callbacks. It is taken as in flight before it is
	 * stored, so that no other run (such as a recovery) takes it from its caller.
	 */
	private void start(String clientTransactionId, CommContext commContext, CallbackInterface callbacks, boolean earn, String related) {
		if (_InFlight.add(clientTransactionId)) {
			if (earn ? _transactions.insertEarnTransaction(clientTransactionId, related) : _transactions.insertPurchaseTransaction(clientTransactionId, related)) {
				runTransactions(commContext, callbacks, clientTransactionId);
				return;
			}
			_InFlight.remove(clientTransactionId);
		}
		throw new IllegalStateException("Transaction " + clientTransactionId + " could not be stored");
	}

	/**
	 * Takes every stored transaction that is not being driven one step further, reporting to the given callbacks.
	 */
	private void runTransactions(CommContext commContext, CallbackInterface callbacks) {
		runTransactions(commContext, callbacks, null);
	}

	/**
	 * The same, with the transaction that this caller started and took as in flight.
	 */
	private void runTransactions(CommContext commContext, CallbackInterface callbacks, String started) {
		for (TransactionBucket bucket : _transactions.loadAllTransactions()) {
			String id = bucket.getClientTransactionId();
			if (id.equals(started) || _InFlight.add(id)) {
				try {
					Enum<?> state = (bucket instanceof EarnBucket) ? ((EarnBucket) bucket).getState() : ((PurchaseUnmanagedBucket) bucket).getState();
					advance(new Step(commContext, id, bucket.getRelatedObject(), callbacks), state);
				} catch (Exception e) {
					_InFlight.remove(id);
					Log.e("GetJar SDK", "Transaction " + id + " could not be run", e);
				}
			}
		}
	}

	private void advance(final Step step, Enum<?> state) throws JSONException {
		final TransactionServiceProxy proxy = TransactionServiceProxy.getInstance();
		final String id = step._id;
		if (state == EarnState.CREATED) {
			proxy.earn(step._commContext, id, new JSONObject(step._related), step.then(new Next() {
				public void succeeded(RequestResult result) {
					_transactions.updateEarnTransaction(id, EarnState.DONE);
					step.deliver(result, null, true);
				}
			}));
		} else if (state == PurchaseState.CREATED || state == PurchaseState.RESERVING) {
			_transactions.updatePurchaseTransaction(id, PurchaseState.RESERVING);
			proxy.reserveUnmanagedPurchase(step._commContext, id, step.purchase(), step.then(new Next() {
				public void succeeded(RequestResult result) throws JSONException {
					_transactions.updatePurchaseTransaction(id, PurchaseState.RESERVED);
					advance(step, PurchaseState.RESERVED);
				}
			}));
		} else if (state == PurchaseState.RESERVED || state == PurchaseState.CONFIRMING) {
			_transactions.updatePurchaseTransaction(id, PurchaseState.CONFIRMING);
			Step confirmStep = step.then(new Next() {
				public void succeeded(RequestResult result) {
					_transactions.updatePurchaseTransaction(id, PurchaseState.DONE);
					RelatedPurchaseData purchase = step.purchase();
					_transactions.insertSalesRecord(new SalesRecord(id, purchase.getProductId(), purchase.getProductName(), purchase.getAmount(), System.currentTimeMillis()));
					step._commContext.postResponse(new PurchaseSucceededResponse(purchase.getProductId(), purchase.getAmount(), purchase.getProductName(), id));
					step.deliver(result, null, true);
				}
			});
			confirmStep._cancelOnRefusal = true;
			proxy.confirmUnmanagedPurchase(step._commContext, id, confirmStep);
		} else if (state == PurchaseState.CANCELING) {
			_transactions.updatePurchaseTransaction(id, PurchaseState.CANCELING);
			proxy.cancelUnmanagedPurchase(step._commContext, id, step.then(new Next() {
				public void succeeded(RequestResult result) {
					step.deliver(null, new ServicesException("Purchase " + id + " was canceled", result), true);
				}
			}));
		} else {
			// DONE: only the caller's callback was missing
			step.deliver(null, null, true);
		}
	}

	private interface Next {
		void succeeded(RequestResult result) throws Exception;
	}

	/**
	 * The request callbacks of one transaction. They never throw: what the caller's callback throws is logged.
	 */
	private class Step implements CallbackInterface {
		final CommContext _commContext;
		final String _id;
		final String _related;
		final CallbackInterface _callbacks;
		Next _next = null;
		boolean _cancelOnRefusal = false;

		Step(CommContext commContext, String id, String related, CallbackInterface callbacks) {
			_commContext = commContext;
			_id = id;
			_related = related;
			_callbacks = callbacks;
		}

		Step then(Next next) {
			Step step = new Step(_commContext, _id, _related, _callbacks);
			step._next = next;
			return step;
		}

		RelatedPurchaseData purchase() {
			return (RelatedPurchaseData) Base64.decodeToObject(_related);
		}

		@Override
		public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
			try {
				_next.succeeded(result);
			} catch (Exception e) {
				deliver(null, e, false);
			}
		}

		/**
		 * A refusal by the server is final (a refused confirm cancels the purchase first); other failures leave
		 * the transaction for a later run.
		 */
		@Override
		public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
			try {
				if (exception instanceof ServicesException && _cancelOnRefusal) {
					advance(this, PurchaseState.CANCELING);
				} else {
					deliver(null, exception, exception instanceof ServicesException);
				}
			} catch (Exception e) {
				deliver(null, e, false);
			}
		}

		/**
		 * The caller hears only the final outcome.
		 */
		@Override
		public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
		}

		void deliver(RequestResult result, Exception failure, boolean finished) {
			try {
				if (failure == null) {
					_callbacks.serviceRequestSucceeded(result, _id, _commContext);
				} else {
					_callbacks.serviceRequestFailed(failure, _id, _commContext);
				}
				if (finished) {
					_transactions.deleteTransaction(_id);
				}
			} catch (Exception e) {
				Log.e("GetJar SDK", "The callback of transaction " + _id + " failed; it is left for a later run", e);
			} finally {
				_InFlight.remove(_id);
			}
		}
	}
}
