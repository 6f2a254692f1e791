/*
 * Request that sends a challenge id and status and gets back a transient ok flag.
 */
package com.swarmconnect;

/** @ignore */
class ChallengeStatusRequest extends APICall {
	public int challengeId;
	public String status;
	
	public transient boolean ok;
}
