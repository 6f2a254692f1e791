package com.swarmconnect;

/**
 * <p>The listener interface for receiving the result of spending points.
 * @ignore 
 */
interface SpendPointsListener {
	/**
	 * <p>Callback triggered when spending the virtual currency succeeded.
	 * @param eventData the response data
 	 * @param points the currency amount
	 */
	public void getSpendPointsResponse(String eventData, int points);
	
	/**
	 * <p>Callback triggered when spending the virtual currency failed.
	 * @param error the error description
 	 */
	public void getSpendPointsResponseFailed(String error);
}
