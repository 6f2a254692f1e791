package com.beltetor.sdk.test.comm;

import com.beltetor.sdk.comm.CallbackInterface;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.comm.RequestResult;
import com.beltetor.sdk.comm.ServicesException;
import com.beltetor.sdk.comm.TransactionManager;
import com.beltetor.sdk.comm.TransactionServiceProxy;
import com.beltetor.sdk.comm.persistence.DBTransactions;
import com.beltetor.sdk.response.PurchaseSucceededResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import junit.framework.Assert;
import lombok.SneakyThrows;

/**
 * Each test starts a transaction through TransactionManager and judges progress only by the row
 * count of DBTransactions. The count is one row more right after the start, and back to the
 * starting count once the manager has finished. The count covers the whole table, so any other row
 * that is not removed keeps the drain loops waiting until their 30 second timeout.
 */
public class TestTransactionService extends AsyncTestBase {

	/**
	 * Builds the tracking map sent with every transaction. It blocks on waitForUserAccess, so it
	 * can stall the calling test until the context has a user access id. The token key carries the
	 * same clientTransactionId the caller passes to the start call.
	 */
	private HashMap<String, String> getTestTrackingData(
			String clientTransactionId, CommContext currentCommContext) {

		// need to wait once here, if we haven't before, so that the
		// CommContext object has a chance to get its UserAccessId
		currentCommContext.waitForUserAccess();

		// fill out the minimum of the tracking data for testing purposes
		HashMap<String, String> trackingData = new HashMap<String, String>();
		trackingData.put("client_app.token", clientTransactionId);
		trackingData
				.put("legacy.tracking.inventory_id", "MYINVENTORYID");
		trackingData.put("legacy.tracking.session_id", "MYSESSIONID");
		trackingData.put("user.user_access_id",
				currentCommContext.getUserAccessId());
		trackingData.put("legacy.location.ip", "192.168.3.190");
		trackingData.put("legacy.device.user_agent",
				currentCommContext.getWebKitUserAgent());
		trackingData
				.put("legacy.tracking.source", currentCommContext.getSdkUserAgent());
		trackingData.put("legacy.ad.app_type", "anything-but-free");
		trackingData.put("ers.syncmatch.test", "match");
		trackingData.put("ers.syncmatch.test.gold_amount", "103");
		return trackingData;
	}

	// Call the TransactionServiceProxy directly, using a seam.
	@SneakyThrows
	public void ignoreTestCommitAndCancel() {

		// The printed name is whatever frame sits at index 2. It is the running test method only
		// on runtimes that put exactly two frames of their own above it; elsewhere it names a
		// caller.
		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		final CommContext CurrentComContext = getCommContextForTesting();

		// simulate a hardware event delay
		Thread.sleep(2000);

		String unmanagedTxId = UUID.randomUUID().toString();
		// confirmUnmanagedPurchase and cancelUnmanagedPurchase are private. They are looked up by
		// exact name and parameter types and made accessible, so a signature change shows up only
		// when this runs. Each call gets a fresh random id, so the two requests never refer to the
		// same transaction. The two second sleeps give the asynchronous callbacks time to report
		// before the method returns.
		Method confirmUnmanagedPurchase = TransactionServiceProxy.class
				.getDeclaredMethod("confirmUnmanagedPurchase",
						CommContext.class, String.class,
						CallbackInterface.class);
		confirmUnmanagedPurchase.setAccessible(true);
		TransactionServiceProxy txProxy = TransactionServiceProxy
				.getInstance();

		DefaultCallbacks callbackProxy = new DefaultCallbacks(this);
		confirmUnmanagedPurchase.invoke(txProxy, CurrentComContext,
				unmanagedTxId, callbackProxy);

		Thread.sleep(2000);

		String canceledTxId = UUID.randomUUID().toString();
		Method cancelUnmanagedPurchase = TransactionServiceProxy.class
				.getDeclaredMethod("cancelUnmanagedPurchase",
						CommContext.class, String.class,
						CallbackInterface.class);
		cancelUnmanagedPurchase.setAccessible(true);
		txProxy = TransactionServiceProxy.getInstance();

		callbackProxy = new DefaultCallbacks(this);
		cancelUnmanagedPurchase.invoke(txProxy, CurrentComContext,
				canceledTxId, callbackProxy);

		Thread.sleep(2000);
	}

	@SneakyThrows
	public void testEarn() {

		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		DefaultCallbacks testCallbacks = new DefaultCallbacks(this);

		String clientTransactionId = UUID.randomUUID().toString();
		// This is a fixed prefix followed by the current time in milliseconds, zero padded to 16
		// digits, so each run uses a new app id. For 1234567890123 ms the id is
		// "271000010001234567890123", 24 characters.
		final String appId = String
				.format("27100001%016d", System.currentTimeMillis());
		// %1$s picks the first argument by position. For the id above the package name is
		// "com.beltetor.test271000010001234567890123".
		final String packageName = String.format("com.beltetor.test%1$s", appId);

		final HashMap<String, String> context = new HashMap<String, String>();
		context.put("device_platform", "android");
		context.put("android.package.name", packageName);
		context.put("android.package.version_code", "1");
		context.put("legacy.app.soft_id", "1");
		context.put("legacy.app.ver_id", "1");

		HashMap<String, String> trackingData = getTestTrackingData(
				clientTransactionId, getCommContextForTesting());

		// get the current number of records in the db, so that we can detect
		// "before" and "after".
		long recordCountBefore = 0, recordCountAfter = 0;

		// Each read opens its own DBTransactions and closes it in finally. A failure in close is
		// swallowed so it cannot replace the count. A failure in getRecordCount still propagates
		// after the close.
		DBTransactions dbTxList = new DBTransactions(getContext());

		try {
			recordCountBefore = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// initialize the transaction manager
		final TransactionManager txManager = new TransactionManager(
				getContext());

		// start a new earn transaction, which should get picked up almost
		// immediately by the async-running transaction manager
		txManager.startEarnTransaction(clientTransactionId,
				getCommContextForTesting(), testCallbacks, appId, packageName,
				context, trackingData);

		System.out.println(String.format(
				"Started an Earn transaction [clientTransactionId: %1$s]",
				clientTransactionId));

		// after we've created an earn transaction, our local count in the db
		// should increase by one. That count should decrease back to its
		// previous value once the transaction manager finishes work.
		recordCountAfter = 0;
		// A new instance is needed because the one above was closed.
		dbTxList = new DBTransactions(getContext());

		try {
			recordCountAfter = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// The count is read straight after startEarnTransaction returns. This holds only if the
		// row is written before that call returns and the manager has not already removed it.
		Assert.assertEquals(1 + recordCountBefore, recordCountAfter);

		// wait to get signaled by the tx manager
		asyncTestWait();

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		final long timeoutAfter = 30000L;
		// The clock starts only after asyncTestWait returns, so the 30 seconds do not include the
		// wait for the signal. Each pass sleeps a full second before checking the clock, so the
		// loop can run to about 31 seconds plus query time.
		final long startime = System.currentTimeMillis();

		// count down until the transaction manager finishes work
		while (recordCountAfter > recordCountBefore) {

			// sleep for one second at a time while waiting for changes
			// to appear
			Thread.sleep(1000L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				// The test ends here even if the transaction would finish later; the row is left
				// in the table for the next count.
				throw new TimeoutException(
						"TransactionManager work never finished. Something is wrong or the services are running very slowly.");
			}

			recordCountAfter = 0;
			dbTxList = new DBTransactions(getContext());

			try {
				recordCountAfter = dbTxList.getRecordCount();
			} finally {
				// try to close the DBTransactions instance - closing isn't
				// important
				try {
					dbTxList.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Written from the callback and read by the polling loop on the test thread. Volatile keeps
	 * the loop from spinning on a stale false.
	 */
	volatile boolean _requestFinishedEarn = false;

	@SneakyThrows
	public void testEarnResilienceRetry() {

		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		String clientTransactionId = UUID.randomUUID().toString();
		final String appId = String
				.format("27100001%016d", System.currentTimeMillis());
		final String packageName = String.format("com.beltetor.test%1$s", appId);

		final HashMap<String, String> context = new HashMap<String, String>();
		context.put("device_platform", "android");
		context.put("android.package.name", packageName);
		context.put("android.package.version_code", "1");
		context.put("legacy.app.soft_id", "1");
		context.put("legacy.app.ver_id", "1");

		HashMap<String, String> trackingData = getTestTrackingData(
				clientTransactionId, getCommContextForTesting());

		// this callbackinterface will throw an exception when any of its methods
		// are called, which will cause the request to "retry"
		this._requestFinishedEarn = false;
		// The flag was reset just above, before the transaction starts. Resetting it after
		// startEarnTransaction could erase a callback that had already fired.
		CallbackInterface testCallbacks = new CallbackInterface() {

			@Override
			public void serviceRequestFailed(Exception e, String requestId,
					CommContext context) {
				// we expect to be called here, even though we throw an
				// exception
				_requestFinishedEarn = true;
				// The flag is set before throwing, so the polling loop sees the callback even
				// though the exception propagates back into the caller.
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestRetry(Exception e, String requestId,
					CommContext context, int failureCount) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedEarn = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestSucceeded(RequestResult result,
					String requestId, CommContext context) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedEarn = true;
				throw new RuntimeException("TEST EXCEPTION");
			}
		};

		// get the current number of records in the db, so that we can detect
		// "before" and "after".
		long recordCountBefore = 0, recordCountAfter = 0;

		DBTransactions dbTxList = new DBTransactions(getContext());

		try {
			recordCountBefore = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		TransactionManager txManager = new TransactionManager(getContext());

		// start a new earn transaction, which should get picked up almost
		// immediately by the async-running transaction manager
		txManager.startEarnTransaction(clientTransactionId,
				getCommContextForTesting(), testCallbacks, appId, packageName,
				context, trackingData);

		System.out.println(String.format(
				"Started an Earn transaction [clientTransactionId: %1$s]",
				clientTransactionId));

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		long timeoutAfter = 30000L;
		long startime = System.currentTimeMillis();

		// Polls every 200 ms. The loop ends on whichever of the three callbacks fires first, so
		// this wait alone does not show which path was taken.
		while (!this._requestFinishedEarn) {

			// sleep briefly while waiting for the callback
			Thread.sleep(200L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Never got our test callback from earn request. Something is wrong or the services are running very slowly.");
			}
		}

		// after we've created an earn transaction, our local count in the db
		// should have increased by one.
		recordCountAfter = 0;
		// The callback fired but threw, so the row must still be present. The retry below calls
		// the private runTransactions by reflection. getDeclaredMethod matches the exact parameter
		// types CommContext and CallbackInterface, so renaming it or changing its signature fails
		// this test at run time with NoSuchMethodException, not at compile time. setAccessible is
		// what permits invoking a private method. The retry gets plain DefaultCallbacks so that
		// the run is not forced to fail again.
		dbTxList = new DBTransactions(getContext());

		try {
			recordCountAfter = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// we called back, so let's make sure that the transaction manager still
		// didn't delete our request
		Assert.assertEquals(1 + recordCountBefore, recordCountAfter);

		// since we failed (via exception), let's grab the reflection-friendly
		// reference to the runTransactions method
		Method runTransactions = TransactionManager.class.getDeclaredMethod(
				"runTransactions", CommContext.class, CallbackInterface.class);

		// change the scope of this method so we can still access it using
		// reflection
		runTransactions.setAccessible(true);

		// simulate the tx manager re-running to attempt the retry
		runTransactions.invoke(txManager, getCommContextForTesting(),
				new DefaultCallbacks(this));

		// now we've re-started the retry process, so the count of the tx
		// pending in the db should go down
		timeoutAfter = 30000L;
		// From here the row has to drain through the manager alone. The loop exits as soon as the
		// table count is back at the starting count.
		startime = System.currentTimeMillis();

		// count down until the transaction manager finishes work
		while (recordCountAfter > recordCountBefore) {

			// sleep for one second at a time while waiting for changes
			// to appear
			Thread.sleep(1000L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Resilience retry request never finished. Something is wrong or the services are running very slowly.");
			}

			recordCountAfter = 0;
			dbTxList = new DBTransactions(getContext());

			try {
				recordCountAfter = dbTxList.getRecordCount();
			} finally {
				// try to close the DBTransactions instance - closing isn't
				// important
				try {
					dbTxList.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	volatile boolean _requestFinishedEarnViaCreateContext = false;

	@SneakyThrows
	public void testEarnResilienceRetryViaCreateContext() {

		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		String clientTransactionId = UUID.randomUUID().toString();
		final String appId = String
				.format("27100001%016d", System.currentTimeMillis());
		final String packageName = String.format("com.beltetor.test%1$s", appId);

		final HashMap<String, String> context = new HashMap<String, String>();
		context.put("device_platform", "android");
		context.put("android.package.name", packageName);
		context.put("android.package.version_code", "1");
		context.put("legacy.app.soft_id", "1");
		context.put("legacy.app.ver_id", "1");

		HashMap<String, String> trackingData = getTestTrackingData(
				clientTransactionId, getCommContextForTesting());

		// this callbackinterface will throw an exception when any of its methods
		// are called, which will cause the request to "retry"
		this._requestFinishedEarnViaCreateContext = false;
		CallbackInterface testCallbacks = new CallbackInterface() {

			@Override
			public void serviceRequestFailed(Exception e, String requestId,
					CommContext context) {
				// we expect to be called here, even though we throw an
				// exception
				_requestFinishedEarnViaCreateContext = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestRetry(Exception e, String requestId,
					CommContext context, int failureCount) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedEarnViaCreateContext = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestSucceeded(RequestResult result,
					String requestId, CommContext context) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedEarnViaCreateContext = true;
				throw new RuntimeException("TEST EXCEPTION");
			}
		};

		// get the current number of records in the db, so that we can detect
		// "before" and "after".
		long recordCountBefore = 0, recordCountAfter = 0;

		DBTransactions dbTxList = new DBTransactions(getContext());

		try {
			recordCountBefore = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		TransactionManager txManager = new TransactionManager(getContext());

		// start a new earn transaction, which should get picked up almost
		// immediately by the async-running transaction manager
		txManager.startEarnTransaction(clientTransactionId,
				getCommContextForTesting(), testCallbacks, appId, packageName,
				context, trackingData);

		System.out.println(String.format(
				"Started an Earn transaction [clientTransactionId: %1$s]",
				clientTransactionId));

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		long timeoutAfter = 30000L;
		long startime = System.currentTimeMillis();

		while (!this._requestFinishedEarnViaCreateContext) {

			// sleep briefly while waiting for the callback
			Thread.sleep(200L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Never got our test callback from earn request. Something is wrong or the services are running very slowly.");
			}
		}

		// after we've created an earn transaction, our local count in the db
		// should have increased by one.
		recordCountAfter = 0;
		dbTxList = new DBTransactions(getContext());

		try {
			recordCountAfter = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// we called back, so let's make sure that the transaction manager still
		// didn't delete our request
		Assert.assertEquals(1 + recordCountBefore, recordCountAfter);

		// re-create the CommContext
		CommManager.createContext(
				"00000000-0000-0000-0000-000000000000", getContext(),
				new LoggingResultReceiver(), true);

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		timeoutAfter = 30000L;
		// This test makes no runTransactions call. The row can only drain if re-creating the
		// context through CommManager.createContext restarts the pending transaction, and the 30
		// seconds count from after that call returns.
		startime = System.currentTimeMillis();

		// count down until the transaction manager finishes work
		while (recordCountAfter > recordCountBefore) {

			// sleep for one second at a time while waiting for changes
			// to appear
			Thread.sleep(1000L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Resilience retry request never finished. Something is wrong or the services are running very slowly.");
			}

			recordCountAfter = 0;
			dbTxList = new DBTransactions(getContext());

			try {
				recordCountAfter = dbTxList.getRecordCount();
			} finally {
				// try to close the DBTransactions instance - closing isn't
				// important
				try {
					dbTxList.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	volatile boolean _requestFinishedPurchase = false;

	@SneakyThrows
	public void testPurchaseResilienceRetry() {

		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		String clientTransactionId = UUID.randomUUID().toString();
		// The item id, name, description and price are the same on every run; only
		// clientTransactionId changes between runs.
		final String canceledTransactionItemId = "tempProductId";
		final String transactionItemName = "tempProductName";
		final String transactionItemDesc = "tempProductDescription";
		final Integer transactionItemPrice = 10;

		HashMap<String, String> trackingData = getTestTrackingData(
				clientTransactionId, getCommContextForTesting());

		// this callbackinterface will throw an exception when any of its methods
		// are called, which will cause the request to "retry"
		this._requestFinishedPurchase = false;
		CallbackInterface testCallbacks = new CallbackInterface() {

			@Override
			public void serviceRequestFailed(Exception e, String requestId,
					CommContext context) {
				// we expect to be called here, even though we throw an
				// exception
				_requestFinishedPurchase = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestRetry(Exception e, String requestId,
					CommContext context, int failureCount) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedPurchase = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestSucceeded(RequestResult result,
					String requestId, CommContext context) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedPurchase = true;
				throw new RuntimeException("TEST EXCEPTION");
			}
		};

		// get the current number of records in the db, so that we can detect
		// "before" and "after".
		long recordCountBefore = 0, recordCountAfter = 0;

		DBTransactions dbTxList = new DBTransactions(getContext());

		try {
			recordCountBefore = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		TransactionManager txManager = new TransactionManager(getContext());

		// start a new purchase transaction, which should get picked up almost
		// immediately by the async-running transaction manager
		txManager.startPurchaseTransaction(clientTransactionId,
				getCommContextForTesting(), testCallbacks,
				canceledTransactionItemId, transactionItemName,
				transactionItemDesc, transactionItemPrice, trackingData);

		System.out.println(String.format(
				"Started a Purchase transaction [clientTransactionId: %1$s]",
				clientTransactionId));

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		long timeoutAfter = 30000L;
		long startime = System.currentTimeMillis();

		while (!this._requestFinishedPurchase) {

			// sleep briefly while waiting for the callback
			Thread.sleep(200L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Never got our test callback from purchase request. Something is wrong or the services are running very slowly.");
			}
		}

		// after we've created a purchase transaction, our local count in the
		// db should have increased by one.
		recordCountAfter = 0;
		dbTxList = new DBTransactions(getContext());

		try {
			recordCountAfter = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// we called back, so let's make sure that the transaction manager still
		// didn't delete our request
		Assert.assertEquals(1 + recordCountBefore, recordCountAfter);

		// since we failed (via exception), let's grab the reflection-friendly
		// reference to the runTransactions method
		Method runTransactions = TransactionManager.class.getDeclaredMethod(
				"runTransactions", CommContext.class, CallbackInterface.class);

		// change the scope of this method so we can still access it using
		// reflection
		runTransactions.setAccessible(true);

		// simulate the tx manager re-running to attempt the retry
		runTransactions.invoke(txManager, getCommContextForTesting(),
				new DefaultCallbacks(this));

		// now we've re-started the retry process, so the count of the tx
		// pending in the db should go down
		timeoutAfter = 30000L;
		// The drain below depends on the reflective runTransactions call just made, as in the earn
		// retry test.
		startime = System.currentTimeMillis();

		// count down until the transaction manager finishes work
		while (recordCountAfter > recordCountBefore) {

			// sleep for one second at a time while waiting for changes
			// to appear
			Thread.sleep(1000L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Resilience retry request never finished. Something is wrong or the services are running very slowly.");
			}

			recordCountAfter = 0;
			dbTxList = new DBTransactions(getContext());

			try {
				recordCountAfter = dbTxList.getRecordCount();
			} finally {
				// try to close the DBTransactions instance - closing isn't
				// important
				try {
					dbTxList.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	volatile boolean _requestFinishedPurchaseViaCreateContext = false;

	@SneakyThrows
	public void testPurchaseResilienceRetryViaCreateContext() {

		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		String clientTransactionId = UUID.randomUUID().toString();
		final String canceledTransactionItemId = "tempProductId";
		final String transactionItemName = "tempProductName";
		final String transactionItemDesc = "tempProductDescription";
		final Integer transactionItemPrice = 10;

		HashMap<String, String> trackingData = getTestTrackingData(
				clientTransactionId, getCommContextForTesting());

		// this callbackinterface will throw an exception when any of its methods
		// are called, which will cause the request to "retry"
		this._requestFinishedPurchaseViaCreateContext = false;
		CallbackInterface testCallbacks = new CallbackInterface() {

			@Override
			public void serviceRequestFailed(Exception e, String requestId,
					CommContext context) {
				// we expect to be called here, even though we throw an
				// exception
				_requestFinishedPurchaseViaCreateContext = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestRetry(Exception e, String requestId,
					CommContext context, int failureCount) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedPurchaseViaCreateContext = true;
				throw new RuntimeException("TEST EXCEPTION");
			}

			@Override
			public void serviceRequestSucceeded(RequestResult result,
					String requestId, CommContext context) {
				// we never expect to be called here, but we throw an exception
				// especially as if we were a bad actor (just to make sure the
				// request manager can handle bad actors)
				_requestFinishedPurchaseViaCreateContext = true;
				throw new RuntimeException("TEST EXCEPTION");
			}
		};

		// get the current number of records in the db, so that we can detect
		// "before" and "after".
		long recordCountBefore = 0, recordCountAfter = 0;

		DBTransactions dbTxList = new DBTransactions(getContext());

		try {
			recordCountBefore = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		TransactionManager txManager = new TransactionManager(getContext());

		// start a new purchase transaction, which should get picked up almost
		// immediately by the async-running transaction manager
		txManager.startPurchaseTransaction(clientTransactionId,
				getCommContextForTesting(), testCallbacks,
				canceledTransactionItemId, transactionItemName,
				transactionItemDesc, transactionItemPrice, trackingData);

		System.out.println(String.format(
				"Started a Purchase transaction [clientTransactionId: %1$s]",
				clientTransactionId));

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		long timeoutAfter = 30000L;
		long startime = System.currentTimeMillis();

		while (!this._requestFinishedPurchaseViaCreateContext) {

			// sleep briefly while waiting for the callback
			Thread.sleep(200L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Never got our test callback from purchase request. Something is wrong or the services are running very slowly.");
			}
		}

		// after we've created a purchase transaction, our local count in the
		// db should have increased by one.
		recordCountAfter = 0;
		dbTxList = new DBTransactions(getContext());

		try {
			recordCountAfter = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// we called back, so let's make sure that the transaction manager still
		// didn't delete our request
		Assert.assertEquals(1 + recordCountBefore, recordCountAfter);

		// re-create the CommContext
		CommManager.createContext(
				"00000000-0000-0000-0000-000000000000", getContext(),
				new LoggingResultReceiver(), true);

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		timeoutAfter = 30000L;
		startime = System.currentTimeMillis();

		// count down until the transaction manager finishes work
		while (recordCountAfter > recordCountBefore) {

			// sleep for one second at a time while waiting for changes
			// to appear
			Thread.sleep(1000L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"Resilience retry request never finished. Something is wrong or the services are running very slowly.");
			}

			recordCountAfter = 0;
			dbTxList = new DBTransactions(getContext());

			try {
				recordCountAfter = dbTxList.getRecordCount();
			} finally {
				// try to close the DBTransactions instance - closing isn't
				// important
				try {
					dbTxList.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	@SneakyThrows
	public void testPurchaseUnmanagedOffer() {

		System.out.println("#### "
				+ Thread.currentThread().getStackTrace()[2].getMethodName()
				+ "()");

		String clientTransactionId = UUID.randomUUID().toString();
		final String unmanagedCanceledTransactionItemId = "tempProductId";
		final String transactionItemName = "tempProductName";
		final String transactionItemDesc = "tempProductDescription";
		final Integer transactionItemPrice = 10;

		HashMap<String, String> trackingData = getTestTrackingData(
				clientTransactionId, getCommContextForTesting());

		// get the current number of records in the db, so that we can detect
		// "before" and "after".
		long recordCountBefore = 0, recordCountAfter = 0;

		DBTransactions dbTxList = new DBTransactions(getContext());

		try {
			recordCountBefore = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// initialize the transaction manager
		TransactionManager txManager = new TransactionManager(getContext());

		// start a new purchase transaction, which should get picked up almost
		// immediately by the async-running transaction manager
		txManager.startPurchaseTransaction(clientTransactionId,
				getCommContextForTesting(), new PurchaseCallbacks(this),
				unmanagedCanceledTransactionItemId, transactionItemName,
				transactionItemDesc, transactionItemPrice, trackingData);

		System.out.println(String.format(
				"Started a Purchase transaction [clientTransactionId: %1$s]",
				clientTransactionId));

		// after we've created a purchase transaction, our local count in the
		// db should increase by one. That count should decrease back to its
		// previous value once the transaction manager finishes work.
		recordCountAfter = 0;
		dbTxList = new DBTransactions(getContext());

		try {
			recordCountAfter = dbTxList.getRecordCount();
		} finally {
			// try to close the DBTransactions instance - closing isn't important
			try {
				dbTxList.close();
			} catch (Exception ex) {
			}
		}

		// As in testEarn, this relies on the purchase row being written before
		// startPurchaseTransaction returns.
		Assert.assertEquals(1 + recordCountBefore, recordCountAfter);

		// wait to get signaled by the tx manager
		asyncTestWait();

		// not an accurate timeout, but lets make sure we don't sleep too long
		// if there is something wrong with the async processor
		final long timeoutAfter = 30000L;
		final long startime = System.currentTimeMillis();

		// count down until the transaction manager finishes work
		while (recordCountAfter > recordCountBefore) {

			// sleep for one second at a time while waiting for changes
			// to appear
			Thread.sleep(1000L);

			// check timeout / max-time elapsed
			if (System.currentTimeMillis() - startime >= timeoutAfter) {
				throw new TimeoutException(
						"TransactionManager work never finished. Something is wrong or the services are running very slowly.");
			}

			recordCountAfter = 0;
			dbTxList = new DBTransactions(getContext());

			try {
				recordCountAfter = dbTxList.getRecordCount();
			} finally {
				// try to close the DBTransactions instance - closing isn't
				// important
				try {
					dbTxList.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	/**
	 * Callbacks for testPurchaseUnmanagedOffer. A failed request always releases the waiting test
	 * through asyncTestNotify. It passes false only when the server reports insufficient funds,
	 * and true for any other failure.
	 */
	static class PurchaseCallbacks extends DefaultCallbacks {

		final TestTransactionService service;

		PurchaseCallbacks(TestTransactionService service) {
			super(service);
			this.service = service;
		}

		@SneakyThrows
		@Override
		public void serviceRequestFailed(Exception e, String requestId,
				CommContext commContext) {

			boolean succeeded = true;

			try {
				// A null context prints an empty id instead of throwing.
				System.out
						.println(String
								.format("Request %1$s on CommContext %2$s resulted in a call to serviceRequestFailed()",
										requestId,
										commContext == null ? ""
												: commContext
														.getCommContextId()));

				if (e != null) {
					// insufficient funds is reported as a failed (not succeeded) result
					if (e instanceof ServicesException) {
						JSONObject result = ((ServicesException) e)
								.getRequestResult().getResponseJson();
						// Each has() guards the next level of get(), so a response without error,
						// exception or message skips the match and does not throw JSONException.
						// The match is by prefix, so text after "User hasn't sufficient funds"
						// still counts.
						if (result.has("error")
								&& ((JSONObject) result.get("error"))
										.has("exception")
								&& ((JSONObject) ((JSONObject) result
										.get("error")).get("exception"))
										.has("message")
								&& ((JSONObject) ((JSONObject) result
										.get("error")).get("exception"))
										.getString("message").startsWith(
												"User hasn't sufficient funds")) {
							System.out
									.println("There are insufficient funds for the purchase");
							succeeded = false;
						}
					}
					// Only failures other than insufficient funds print their stack trace.
					if (succeeded) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e1) {
				// A JSON failure while reading the response leaves succeeded as it was, true
				// unless already set false, and still reaches the notify below.
				e1.printStackTrace();
			} finally {
				// Runs on every path, so the test blocked in asyncTestWait is signalled once for
				// each failed request.
				service.asyncTestNotify(succeeded);
			}
		}

		@Override
		public void serviceRequestSucceeded(RequestResult requestResult,
				String requestId, CommContext commContext) {
			try {
				// Posts a success response built from fixed literal values. Any exception from
				// posting is recorded on the context, not thrown, and the base class handling
				// still runs in finally.
				commContext
						.postResponse(new PurchaseSucceededResponse("ProductId",
								0L, "ProductName", "TransactionId"));
			} catch (Exception e) {
				e.printStackTrace();
				commContext.addException(e);
			} finally {
				super.serviceRequestSucceeded(requestResult, requestId,
						commContext);
			}
		}
	}
}
