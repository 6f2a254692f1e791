package com.swarmconnect;

/**
 * <p>The listener interface for receiving the result of awarding points.
 * @ignore 
 */
interface AwardPointsListener {
	/**
	 * <p>Callback triggered when awarding the virtual currency succeeded.
	 * @param eventData the response data
 	 * @param points the currency amount
	 */
	public void getAwardPointsResponse(String eventData, int points);
	
	/**
	 * <p>Callback triggered when awarding the virtual currency failed.
	 * @param error the error description
 	 */
	public void getAwardPointsResponseFailed(String error);
}
