package com.beltetor.sdk.comm;

import java.util.Map;

import org.json.JSONException;

/**
 * A base class for service classes that make authorized requests. 
 *
 */
public class AuthorizedServiceProxyBase extends ServiceProxyBase {
	
	/**
	 * A retry is considered only when fewer than two attempts remain; before that it returns false
	 * whatever the response says.
	 */
	@Override
	protected boolean checkIfOperationShouldBeRetried(CommContext commContext, RequestResult result, int totalAttempts, int attemptsRemaining) throws JSONException{
		// A null result or null response JSON throws instead of returning false, so callers must
		// always pass a completed result.
		if(result == null){
			throw new IllegalArgumentException("'result' can not be NULL");
		} else if(result.getResponseJson() == null){
			throw new IllegalArgumentException("'result.getResponseJson()' can not be NULL");
		}
		
		// Retry once if we got an Unauthorized Response and OK to Re-Auth
		return (attemptsRemaining >= 2) ? false : result.checkForUnauthorizedAndOKToReAuth(commContext);
	}
	
	@Override
	public RequestResult makeBlockingWebRequestForJson(CommContext commContext, String httpRequestUrl, String httpRequestMethod, Map<String, String> postData, int nConnectTimeoutInMilliseconds, int nReadTimeoutInMilliseconds) throws Exception{
		// Make sure the commContext is in a good place before the request
		commContext.waitForAuthorization();
		// Both waits block the calling thread, so the request is never sent before authorization
		// and user access have finished.
		commContext.waitForUserAccess();
		
		return super.makeBlockingWebRequestForJson(commContext, httpRequestUrl, httpRequestMethod, postData, nConnectTimeoutInMilliseconds, nReadTimeoutInMilliseconds);
	}
}
