/*
 * Holds one server session and coordinates the threads around it. A CreateContextWorker reports
 * each of the three setup steps through finishStep. Request threads block in waitForAuthorization,
 * waitForUserAccess or waitForUserDevice on the shared lock until that step is done or 60 seconds
 * pass. clearAuthentication starts a new round, so results from a worker of the old round are
 * dropped. The context also passes failures to the registered callbacks, collects exceptions,
 * builds user-agent strings on first use and forwards responses to the application's
 * ResultReceiver.
 */
package com.beltetor.sdk.comm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.webkit.WebSettings;

import com.beltetor.sdk.response.Response;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A session with the SDK's server: its authorization, user access and device registration, which a
 * CreateContextWorker fills in as three steps, and what is reported back to the application.
 */
public class CommContext {
	/**
	 * The limit for each waitForStep call. When it runs out the waiter returns even though the
	 * step is not done, so callers may still find the token null.
	 */
	private static final long _MAX_WAIT_MILLISECONDS = 60000L;
	/**
	 * Static, so exception keys keep increasing across all contexts and entries never overwrite
	 * each other.
	 */
	private static final AtomicLong _ExceptionKeys = new AtomicLong();

	private final String _commContextId = UUID.randomUUID().toString();
	private final String _applicationKey;
	private final Context _applicationContext;
	private final ResultReceiver _resultReceiver;
	private final Object _lock = new Object();

	private volatile String _authToken = null;
	private volatile boolean _isAuthTokenReady = false;
	private volatile String _userAccessId = null;
	private volatile boolean _isUserAccessIdReady = false;
	/** Steps (1 authorization, 2 user access, 3 user device) that the current worker has finished, well or not. */
	private int _stepsDone = 0;
	/** Counts re-authorizations, so that a worker of an earlier round can not finish steps of the current one. */
	private int _round = 0;

	private final List<CommFailureCallbackInterface> _failureCallbacks = new CopyOnWriteArrayList<CommFailureCallbackInterface>();
	private final Map<Long, Throwable> _exceptions = new ConcurrentHashMap<Long, Throwable>();
	private Response _response = null;
	private String _sdkUserAgent = null;
	private String _webKitUserAgent = null;

	CommContext(String applicationKey, Context androidContext, ResultReceiver resultReceiver) {
		_applicationKey = applicationKey;
		// Prefers the application context, so an Activity that is passed in is not kept; falls
		// back to the given context when that returns null.
		_applicationContext = (androidContext.getApplicationContext() == null) ? androidContext : androidContext.getApplicationContext();
		_resultReceiver = resultReceiver;
	}

	public String getCommContextId() {
		return _commContextId;
	}

	public String getApplicationKey() {
		return _applicationKey;
	}

	public Context getApplicationContext() {
		return _applicationContext;
	}

	public String getAuthToken() {
		return _authToken;
	}

	public String getUserAccessId() {
		return _userAccessId;
	}

	int getRound() {
		synchronized (_lock) {
			return _round;
		}
	}

	/**
	 * Records the end of a step of the given round; a null value marks it finished without success.
	 */
	void finishStep(int round, int step, String value) {
		synchronized (_lock) {
			// A result from a worker of an earlier round is dropped, for example a token that
			// arrives after clearAuthentication raised the round from 0 to 1.
			if (round != _round) {
				return;
			}
			if (step == 1 && value != null) {
				_authToken = value;
				_isAuthTokenReady = true;
			} else if (step == 2 && value != null) {
				_userAccessId = value;
				_isUserAccessIdReady = true;
			}
			// A failure (null) sets the count to 3, so every waiter wakes, including those waiting
			// for later steps, instead of running out the timeout. max keeps the count from going
			// back. Example: a failure in step 1 gives 3 and also releases waitForUserDevice.
			_stepsDone = Math.max(_stepsDone, (value == null) ? 3 : step);
			_lock.notifyAll();
		}
	}

	public void clearAuthentication() {
		synchronized (_lock) {
			// The new round makes any worker still running for the old round ineffective. The
			// token is cleared, so requests send no Authorization header until a new token
			// arrives.
			_round++;
			_authToken = null;
			_isAuthTokenReady = false;
			_isUserAccessIdReady = false;
			_stepsDone = 0;
		}
	}

	private void waitForStep(int step) {
		// The deadline is fixed once, so wakeups that do not complete the step do not extend the
		// total wait past 60 seconds.
		long end = System.currentTimeMillis() + _MAX_WAIT_MILLISECONDS;
		synchronized (_lock) {
			long left;
			while (_stepsDone < step && (left = end - System.currentTimeMillis()) > 0) {
				try {
					_lock.wait(left);
				} catch (InterruptedException e) {
					// Restores the interrupt flag and returns at once, even though the step is not
					// done.
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	public void waitForAuthorization() {
		waitForStep(1);
	}

	public void waitForUserAccess() {
		waitForStep(2);
	}

	public void waitForUserDevice() {
		waitForStep(3);
	}

	public void registerFailureCallback(CommFailureCallbackInterface callback) {
		_failureCallbacks.add(callback);
	}

	public void makeAuthorizationFailureCallbacks(String substate) {
		for (CommFailureCallbackInterface callback : _failureCallbacks) {
			try {
				callback.authorizationFailure(substate);
			} catch (Exception e) {
				Log.e("GetJar SDK", "authorizationFailure() callback failed", e);
			}
		}
	}

	public void makeNetworkFailureCallbacks() {
		for (CommFailureCallbackInterface callback : _failureCallbacks) {
			try {
				callback.networkFailure();
			} catch (Exception e) {
				Log.e("GetJar SDK", "networkFailure() callback failed", e);
			}
		}
	}

	public void makeServiceFailureCallbacks(RequestResult result) {
		for (CommFailureCallbackInterface callback : _failureCallbacks) {
			try {
				callback.serviceFailure(result);
			} catch (Exception e) {
				Log.e("GetJar SDK", "serviceFailure() callback failed", e);
			}
		}
	}

	public void addException(Exception exception) {
		_exceptions.put(_ExceptionKeys.incrementAndGet(), exception);
	}

	public Map<Long, Throwable> getExceptions() {
		return _exceptions;
	}

	public synchronized String getSdkUserAgent() {
		if (_sdkUserAgent == null) {
			String version = null;
			try {
				PackageInfo info = _applicationContext.getPackageManager().getPackageInfo(_applicationContext.getPackageName(), 0);
				version = info.versionName;
			} catch (Exception e) {
				// the version stays unknown
			}
			// Built once and cached under the object's monitor. If the version lookup fails,
			// String.format writes the version as "null".
			_sdkUserAgent = String.format("BeltetorSDK/20120327 (Android %1$s; %2$s) %3$s/%4$s", Build.VERSION.RELEASE, Build.MODEL, _applicationContext.getPackageName(), version);
		}
		return _sdkUserAgent;
	}

	public synchronized String getWebKitUserAgent() {
		if (_webKitUserAgent == null) {
			try {
				_webKitUserAgent = WebSettings.getDefaultUserAgent(_applicationContext);
			} catch (Exception e) {
				// Falls back to the JVM's http.agent property, or to an empty string.
				_webKitUserAgent = System.getProperty("http.agent", "");
			}
		}
		return _webKitUserAgent;
	}

	/**
	 * Keeps the response unless one of higher precedence is already kept, and sends a kept one to the application.
	 */
	public synchronized void postResponse(Response response) {
		// A response with lower precedence than the kept one is dropped. An equal or higher one
		// replaces it, so a kept 2 is replaced by a new 2.
		if (_response != null && response.getPrecedence() < _response.getPrecedence()) {
			return;
		}
		_response = response;
		Bundle bundle = new Bundle();
		// Keyed by the response's simple class name, so the receiver finds it by that type name.
		bundle.putSerializable(response.getClass().getSimpleName(), response);
		try {
			_resultReceiver.send(0, bundle);
		} catch (Exception e) {
			Log.e("GetJar SDK", "Sending the response failed", e);
		}
	}

	public synchronized Response getResponse() {
		return _response;
	}

	@Override
	public String toString() {
		return _commContextId;
	}
}
