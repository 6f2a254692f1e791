/*
 * Prints each failure the comm layer reports to standard output and does nothing else, so failures
 * show in the test log without failing a test.
 */
package com.beltetor.sdk.test.comm;

import com.beltetor.sdk.comm.CommFailureCallbackInterface;
import com.beltetor.sdk.comm.RequestResult;

public class CommFailureCallback implements CommFailureCallbackInterface {
	@Override
	public void authorizationFailure(String substate) {
		System.out.println("authorizationFailure(" + substate + ")");
	}

	@Override
	public void networkFailure() {
		System.out.println("networkFailure()");
	}

	@Override
	public void serviceFailure(RequestResult result) {
		// A null result prints empty parentheses.
		System.out.println("serviceFailure(" + (result == null ? "" : result.getResponseCode()) + ")");
	}
}
