package com.beltetor.sdk.test.comm;

import android.test.AndroidTestCase;

import com.beltetor.sdk.comm.CommContext;
import com.beltetor.sdk.comm.CommManager;
import com.beltetor.sdk.stub.Billing;

/**
 * A test with one testing context, and a wait for asynchronous callbacks. The server stand-in answers
 * purchases as paid for these tests.
 */
public abstract class AsyncTestBase extends AndroidTestCase {
	static volatile AsyncTestBase _Current;

	private CommContext _commContext;
	private int _notifications = 0;
	private boolean _failed = false;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		Billing.set(true);
		_Current = this;
	}

	protected synchronized CommContext getCommContextForTesting() {
		if (_commContext == null) {
			_commContext = CommManager.createContext("YOUR_APPLICATION_KEY", getContext(), new LoggingResultReceiver(), false);
			_commContext.registerFailureCallback(new CommFailureCallback());
		}
		return _commContext;
	}

	public synchronized void asyncTestNotify(boolean succeeded) {
		_notifications++;
		_failed |= !succeeded;
		notifyAll();
	}

	/**
	 * Waits up to 60 s for a notification; fails on a timeout or a failed request.
	 */
	public synchronized void asyncTestWait() {
		long end = System.currentTimeMillis() + 60000L;
		while (_notifications == 0) {
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				fail("timed out");
			}
			try {
				wait(left);
			} catch (InterruptedException e) {
				fail("interrupted");
			}
		}
		_notifications--;
		if (_failed) {
			_failed = false;
			fail("request failed");
		}
	}
}
