package com.beltetor.sdk.comm;

/**
 * This interface defines what the CommManager needs in order to notify a client of service failures (de-authorization, network failure etc.)
 *
 */
public interface CommFailureCallbackInterface {
	
	/**
	 * Called if an authorization failure occurs. 
	 * @param substate The error substate of the refusal, e.g. app_blacklisted
	 */
	public void authorizationFailure(String substate);
	
	/**
	 * Called when a network failure occurs. 
	 */
	public void networkFailure();
	
	/**
	 * Called when a service failure occurs.
	 * @param result The RequestResult object which contains the details of the failure that occurred
	 */
	public void serviceFailure(RequestResult result);
}
