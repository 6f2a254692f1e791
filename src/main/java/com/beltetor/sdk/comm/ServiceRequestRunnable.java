/*
 * Runs one web request to a service on whatever thread executes it, retrying transport failures
 * and reporting each outcome through a callback interface. run() calls the service proxy's
 * blocking JSON request, and a success goes to serviceRequestSucceeded. A ServicesException fails
 * at once, while other exceptions are sorted by checkForRetryOnException into retried ones (with a
 * retry callback and a 2 s pause) and final ones. Another thread can set a volatile cancel flag,
 * which the loop checks between steps and answers with a RequestCancelledException failure. If the
 * loop ends without success or cancellation, the comm context gets network-failure or
 * service-failure callbacks.
 */
package com.beltetor.sdk.comm;

import android.util.Log;

import com.beltetor.sdk.utilities.StringUtility;

import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

public class ServiceRequestRunnable implements Runnable {
	/**
	 * 30 s, passed as both timeout arguments of the web request.
	 */
	private static final int _SocketTimeoutInMilliseconds = 30 * 1000;
	
	private String _urlStr = null;
	private Map<String, String> _postData = null;
	private String _method = null;
	private CommContext _commContext = null;
	private CallbackInterface _callbacks = null;
	private ServiceProxyBase _serviceProxy = null;
	private String _requestId = null;
	private Thread _underlyingThread = null;
	/**
	 * Volatile because cancelRequest() is called from a thread other than the one in run(). The
	 * flag is only polled, so setting it does not interrupt a request already blocked in the
	 * proxy.
	 */
	private volatile boolean _cancelRequest = false;

		
	public ServiceRequestRunnable(String urlStr, String method, Map<String, String> postData,
			String requestId, CommContext commContext, ServiceProxyBase serviceProxy,
			CallbackInterface callbacks) {
		// Only postData may be null; every other argument is checked here so run() can use them
		// without null checks.
		if (StringUtility.isNullOrEmpty(urlStr)) {
			throw new IllegalArgumentException("'urlStr' can not be NULL or empty");
		}
		
		if (StringUtility.isNullOrEmpty(method)) {
			throw new IllegalArgumentException("'method' can not be NULL or empty");
		}
		
		if (StringUtility.isNullOrEmpty(requestId)) {
			throw new IllegalArgumentException("'requestId' can not be NULL or empty");
		}
		
		if (commContext == null) {
			throw new IllegalArgumentException("'commContext' can not be NULL");
		}
		
		if (serviceProxy == null) {
			throw new IllegalArgumentException("'serviceProxy' can not be NULL");
		}
		
		if (callbacks == null) {
			throw new IllegalArgumentException("'callbacks' can not be NULL");
		}
		
		_urlStr = urlStr;
		_method = method;
		_postData = postData;
		_requestId = requestId;
		_commContext = commContext;
		_callbacks = callbacks;
		_serviceProxy = serviceProxy;
	}
	
	/**
	 * Decides by class alone. A class name containing "Timeout" is never retried, even when it is
	 * a subclass of a listed type. Classes in the org.apache.http package and the listed network,
	 * SSL and availability types print their stack trace and return true; anything else returns
	 * false.
	 */
	private static boolean checkForRetryOnException(Exception ex) {
		boolean result = false;
		
		if (!ex.getClass().getName().contains("Timeout")) {
			if (ex.getClass().getName().startsWith("org.apache.http")) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof ConnectException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof BindException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof HttpRetryException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof NoRouteToHostException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof PortUnreachableException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof ProtocolException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof SocketException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof UnknownHostException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof UnknownServiceException) {	
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof SSLException) {
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof NetworkUnavailableException) {		
				ex.printStackTrace();
				result = true;
			} else if (ex instanceof Retry202Exception) {
				ex.printStackTrace();
				result = true;
			}
		}		
		
		return result;
	}

	private void doCancelCallback() {
		_callbacks.serviceRequestFailed(new RequestCancelledException(String.format("Request %1$s on CommContext %2$s was canceled", _requestId, _commContext)), _requestId, _commContext);
	}

	public void cancelRequest() {
		_cancelRequest = true;
	}

	public String getRequestId() {
		return _requestId;
	}

	public Thread getUnderlyingThread() {
		return _underlyingThread;
	}
	
	@Override
	public void run() {
		// Recorded so getUnderlyingThread() can report it; it stays null until run() starts.
		_underlyingThread = Thread.currentThread();

		boolean retry = false;
		int retryCount = 0;
		int retryMax = 5;
		RequestResult requestResult = null;
		boolean networkFailure = false;
		boolean serviceFailure = false;
		
		// the first attempt plus up to retryMax retries; the last retryable failure is reported as failed
		do {
			try {
				retry = false;
				
				if (_cancelRequest) {
					doCancelCallback();
					return;
				} else {
					String message = String.format("Starting request %1$s for CommContext %2$s [Attempt %3$d]", _requestId, _commContext.getCommContextId(), retryCount + 1);
					if (retryCount > 0) {
						Log.e("GetJar SDK", message);
					} else {
						Log.d("GetJar SDK", message);
					}
				}

				if (_cancelRequest) {
					doCancelCallback();
					return;
				} else {
					RequestResult data = _serviceProxy.makeBlockingWebRequestForJson(_commContext, _urlStr, _method, _postData, _SocketTimeoutInMilliseconds, _SocketTimeoutInMilliseconds);
					_callbacks.serviceRequestSucceeded(data, _requestId, _commContext);
					return;
				}
			} catch (ServicesException e) {
				// Service errors are not retried; the loop ends and this carried result is passed
				// to makeServiceFailureCallbacks.
				requestResult = e.getRequestResult();
				_callbacks.serviceRequestFailed(e, _requestId, _commContext);
				serviceFailure = true;
				networkFailure = false;
				retry = false;
			} catch (Exception e) {
				retry = checkForRetryOnException(e);
				if (retry) {
					// With retryMax 5, a retryable error at retryCount 0 through 4 is retried. At
					// retryCount 5 (the sixth attempt) it is reported as failed instead: retry
					// stays true, but retryCount becomes 6, which ends the loop.
					if (retryCount < retryMax) {
						if (_cancelRequest) {
							doCancelCallback();
							return;
						} else {
							_callbacks.serviceRequestRetry(e, _requestId, _commContext, retryCount);
							
							try {
								Thread.sleep(2 * 1000); // 2 seconds
							} catch (InterruptedException ie) {
								ie.printStackTrace();
							}
							networkFailure = true;
						}
					} else {
						_callbacks.serviceRequestFailed(e, _requestId, _commContext);
						networkFailure = true;
					}
				} else {
					_callbacks.serviceRequestFailed(e, _requestId, _commContext);
					networkFailure = true;
				}
			}

			// A cancel that arrives after a failure still ends with the cancel callback and skips
			// the comm context callbacks below.
			if (_cancelRequest) {
				doCancelCallback();
				return;
			} else {
				retryCount++;
			}
		} while (retry && (retryCount <= retryMax));

		// Reached only when no attempt succeeded and nothing was cancelled, since both of those
		// paths return.
		if (networkFailure) {
			_commContext.makeNetworkFailureCallbacks();
		} else if (serviceFailure) {
			_commContext.makeServiceFailureCallbacks(requestResult);
		}
	}
}
