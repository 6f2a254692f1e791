/*
 * Prints each request outcome to standard output and wakes the waiting test through
 * asyncTestNotify: a success counts as passed, a failure as failed, and a retry is only printed.
 */
package com.beltetor.sdk.test.comm;

import com.beltetor.sdk.comm.CallbackInterface;
import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.RequestResult;

/**
 * Prints each outcome and notifies the test.
 */
public class DefaultCallbacks implements CallbackInterface {
	private final AsyncTestBase _test;

	/**
	 * Binds to the test that is current when the callbacks are built; AsyncTestBase sets that
	 * field in setUp.
	 */
	public DefaultCallbacks() {
		this(AsyncTestBase._Current);
	}

	public DefaultCallbacks(AsyncTestBase test) {
		_test = test;
	}

	@Override
	public void serviceRequestSucceeded(RequestResult result, String requestId, CommContext commContext) {
		System.out.println("Request " + requestId + " succeeded: " + (result == null ? "" : result.getResponseJson()));
		_test.asyncTestNotify(true);
	}

	@Override
	public void serviceRequestFailed(Exception exception, String requestId, CommContext commContext) {
		System.out.println("Request " + requestId + " failed");
		exception.printStackTrace();
		// The failure is counted after the stack trace prints, so asyncTestWait fails with the
		// trace already in the log.
		_test.asyncTestNotify(false);
	}

	@Override
	public void serviceRequestRetry(Exception failure, String requestId, CommContext commContext, int attemptNumber) {
		System.out.println("Request " + requestId + " retried after attempt " + attemptNumber + ": " + failure);
	}
}
