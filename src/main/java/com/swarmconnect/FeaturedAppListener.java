/*
 * Callback pair for a featured-app lookup: an AdInfo on success, an error string on failure.
 */
package com.swarmconnect;

interface FeaturedAppListener
{
	public void getFeaturedAppResponse(AdInfo adInfo);
	public void getFeaturedAppResponseFailed(String error);
}
