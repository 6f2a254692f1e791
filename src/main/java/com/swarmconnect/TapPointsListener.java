package com.swarmconnect;

/**
 * <p>The listener interface for receiving Tapjoy points earned notifications.</p>
 * @ignore
 */
interface TapPointsListener {
	/**
	 * <p>Callback triggered when the user earned Tapjoy points.
	 * 
	 * @param amount the earned virtual currency amount
	 */
	public void earnedTapPoints(int  amount);
}
